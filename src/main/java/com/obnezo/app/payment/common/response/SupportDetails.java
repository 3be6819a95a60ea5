/*
 * Customer support contact settings read from JSON, along with account fields such as class id,
 * country and msisdn.
 */
package com.obnezo.app.payment.common.response;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.squareup.moshi.Json;

@Keep
public class SupportDetails {

    /**
     * These constant strings are not used by any code in this class.
     */
    public static final String EMAIL_SUPPORT_KEY = "EMAIL_SUPPORT_NUMBER_KEY";
    public static final String PHONE_SUPPORT_KEY = "PHONE_SUPPORT_NUMBER_KEY";

    @Json(name = "class_id") private String classId;
    private String country;
    @Json(name = "customer_support_email_address")
    private String customerSupportEmail;
    @Json(name = "customer_support_phone_number")
    private String customerSupportNumber;
    @Json(name = "is_email_support_available")
    private boolean emailSupportAvailable;
    private String msisdn;
    @Json(name = "is_phone_support_available")
    private boolean phoneSupportAvailable;

    public String getClassId() {
        return classId;
    }

    public String getCountry() {
        return country;
    }

    public String getCustomerSupportEmail() {
        return customerSupportEmail;
    }

    public String getCustomerSupportNumber() {
        return customerSupportNumber;
    }

    public String getMsisdn() {
        return msisdn;
    }

    /**
     * Returns the flag as sent and does not check that an email address is present. This differs
     * from isPhoneSupportAvailable below.
     */
    public boolean isEmailSupportAvailable() {
        return emailSupportAvailable;
    }

    public boolean isPhoneSupportAvailable() {
        // Both conditions must hold. For example, is_phone_support_available true with a null or
        // "" number gives false, so a caller never gets true without a number to dial.
        return phoneSupportAvailable && !TextUtils.isEmpty(customerSupportNumber);
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCustomerSupportEmail(String customerSupportEmail) {
        this.customerSupportEmail = customerSupportEmail;
    }

    public void setCustomerSupportNumber(String customerSupportNumber) {
        this.customerSupportNumber = customerSupportNumber;
    }

    public void setEmailSupportAvailable(boolean emailSupportAvailable) {
        this.emailSupportAvailable = emailSupportAvailable;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public void setPhoneSupportAvailable(boolean phoneSupportAvailable) {
        this.phoneSupportAvailable = phoneSupportAvailable;
    }
}
