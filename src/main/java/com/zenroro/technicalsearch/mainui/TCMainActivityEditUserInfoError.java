package com.zenroro.technicalsearch.mainui;

import com.zenroro.technicalsearch.rxhttp.ErrorInfo;
import com.zenroro.technicalsearch.rxhttp.OnError;

/**
 * Stateless OnError that forwards each ErrorInfo to TCMainActivity._lambda$editUserInfo$11, so one
 * shared INSTANCE serves every caller.
 */
public final class _$$Lambda$TCMainActivity$qq4eu_vpFiHGSIrgfQDtnlspW_4 implements OnError {
    public static final _$$Lambda$TCMainActivity$qq4eu_vpFiHGSIrgfQDtnlspW_4 INSTANCE = new _$$Lambda$TCMainActivity$qq4eu_vpFiHGSIrgfQDtnlspW_4();

    private _$$Lambda$TCMainActivity$qq4eu_vpFiHGSIrgfQDtnlspW_4() {
    }

    public final void onError(ErrorInfo errorInfo) {
        try {
            TCMainActivity._lambda$editUserInfo$11(errorInfo);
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
