/*
 * Retrofit interface that sends CRM user data as the body of a PUT and completes without a result.
 */
package com.obnezo.sdk.user;

import com.obnezo.sdk.data.CRMUserData;

import io.reactivex.Completable;

import retrofit2.http.Body;
import retrofit2.http.PUT;

public interface CRMModifyingApi {
    @PUT("crmapi/crmuserdata")
    Completable updateCRMUserData(@Body CRMUserData crmUserData);
}
