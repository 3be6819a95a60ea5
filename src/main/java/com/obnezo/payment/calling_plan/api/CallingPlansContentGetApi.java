package com.obnezo.payment.calling_plan.api;

import com.obnezo.payment.calling_plan.api.response.CallingPlanDetail;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Url;

public interface CallingPlansContentGetApi {

    /**
     * Get the content of a calling plan from its content url.
     *
     * @param contentUrl content url
     * @return content details
     */
    @GET
    Single<CallingPlanDetail> getCallingPlanDetail(@Url String contentUrl);

}
