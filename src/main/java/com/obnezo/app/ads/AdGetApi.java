/*
 * Declares the Retrofit ad fetch. Both overloads send a GET to the same adapi/getads path and
 * return the parsed AdsModel as a Single.
 */
package com.obnezo.app.ads;

import com.obnezo.app.ads.models.AdsModel;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface AdGetApi {

    @GET("adapi/getads")
    Single<AdsModel> getAds(
            @Query("ad_spaces") String adSpaces,
            @Query("account_has_auto_recharge_enabled") boolean hasAutoRecharge);

    /**
     * Adds the account balance and the destination's details as query parameters. Retrofit leaves
     * out a query whose String value is null, while the primitive values are always sent.
     */
    @GET("adapi/getads")
    Single<AdsModel> getAds(
            @Query("ad_spaces") String adSpaces,
            @Query("account_has_auto_recharge_enabled") boolean hasAutoRecharge,
            @Query("account_balance_cents") int accountBalance,
            @Query("dest_msisdn") String msisdn,
            @Query("dest_firstname") String firstname,
            @Query("dest_lastname") String lastname,
            @Query("dest_country") String country,
            @Query("dest_is_app_user") boolean isAppUser,
            @Query("dest_is_contact") boolean isContact,
            @Query("dest_has_chat_messages") boolean hasChatMessages,
            @Query("dest_calling_rate_cents") String callingRate
    );

}
