/*
 * Adapts the user manager's request-finished callback to the signup profile screen, passing each
 * response to handleOnUserRequestFinished for matching by request id.
 */
package com.obnezo.app.login;

import com.obnezo.sdk.app.AppResponse;
import com.obnezo.sdk.app.UserCallbacks;

class UserRequestCallbacks extends UserCallbacks {
    final SignupProfileActivity activity;

    UserRequestCallbacks(SignupProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUserRequestFinished(AppResponse response) {
        activity.handleOnUserRequestFinished(response);
    }
}
