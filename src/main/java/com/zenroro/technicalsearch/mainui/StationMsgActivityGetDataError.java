package com.zenroro.technicalsearch.mainui;

import com.zenroro.technicalsearch.rxhttp.ErrorInfo;
import com.zenroro.technicalsearch.rxhttp.OnError;

/**
 * Stateless OnError that forwards each ErrorInfo to StationMsgActivity._lambda$getData$2, so one
 * shared INSTANCE serves every caller.
 */
public final class _$$Lambda$StationMsgActivity$UkHFG0tix2PadoCnqCdhvM2yVvE implements OnError {
    public static final _$$Lambda$StationMsgActivity$UkHFG0tix2PadoCnqCdhvM2yVvE INSTANCE = new _$$Lambda$StationMsgActivity$UkHFG0tix2PadoCnqCdhvM2yVvE();

    private _$$Lambda$StationMsgActivity$UkHFG0tix2PadoCnqCdhvM2yVvE() {
    }

    public final void onError(ErrorInfo errorInfo) {
        try {
            StationMsgActivity._lambda$getData$2(errorInfo);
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
