/*
 * Declares the Retrofit endpoints that save, top up, update and remove the stored credit card.
 * Each one posts form-encoded fields and starts with a platform value. Every call returns
 * Completable except topupCreditCard, which emits the parsed TopUp response.
 */
package com.obnezo.payment.creditcard.api;

import com.obnezo.app.payment.common.response.topup.TopUp;

import io.reactivex.Completable;
import io.reactivex.Single;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface CreditCardModifyingApi {
    @FormUrlEncoded
    @POST("/setcreditcard")
    Completable setCreditCard(@Field("platform") String platform,
                              @Field("first_name") String firstName,
                              @Field("last_name") String lastName,
                              @Field("card_type") String cardType,
                              @Field("tokenized_card_number") String tokenizedCardNumber,
                              @Field("expiry_date") String expiryDate,
                              @Field("cvv_code") String cvv,
                              @Field("auto_recharge_amount") Integer autoRechargeAmount,
                              @Field("auto_recharge_currency_divisor") Integer autoRechargeDivisor,
                              @Field("auto_recharge_currency") String autoRechargeCurrency,
                              @Field("billing_address") String billingAddress,
                              @Field("billing_address_2") String billingAddress2,
                              @Field("billing_address_city") String billingCity,
                              @Field("billing_address_province") String billingAddressProvince,
                              @Field("billing_address_postal_code") String billingPostCode,
                              @Field("billing_address_country") String billingAddressCountry,
                              @Field("ad_id") String adId,
                              @Field("impression_id") Long impressionId);

    /**
     * Here amount and currencyDivisor are primitive ints, so both are always sent; promoCode,
     * uiTag, adId and impressionId are left out of the form when null.
     */
    @FormUrlEncoded
    @POST("/topupcreditcard")
    Single<TopUp> topupCreditCard(@Field("platform") String platform,
                                  @Field("amount") int amount,
                                  @Field("currency_divisor") int currencyDivisor,
                                  @Field("currency") String currency,
                                  @Field("promo_code") String promoCode,
                                  @Field("ui_tag") String uiTag,
                                  @Field("ad_id") String adId,
                                  @Field("impression_id") Long impressionId);

    /**
     * Sends only expiry, CVV and postal code along with the platform, so it changes these details
     * of the stored card without resending the rest.
     */
    @FormUrlEncoded
    @POST("/updatecreditcard")
    Completable updateCreditCard(@Field("platform") String platform,
                                 @Field("expiry_date") String expiryDate,
                                 @Field("cvv_code") String cvv,
                                 @Field("billing_address_postal_code") String billingPostCode);

    @FormUrlEncoded
    @POST("/unsetcreditcard")
    Completable unsetCreditCard(@Field("platform") String platform);
}
