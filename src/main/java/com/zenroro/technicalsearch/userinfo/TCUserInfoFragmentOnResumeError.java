package com.zenroro.technicalsearch.userinfo;

import com.zenroro.technicalsearch.rxhttp.ErrorInfo;
import com.zenroro.technicalsearch.rxhttp.OnError;

/** Passes errors of the user info request made in onResume on to TCUserInfoFragment. */
public final class TCUserInfoFragmentOnResumeError implements OnError {
    /**
     * Holds no state, so one shared instance serves every error callback.
     */
    public static final TCUserInfoFragmentOnResumeError INSTANCE = new TCUserInfoFragmentOnResumeError();

    private TCUserInfoFragmentOnResumeError() {
    }

    @Override
    public final void onError(ErrorInfo errorInfo) {
        // Throwables from the handler, checked ones included, propagate unwrapped.
        try {
            TCUserInfoFragment.onResumeError(errorInfo);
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
