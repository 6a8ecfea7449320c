package com.zenroro.technicalsearch.mainui;

import com.zenroro.technicalsearch.rxhttp.ErrorInfo;
import com.zenroro.technicalsearch.rxhttp.OnError;

/**
 * Stateless OnError that forwards each ErrorInfo to TCMainActivity._lambda$isHaveCompany$7, so one
 * shared INSTANCE serves every caller.
 */
public final class _$$Lambda$TCMainActivity$wosZ8KDL7Q5wu_56oe5Mv3QPfR0 implements OnError {
    public static final _$$Lambda$TCMainActivity$wosZ8KDL7Q5wu_56oe5Mv3QPfR0 INSTANCE = new _$$Lambda$TCMainActivity$wosZ8KDL7Q5wu_56oe5Mv3QPfR0();

    private _$$Lambda$TCMainActivity$wosZ8KDL7Q5wu_56oe5Mv3QPfR0() {
    }

    public final void onError(ErrorInfo errorInfo) {
        try {
            TCMainActivity._lambda$isHaveCompany$7(errorInfo);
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
