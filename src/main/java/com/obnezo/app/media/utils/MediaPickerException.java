package com.obnezo.app.media.utils;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 1)
public final class MediaPickerException extends Exception {

    /**
     * Caller-defined code, kept apart from the cause.
     */
    public final int errorCode;

    /**
     * Keeps error as the cause, so getCause() returns it.
     */
    public MediaPickerException(final int errorCode, final Throwable error) {
        super(error);
        this.errorCode = errorCode;
    }

    /** Only the code, no cause (the error argument's default). */
    public MediaPickerException(final int errorCode) {
        this(errorCode, null, 0);
    }

    // Variant without a cause; error and mask are ignored
    public MediaPickerException(final int errorCode, final Throwable error, final int mask) {
        super((Throwable) null);
        this.errorCode = errorCode;
    }
}
