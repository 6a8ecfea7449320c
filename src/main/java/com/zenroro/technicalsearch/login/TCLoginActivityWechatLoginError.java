package com.zenroro.technicalsearch.login;

import com.zenroro.technicalsearch.rxhttp.ErrorInfo;
import com.zenroro.technicalsearch.rxhttp.OnError;

/** Passes errors of the WeChat login request on to TCLoginActivity. */
public final class TCLoginActivityWechatLoginError implements OnError {
    public static final TCLoginActivityWechatLoginError INSTANCE = new TCLoginActivityWechatLoginError();

    private TCLoginActivityWechatLoginError() {
    }

    @Override
    public final void onError(ErrorInfo errorInfo) {
        try {
            TCLoginActivity.onWechatLoginError(errorInfo);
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
