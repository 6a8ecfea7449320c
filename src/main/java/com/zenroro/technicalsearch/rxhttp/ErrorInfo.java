package com.zenroro.technicalsearch.rxhttp;

/**
 * A failed request: the server's msg (ParseException) or the message of any other Throwable.
 */
public class ErrorInfo {

    private final String errorMsg;

    public ErrorInfo(Throwable throwable) {
        String msg = throwable.getMessage();
        errorMsg = msg != null ? msg : throwable.toString();
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
