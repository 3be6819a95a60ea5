/*
 * Retrofit interface for mobile top-up calls, each a GET that emits a single parsed response. One
 * call loads the top-up setup, one loads past transactions, and one loads the products for a
 * recipient number.
 */
package com.obnezo.app.payment.imtu.api;

import com.obnezo.app.payment.imtu.api.response.IMTUProductsResponse;
import com.obnezo.app.payment.imtu.api.response.IMTUTransactionHistories;
import com.obnezo.app.payment.imtu.api.response.MobileTopUpConfig;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface IMTUGetApi {

    @GET("initmobiletopup")
    Single<MobileTopUpConfig> getMobileTopUpConfig();

    @GET("getmobiletopuphistory")
    Single<IMTUTransactionHistories> getMobileTopUpHistory();

    /**
     * Retrofit leaves out any query parameter whose argument is null, so the number source or
     * carrier code can be omitted by passing null.
     */
    @GET("getmobiletopupproducts")
    Single<IMTUProductsResponse> getMobileTopUpProducts(
            @Query("recipient_msisdn") String recipientMsisdn,
            @Query(value = "orig_recipient_number") String origPhoneNumber,
            @Query(value = "recipient_number_source") String recipientNumberSource,
            @Query(value = "carrier_code") String carrierCode);
}
