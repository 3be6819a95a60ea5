/*
 * Retrofit interface for calls that change calling plans: buying a plan, adding or cancelling a
 * subscription, and adding or removing destination numbers, with the Moshi-mapped request bodies
 * nested inside. Purchase and subscription calls emit a CallingPlanPurchaseResponse through a
 * Single; destination-number calls return a Completable, which only signals success or error. The
 * nested classes are implicitly static, so they are built without any interface instance.
 */
package com.obnezo.app.payment.calling_plan.api;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.obnezo.app.payment.calling_plan.api.response.CallingPlanPurchaseResponse;
import com.squareup.moshi.Json;

import io.reactivex.Completable;
import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.HTTP;
import retrofit2.http.POST;

public interface CallingPlansModifyingApi {
    @POST("buycallingplan")
    Single<CallingPlanPurchaseResponse> buyCallingPlan(@Body BuyCallingPlanRequest buyCallingPlanRequest);

    /**
     * Request body for buycallingplan; every field is final, so a request is fixed once built.
     */
    @Keep
    class BuyCallingPlanRequest{
        @Json(name = "product_code")
        public final String productCode;
        @Json(name = "subscribe")
        public final boolean subscribe;
        @Json(name = "ad_id")
        public final String adId;
        @Json(name = "impression_id")
        public final Long impressionId;
        @Json(name = "return_url_3ds")
        public final String returnUrl3ds;
        @Json(name = "transaction_id_3ds")
        public final String transactionId3ds;

        /**
         * adId, impressionId and transactionId3ds may be null; the 3DS return URL is not a
         * parameter but the same fixed value for every request.
         */
        public BuyCallingPlanRequest(String productCode, boolean subscribe, @Nullable String adId, @Nullable Long impressionId, @Nullable String transactionId3ds) {
            this.productCode = productCode;
            this.subscribe = subscribe;
            this.adId = adId;
            this.impressionId = impressionId;
            this.returnUrl3ds = "https://app.example/3ds_return_url";
            this.transactionId3ds = transactionId3ds;
        }
    }

    @POST("addplansubscription")
    Single<CallingPlanPurchaseResponse> addPlanSubscription(@Body PlanSubscriptionRequest planSubscriptionRequest);

    @HTTP(method = "DELETE", path = "cancelplansubscription", hasBody = true)
    Single<CallingPlanPurchaseResponse> cancelPlanSubscription(@Body PlanSubscriptionRequest planSubscriptionRequest);

    /**
     * Same DELETE-with-body form as cancelPlanSubscription.
     */
    @HTTP(method = "DELETE", path = "deletedestinationnumber", hasBody = true)
    Completable deleteDestinationNumber(@Body DeleteDestinationNumberRequest deleteDestinationNumberRequest);

    @POST("adddestinationnumbers")
    Completable addDestinationNumbers(@Body AddDestinationNumberRequest addDestinationNumberRequest);

    /**
     * Shared body for adding and cancelling a subscription; unlike a purchase it carries the
     * transaction id and no 3DS return URL.
     */
    @Keep
    class PlanSubscriptionRequest{
        @Json(name = "product_code")
        public final String productCode;
        @Json(name = "transaction_id")
        public final String transactionId;
        @Json(name = "ad_id")
        public final String adId;
        @Json(name = "impression_id")
        public final Long impressionId;
        @Json(name = "transaction_id_3ds")
        public final String transactionId3DS;

        public PlanSubscriptionRequest(String productCode, String transactionId, @Nullable String adId, @Nullable Long impressionId, @Nullable String transactionId3DS) {
            this.productCode = productCode;
            this.transactionId = transactionId;
            this.adId = adId;
            this.impressionId = impressionId;
            this.transactionId3DS = transactionId3DS;
        }
    }

    @Keep
    class DeleteDestinationNumberRequest {
        @Json(name = "plan_id")
        public final String planId;
        @Json(name = "destination_number")
        public final String destinationNumber;

        public DeleteDestinationNumberRequest(String planId, String destinationNumber) {
            this.planId = planId;
            this.destinationNumber = destinationNumber;
        }
    }

    /**
     * Sends all numbers in one request as a JSON array under destination_numbers, while deletion
     * takes one number per call.
     */
    @Keep
    class AddDestinationNumberRequest {
        @Json(name = "plan_id")
        public final String planId;
        @Json(name = "destination_numbers")
        public final String[] destinationNumbers;

        public AddDestinationNumberRequest(String planId, String[] destinationNumbers) {
            this.planId = planId;
            this.destinationNumbers = destinationNumbers;
        }
    }

}
