package com.zenroro.technicalsearch.mainui;

import com.zenroro.technicalsearch.rxhttp.ErrorInfo;
import com.zenroro.technicalsearch.rxhttp.OnError;

/**
 * Forwards each ErrorInfo, with the int fixed at construction, to
 * ProjectLongDetailsActivity.onIsCollectionError.
 */
public final class ProjectLongDetailsActivityIsCollectionError implements OnError {
    /**
     * Set once; every onError call passes this same value as the first argument.
     */
    private final int value;

    public ProjectLongDetailsActivityIsCollectionError(int value) {
        this.value = value;
    }

    public final void onError(ErrorInfo errorInfo) {
        try {
            ProjectLongDetailsActivity.onIsCollectionError(this.value, errorInfo);
        } catch (Throwable throwable) {
            // The throwable propagates as thrown, never wrapped.
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable unchecked, so checked exceptions need no declaration
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
