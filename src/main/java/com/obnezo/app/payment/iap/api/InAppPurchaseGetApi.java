/*
 * Retrofit interface; `getInAppProducts` issues a GET and emits the parsed product response once
 * as an RxJava `Single`.
 */
package com.obnezo.app.payment.iap.api;

import com.obnezo.app.payment.iap.api.response.InAppProductsResponse;

import io.reactivex.Single;

import retrofit2.http.GET;

public interface InAppPurchaseGetApi {

    @GET("getinappproducts")
    Single<InAppProductsResponse> getInAppProducts();
}
