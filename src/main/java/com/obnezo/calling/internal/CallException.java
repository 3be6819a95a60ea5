package com.obnezo.calling.internal;

import androidx.annotation.Nullable;

public class CallException extends Exception {

    @Nullable
    public CallErrorResponse errorResponse;
    public String message;
    public String debugInfo = "";
    /** The call type the failed request had, when known (tracked with the failure). */
    public String callType;
    /**
     * getMessage returns the mutable message field, not the text given to Exception.
     */
    public String errorDetail = null;

    public CallException(String message) {
        this.message = message;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
