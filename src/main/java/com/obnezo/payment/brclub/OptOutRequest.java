/*
 * Request body holding a platform and two boxed unset flags under snake_case keys, all fixed at
 * construction since there are no setters; either flag may be null.
 */
package com.obnezo.payment.brclub;

import com.squareup.moshi.Json;

public class OptOutRequest {

    @Json(name = "platform")
    String platform;

    @Json(name = "unset_sms")
    Boolean unsetSms;

    @Json(name = "unset_email")
    Boolean unsetEmail;

    public OptOutRequest(String platform, Boolean unsetSms, Boolean unsetEmail) {
        this.platform = platform;
        this.unsetSms = unsetSms;
        this.unsetEmail = unsetEmail;
    }
}
