package com.zenroro.technicalsearch.userinfo;

import com.zenroro.technicalsearch.rxhttp.ErrorInfo;
import com.zenroro.technicalsearch.rxhttp.OnError;

/** Passes errors of the user info request made in onHiddenChanged on to TCUserInfoFragment. */
public final class TCUserInfoFragmentOnHiddenChangedError implements OnError {
    /**
     * Holds no state, so this one shared instance serves every error callback.
     */
    public static final TCUserInfoFragmentOnHiddenChangedError INSTANCE = new TCUserInfoFragmentOnHiddenChangedError();

    private TCUserInfoFragmentOnHiddenChangedError() {
    }

    @Override
    public final void onError(ErrorInfo errorInfo) {
        // Anything the handler throws, checked exceptions too, reaches the caller unwrapped.
        try {
            TCUserInfoFragment.onHiddenChangedError(errorInfo);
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
