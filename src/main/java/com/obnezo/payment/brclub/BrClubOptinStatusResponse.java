/*
 * Maps an opt-in status reply from JSON through Moshi into four flags and one terms content URL,
 * each with a getter and setter. A flag whose key is absent keeps Java's default of false, and an
 * absent URL stays null.
 */
package com.obnezo.payment.brclub;

import com.squareup.moshi.Json;

public class BrClubOptinStatusResponse {

    /**
     * The allowed flags and the status flags come from separate keys, so a channel can be allowed
     * while its status flag is false.
     */
    @Json(name = "sms_allowed")
    boolean smsAllowed;

    @Json(name = "email_allowed")
    boolean emailAllowed;

    @Json(name = "sms_status")
    boolean smsStatus;

    @Json(name = "email_status")
    boolean emailStatus;

    @Json(name = "sms_terms_content_url")
    String smsTermsContentUrl;

    public boolean isSmsAllowed() {
        return smsAllowed;
    }

    public void setSmsAllowed(boolean smsAllowed) {
        this.smsAllowed = smsAllowed;
    }

    public boolean isEmailAllowed() {
        return emailAllowed;
    }

    public void setEmailAllowed(boolean emailAllowed) {
        this.emailAllowed = emailAllowed;
    }

    public boolean isSmsStatus() {
        return smsStatus;
    }

    public void setSmsStatus(boolean smsStatus) {
        this.smsStatus = smsStatus;
    }

    public boolean isEmailStatus() {
        return emailStatus;
    }

    public void setEmailStatus(boolean emailStatus) {
        this.emailStatus = emailStatus;
    }

    public String getSmsTermsContentUrl() {
        return smsTermsContentUrl;
    }

    public void setSmsTermsContentUrl(String smsTermsContentUrl) {
        this.smsTermsContentUrl = smsTermsContentUrl;
    }
}
