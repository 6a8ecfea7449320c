package com.zenroro.technicalsearch.mainui;

import com.zenroro.technicalsearch.rxhttp.ErrorInfo;
import com.zenroro.technicalsearch.rxhttp.OnError;

/**
 * Stateless OnError that forwards each ErrorInfo to ProjectLongDetailsActivity._lambda$isView$7,
 * so one shared INSTANCE serves every caller.
 */
public final class _$$Lambda$ProjectLongDetailsActivity$j0XRwzWH72w1mbpaPh4_R2_eQEw implements OnError {
    public static final _$$Lambda$ProjectLongDetailsActivity$j0XRwzWH72w1mbpaPh4_R2_eQEw INSTANCE = new _$$Lambda$ProjectLongDetailsActivity$j0XRwzWH72w1mbpaPh4_R2_eQEw();

    private _$$Lambda$ProjectLongDetailsActivity$j0XRwzWH72w1mbpaPh4_R2_eQEw() {
    }

    public final void onError(ErrorInfo errorInfo) {
        try {
            ProjectLongDetailsActivity._lambda$isView$7(errorInfo);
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
