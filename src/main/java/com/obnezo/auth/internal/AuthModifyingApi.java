/*
 * Declares a Retrofit interface with two JSON POST calls that can be chained for single sign-on.
 * getSsoToken sends an Authorization header plus app and consumer fingerprints and gets back a
 * token. ssoLogin posts that token with a consumer key to get a session. Each call returns an
 * RxJava Single, and Moshi's @Json annotations map the nested request and response classes to
 * snake_case JSON names.
 */
package com.obnezo.auth.internal;

import androidx.annotation.Keep;

import com.squareup.moshi.Json;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface AuthModifyingApi {

    @Headers({"Content-Type: application/json; charset=utf-8",
            "Accept: application/json; charset=utf-8"})
    @POST("account/ssotoken")
    Single<SSOResponse> getSsoToken(@Header("Authorization") String authToken, @Body SSORequest ssoToken);

    @Headers({"Content-Type: application/json; charset=utf-8",
            "Accept: application/json; charset=utf-8"})
    @POST("account/login")
    Single<SessionResponse> ssoLogin(@Body LoginRequest request);

    @Keep
    class SSORequest {
        @Json(name = "app_fingerprint")
        public final String appFingerprint;

        @Json(name = "consumer_fingerprint")
        public final String consumerFingerprint;

        public SSORequest(String appFingerprint, String consumerFingerprint) {
            this.appFingerprint = appFingerprint;
            this.consumerFingerprint = consumerFingerprint;
        }
    }

    @Keep
    class LoginRequest {
        @Json(name = "sso_token")
        public final String ssoToken;

        @Json(name = "consumer_key")
        public final String consumerKey;

        public LoginRequest(String ssoToken, String consumerKey) {
            this.ssoToken = ssoToken;
            this.consumerKey = consumerKey;
        }
    }

    @Keep
    class SSOResponse {
        @Json(name = "token")
        public final String token;

        /**
         * The JSON key package_name is read into a field with a different Java name,
         * applicationId.
         */
        @Json(name = "package_name")
        public final String applicationId;

        public SSOResponse(String token, String applicationId) {
            this.token = token;
            this.applicationId = applicationId;
        }
    }
}
