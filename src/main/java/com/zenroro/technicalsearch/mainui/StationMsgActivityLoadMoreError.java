package com.zenroro.technicalsearch.mainui;

import com.zenroro.technicalsearch.rxhttp.ErrorInfo;
import com.zenroro.technicalsearch.rxhttp.OnError;

/**
 * Forwards each ErrorInfo to _lambda$onLoadMoreRequested$4$StationMsgActivity on the activity
 * given at construction.
 */
public final class _$$Lambda$StationMsgActivity$tpONc8ZTKAL_McegoV37fsQ3lxA implements OnError {
    /**
     * Keeps that activity reachable for as long as this handler is held.
     */
    private final StationMsgActivity activity;

    public _$$Lambda$StationMsgActivity$tpONc8ZTKAL_McegoV37fsQ3lxA(StationMsgActivity stationMsgActivity) {
        this.activity = stationMsgActivity;
    }

    public final void onError(ErrorInfo errorInfo) {
        try {
            // A null activity makes this throw NullPointerException.
            this.activity._lambda$onLoadMoreRequested$4$StationMsgActivity(errorInfo);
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
