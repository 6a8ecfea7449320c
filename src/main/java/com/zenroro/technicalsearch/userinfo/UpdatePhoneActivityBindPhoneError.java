package com.zenroro.technicalsearch.userinfo;

import com.zenroro.technicalsearch.rxhttp.ErrorInfo;
import com.zenroro.technicalsearch.rxhttp.OnError;

/** Passes errors of the phone change request on to UpdatePhoneActivity. */
public final class UpdatePhoneActivityBindPhoneError implements OnError {
    /**
     * Holds no state, so this one shared instance serves every error callback.
     */
    public static final UpdatePhoneActivityBindPhoneError INSTANCE = new UpdatePhoneActivityBindPhoneError();

    private UpdatePhoneActivityBindPhoneError() {
    }

    @Override
    public final void onError(ErrorInfo errorInfo) {
        // Anything the handler throws, checked exceptions too, reaches the caller unwrapped.
        try {
            UpdatePhoneActivity.onBindPhoneError(errorInfo);
        } catch (Throwable thrown) {
            // rethrow always throws; this throw only satisfies the compiler's flow check.
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
