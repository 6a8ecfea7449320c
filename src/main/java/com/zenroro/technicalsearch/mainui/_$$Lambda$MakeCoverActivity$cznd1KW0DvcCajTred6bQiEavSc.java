package com.zenroro.technicalsearch.mainui;

import com.zenroro.technicalsearch.rxhttp.ErrorInfo;
import com.zenroro.technicalsearch.rxhttp.OnError;

/**
 * Stateless OnError that forwards each ErrorInfo to MakeCoverActivity._lambda$getSign$4, so one
 * shared INSTANCE serves every caller.
 */
public final class _$$Lambda$MakeCoverActivity$cznd1KW0DvcCajTred6bQiEavSc implements OnError {
    public static final _$$Lambda$MakeCoverActivity$cznd1KW0DvcCajTred6bQiEavSc INSTANCE = new _$$Lambda$MakeCoverActivity$cznd1KW0DvcCajTred6bQiEavSc();

    private _$$Lambda$MakeCoverActivity$cznd1KW0DvcCajTred6bQiEavSc() {
    }

    public final void onError(ErrorInfo errorInfo) {
        try {
            MakeCoverActivity._lambda$getSign$4(errorInfo);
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
