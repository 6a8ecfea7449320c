package com.zenroro.technicalsearch.userinfo;

import com.zenroro.technicalsearch.rxhttp.ErrorInfo;
import com.zenroro.technicalsearch.rxhttp.OnError;

/** Passes errors of the name or company save request on to UpdateNameOrCompanyActivity. */
public final class UpdateNameOrCompanyActivityEditUserInfoError implements OnError {
    /**
     * Holds no state, so this one shared instance serves every error callback.
     */
    public static final UpdateNameOrCompanyActivityEditUserInfoError INSTANCE = new UpdateNameOrCompanyActivityEditUserInfoError();

    private UpdateNameOrCompanyActivityEditUserInfoError() {
    }

    @Override
    public final void onError(ErrorInfo errorInfo) {
        // Anything the handler throws, checked exceptions included, reaches the caller unwrapped
        // and unchanged.
        try {
            UpdateNameOrCompanyActivity.onEditUserInfoError(errorInfo);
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
