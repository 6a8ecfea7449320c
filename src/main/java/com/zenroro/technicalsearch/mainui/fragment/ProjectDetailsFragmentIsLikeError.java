package com.zenroro.technicalsearch.mainui.fragment;

import com.zenroro.technicalsearch.rxhttp.ErrorInfo;
import com.zenroro.technicalsearch.rxhttp.OnError;

/** Passes errors of the like request, with the captured value, on to ProjectDetailsFragment. */
public final class ProjectDetailsFragmentIsLikeError implements OnError {
    /**
     * Set once and never changed, so each like request needs its own instance to pass its value.
     */
    private final int value;

    public ProjectDetailsFragmentIsLikeError(int value) {
        this.value = value;
    }

    public final void onError(ErrorInfo errorInfo) {
        ProjectDetailsFragment.onIsLikeError(this.value, errorInfo);
    }
}
