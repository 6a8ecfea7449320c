package com.zenroro.technicalsearch.mainui;

import com.zenroro.technicalsearch.rxhttp.ErrorInfo;
import com.zenroro.technicalsearch.rxhttp.OnError;

/**
 * Forwards each ErrorInfo to onInitDataError on the activity given at
 * construction.
 */
public final class MakeCoverActivityInitDataError implements OnError {
    /**
     * Keeps that activity reachable for as long as this handler is held.
     */
    private final MakeCoverActivity activity;

    public MakeCoverActivityInitDataError(MakeCoverActivity makeCoverActivity) {
        this.activity = makeCoverActivity;
    }

    public final void onError(ErrorInfo errorInfo) {
        try {
            // A null activity makes this throw NullPointerException.
            this.activity.onInitDataError(errorInfo);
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
