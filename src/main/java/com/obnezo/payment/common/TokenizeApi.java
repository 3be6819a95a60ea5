/*
 * Retrofit endpoint that fetches a tokenized card number as a String from a full URL given at call
 * time.
 */
package com.obnezo.payment.common;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Url;

public interface TokenizeApi {
    @GET
    Single<String> getTokenizedCardNumber(@Url String url);
}
