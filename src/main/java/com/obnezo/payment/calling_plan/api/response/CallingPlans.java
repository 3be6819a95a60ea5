/*
 * Groups the calling plans returned by the server into three arrays: active plans, plans available
 * to buy, and plans listed under "non_purchasable_plans". Each getter swaps a null array for an
 * empty one and stores it, so callers can iterate without null checks. isEmpty builds on those
 * getters.
 */
package com.obnezo.payment.calling_plan.api.response;

import com.squareup.moshi.Json;

public class CallingPlans {
    @Json(name = "active_plans")
    private CallingPlanActive[] activePlans;
    @Json(name = "available_plans")
    private CallingPlan[] availablePlans;
    @Json(name = "non_purchasable_plans")
    private CallingPlanDisable[] disablePlans;

    /**
     * Leaves all three arrays null until a setter or a getter fills them.
     */
    public CallingPlans() {
    }

    public CallingPlans(CallingPlanActive[] activePlans, CallingPlan[] availablePlans, CallingPlanDisable[] disablePlans) {
        this.activePlans = activePlans;
        this.availablePlans = availablePlans;
        this.disablePlans = disablePlans;
    }

    /**
     * Replaces a missing array with a zero-length one and keeps it, so later calls return that
     * same array.
     */
    public CallingPlanActive[] getActivePlans() {
        if (this.activePlans == null) {
            this.activePlans = new CallingPlanActive[0];
        }
        return this.activePlans;
    }

    public void setActivePlans(CallingPlanActive[] activePlans) {
        this.activePlans = activePlans;
    }

    public CallingPlan[] getAvailablePlans() {
        if (this.availablePlans == null) {
            this.availablePlans = new CallingPlan[0];
        }
        return this.availablePlans;
    }

    public void setAvailablePlans(CallingPlan[] availablePlans) {
        this.availablePlans = availablePlans;
    }

    public CallingPlanDisable[] getDisablePlans() {
        if (this.disablePlans == null) {
            this.disablePlans = new CallingPlanDisable[0];
        }
        return this.disablePlans;
    }

    public void setDisablePlans(CallingPlanDisable[] disablePlans) {
        this.disablePlans = disablePlans;
    }

    /**
     * True only when all three lists have no entries; going through the getters makes a null array
     * count as empty, so null active plans with zero-length others gives true.
     */
    public boolean isEmpty() {
        return (getActivePlans().length == 0) && (getAvailablePlans().length == 0) && (getDisablePlans().length == 0);
    }
}
