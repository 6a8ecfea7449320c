package com.zenroro.technicalsearch.userinfo;

import com.zenroro.technicalsearch.rxhttp.ErrorInfo;
import com.zenroro.technicalsearch.rxhttp.OnError;

/* compiled from: lambda */
public final /* synthetic */ class TCUserInfoFragmentOnHiddenChangedError implements OnError {
    /**
     * Holds no state, so this one shared instance serves every error callback.
     */
    public static final /* synthetic */ TCUserInfoFragmentOnHiddenChangedError INSTANCE = new TCUserInfoFragmentOnHiddenChangedError();

    private /* synthetic */ TCUserInfoFragmentOnHiddenChangedError() {
    }

    @Override // com.zenroro.technicalsearch.rxhttp.OnError
    public final void onError(ErrorInfo errorInfo) {
        // Anything the handler throws, checked exceptions too, reaches the caller unwrapped.
        try {
            TCUserInfoFragment._lambda$onHiddenChanged$7(errorInfo);
        } catch (Throwable thrown) {
            // rethrow never returns; this throw only satisfies the compiler.
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
