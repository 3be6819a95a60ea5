/*
 * Builds the JSON body for an opt-out call from a platform and two boxed flags naming which of SMS
 * and email to unset.
 */
package com.obnezo.app.payment.brclub;

import androidx.annotation.Keep;

import com.squareup.moshi.Json;

@Keep
public class OptOutRequest {
    @Json(name = "platform")
    public String platform;

    @Json(name = "unset_sms")
    public Boolean unsetSms;

    @Json(name = "unset_email")
    public Boolean unsetEmail;

    public OptOutRequest(String platform, Boolean unsetSms, Boolean unsetEmail) {
        this.platform = platform;
        this.unsetSms = unsetSms;
        this.unsetEmail = unsetEmail;
    }
}
