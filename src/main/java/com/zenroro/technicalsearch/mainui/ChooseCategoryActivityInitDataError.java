package com.zenroro.technicalsearch.mainui;

import com.zenroro.technicalsearch.rxhttp.ErrorInfo;
import com.zenroro.technicalsearch.rxhttp.OnError;

/**
 * Stateless OnError that forwards each ErrorInfo to ChooseCategoryActivity.onInitDataError, so
 * one shared INSTANCE serves every caller.
 */
public final class ChooseCategoryActivityInitDataError implements OnError {
    public static final ChooseCategoryActivityInitDataError INSTANCE = new ChooseCategoryActivityInitDataError();

    private ChooseCategoryActivityInitDataError() {
    }

    public final void onError(ErrorInfo errorInfo) {
        try {
            ChooseCategoryActivity.onInitDataError(errorInfo);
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
