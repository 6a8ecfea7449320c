package com.zenroro.technicalsearch.mainui.fragment;

import com.zenroro.technicalsearch.rxhttp.ErrorInfo;
import com.zenroro.technicalsearch.rxhttp.OnError;

/** Passes errors of the load-more request on to the given AuthFragment. */
public final class AuthFragmentLoadMoreError implements OnError {
    /**
     * Strong reference: the fragment stays reachable for as long as the pending request holds this
     * callback.
     */
    private final AuthFragment fragment;

    public AuthFragmentLoadMoreError(AuthFragment authFragment) {
        this.fragment = authFragment;
    }

    public final void onError(ErrorInfo errorInfo) {
        this.fragment.onLoadMoreError(errorInfo);
    }
}
