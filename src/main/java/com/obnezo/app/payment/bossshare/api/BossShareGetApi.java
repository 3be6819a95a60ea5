/*
 * Retrofit interface with one GET that sends the platform as a query parameter and emits the
 * parsed TransferProducts preset list.
 */
package com.obnezo.app.payment.bossshare.api;

import com.obnezo.app.payment.bossshare.api.response.TransferProducts;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Boss Share Get API
 *
 */
public interface BossShareGetApi {

    @GET("gettransferpresets")
    Single<TransferProducts> getTransferPresets(@Query("platform") String platform);
}
