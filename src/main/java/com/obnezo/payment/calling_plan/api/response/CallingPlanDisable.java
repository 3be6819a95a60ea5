package com.obnezo.payment.calling_plan.api.response;

/**
 * A plan that reports isDisable as true. Everything else behaves as in the base class, including
 * isActive being false.
 */
public class CallingPlanDisable extends CallingPlan {

    @Override
    public boolean isDisable() {
        return true;
    }
}
