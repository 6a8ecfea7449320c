/*
 * Stateless singleton adapter that carries no captured value, so it can forward to a static
 * method.
 */
package com.zenroro.technicalsearch.mainui.fragment;

import com.zenroro.technicalsearch.rxhttp.ErrorInfo;
import com.zenroro.technicalsearch.rxhttp.OnError;

/** Passes errors of the view request on to ProjectDetailsFragment. */
public final class ProjectDetailsFragmentIsViewError implements OnError {
    public static final ProjectDetailsFragmentIsViewError INSTANCE = new ProjectDetailsFragmentIsViewError();

    /**
     * Private, so INSTANCE remains the only instance.
     */
    private ProjectDetailsFragmentIsViewError() {
    }

    public final void onError(ErrorInfo errorInfo) {
        // Passes only the ErrorInfo through, unchanged; no extra argument is supplied.
        ProjectDetailsFragment.onIsViewError(errorInfo);
    }
}
