package com.zenroro.technicalsearch.mainui;

import com.zenroro.technicalsearch.rxhttp.ErrorInfo;
import com.zenroro.technicalsearch.rxhttp.OnError;

/**
 * Stateless OnError that forwards each ErrorInfo to ProjectLongDetailsActivity.onGetDataError,
 * so one shared INSTANCE serves every caller.
 */
public final class ProjectLongDetailsActivityGetDataError implements OnError {
    public static final ProjectLongDetailsActivityGetDataError INSTANCE = new ProjectLongDetailsActivityGetDataError();

    private ProjectLongDetailsActivityGetDataError() {
    }

    public final void onError(ErrorInfo errorInfo) {
        try {
            ProjectLongDetailsActivity.onGetDataError(errorInfo);
        } catch (Throwable throwable) {
            // The throwable reaches the caller as it was thrown, never wrapped.
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable unchecked, so checked exceptions need no declaration
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
