/*
 * Holds five account flags that are read from a JSON object by the snake_case keys in the @Json
 * annotations, and gives each flag a plain getter and setter. @Keep stops code shrinking from
 * removing or renaming the class and its fields, which the reflective JSON mapping looks up by
 * name. A key missing from the JSON leaves its flag at the Java default of false.
 */
package com.obnezo.app.payment.common.response;

import androidx.annotation.Keep;

import com.squareup.moshi.Json;

@Keep
public class AccountDetails {

    @Json(name = "has_mvp_plan")
    private boolean hasMVPPlan;
    @Json(name = "has_unlimited_plan")
    private boolean hasUnlimitedAccount;
    @Json(name = "is_child_account")
    private boolean isChildAccount;
    /**
     * The JSON key differs from the field name, and the mapping follows the annotation, so
     * renaming this field does not change the key it is read from.
     */
    @Json(name = "are_calling_plans_available")
    private boolean isCallingPlansAvailable;
    @Json(name = "is_mvno_account")
    private boolean isMVNOAccount;

    public boolean isCallingPlansAvailable() {
        return isCallingPlansAvailable;
    }

    public boolean isChildAccount() {
        return isChildAccount;
    }

    public boolean isHasMVPPlan() {
        return hasMVPPlan;
    }

    public boolean isHasUnlimitedAccount() {
        return hasUnlimitedAccount;
    }

    public boolean isMVNOAccount() {
        return isMVNOAccount;
    }

    public void setCallingPlansAvailable( boolean callingPlansAvailable ) {
        isCallingPlansAvailable = callingPlansAvailable;
    }

    public void setChildAccount( boolean childAccount ) {
        isChildAccount = childAccount;
    }

    public void setHasMVPPlan( boolean hasMVPPlan ) {
        this.hasMVPPlan = hasMVPPlan;
    }

    public void setHasUnlimitedAccount( boolean hasUnlimitedAccount ) {
        this.hasUnlimitedAccount = hasUnlimitedAccount;
    }

    public void setMVNOAccount( boolean MVNOAccount ) {
        isMVNOAccount = MVNOAccount;
    }
}
