package com.zenroro.technicalsearch.mainui;

import com.zenroro.technicalsearch.rxhttp.ErrorInfo;
import com.zenroro.technicalsearch.rxhttp.OnError;

/**
 * Stateless OnError that forwards each ErrorInfo to StationMsgActivity._lambda$sendMsgData$6, so
 * one shared INSTANCE serves every caller.
 */
public final class _$$Lambda$StationMsgActivity$QSSl_qmIgykJXbpWVWd_W1gvOcQ implements OnError {
    public static final _$$Lambda$StationMsgActivity$QSSl_qmIgykJXbpWVWd_W1gvOcQ INSTANCE = new _$$Lambda$StationMsgActivity$QSSl_qmIgykJXbpWVWd_W1gvOcQ();

    private _$$Lambda$StationMsgActivity$QSSl_qmIgykJXbpWVWd_W1gvOcQ() {
    }

    public final void onError(ErrorInfo errorInfo) {
        try {
            StationMsgActivity._lambda$sendMsgData$6(errorInfo);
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
