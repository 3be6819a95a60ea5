/*
 * Maps one call history entry from JSON. The timestamps are primitive longs, so missing keys read
 * as 0.
 */
package com.obnezo.sdk.data;

import androidx.annotation.Keep;

import com.squareup.moshi.Json;

@Keep
public class CallHistoryResponse {
    @Json(name = "id")
    public String id;

    @Json(name = "callee_id")
    public String calleeId;

    @Json(name = "user_id")
    public String userId;

    @Json(name = "created_at")
    public long createdAt;

    @Json(name = "modified_at")
    public long modifiedAt;
}
