package com.obnezo.payment.calling_plan.api;

import com.obnezo.payment.calling_plan.api.response.CallingPlans;
import com.obnezo.payment.calling_plan.api.response.PlanDestinationNumber;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Read-only calling plan calls. Each path starts with a slash, so Retrofit resolves it from the
 * host root and drops any path in the base URL. Destination numbers come back as a plain JSON
 * array.
 */
public interface CallingPlansGetApi {

    /**
     * Get available calling plans.
     *
     * @param platform the platform
     * @return the calling plans
     */
    @GET("/getcallingplans")
    Single<CallingPlans> getCallingPlans(@Query("platform") String platform);

    /**
     * Fetch list of destination numbers associated with the calling plan.
     *
     * @param planId plan id
     * @return the list of destination number
     */
    @GET("/getdestinationnumbers")
    Single<PlanDestinationNumber[]> getDestinationNumbers(@Query("plan_id") String planId);

}
