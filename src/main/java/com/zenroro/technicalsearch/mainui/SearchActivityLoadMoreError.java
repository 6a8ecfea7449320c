package com.zenroro.technicalsearch.mainui;

import com.zenroro.technicalsearch.rxhttp.ErrorInfo;
import com.zenroro.technicalsearch.rxhttp.OnError;

/**
 * Forwards each ErrorInfo to onLoadMoreError on the activity given at
 * construction.
 */
public final class SearchActivityLoadMoreError implements OnError {
    /**
     * Keeps that activity reachable for as long as this handler is held.
     */
    private final SearchActivity activity;

    public SearchActivityLoadMoreError(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }

    public final void onError(ErrorInfo errorInfo) {
        try {
            // A null activity makes this throw NullPointerException.
            this.activity.onLoadMoreError(errorInfo);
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
