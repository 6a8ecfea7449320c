/*
 * Stateless singleton adapter; its handler is static, so it holds no fragment reference.
 */
package com.zenroro.technicalsearch.mainui.fragment;

import com.zenroro.technicalsearch.rxhttp.ErrorInfo;
import com.zenroro.technicalsearch.rxhttp.OnError;

/** Passes errors of the date list request on to AuthFragment. */
public final class AuthFragmentGetDateListError implements OnError {
    /**
     * The only instance, shared by every date list request because it has no fields.
     */
    public static final AuthFragmentGetDateListError INSTANCE = new AuthFragmentGetDateListError();

    private AuthFragmentGetDateListError() {
    }

    public final void onError(ErrorInfo errorInfo) {
        // Forwards the ErrorInfo unchanged and performs no checks of its own.
        AuthFragment.onGetDateListError(errorInfo);
    }
}
