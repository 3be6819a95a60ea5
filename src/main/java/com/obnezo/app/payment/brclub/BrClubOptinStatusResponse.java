/*
 * Holds the SMS and email opt-in flags and the SMS terms link that Moshi reads from a JSON
 * response, with a getter and setter over each public field.
 */
package com.obnezo.app.payment.brclub;

import androidx.annotation.Keep;

import com.squareup.moshi.Json;

@Keep
public class BrClubOptinStatusResponse {

    /**
     * Primitive booleans, so a key missing from the JSON leaves the field false rather than null.
     */
    @Json(name = "sms_allowed")
    public boolean smsAllowed;

    @Json(name = "sms_status")
    public boolean smsStatus;

    @Json(name = "email_allowed")
    public boolean emailAllowed;

    @Json(name = "email_status")
    public boolean emailStatus;

    @Json(name = "sms_terms_content_url")
    public String smsTermsContentUrl;

    public String getSmsTermsContentUrl() {
        return smsTermsContentUrl;
    }

    public boolean isEmailAllowed() {
        return emailAllowed;
    }

    public boolean isEmailStatus() {
        return emailStatus;
    }

    public boolean isSmsAllowed() {
        return smsAllowed;
    }

    public boolean isSmsStatus() {
        return smsStatus;
    }

    public void setEmailAllowed(boolean emailAllowed) {
        this.emailAllowed = emailAllowed;
    }

    public void setEmailStatus(boolean emailStatus) {
        this.emailStatus = emailStatus;
    }

    public void setSmsAllowed(boolean smsAllowed) {
        this.smsAllowed = smsAllowed;
    }

    public void setSmsStatus(boolean smsStatus) {
        this.smsStatus = smsStatus;
    }

    public void setSmsTermsContentUrl(String smsTermsContentUrl) {
        this.smsTermsContentUrl = smsTermsContentUrl;
    }
}
