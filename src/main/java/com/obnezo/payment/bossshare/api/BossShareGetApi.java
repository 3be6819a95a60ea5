/*
 * Declares one Retrofit GET call that fetches the transfer preset tiers for the platform passed as
 * a query parameter.
 */
package com.obnezo.payment.bossshare.api;

import com.obnezo.payment.bossshare.api.response.TransferProducts;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface BossShareGetApi {

    @GET("/gettransferpresets")
    Single<TransferProducts> getTransferPresets(@Query("platform") String platform);

}
