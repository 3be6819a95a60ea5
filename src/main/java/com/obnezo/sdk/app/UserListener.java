package com.obnezo.sdk.app;

import com.obnezo.sdk.data.User;

/**
 * Callbacks from UserManager. Verification codes are always delivered on the main thread. The
 * other callbacks are not moved to any particular thread by UserManager.
 */
public interface UserListener {

    /**
     * Portiga Library call this method when the library finishes storing the User object after reading it from server response.
     *
     * @param user The User that has been stored.
     */
    void onUserStored(User user);

    /**
     * Portiga Library call this method when the library receives a SMS Verification Code message.
     *
     * @param type The verification code type.
     * @param message The Verification Code from the Intent received by the library,
     *            parsed from the SMS Message received.
     */
    void onVerificationCodeReceived(UserManager.VerificationCode type, String message);

    /**
     * Portiga Library call this method when a user action request has finished.
     *
     * @param response The full {@link AppResponse} to the request.
     */
    void onUserRequestFinished(AppResponse response);

}
