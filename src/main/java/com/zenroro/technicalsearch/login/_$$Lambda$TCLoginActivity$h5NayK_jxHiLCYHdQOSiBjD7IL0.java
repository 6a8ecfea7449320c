package com.zenroro.technicalsearch.login;

import com.zenroro.technicalsearch.rxhttp.ErrorInfo;
import com.zenroro.technicalsearch.rxhttp.OnError;

public final /* synthetic */ class _$$Lambda$TCLoginActivity$h5NayK_jxHiLCYHdQOSiBjD7IL0 implements OnError {
    public static final /* synthetic */ _$$Lambda$TCLoginActivity$h5NayK_jxHiLCYHdQOSiBjD7IL0 INSTANCE = new _$$Lambda$TCLoginActivity$h5NayK_jxHiLCYHdQOSiBjD7IL0();

    private /* synthetic */ _$$Lambda$TCLoginActivity$h5NayK_jxHiLCYHdQOSiBjD7IL0() {
    }

    @Override // com.zenroro.technicalsearch.rxhttp.OnError
    public final void onError(ErrorInfo errorInfo) {
        try {
            TCLoginActivity._lambda$onClick$3(errorInfo);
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
