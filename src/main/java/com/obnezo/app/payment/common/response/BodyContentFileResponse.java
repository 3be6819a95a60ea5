/*
 * Wraps a single body string from JSON; isEmpty is true when the body is null or has zero length.
 */
package com.obnezo.app.payment.common.response;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.squareup.moshi.Json;

@Keep
public class BodyContentFileResponse {
    @Json( name = "body" )
    private String body;

    public String getBody() {
        return body;
    }

    public boolean isEmpty() {
        return TextUtils.isEmpty( body );
    }

    public void setBody( String body ) {
        this.body = body;
    }
}
