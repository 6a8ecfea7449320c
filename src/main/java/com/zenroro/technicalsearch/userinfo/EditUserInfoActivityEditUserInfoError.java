package com.zenroro.technicalsearch.userinfo;

import com.zenroro.technicalsearch.rxhttp.ErrorInfo;
import com.zenroro.technicalsearch.rxhttp.OnError;

/** Passes errors of the avatar save request on to EditUserInfoActivity. */
public final class EditUserInfoActivityEditUserInfoError implements OnError {
    /**
     * Holds no state, so this one shared instance serves every error callback.
     */
    public static final EditUserInfoActivityEditUserInfoError INSTANCE = new EditUserInfoActivityEditUserInfoError();

    private EditUserInfoActivityEditUserInfoError() {
    }

    @Override
    public final void onError(ErrorInfo errorInfo) {
        // Anything the handler throws, checked exceptions included, reaches the caller unwrapped.
        try {
            EditUserInfoActivity.onEditUserInfoError(errorInfo);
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
