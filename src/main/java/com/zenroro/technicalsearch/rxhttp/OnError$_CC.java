package com.zenroro.technicalsearch.rxhttp;

/**
 * Holds the body of OnError's default accept, which the compiled callbacks call by this name.
 */
public final class OnError$_CC {

    public static void $default$accept(OnError onError, Throwable throwable) throws Exception {
        onError.onError(new ErrorInfo(throwable));
    }
}
