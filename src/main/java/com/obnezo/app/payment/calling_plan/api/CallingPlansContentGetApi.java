/*
 * Retrofit interface that fetches a plan's detail from a full URL given on each call, since @Url
 * replaces the base address.
 */
package com.obnezo.app.payment.calling_plan.api;

import com.obnezo.app.payment.calling_plan.api.response.CallingPlanDetail;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Url;

public interface CallingPlansContentGetApi {
    @GET
    Single<CallingPlanDetail> getCallingPlanDetail(@Url String contentUrl);
}
