/*
 * Marks the dialpad activity as a home-page activity with tag "HomeDialPad" by overriding two
 * BaseDialpadActivity hooks.
 */
package net.synovo.um.android.ui.activity;

import bo.app.a_2;

public class TabDialpadActivity extends BaseDialpadActivity {
    @Override
    protected final boolean isHomePageActivity() {
        a_2.c("TabDialpadActivity - isHomePageActivity", 5);
        return true;
    }

    @Override
    protected final String getHomePageTag() {
        a_2.c("TabDialpadActivity - getHomePageTag", 5);
        return "HomeDialPad";
    }
}
