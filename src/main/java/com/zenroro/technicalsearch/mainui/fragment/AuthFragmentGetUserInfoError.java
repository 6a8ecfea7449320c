/*
 * Stateless singleton adapter; because the target method is static, it captures no fragment.
 */
package com.zenroro.technicalsearch.mainui.fragment;

import com.zenroro.technicalsearch.rxhttp.ErrorInfo;
import com.zenroro.technicalsearch.rxhttp.OnError;

/** Passes errors of the user info request on to AuthFragment. */
public final class AuthFragmentGetUserInfoError implements OnError {
    /**
     * One shared instance serves every user info request, since it has no state.
     */
    public static final AuthFragmentGetUserInfoError INSTANCE = new AuthFragmentGetUserInfoError();

    private AuthFragmentGetUserInfoError() {
    }

    public final void onError(ErrorInfo errorInfo) {
        // Hands the ErrorInfo through unchanged; all handling, null included, happens in the
        // static method.
        AuthFragment.onGetUserInfoError(errorInfo);
    }
}
