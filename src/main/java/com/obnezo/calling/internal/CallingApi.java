/*
 * Declares Retrofit endpoints for calls, and each returns an RxJava type that runs the HTTP
 * request when subscribed. Two JSON endpoints post statistics for a call or edit it by id, and
 * they report only success or failure. Two form-encoded endpoints start a call, one to a phone
 * number and one to a conversation, and both parse the response into a Call.
 */
package com.obnezo.calling.internal;

import com.obnezo.calling.model.Call;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface CallingApi {

    /**
     * The statistics map becomes the JSON body through the configured converter, and callId is
     * URL-encoded into the path.
     */
    @Headers("Content-Type: application/json; charset=utf8")
    @POST("call/{callId}/statistics")
    Completable sendCallReport(@Path("callId") String callId, @Body Map<String, Object> statistics);

    /**
     * The body map is sent as JSON to the call's own path, and only completion or an error comes
     * back.
     */
    @Headers("Content-Type: application/json; charset=utf8")
    @PUT("call/{callId}")
    Completable editCall(@Path("callId") String callId, @Body Map<String, Object> body);

    /**
     * Each argument becomes a form pair. Retrofit drops null values, so an absent mcc or location
     * is simply left out, while the booleans are sent as true or false.
     */
    @FormUrlEncoded
    @POST("call/contact")
    Single<Call> startCallWithMsisdn(
            @Field("msisdn") String msisdn,
            @Field("mcc") String mcc,
            @Field("mnc") String mnc,
            @Field("country_code") String countryCode,
            @Field("carrier_name") String carrierName,
            @Field("type") String type,
            @Field("show_caller_id") boolean showCallerId,
            @Field("connection_type") String connectionType,
            @Field("orig_callee_number") String origCalleeNumber,
            @Field("callee_number_source") String calleeNumberSource,
            @Field("call_ui_component") String callUiComponent,
            @Field("validate_number") boolean validateNumber,
            @Field("location_id") String location,
            @Field("enable_debugging") boolean enableDebugging
    );

    /**
     * Takes the same form fields as startCallWithMsisdn except msisdn, with the conversation id
     * placed in the path instead.
     */
    @FormUrlEncoded
    @POST("call/conversation/{conversationId}")
    Single<Call> startCallWithConversationId(
            @Path("conversationId") String conversationId,
            @Field("mcc") String mcc,
            @Field("mnc") String mnc,
            @Field("country_code") String countryCode,
            @Field("carrier_name") String carrierName,
            @Field("type") String type,
            @Field("show_caller_id") boolean showCallerId,
            @Field("connection_type") String connectionType,
            @Field("orig_callee_number") String origCalleeNumber,
            @Field("callee_number_source") String calleeNumberSource,
            @Field("call_ui_component") String callUiComponent,
            @Field("validate_number") boolean validateNumber,
            @Field("location_id") String location,
            @Field("enable_debugging") boolean enableDebugging
    );
}
