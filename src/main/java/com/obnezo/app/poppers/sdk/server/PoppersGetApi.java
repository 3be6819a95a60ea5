package com.obnezo.app.poppers.sdk.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obnezo.app.poppers.sdk.data.PoppersAppDescriptor;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * Retrofit interface for the read-only poppers requests
 *
 */
public interface PoppersGetApi {

    /*
     * Get the description of a particular app from its id
     * */
    @GET("poppers/applications/{application_id}")
    Single<PoppersAppDescriptor> getAppDescription(
            @Path("application_id") String appId
    );

    /*
     * Get the descriptions of all apps
     * */
    @GET("poppers/applications")
    Single<JsonArray> getAppDescriptions();

    /*
     * Get info about a particular instance
     */
    @GET("poppers/{instance_id}")
    Single<JsonObject> getInstanceInfo(
            @Path("instance_id") String instanceId
    );

    /*
     * Get common popper data just by key list
     */
    @GET("poppers/{instance_id}/data/common/{key_list}")
    Single<JsonObject> getCommonData(
            @Path("instance_id") String instanceId,
            @Path("key_list") String keyList
    );

    /*
     * Get user poppers data just by key list
     */
    @GET("poppers/{instance_id}/data/user/{key_list}")
    Single<JsonObject> getUserData(
            @Path("instance_id") String instanceId,
            @Path("key_list") String keyList
    );

    /*
     * Get instance app data just by key list
     */
    @GET("poppers/{instance_id}/data/app/{key_list}")
    Single<JsonObject> getAppData(
            @Path("instance_id") String instanceId,
            @Path("key_list") String keyList
    );

    /*
     * Get the app-specific user data from its application_id
     * */
    @GET("poppers/applications/{application_id}/data/user/{key_list}")
    Single<JsonObject> getUserAppData(
            @Path("application_id") String appId,
            @Path("key_list") String keyList
    );
}
