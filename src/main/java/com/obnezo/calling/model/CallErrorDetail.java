/*
 * A CallDetail built from ids and a state that can also carry a CallErrorResponse, attached after
 * construction through the setter.
 */
package com.obnezo.calling.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obnezo.calling.internal.CallErrorResponse;

@SuppressWarnings("WeakerAccess")
public class CallErrorDetail extends CallDetail {

    /**
     * Null until setErrorResponse is called, because the constructor never fills it.
     */
    @Nullable
    private CallErrorResponse errorResponse;

    public CallErrorDetail(
            @Nullable String localCallId,
            @Nullable String conversationId,
            @Nullable String normalizedNumber,
            @Nullable String countryIsoCode,
            @NonNull CallState lastState, String callType) {
        super(localCallId, conversationId, normalizedNumber, countryIsoCode, lastState, callType);
    }

    @Nullable
    public CallErrorResponse getErrorResponse() {
        return errorResponse;
    }

    public void setErrorResponse(@Nullable CallErrorResponse errorResponse) {
        this.errorResponse = errorResponse;
    }
}
