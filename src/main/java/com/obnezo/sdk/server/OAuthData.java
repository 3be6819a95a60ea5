package com.obnezo.sdk.server;

import android.text.TextUtils;

/**
 * The credentials sent with a request to the messaging server: the application's consumer key
 * (meta-data "idtm_consumer_key") and the user's session token, which is null until sign-in.
 */
public final class OAuthData {

    public final String consumerKey;
    public String sessionToken;

    public OAuthData(String consumerKey, String sessionToken) {
        this.consumerKey = consumerKey;
        this.sessionToken = sessionToken;
    }

    /** True when a session token is held. */
    public boolean containsToken() {
        return !TextUtils.isEmpty(sessionToken);
    }

    public void setToken(String token) {
        this.sessionToken = token;
    }

    /** A copy, so that a caller can change the token without touching the shared instance. */
    public OAuthData copy() {
        return new OAuthData(consumerKey, sessionToken);
    }
}
