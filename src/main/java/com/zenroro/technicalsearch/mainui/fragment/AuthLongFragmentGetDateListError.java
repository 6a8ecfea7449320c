/*
 * Stateless singleton adapter that forwards to a static handler, so it needs no AuthLongFragment
 * reference.
 */
package com.zenroro.technicalsearch.mainui.fragment;

import com.zenroro.technicalsearch.rxhttp.ErrorInfo;
import com.zenroro.technicalsearch.rxhttp.OnError;

/** Passes errors of the date list request on to AuthLongFragment. */
public final class AuthLongFragmentGetDateListError implements OnError {
    public static final AuthLongFragmentGetDateListError INSTANCE = new AuthLongFragmentGetDateListError();

    /**
     * Private, so INSTANCE stays the only instance.
     */
    private AuthLongFragmentGetDateListError() {
    }

    public final void onError(ErrorInfo errorInfo) {
        // Passes the ErrorInfo through unchanged, with no checks of its own.
        AuthLongFragment.onGetDateListError(errorInfo);
    }
}
