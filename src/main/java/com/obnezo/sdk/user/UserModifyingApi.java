/*
 * Retrofit interface with a single DELETE call on the unread-count path that completes without a
 * result.
 */
package com.obnezo.sdk.user;

import io.reactivex.Completable;

import retrofit2.http.DELETE;

public interface UserModifyingApi {
    @DELETE("crm/unreadcount")
    Completable resetBadgeCount();
}
