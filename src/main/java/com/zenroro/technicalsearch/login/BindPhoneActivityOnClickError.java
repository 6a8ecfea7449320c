package com.zenroro.technicalsearch.login;

import com.zenroro.technicalsearch.rxhttp.ErrorInfo;
import com.zenroro.technicalsearch.rxhttp.OnError;

/** Passes errors of the code request on to BindPhoneActivity. */
public final class BindPhoneActivityOnClickError implements OnError {
    public static final BindPhoneActivityOnClickError INSTANCE = new BindPhoneActivityOnClickError();

    private BindPhoneActivityOnClickError() {
    }

    @Override
    public final void onError(ErrorInfo errorInfo) {
        try {
            BindPhoneActivity.onGetCodeError(errorInfo);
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
