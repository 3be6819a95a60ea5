/*
 * Support contact data read by Moshi, plus msisdn and country, which carry no @Json annotation and
 * so map by field name. Phone availability is derived: isPhoneSupportAvailable needs both the flag
 * and a non-empty number, while email availability is the raw flag.
 */
package com.obnezo.payment.common.response;

import android.text.TextUtils;

import com.squareup.moshi.Json;

public class SupportDetails {

    public static final String PHONE_SUPPORT_KEY = "PHONE_SUPPORT_NUMBER_KEY";
    public static final String EMAIL_SUPPORT_KEY = "EMAIL_SUPPORT_NUMBER_KEY";

    @Json(name = "is_phone_support_available")
    private boolean phoneSupportAvailable;

    @Json(name = "is_email_support_available")
    private boolean emailSupportAvailable;

    @Json(name = "customer_support_phone_number")
    private String customerSupportNumber;

    @Json(name = "customer_support_email_address")
    private String customerSupportEmail;

    @Json(name = "class_id")
    private String classId;

    private String msisdn;
    private String country;

    /**
     * A true flag with a number of "" or null still gives false, so the flag alone never suffices.
     */
    public boolean isPhoneSupportAvailable() {
        return phoneSupportAvailable && !TextUtils.isEmpty(customerSupportNumber);
    }

    public void setPhoneSupportAvailable(boolean phoneSupportAvailable) {
        this.phoneSupportAvailable = phoneSupportAvailable;
    }

    /**
     * Unlike the phone check, this returns the flag as sent, so it can be true while
     * customerSupportEmail is null.
     */
    public boolean isEmailSupportAvailable() {
        return emailSupportAvailable;
    }

    public void setEmailSupportAvailable(boolean emailSupportAvailable) {
        this.emailSupportAvailable = emailSupportAvailable;
    }

    public String getCustomerSupportNumber() {
        return customerSupportNumber;
    }

    public void setCustomerSupportNumber(String customerSupportNumber) {
        this.customerSupportNumber = customerSupportNumber;
    }

    public String getCustomerSupportEmail() {
        return customerSupportEmail;
    }

    public void setCustomerSupportEmail(String customerSupportEmail) {
        this.customerSupportEmail = customerSupportEmail;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }
}
