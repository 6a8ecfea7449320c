package com.zenroro.technicalsearch.rxhttp;

import io.reactivex.functions.Consumer;

/**
 * Error callback of a request: the Throwable arrives wrapped in an ErrorInfo.
 */
public interface OnError extends Consumer<Throwable> {

    @Override
    default void accept(Throwable throwable) throws Exception {
        onError(new ErrorInfo(throwable));
    }

    void onError(ErrorInfo error) throws Exception;
}
