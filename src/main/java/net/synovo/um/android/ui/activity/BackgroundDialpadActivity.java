package net.synovo.um.android.ui.activity;

import bo.app.a_2;

/**
 * The dial pad started behind another screen (BaseActivity code 64): the same screen as
 * TabDialpadActivity, but not the home page, so leaving it does not end the app.
 */
public class BackgroundDialpadActivity extends BaseDialpadActivity {
    @Override
    protected final boolean isHomePageActivity() {
        a_2.c("BackgroundDialpadActivity - isHomePageActivity", 5);
        return false;
    }
}
