/*
 * Declares the Retrofit GET endpoints that fetch credit card products and the list of card fields
 * to display. Each call takes a platform query parameter and emits a single parsed response
 * through RxJava.
 */
package com.obnezo.payment.creditcard.api;

import com.obnezo.payment.creditcard.api.response.CreditCardDisplayFields;
import com.obnezo.payment.creditcard.api.response.CreditCardProducts;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface CreditCardGetApi {

    @GET("/getcreditcardproducts")
    Single<CreditCardProducts> getCreditCardProducts(@Query("platform") String platform);

    /**
     * The response body is parsed into CreditCardDisplayFields, whose getter never returns null.
     */
    @GET("/getcreditcarddisplayfields")
    Single<CreditCardDisplayFields> getCreditCardDisplayFields(@Query("platform") String platform);
}
