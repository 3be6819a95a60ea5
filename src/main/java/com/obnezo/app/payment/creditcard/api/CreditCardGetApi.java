/*
 * Read-only Retrofit GET endpoints for credit card display fields and products; each sends the
 * platform as a query parameter, and the returned Single makes the request only when subscribed.
 */
package com.obnezo.app.payment.creditcard.api;

import com.obnezo.app.payment.creditcard.api.response.CreditCardDisplayFields;
import com.obnezo.app.payment.creditcard.api.response.CreditCardProducts;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Get credit card display fields and products.
 */
public interface CreditCardGetApi {

  @GET("getcreditcarddisplayfields")
  Single<CreditCardDisplayFields> getCreditCardDisplayFields(@Query("platform") String platform);

  @GET("getcreditcardproducts")
  Single<CreditCardProducts> getCreditCardProducts(@Query("platform") String platform);
}
