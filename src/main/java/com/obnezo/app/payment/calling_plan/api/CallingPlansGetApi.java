/*
 * Retrofit interface for reading the calling plans for a platform and a plan's destination numbers
 * by plan id; both paths resolve against the Retrofit base URL and each call emits one parsed
 * result.
 */
package com.obnezo.app.payment.calling_plan.api;

import com.obnezo.app.payment.calling_plan.api.response.CallingPlans;
import com.obnezo.app.payment.calling_plan.api.response.PlanDestinationNumber;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface CallingPlansGetApi {
    @GET("getcallingplans")
    Single<CallingPlans> getCallingPlans(@Query("platform") String platform);

    @GET("getdestinationnumbers")
    Single<PlanDestinationNumber[]> getDestinationNumbers(@Query("plan_id") String planId);
}
