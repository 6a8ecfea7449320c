/*
 * Stateless singleton adapter that needs no captured value and can therefore forward straight to a
 * static method.
 */
package com.zenroro.technicalsearch.mainui.fragment;

import com.zenroro.technicalsearch.rxhttp.ErrorInfo;
import com.zenroro.technicalsearch.rxhttp.OnError;

/** Passes errors of the view request on to ProjectLongDetailsFragment. */
public final class ProjectLongDetailsFragmentIsViewError implements OnError {
    public static final ProjectLongDetailsFragmentIsViewError INSTANCE = new ProjectLongDetailsFragmentIsViewError();

    /**
     * Private, so INSTANCE stays the only instance.
     */
    private ProjectLongDetailsFragmentIsViewError() {
    }

    public final void onError(ErrorInfo errorInfo) {
        // Passes just the ErrorInfo through, unchanged, with no checks done here.
        ProjectLongDetailsFragment.onIsViewError(errorInfo);
    }
}
