/*
 * Stateless singleton adapter whose target is a static method, so no ProjectDetailsFragment
 * instance is captured.
 */
package com.zenroro.technicalsearch.mainui.fragment;

import com.zenroro.technicalsearch.rxhttp.ErrorInfo;
import com.zenroro.technicalsearch.rxhttp.OnError;

/** Passes errors of the data request on to ProjectDetailsFragment. */
public final class ProjectDetailsFragmentGetDataError implements OnError {
    /**
     * A single shared instance is enough because it carries no per-request value.
     */
    public static final ProjectDetailsFragmentGetDataError INSTANCE = new ProjectDetailsFragmentGetDataError();

    private ProjectDetailsFragmentGetDataError() {
    }

    public final void onError(ErrorInfo errorInfo) {
        // Hands the ErrorInfo over unchanged; any null or content checks are left to the static
        // method.
        ProjectDetailsFragment.onGetDataError(errorInfo);
    }
}
