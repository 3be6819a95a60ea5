/*
 * Retrofit GET endpoints for payment data: balance, club opt-in status, funding history,
 * invite-friend config, payment config, supported payment methods and top-up start. Every call
 * sends the platform string as a query parameter and returns an RxJava Single that emits the
 * parsed response.
 */
package com.obnezo.payment.common;

import com.obnezo.common.currency.CurrencyAmount;
import com.obnezo.payment.brclub.BrClubOptinStatusResponse;
import com.obnezo.payment.common.response.InitTopUp;
import com.obnezo.payment.common.response.PaymentConfig;
import com.obnezo.payment.common.response.PaymentHistory;
import com.obnezo.payment.common.response.PaymentMethods;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Query;

import unnamed.InviteFriendConfig;

public interface PaymentGetApi {
    @GET("/getbalance")
    Single<CurrencyAmount> getBalance(@Query("platform") String platform);

    @GET("/getbrcluboptinstatus")
    Single<BrClubOptinStatusResponse> getBrClubOptInStatus(@Query("platform") String platform);

    /**
     * The date bounds are sent as raw long values under from_date and to_date, with no conversion
     * on the client side.
     */
    @GET("/getfundinghistory")
    Single<PaymentHistory> getFundingHistory(@Query("platform") String platform, @Query("from_date") long fromDate, @Query("to_date") long toDate);

    @GET("/getinvitefriendconfig")
    Single<InviteFriendConfig> getInviteFriendConfig(@Query("platform") String platform);

    @GET("/getpaymentconfig")
    Single<PaymentConfig> getPaymentConfig(@Query("platform") String platform);

    @GET("/getpaymentmethods")
    Single<PaymentMethods> getSupportedPaymentMethods(@Query("platform") String platform);

    /**
     * Starts a top-up; only the platform is sent.
     */
    @GET("/inittopup")
    Single<InitTopUp> initTopUp(@Query("platform") String platform);
}
