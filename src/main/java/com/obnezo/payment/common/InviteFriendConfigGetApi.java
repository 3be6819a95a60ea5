/*
 * Retrofit endpoint that fetches the invite-friend configuration from a URL supplied at call time
 * and returns it as an RxJava Single.
 */
package com.obnezo.payment.common;

import com.obnezo.app.payment.common.response.InviteFriendConfigResponse;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Url;

public interface InviteFriendConfigGetApi {
    @GET
    Single<InviteFriendConfigResponse> getInviteFriendConfig(@Url String url);
}
