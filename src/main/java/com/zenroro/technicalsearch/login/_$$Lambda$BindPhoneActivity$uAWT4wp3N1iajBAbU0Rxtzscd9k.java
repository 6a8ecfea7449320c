package com.zenroro.technicalsearch.login;

import com.zenroro.technicalsearch.rxhttp.ErrorInfo;
import com.zenroro.technicalsearch.rxhttp.OnError;

public final /* synthetic */ class _$$Lambda$BindPhoneActivity$uAWT4wp3N1iajBAbU0Rxtzscd9k implements OnError {
    public static final /* synthetic */ _$$Lambda$BindPhoneActivity$uAWT4wp3N1iajBAbU0Rxtzscd9k INSTANCE = new _$$Lambda$BindPhoneActivity$uAWT4wp3N1iajBAbU0Rxtzscd9k();

    private /* synthetic */ _$$Lambda$BindPhoneActivity$uAWT4wp3N1iajBAbU0Rxtzscd9k() {
    }

    @Override // com.zenroro.technicalsearch.rxhttp.OnError
    public final void onError(ErrorInfo errorInfo) {
        try {
            BindPhoneActivity._lambda$onClick$3(errorInfo);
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
