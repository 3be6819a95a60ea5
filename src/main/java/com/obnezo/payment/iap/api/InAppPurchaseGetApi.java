/*
 * Retrofit interface that issues GET /getinappproducts with the platform as a query parameter and
 * emits the parsed InAppProducts once as an RxJava Single.
 */
package com.obnezo.payment.iap.api;

import com.obnezo.payment.iap.api.response.InAppProducts;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface InAppPurchaseGetApi {

    @GET("/getinappproducts")
    Single<InAppProducts> getInAppProducts(@Query("platform") String platform);

}
