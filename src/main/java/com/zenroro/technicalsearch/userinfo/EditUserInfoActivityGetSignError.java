package com.zenroro.technicalsearch.userinfo;

import com.zenroro.technicalsearch.rxhttp.ErrorInfo;
import com.zenroro.technicalsearch.rxhttp.OnError;

/** Passes errors of the upload signature request on to EditUserInfoActivity. */
public final class EditUserInfoActivityGetSignError implements OnError {
    /**
     * Holds no state, so this single shared instance serves every call.
     */
    public static final EditUserInfoActivityGetSignError INSTANCE = new EditUserInfoActivityGetSignError();

    private EditUserInfoActivityGetSignError() {
    }

    @Override
    public final void onError(ErrorInfo errorInfo) {
        // Any throwable from the handler reaches the caller as is, checked ones too.
        try {
            EditUserInfoActivity.onGetSignError(errorInfo);
        } catch (Throwable thrown) {
            // rethrow always throws; this throw only satisfies the compiler.
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
