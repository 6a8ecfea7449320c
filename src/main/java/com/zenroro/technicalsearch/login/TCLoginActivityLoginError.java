package com.zenroro.technicalsearch.login;

import com.zenroro.technicalsearch.rxhttp.ErrorInfo;
import com.zenroro.technicalsearch.rxhttp.OnError;

/** Passes errors of the phone-code login request on to TCLoginActivity. */
public final class TCLoginActivityLoginError implements OnError {
    public static final TCLoginActivityLoginError INSTANCE = new TCLoginActivityLoginError();

    private TCLoginActivityLoginError() {
    }

    @Override
    public final void onError(ErrorInfo errorInfo) {
        try {
            TCLoginActivity.onLoginError(errorInfo);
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
