package com.zenroro.technicalsearch.login;

import com.zenroro.technicalsearch.rxhttp.ErrorInfo;
import com.zenroro.technicalsearch.rxhttp.OnError;

public final /* synthetic */ class _$$Lambda$BindPhoneActivity$An2nVD7KhfHA3j_l5ZErl7hIuto implements OnError {
    public static final /* synthetic */ _$$Lambda$BindPhoneActivity$An2nVD7KhfHA3j_l5ZErl7hIuto INSTANCE = new _$$Lambda$BindPhoneActivity$An2nVD7KhfHA3j_l5ZErl7hIuto();

    private /* synthetic */ _$$Lambda$BindPhoneActivity$An2nVD7KhfHA3j_l5ZErl7hIuto() {
    }

    @Override // com.zenroro.technicalsearch.rxhttp.OnError
    public final void onError(ErrorInfo errorInfo) {
        try {
            BindPhoneActivity._lambda$bindPhone$7(errorInfo);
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
