/*
 * Retrofit interface that fetches the invite-friend configuration from a full URL given by the
 * caller. It emits the parsed response once through an RxJava Single.
 */
package com.obnezo.app.payment.common;

import com.obnezo.app.payment.common.response.InviteFriendConfigResponse;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Url;

public interface InviteFriendConfigGetApi {

    @GET
    Single<InviteFriendConfigResponse> getInviteFriendConfig(@Url String inviteFriendConfigUrl);
}
