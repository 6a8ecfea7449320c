package com.zenroro.technicalsearch.userinfo;

import com.zenroro.technicalsearch.rxhttp.ErrorInfo;
import com.zenroro.technicalsearch.rxhttp.OnError;

/** Passes errors of the version request on to TCUserInfoFragment. */
public final class TCUserInfoFragmentQueryAppVersionError implements OnError {
    /**
     * Holds no state, so one shared instance serves every error callback.
     */
    public static final TCUserInfoFragmentQueryAppVersionError INSTANCE = new TCUserInfoFragmentQueryAppVersionError();

    private TCUserInfoFragmentQueryAppVersionError() {
    }

    @Override
    public final void onError(ErrorInfo errorInfo) {
        // Anything the handler throws, checked exceptions included, reaches the caller unwrapped.
        try {
            TCUserInfoFragment.onQueryAppVersionError(errorInfo);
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
