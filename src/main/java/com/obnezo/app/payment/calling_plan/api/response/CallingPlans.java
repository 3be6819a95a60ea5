/*
 * Groups a user's calling plans into three lists read from JSON: active plans, plans that can be
 * bought and plans that cannot. Each getter turns a missing list into an empty array and stores
 * it, so callers and isEmpty can read lengths without null checks. isEmpty is true only when all
 * three lists have no entries.
 */
package com.obnezo.app.payment.calling_plan.api.response;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.squareup.moshi.Json;

@Keep
public class CallingPlans {

    @Json(name = "active_plans")
    private CallingPlanActive[] activePlans;

    @Json(name = "available_plans")
    private CallingPlan[] availablePlans;

    @Json(name = "non_purchasable_plans")
    private CallingPlanDisable[] disablePlans;

    public CallingPlans() { }

    /**
     * The arrays are stored as given, nulls included. The getters later replace any null with an
     * empty array.
     */
    public CallingPlans(CallingPlanActive[] activePlans, CallingPlan[] availablePlans,
            CallingPlanDisable[] disablePlans) {
        this.activePlans = activePlans;
        this.availablePlans = availablePlans;
        this.disablePlans = disablePlans;
    }

    @NonNull
    public CallingPlanActive[] getActivePlans() {
        if (activePlans == null) {
            activePlans = new CallingPlanActive[0];
        }
        return activePlans;
    }

    @NonNull
    public CallingPlan[] getAvailablePlans() {
        if (availablePlans == null) {
            availablePlans = new CallingPlan[0];
        }
        return availablePlans;
    }

    @NonNull
    public CallingPlanDisable[] getDisablePlans() {
        if (disablePlans == null) {
            disablePlans = new CallingPlanDisable[0];
        }
        return disablePlans;
    }

    /**
     * This goes through the getters rather than the fields, so a null list counts as empty and is
     * replaced as a side effect. For example, active null, available with one plan and disabled
     * null gives false.
     */
    public boolean isEmpty() {
        return getActivePlans().length == 0 && getAvailablePlans().length == 0 &&
                getDisablePlans().length == 0;
    }

    public void setActivePlans(CallingPlanActive[] activePlans) {
        this.activePlans = activePlans;
    }

    public void setAvailablePlans(CallingPlan[] availablePlans) {
        this.availablePlans = availablePlans;
    }

    public void setDisablePlans(CallingPlanDisable[] disablePlans) {
        this.disablePlans = disablePlans;
    }
}
