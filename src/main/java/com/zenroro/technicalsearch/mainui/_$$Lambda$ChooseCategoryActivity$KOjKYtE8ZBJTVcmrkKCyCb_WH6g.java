package com.zenroro.technicalsearch.mainui;

import com.zenroro.technicalsearch.rxhttp.ErrorInfo;
import com.zenroro.technicalsearch.rxhttp.OnError;

/**
 * Stateless OnError that forwards each ErrorInfo to ChooseCategoryActivity._lambda$getEditData$5,
 * so one shared INSTANCE serves every caller.
 */
public final class _$$Lambda$ChooseCategoryActivity$KOjKYtE8ZBJTVcmrkKCyCb_WH6g implements OnError {
    public static final _$$Lambda$ChooseCategoryActivity$KOjKYtE8ZBJTVcmrkKCyCb_WH6g INSTANCE = new _$$Lambda$ChooseCategoryActivity$KOjKYtE8ZBJTVcmrkKCyCb_WH6g();

    private _$$Lambda$ChooseCategoryActivity$KOjKYtE8ZBJTVcmrkKCyCb_WH6g() {
    }

    public final void onError(ErrorInfo errorInfo) {
        try {
            ChooseCategoryActivity._lambda$getEditData$5(errorInfo);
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
