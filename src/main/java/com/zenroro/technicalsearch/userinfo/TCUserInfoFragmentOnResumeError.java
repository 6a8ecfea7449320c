package com.zenroro.technicalsearch.userinfo;

import com.zenroro.technicalsearch.rxhttp.ErrorInfo;
import com.zenroro.technicalsearch.rxhttp.OnError;

/* compiled from: lambda */
public final /* synthetic */ class TCUserInfoFragmentOnResumeError implements OnError {
    /**
     * Holds no state, so one shared instance serves every error callback.
     */
    public static final /* synthetic */ TCUserInfoFragmentOnResumeError INSTANCE = new TCUserInfoFragmentOnResumeError();

    private /* synthetic */ TCUserInfoFragmentOnResumeError() {
    }

    @Override // com.zenroro.technicalsearch.rxhttp.OnError
    public final void onError(ErrorInfo errorInfo) {
        // Throwables from the handler, checked ones included, propagate unwrapped.
        try {
            TCUserInfoFragment._lambda$onResume$3(errorInfo);
        } catch (Throwable thrown) {
            // rethrow never returns normally; this throw only satisfies the compiler.
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
