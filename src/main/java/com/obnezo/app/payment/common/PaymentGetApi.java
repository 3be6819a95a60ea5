/*
 * Retrofit interface for payment GET calls made relative to the client's base URL. Each one sends
 * the platform as a query parameter and returns an RxJava Single that emits one parsed response or
 * an error. It covers the balance, a club opt-in status, funding history, invite-friend and
 * payment configuration, payment methods and top-up setup.
 */
package com.obnezo.app.payment.common;

import com.obnezo.app.payment.brclub.BrClubOptinStatusResponse;
import com.obnezo.app.payment.common.response.InitTopUp;
import com.obnezo.app.payment.common.response.PaymentConfig;
import com.obnezo.app.payment.common.response.PaymentHistory;
import com.obnezo.app.payment.common.response.PaymentMethods;
import com.obnezo.common.currency.CurrencyAmount;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Query;

import unnamed.ReferAFriendConfig;

public interface PaymentGetApi {

    @GET("getbalance")
    Single<CurrencyAmount> getBalance(@Query("platform") String platform);

    @GET("getbrcluboptinstatus")
    Single<BrClubOptinStatusResponse> getBrClubOptInStatus(@Query("platform") String platform);

    /**
     * Both bounds are sent as raw long values. No unit conversion happens here, so callers must
     * pass whatever unit the server expects.
     */
    @GET("getfundinghistory")
    Single<PaymentHistory> getFundingHistory(@Query("platform") String platform,
            @Query("from_date") long fromDate, @Query("to_date") long toDate);

    /**
     * This has the same method name as InviteFriendConfigGetApi's call, but it uses a fixed path
     * and parses into ReferAFriendConfig.
     */
    @GET("getinvitefriendconfig")
    Single<ReferAFriendConfig> getInviteFriendConfig(@Query("platform") String platform);

    @GET("getpaymentconfig")
    Single<PaymentConfig> getPaymentConfig(@Query("platform") String platform);

    @GET("getpaymentmethods")
    Single<PaymentMethods> getSupportedPaymentMethods(@Query("platform") String platform);

    @GET("inittopup")
    Single<InitTopUp> initTopUp(@Query("platform") String platform);
}
