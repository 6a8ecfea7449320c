package com.zenroro.technicalsearch.mainui;

import com.zenroro.technicalsearch.rxhttp.ErrorInfo;
import com.zenroro.technicalsearch.rxhttp.OnError;

/**
 * Stateless OnError that forwards each ErrorInfo to ChooseCategoryActivity.onGetEditDataError,
 * so one shared INSTANCE serves every caller.
 */
public final class ChooseCategoryActivityGetEditDataError implements OnError {
    public static final ChooseCategoryActivityGetEditDataError INSTANCE = new ChooseCategoryActivityGetEditDataError();

    private ChooseCategoryActivityGetEditDataError() {
    }

    public final void onError(ErrorInfo errorInfo) {
        try {
            ChooseCategoryActivity.onGetEditDataError(errorInfo);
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
