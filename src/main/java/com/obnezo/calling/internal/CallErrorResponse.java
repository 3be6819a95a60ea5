/*
 * Holds a call error body parsed from JSON by Moshi: name, error code, message and a payload with
 * the callee number, its original form, patched candidate numbers and a data type that can be
 * compared with DATA_TYPE_NORMALIZED_CANDIDATES.
 */
package com.obnezo.calling.internal;

import androidx.annotation.Keep;

import com.squareup.moshi.Json;

@Keep
public class CallErrorResponse {

    public static final String DATA_TYPE_NORMALIZED_CANDIDATES = "normalized_candidates";

    public String name;
    @Json(name = "error_code")
    public String errorCode;
    public String message;
    public PayloadInvalidNumber payload;

    @Keep
    public static class PayloadInvalidNumber {
        @Json(name = "callee_number_patched")
        public String[] numberPatched;
        @Json(name = "data_type")
        public String dataType;
        @Json(name = "callee_number")
        public String calleeNumber;
        @Json(name = "orig_callee_number")
        public String origCalleeNumber;
    }
}
