/*
 * Stateless singleton adapter; its handler is static, so it holds no ProjectLongDetailsFragment
 * reference.
 */
package com.zenroro.technicalsearch.mainui.fragment;

import com.zenroro.technicalsearch.rxhttp.ErrorInfo;
import com.zenroro.technicalsearch.rxhttp.OnError;

/** Passes errors of the data request on to ProjectLongDetailsFragment. */
public final class ProjectLongDetailsFragmentGetDataError implements OnError {
    /**
     * One instance is shared by every data request because it keeps no state.
     */
    public static final ProjectLongDetailsFragmentGetDataError INSTANCE = new ProjectLongDetailsFragmentGetDataError();

    private ProjectLongDetailsFragmentGetDataError() {
    }

    public final void onError(ErrorInfo errorInfo) {
        // Forwards the ErrorInfo unchanged; null and content handling are left entirely to the
        // static method.
        ProjectLongDetailsFragment.onGetDataError(errorInfo);
    }
}
