/*
 * Watches system UI visibility changes while the splash screen is shown and branches on the
 * fullscreen bit; the splash activity passed to the constructor is not kept.
 */
package net.synovo.um.android.ui.activity;

import android.view.View;

import bo.app.a_2;

class SplashActivity$1 implements View.OnSystemUiVisibilityChangeListener {
    SplashActivity$1(SplashActivity this_) {
    }

    @Override // android.view.View.OnSystemUiVisibilityChangeListener
    public void onSystemUiVisibilityChange(int visibility) {
        // 4 is View.SYSTEM_UI_FLAG_FULLSCREEN
        if ((visibility & 4) == 0) {
            // A zero fullscreen bit means the system bars are showing: visibility 0 takes this
            // branch, while 4 takes the else branch.
            a_2.c("SplashActivity - onSystemUiVisibilityChange - system bars visible", 5);
        } else {
            a_2.c("SplashActivity - onSystemUiVisibilityChange - system bars NOT visible", 5);
        }
    }
}
