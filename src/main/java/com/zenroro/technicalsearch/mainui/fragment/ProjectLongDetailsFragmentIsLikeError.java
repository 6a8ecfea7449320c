package com.zenroro.technicalsearch.mainui.fragment;

import com.zenroro.technicalsearch.rxhttp.ErrorInfo;
import com.zenroro.technicalsearch.rxhttp.OnError;

/** Passes errors of the like request, with the captured value, on to ProjectLongDetailsFragment. */
public final class ProjectLongDetailsFragmentIsLikeError implements OnError {
    /**
     * Each like request needs a new instance, because the value is fixed when this handler is
     * created.
     */
    private final int value;

    public ProjectLongDetailsFragmentIsLikeError(int value) {
        this.value = value;
    }

    public final void onError(ErrorInfo errorInfo) {
        ProjectLongDetailsFragment.onIsLikeError(this.value, errorInfo);
    }
}
