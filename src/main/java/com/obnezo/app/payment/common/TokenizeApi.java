/*
 * Retrofit interface that GETs a tokenizer URL supplied by the caller. It emits the response body
 * as a String through a Single.
 */
package com.obnezo.app.payment.common;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Url;

public interface TokenizeApi {

    @GET
    Single<String> getTokenizedCardNumber(@Url String brainTreeTokenizerUrl);
}
