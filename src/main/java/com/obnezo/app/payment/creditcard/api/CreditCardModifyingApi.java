/*
 * Retrofit POST endpoints that save, charge, remove and update the user's credit card. Each sends
 * its arguments as a form-encoded body and always includes the platform. The Completable calls
 * report only success or failure, while the top-up call parses its response body into TopUp. No
 * request is sent until the returned Completable or Single is subscribed.
 */
package com.obnezo.app.payment.creditcard.api;

import com.obnezo.app.payment.common.response.topup.TopUp;

import io.reactivex.Completable;
import io.reactivex.Single;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Modify credit card of a user.
 */
public interface CreditCardModifyingApi {

  /**
   * The boxed Integer and Long parameters may be null, and Retrofit leaves null fields out of the
   * form. So the auto-recharge amount, divisor and impression id can be omitted, and the same
   * holds for any null String field.
   */
  @FormUrlEncoded
  @POST("setcreditcard")
  Completable setCreditCard(@Field("platform") String platform,
                            @Field("first_name") String firstName,
                            @Field("last_name") String lastName,
                            @Field("card_type") String cardType,
                            @Field("tokenized_card_number") String tokenizedCardNumber,
                            @Field("expiry_date") String expiryDate,
                            @Field("cvv_code") String cvvCode,
                            @Field("auto_recharge_amount") Integer autoRechargeAmount,
                            @Field("auto_recharge_currency_divisor") Integer autoRechargeCurrencyDivisor,
                            @Field("auto_recharge_currency") String autoRechargeCurrency,
                            @Field("billing_address") String billingAddress,
                            @Field("billing_address_2") String billingAddress2,
                            @Field("billing_address_city") String billingAddressCity,
                            @Field("billing_address_province") String billingAddressProvince,
                            @Field("billing_address_postal_code") String billingAddressPostalCode,
                            @Field("billing_address_country") String billingAddressCountry,
                            @Field("ad_id") String adId,
                            @Field("impression_id") Long impressionId);

  /**
   * The amount and currency_divisor fields are primitive ints, so they are always sent. The
   * transaction_id_3ds field uses the same name that TopUp maps from the response JSON.
   */
  @FormUrlEncoded
  @POST("topupcreditcard")
  Single<TopUp> topupCreditCard(@Field("platform") String platform,
                                @Field("amount") int amount,
                                @Field("currency_divisor") int currencyDivisor,
                                @Field("currency") String currency,
                                @Field("promo_code") String promoCode,
                                @Field("ui_tag") String uiTag,
                                @Field("ad_id") String adId,
                                @Field("impression_id") Long impressionId,
                                @Field("return_url_3ds") String returnUrl3ds,
                                @Field("transaction_id_3ds") String transactionId3ds);

  /**
   * Only the platform is sent, and the Completable completes on a successful response without
   * reading a body.
   */
  @FormUrlEncoded
  @POST("unsetcreditcard")
  Completable unsetCreditCard(@Field("platform") String platform);

  /**
   * Only the expiry date, CVV and postal code are sent, so names, address lines and auto-recharge
   * settings are not part of this request.
   */
  @FormUrlEncoded
  @POST("updatecreditcard")
  Completable updateCreditCard(@Field("platform") String platform,
                               @Field("expiry_date") String expiryDate,
                               @Field("cvv_code") String cvvCode,
                               @Field("billing_address_postal_code") String billingAddressPostalCode);
}
