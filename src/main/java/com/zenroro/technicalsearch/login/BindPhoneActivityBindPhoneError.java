package com.zenroro.technicalsearch.login;

import com.zenroro.technicalsearch.rxhttp.ErrorInfo;
import com.zenroro.technicalsearch.rxhttp.OnError;

/** Passes errors of the bind-phone request on to BindPhoneActivity. */
public final class BindPhoneActivityBindPhoneError implements OnError {
    public static final BindPhoneActivityBindPhoneError INSTANCE = new BindPhoneActivityBindPhoneError();

    private BindPhoneActivityBindPhoneError() {
    }

    @Override
    public final void onError(ErrorInfo errorInfo) {
        try {
            BindPhoneActivity.onBindPhoneError(errorInfo);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows checked exceptions of the target without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
