package com.zenroro.technicalsearch.mainui.fragment;

import com.zenroro.technicalsearch.rxhttp.ErrorInfo;
import com.zenroro.technicalsearch.rxhttp.OnError;

/** Passes errors of the load-more request on to the given AuthLongFragment. */
public final class AuthLongFragmentLoadMoreError implements OnError {
    /**
     * Each instance is tied to one fragment, which stays reachable while the request still holds
     * this callback.
     */
    private final AuthLongFragment fragment;

    public AuthLongFragmentLoadMoreError(AuthLongFragment authLongFragment) {
        this.fragment = authLongFragment;
    }

    public final void onError(ErrorInfo errorInfo) {
        this.fragment.onLoadMoreError(errorInfo);
    }
}
