package net.synovo.um.android.api.com.listener;

import net.synovo.um.android.api.com.data.LoginData;

/**
 * One callback handing over LoginData tagged with a type string.
 */
public interface AuthTokensListener extends MobileApiListener {
    public void AuthTokensEvent(String type, LoginData loginData);
}
