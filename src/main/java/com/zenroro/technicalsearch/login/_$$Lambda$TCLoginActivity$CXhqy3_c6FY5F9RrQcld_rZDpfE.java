package com.zenroro.technicalsearch.login;

import com.zenroro.technicalsearch.rxhttp.ErrorInfo;
import com.zenroro.technicalsearch.rxhttp.OnError;

public final /* synthetic */ class _$$Lambda$TCLoginActivity$CXhqy3_c6FY5F9RrQcld_rZDpfE implements OnError {
    public static final /* synthetic */ _$$Lambda$TCLoginActivity$CXhqy3_c6FY5F9RrQcld_rZDpfE INSTANCE = new _$$Lambda$TCLoginActivity$CXhqy3_c6FY5F9RrQcld_rZDpfE();

    private /* synthetic */ _$$Lambda$TCLoginActivity$CXhqy3_c6FY5F9RrQcld_rZDpfE() {
    }

    @Override // com.zenroro.technicalsearch.rxhttp.OnError
    public final void onError(ErrorInfo errorInfo) {
        try {
            TCLoginActivity._lambda$login$8(errorInfo);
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
