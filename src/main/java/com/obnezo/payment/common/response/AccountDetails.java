/*
 * Holds account flags that Moshi reads from JSON, with each boolean field bound to a snake_case
 * key by its @Json annotation. The getters and setters only copy values. A key missing from the
 * JSON leaves its field at false.
 */
package com.obnezo.payment.common.response;

import com.squareup.moshi.Json;

public class AccountDetails {

    @Json(name = "is_mvno_account")
    private boolean isMVNOAccount;

    /**
     * The JSON key says "plan" but the field and its accessors say "Account"; search by the key
     * when tracing this flag.
     */
    @Json(name = "has_unlimited_plan")
    private boolean hasUnlimitedAccount;

    @Json(name = "has_mvp_plan")
    private boolean hasMVPPlan;

    @Json(name = "is_child_account")
    private boolean isChildAccount;

    /**
     * Bound to the plural key "are_calling_plans_available".
     */
    @Json(name = "are_calling_plans_available")
    private boolean isCallingPlansAvailable;

    @Json(name = "is_email_required")
    private boolean isEmailRequired;

    public boolean isMVNOAccount() {
        return isMVNOAccount;
    }

    /**
     * The setter names drop the "is" prefix that the field names carry, so Java bean tools see
     * properties named MVNOAccount and childAccount.
     */
    public void setMVNOAccount(boolean MVNOAccount) {
        isMVNOAccount = MVNOAccount;
    }

    /**
     * The getter keeps "Has" after "is", giving isHasUnlimitedAccount rather than
     * hasUnlimitedAccount.
     */
    public boolean isHasUnlimitedAccount() {
        return hasUnlimitedAccount;
    }

    public void setHasUnlimitedAccount(boolean hasUnlimitedAccount) {
        this.hasUnlimitedAccount = hasUnlimitedAccount;
    }

    public boolean isHasMVPPlan() {
        return hasMVPPlan;
    }

    public void setHasMVPPlan(boolean hasMVPPlan) {
        this.hasMVPPlan = hasMVPPlan;
    }

    public boolean isChildAccount() {
        return isChildAccount;
    }

    public void setChildAccount(boolean childAccount) {
        isChildAccount = childAccount;
    }

    public boolean isCallingPlansAvailable() {
        return isCallingPlansAvailable;
    }

    public void setCallingPlansAvailable(boolean callingPlansAvailable) {
        this.isCallingPlansAvailable = callingPlansAvailable;
    }

    public boolean isEmailRequired() {
        return isEmailRequired;
    }

    public void setEmailRequired(boolean emailRequired) {
        this.isEmailRequired = emailRequired;
    }
}
