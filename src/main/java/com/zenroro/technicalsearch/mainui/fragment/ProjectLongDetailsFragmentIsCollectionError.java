package com.zenroro.technicalsearch.mainui.fragment;

import com.zenroro.technicalsearch.rxhttp.ErrorInfo;
import com.zenroro.technicalsearch.rxhttp.OnError;

/** Passes errors of the collection request, with the captured value, on to ProjectLongDetailsFragment. */
public final class ProjectLongDetailsFragmentIsCollectionError implements OnError {
    /**
     * Final and set once, so later calls cannot alter which value this handler passes on error.
     */
    private final int value;

    public ProjectLongDetailsFragmentIsCollectionError(int value) {
        this.value = value;
    }

    public final void onError(ErrorInfo errorInfo) {
        ProjectLongDetailsFragment.onIsCollectionError(this.value, errorInfo);
    }
}
