/*
 * Forwards taps on the avatar area to the signup profile screen, which may open the picture-source
 * dialog.
 */
package com.obnezo.app.login;

import android.view.View;

class AvatarClickListener implements View.OnClickListener {
    final SignupProfileActivity activity;

    AvatarClickListener(SignupProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.handleChangeAvatar();
    }
}
