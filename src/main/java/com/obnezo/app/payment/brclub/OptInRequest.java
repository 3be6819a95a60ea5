/*
 * Builds the JSON body for an opt-in call: a platform plus optional SMS and email flags and an
 * email address, all fixed by the single constructor.
 */
package com.obnezo.app.payment.brclub;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.squareup.moshi.Json;

@Keep
public class OptInRequest {
    @Json(name = "platform")
    public String platform;

    /**
     * Boxed Boolean so a flag can be null.
     */
    @Json(name = "set_sms")
    public Boolean setSms;

    @Json(name = "set_email")
    public Boolean setEmail;

    @Json(name = "email_address")
    public String emailAddress;

    public OptInRequest(String platform, @Nullable Boolean setSms, @Nullable Boolean setEmail, @Nullable String emailAddress) {
        this.platform = platform;
        this.setSms = setSms;
        this.setEmail = setEmail;
        this.emailAddress = emailAddress;
    }
}
