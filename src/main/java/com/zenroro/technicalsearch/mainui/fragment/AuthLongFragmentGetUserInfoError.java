/*
 * Stateless singleton adapter; since the handler is static, it keeps no reference to an
 * AuthLongFragment.
 */
package com.zenroro.technicalsearch.mainui.fragment;

import com.zenroro.technicalsearch.rxhttp.ErrorInfo;
import com.zenroro.technicalsearch.rxhttp.OnError;

/** Passes errors of the user info request on to AuthLongFragment. */
public final class AuthLongFragmentGetUserInfoError implements OnError {
    public static final AuthLongFragmentGetUserInfoError INSTANCE = new AuthLongFragmentGetUserInfoError();

    /**
     * Private, so callers must use the shared INSTANCE.
     */
    private AuthLongFragmentGetUserInfoError() {
    }

    public final void onError(ErrorInfo errorInfo) {
        // Passes the ErrorInfo on unchanged; nothing is checked here.
        AuthLongFragment.onGetUserInfoError(errorInfo);
    }
}
