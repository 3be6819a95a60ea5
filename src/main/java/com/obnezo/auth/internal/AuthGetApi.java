/*
 * Declares Retrofit GET endpoints for account lookups, each returning an RxJava Single or
 * Completable, with small Moshi-mapped classes to hold the replies.
 */
package com.obnezo.auth.internal;

import com.squareup.moshi.Json;

import io.reactivex.Completable;
import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Path;

public interface AuthGetApi {

    @Headers("Content-Type: application/json; charset=utf8")
    @GET("account/supportedcountries")
    Single<SupportedCountriesResponse> getSupportedCountries();

    /**
     * With encoded = true, Retrofit inserts the number into the path without percent-encoding it,
     * so the caller must pass a string that is already valid in a URL path.
     */
    @GET("account/{mobileNumber}/exists")
    Single<UserExistsResponse> userExists(@Path(value = "mobileNumber", encoded = true) String mobileNumber);

    /**
     * Completes with no body, and the caller supplies the whole Authorization header value.
     */
    @GET("account/logout")
    Completable logout(@Header("Authorization") String auth);

    class SupportedCountriesResponse {
        @Json(name = "supported_countries")
        public final String[] supportedCountries;

        public SupportedCountriesResponse(String[] supportedCountries) {
            this.supportedCountries = supportedCountries;
        }
    }

    class UserExistsResponse {
        @Json(name = "exists")
        public final boolean exists;

        public UserExistsResponse(boolean exists) {
            this.exists = exists;
        }
    }
}
