package com.obnezo.app.poppers.sdk.server;

import com.google.gson.JsonObject;
import com.obnezo.app.poppers.sdk.data.PoppersMessage;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

/**
 * Retrofit interface for the poppers requests that modify data
 *
 */
public interface PoppersModifyingApi {

    /*
     * Create a new instance of a particular app
     * */
    @POST("poppers/applications/{application_id}/conversations/{conversation_id}")
    Single<JsonObject> createInstance(
            @Path("application_id") String appId,
            @Path("conversation_id") String convId,
            @Body JsonObject jsonObject
    );

    /*
     * Publish (publicly) to a particular existing instance
     * */
    @POST("poppers/{instance_id}/conversation")
    Single<JsonObject> publish(
            @Path("instance_id") String instanceId,
            @Body JsonObject jsonObject
    );

    /*
     * Set the current run state of the particular instance (init, run, completed or expired)
     * */
    @PUT("poppers/{instance_id}/state/{state}")
    Single<JsonObject> setRunState(
            @Path("instance_id") String instanceId,
            @Path("state") String jsonObject
    );

    /*
     * Post message to an instance
     * */
    @POST("poppers/{instance_id}/message")
    Single<JsonObject> postTextMessage(
            @Path("instance_id") String instanceId,
            @Body PoppersMessage poppersMessage
    );

    /*
     * Post attachment to an instance
     * */
    @POST("poppers/{instance_id}/attachment")
    Single<JsonObject> postAttachmentMessage(
            @Path("instance_id") String instanceId,
            @Body PoppersMessage poppersMessage
    );

    /*
     * Send event to an instance
     * */
    @POST("poppers/{instance_id}/event")
    Single<JsonObject> sendEvent(
            @Path("instance_id") String instanceId,
            @Body JsonObject jsonObject
    );

    /*
     * Set common popper data in JSON
     * */
    @PUT("poppers/{instance_id}/data/common")
    Single<JsonObject> setCommonData(
            @Path("instance_id") String instanceId,
            @Body JsonObject jsonObject
    );

    /*
     * Set user popper data in JSON
     * */
    @PUT("poppers/{instance_id}/data/user")
    Single<JsonObject> setUserData(
            @Path("instance_id") String instanceId,
            @Body JsonObject jsonObject
    );

    /*
     * Set instance app data in JSON
     * */
    @PUT("poppers/{instance_id}/data/app")
    Single<JsonObject> setAppData(
            @Path("instance_id") String instanceId,
            @Body JsonObject jsonObject
    );

    /*
     * Set the app-specific user data
     * */
    @PUT("poppers/applications/{application_id}/data/user")
    Single<JsonObject> setUserAppData(
            @Path("application_id") String appId,
            @Body JsonObject jsonObject
    );
}
