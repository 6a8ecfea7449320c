package com.zenroro.technicalsearch.userinfo;

import com.zenroro.technicalsearch.rxhttp.ErrorInfo;
import com.zenroro.technicalsearch.rxhttp.OnError;

/** Passes errors of the user info request made in showUnLoginView on to TCUserInfoFragment. */
public final class TCUserInfoFragmentShowUnLoginViewError implements OnError {
    /**
     * Holds no state, so this one shared instance serves every error callback.
     */
    public static final TCUserInfoFragmentShowUnLoginViewError INSTANCE = new TCUserInfoFragmentShowUnLoginViewError();

    private TCUserInfoFragmentShowUnLoginViewError() {
    }

    @Override
    public final void onError(ErrorInfo errorInfo) {
        // Anything the handler throws, checked exceptions included, propagates unwrapped.
        try {
            TCUserInfoFragment.onShowUnLoginViewError(errorInfo);
        } catch (Throwable thrown) {
            // rethrow always throws; this throw only satisfies the compiler's flow check.
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
