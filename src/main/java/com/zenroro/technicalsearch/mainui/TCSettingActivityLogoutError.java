package com.zenroro.technicalsearch.mainui;

import com.zenroro.technicalsearch.rxhttp.ErrorInfo;
import com.zenroro.technicalsearch.rxhttp.OnError;

/**
 * Stateless OnError that forwards each ErrorInfo to TCSettingActivity._lambda$logout$3, so one
 * shared INSTANCE serves every caller.
 */
public final class _$$Lambda$TCSettingActivity$YQeCktJi5d4XQXvAVDyEzHhh5Ew implements OnError {
    public static final _$$Lambda$TCSettingActivity$YQeCktJi5d4XQXvAVDyEzHhh5Ew INSTANCE = new _$$Lambda$TCSettingActivity$YQeCktJi5d4XQXvAVDyEzHhh5Ew();

    private _$$Lambda$TCSettingActivity$YQeCktJi5d4XQXvAVDyEzHhh5Ew() {
    }

    public final void onError(ErrorInfo errorInfo) {
        try {
            TCSettingActivity._lambda$logout$3(errorInfo);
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
