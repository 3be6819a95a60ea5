package com.obnezo.payment.calling_plan.api;

import com.obnezo.payment.calling_plan.api.response.CallingPlanPurchaseResponse;
import com.squareup.moshi.Json;

import io.reactivex.Completable;
import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.HTTP;
import retrofit2.http.POST;

public interface CallingPlansModifyingApi {

    /**
     * Purchase a calling plan
     *
     * @param buyCallingPlanRequest request to buy calling plan
     * @return calling plan purchase response
     */
    @POST("/buycallingplan")
    Single<CallingPlanPurchaseResponse> buyCallingPlan(@Body BuyCallingPlanRequest buyCallingPlanRequest);

    /**
     * Add destination numbers to a calling plan.
     *
     * @param addDestinationNumberRequest request add a destination number
     * @return completable to notify success or failure
     */
    @POST("/adddestinationnumbers")
    Completable addDestinationNumbers(@Body AddDestinationNumberRequest addDestinationNumberRequest);

    /**
     * Update a destination number belonging to a calling plan.
     * Allow to modify one destination number at a time
     *
     * @param updateDestinationNumberRequest request to update a destination number
     * @return completable to notify success or failure
     */
    @HTTP(method = "PUT", path = "/updatedestinationnumber", hasBody = true)
    Completable updateDestinationNumber(@Body UpdateDestinationNumberRequest updateDestinationNumberRequest);

    /**
     * Delete a destination number from a calling plan
     *
     * @param deleteDestinationNumberRequest request to delete a destination number
     * @return completable to notify success or failure
     */
    @HTTP(method = "DELETE", path = "/deletedestinationnumber", hasBody = true)
    Completable deleteDestinationNumber(@Body DeleteDestinationNumberRequest deleteDestinationNumberRequest);

    /**
     * Create recurring subscription for a calling plan.
     *
     * @param planSubscriptionRequest request to add a plan subscription
     * @return calling plan purchase response
     */
    @POST("/addplansubscription")
    Single<CallingPlanPurchaseResponse> addPlanSubscription(
            @Body PlanSubscriptionRequest planSubscriptionRequest);

    /**
     * Cancel recurring subscription for a calling plan.
     *
     * @param planSubscriptionRequest request to cancel a plan subscription
     * @return calling plan purchase response
     */
    @HTTP(method = "DELETE", path = "/cancelplansubscription", hasBody = true)
    Single<CallingPlanPurchaseResponse> cancelPlanSubscription(
            @Body PlanSubscriptionRequest planSubscriptionRequest);

    class BuyCallingPlanRequest {
        @Json(name = "product_code")
        public final String productCode;
        @Json(name = "subscribe")
        public final boolean subscribe;
        @Json(name = "ad_id")
        public final String adId;
        /**
         * The impression id is a boxed Long, so null is left out of the body rather than sent as
         * zero.
         */
        @Json(name = "impression_id")
        public final Long impressionId;

        public BuyCallingPlanRequest(String productCode, boolean subscribe, String adId, Long impressionId) {
            this.productCode = productCode;
            this.subscribe = subscribe;
            this.adId = adId;
            this.impressionId = impressionId;
        }
    }

    class AddDestinationNumberRequest {
        @Json(name = "plan_id")
        public final String planId;
        /**
         * The caller's array is stored as-is, so changes to it before the request is serialized
         * show up in the body.
         */
        @Json(name = "destination_numbers")
        public final String[] destinationNumbers;

        public AddDestinationNumberRequest(String planId, String[] destinationNumbers) {
            this.planId = planId;
            this.destinationNumbers = destinationNumbers;
        }
    }

    /**
     * Replaces one destination number at a time. The old number selects the entry and the new
     * number replaces it.
     */
    class UpdateDestinationNumberRequest {
        @Json(name = "plan_id")
        public final String planId;
        @Json(name = "old_destination_number")
        public final String oldDestinationNumber;
        @Json(name = "new_destination_number")
        public final String newDestinationNumber;

        public UpdateDestinationNumberRequest(String planId, String oldDestinationNumber, String newDestinationNumber) {
            this.planId = planId;
            this.oldDestinationNumber = oldDestinationNumber;
            this.newDestinationNumber = newDestinationNumber;
        }
    }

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
     * Shared by addPlanSubscription and cancelPlanSubscription, so a field added here goes out
     * with both calls.
     */
    class PlanSubscriptionRequest {

        @Json(name = "product_code")
        public final String productCode;

        @Json(name = "transaction_id")
        public final String transactionId;

        @Json(name = "ad_id")
        public final String adId;

        @Json(name = "impression_id")
        public final Long impressionId;

        public PlanSubscriptionRequest(String productCode,
                                       String transactionId,
                                       String adId,
                                       Long impressionId) {
            this.productCode = productCode;
            this.transactionId = transactionId;
            this.adId = adId;
            this.impressionId = impressionId;
        }
    }

}
