package com.obnezo.app.payment.calling_plan.api.response;

import androidx.annotation.Keep;

@Keep
public class CallingPlanDisable extends CallingPlan {

    /**
     * Entries from "non_purchasable_plans" parse to this type and always report disabled.
     */
    @Override
    public boolean isDisable() {
        return true;
    }
}
