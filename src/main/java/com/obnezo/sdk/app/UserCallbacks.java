/*
 * Empty UserListener implementation, so subclasses override only the callbacks they need.
 */
package com.obnezo.sdk.app;

import com.obnezo.sdk.data.User;

public class UserCallbacks implements UserListener {

    @Override
    public void onUserRequestFinished(AppResponse response) {}

    @Override
    public void onVerificationCodeReceived(UserManager.VerificationCode type, String message) {}

    @Override
    public void onUserStored(User user) {}

}
