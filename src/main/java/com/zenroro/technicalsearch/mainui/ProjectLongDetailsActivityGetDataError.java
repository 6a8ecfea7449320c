package com.zenroro.technicalsearch.mainui;

import com.zenroro.technicalsearch.rxhttp.ErrorInfo;
import com.zenroro.technicalsearch.rxhttp.OnError;

/**
 * Stateless OnError that forwards each ErrorInfo to ProjectLongDetailsActivity._lambda$getData$3,
 * so one shared INSTANCE serves every caller.
 */
public final class _$$Lambda$ProjectLongDetailsActivity$znU8DC1dn1ec2A0Rv7iFU1z7CeQ implements OnError {
    public static final _$$Lambda$ProjectLongDetailsActivity$znU8DC1dn1ec2A0Rv7iFU1z7CeQ INSTANCE = new _$$Lambda$ProjectLongDetailsActivity$znU8DC1dn1ec2A0Rv7iFU1z7CeQ();

    private _$$Lambda$ProjectLongDetailsActivity$znU8DC1dn1ec2A0Rv7iFU1z7CeQ() {
    }

    public final void onError(ErrorInfo errorInfo) {
        try {
            ProjectLongDetailsActivity._lambda$getData$3(errorInfo);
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
