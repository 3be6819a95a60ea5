/*
 * Retrofit interface that reads the CRM user data and, for a given platform query parameter, the
 * CRM account, each as an RxJava Single.
 */
package com.obnezo.sdk.user;

import com.obnezo.sdk.data.CRMAccount;
import com.obnezo.sdk.data.CRMUserData;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface CRMGetApi {
    @GET("crmapi/crmuserdata")
    Single<CRMUserData> getCRMUserData();

    @GET("crmapi/crmaccount")
    Single<CRMAccount> getCRMAccount(@Query("platform") String platform);
}
