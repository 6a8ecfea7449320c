package com.zenroro.technicalsearch.mainui;

import com.zenroro.technicalsearch.rxhttp.ErrorInfo;
import com.zenroro.technicalsearch.rxhttp.OnError;

/**
 * Stateless OnError that forwards each ErrorInfo to SelectKeywordActivity._lambda$initData$1, so
 * one shared INSTANCE serves every caller.
 */
public final class _$$Lambda$SelectKeywordActivity$9yGUx_zXz9ks3JstgorO8nFCo5U implements OnError {
    public static final _$$Lambda$SelectKeywordActivity$9yGUx_zXz9ks3JstgorO8nFCo5U INSTANCE = new _$$Lambda$SelectKeywordActivity$9yGUx_zXz9ks3JstgorO8nFCo5U();

    private _$$Lambda$SelectKeywordActivity$9yGUx_zXz9ks3JstgorO8nFCo5U() {
    }

    public final void onError(ErrorInfo errorInfo) {
        try {
            SelectKeywordActivity._lambda$initData$1(errorInfo);
        } catch (Throwable throwable) {
            // The throwable reaches the caller as it was thrown, never wrapped in another
            // exception.
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable unchecked, so checked exceptions need no declaration
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
