/*
 * Retrofit interface with one form-encoded POST to /topupgoogleplay that sends the platform,
 * package, product id, purchase token, store country, currency and amount, plus promo, ad and
 * impression identifiers, and emits the resulting TopUp once as an RxJava Single.
 */
package com.obnezo.payment.iap.api;

import com.obnezo.app.payment.common.response.topup.TopUp;

import io.reactivex.Single;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface InAppPurchaseModifyingApi {

    @FormUrlEncoded
    @POST("/topupgoogleplay")
    Single<TopUp> topUpGooglePlay(@Field("platform") String platform,
                                  @Field("package_name") String packageName,
                                  @Field("product_id") String productId,
                                  @Field("purchase_token") String purchaseToken,
                                  @Field("promo_code") String promoCode,
                                  @Field("store_country") String storeCountry,
                                  @Field("store_currency") String storeCurrency,
                                  @Field("store_amount") long storeAmount,
                                  @Field("ad_id") String adId,
                                  @Field("impression_id") Long impressionId);

}
