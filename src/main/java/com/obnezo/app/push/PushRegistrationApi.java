package com.obnezo.app.push;

import io.reactivex.Single;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.PUT;

/**
 * Registers the device's push token with the account (PUT account/pushtoken), on the authenticated
 * write client. Built by PushRegistrationApiFactory; called by PushRegistrationWorker and
 * PushRegistrationJob.
 */
public interface PushRegistrationApi {

    @FormUrlEncoded
    @PUT("account/pushtoken")
    Single<RegistrationResponse> registerPushToken(
            @Field("push_token") String pushToken,
            @Field("platform_name") String platformName,
            @Field("platform_version") String platformVersion,
            @Field("push_service") String pushService,
            @Field("udid") String udid);

    /**
     * A successful registration carries no data: the callers only need to know that it succeeded.
     */
    final class RegistrationResponse {
    }
}
