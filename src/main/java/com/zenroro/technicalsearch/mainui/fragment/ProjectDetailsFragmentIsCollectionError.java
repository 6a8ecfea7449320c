package com.zenroro.technicalsearch.mainui.fragment;

import com.zenroro.technicalsearch.rxhttp.ErrorInfo;
import com.zenroro.technicalsearch.rxhttp.OnError;

/** Passes errors of the collection request, with the captured value, on to ProjectDetailsFragment. */
public final class ProjectDetailsFragmentIsCollectionError implements OnError {
    /**
     * Fixed at construction, so the handler always passes the value as it was when this callback
     * was created.
     */
    private final int value;

    public ProjectDetailsFragmentIsCollectionError(int value) {
        this.value = value;
    }

    public final void onError(ErrorInfo errorInfo) {
        ProjectDetailsFragment.onIsCollectionError(this.value, errorInfo);
    }
}
