/*
 * Retrofit endpoint that fetches the service status from a URL given per call.
 */
package com.obnezo.app.maintenance;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Url;

public interface ServiceStatusGetApi {

    @GET
    Single<ServiceStatusModel> getStatus(@Url String url);
}
