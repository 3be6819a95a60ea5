/*
 * Request body fixed at construction, with no setters: platform, SMS and email flags, and an email
 * address under snake_case keys. The flags are boxed Booleans, so they may be passed as null.
 */
package com.obnezo.payment.brclub;

import com.squareup.moshi.Json;

public class OptInRequest {

    @Json(name = "platform")
    String platform;

    @Json(name = "set_sms")
    Boolean setSms;

    @Json(name = "set_email")
    Boolean setEmail;

    @Json(name = "email_address")
    String emailAddress;

    public OptInRequest(String platform, Boolean setSms, Boolean setEmail, String emailAddress) {
        this.platform = platform;
        this.setSms = setSms;
        this.setEmail = setEmail;
        this.emailAddress = emailAddress;
    }
}
