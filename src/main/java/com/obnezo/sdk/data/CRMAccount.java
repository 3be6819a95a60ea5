/*
 * Holds one account record that Moshi reads from JSON, mapping each snake_case key to a private
 * field, with getters and setters for callers. The one-argument constructor lets code build an
 * instance marked empty without any account data, and isEmpty reports that mark.
 */
package com.obnezo.sdk.data;

import androidx.annotation.Keep;

import com.squareup.moshi.Json;

/**
 * Keeps the class and its members from being stripped or renamed by code shrinking, which
 * reflection-based JSON mapping depends on.
 */
@Keep
public class CRMAccount {
    @Json(name = "account_id")
    private String accountId;
    @Json(name = "control_number")
    private String controlNumber;
    @Json(name = "user_country_code")
    private String country;
    /**
     * Boxed so that a missing key leaves null rather than a number; getCreatedAt turns that null
     * into 0.
     */
    @Json(name = "created_at")
    private Long createdAt;
    @Json(name = "class_id")
    private String classId;
    @Json(name = "account_level")
    private String accountLevel;
    @Json(name = "mobile_number")
    private String msisdn;
    @Json(name = "unlimited_plan")
    private boolean hasUnlimitedAccount;
    @Json(name = "mvp_plan")
    private boolean hasMVPPlan;
    @Json(name = "MVNO_cust")
    private boolean isMVNOAccount; // MVNO: Mobile Virtual Network Operator

    /**
     * Has no JSON name and no setter, so outside of JSON mapping only the one-argument constructor
     * sets it.
     */
    private boolean empty;

    /**
     * Leaves every field at its default, so empty is false and the flags start false.
     */
    public CRMAccount() {
    }

    public CRMAccount(boolean empty) {
        this.empty = empty;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getAccountLevel() {
        return accountLevel;
    }

    public void setAccountLevel(String accountLevel) {
        this.accountLevel = accountLevel;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getControlNumber() {
        return controlNumber;
    }

    public void setControlNumber(String controlNumber) {
        this.controlNumber = controlNumber;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * Unboxes safely: a null createdAt reads as 0, any stored value is returned unchanged.
     */
    public long getCreatedAt() {
        return createdAt == null ? 0 : createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public boolean isEmpty() {
        return empty;
    }

    public boolean isHasMVPPlan() {
        return hasMVPPlan;
    }

    public void setHasMVPPlan(boolean hasMVPPlan) {
        this.hasMVPPlan = hasMVPPlan;
    }

    public boolean isHasUnlimitedAccount() {
        return hasUnlimitedAccount;
    }

    public void setHasUnlimitedAccount(boolean hasUnlimitedAccount) {
        this.hasUnlimitedAccount = hasUnlimitedAccount;
    }

    /**
     * Compares without regard to case, so "Master" or "MASTER" gives true and any other level
     * gives false.
     */
    public boolean isMasterAccount() {
        return accountLevel.equalsIgnoreCase("master");
    }

    public boolean isMVNOAccount() {
        return isMVNOAccount;
    }

    public void setMVNOAccount(boolean MVNOAccount) {
        isMVNOAccount = MVNOAccount;
    }
}
