/*
 * Click handler for the bottom menu buttons. Every valid click hides the menus and clears both
 * stored last-tab indexes. The more button then opens the more menu. Any other button first
 * removes a visible more-menu fragment, and each of the four tab ids then clears the activity's
 * handler and starts its screen with the stored tabIndex. A screen is started only when
 * sourceActivity is non-null and not already that screen.
 */
package net.synovo.um.android.ui.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;

import bo.app.a_2;
import bo.app.as;

import net.synovo.um.android.ui.listener.SingleClickListener;
import net.synovo.um.android.util.PrefsUtils;

class BaseActivity$7 extends SingleClickListener {
    private Activity sourceActivity;
    private int tabIndex;
    private BaseActivity activity;
    BaseActivity$7(BaseActivity baseActivity, Activity sourceActivity, int tabIndex) {
        this.activity = baseActivity;
        this.sourceActivity = sourceActivity;
        this.tabIndex = tabIndex;
    }

    @Override
    public void onSingleClick(View v) {
        a_2.c("BaseActivity - menu - onClick", 5);

        // Clicks on disabled views and clicks while the activity is finishing are ignored.
        if ((this == null) || (v == null) || activity.isFinishing() || !v.isEnabled()) {
            return;
        }

        activity.hideMenus();

        //resetting the last tab index
        try {
            // Both keys are removed even for the more button; any exception from the preferences
            // is swallowed so navigation still goes on.
            SharedPreferences.Editor editor = activity.getAppPreferences().edit();
            PrefsUtils.apply(editor.remove("PrefLastTabIndex"));
            PrefsUtils.apply(editor.remove("PrefContactLastTabIndex"));
        } catch (Exception e) {
        }

        int id = v.getId();
        if (id == as.mN) {
            a_2.c("BaseActivity - menu - onClick -= " , 5);
            activity.showMoreMenu();
        } else {

            // The fragment is removed only while it is both added and visible.
            if ((((BaseActivity) activity).moreMenuFragment != null) && ((BaseActivity) activity).moreMenuFragment.isAdded() && ((BaseActivity) activity).moreMenuFragment.isVisible()) {
                activity.removeFragment(((BaseActivity) activity).moreMenuFragment, false);
                ((BaseActivity) activity).moreMenuFragment.setMenuButton(false);
            }

            // An id matching none of the tab buttons stops after the cleanup above.
            if (id == as.mO) {
                // The handler is cleared before the screen check, so it is cleared even when the
                // source already is that screen.
                BaseActivity.clearHandler(activity, ((BaseActivity) activity).handler);

                if ((sourceActivity != null) && !(sourceActivity instanceof TabTimeLineActivity)) {
                    activity.startActivity(1, Integer.valueOf(tabIndex), true);
                }

            } else if (id == as.mI) {
                BaseActivity.clearHandler(activity, ((BaseActivity) activity).handler);
                if ((sourceActivity != null) && !(sourceActivity instanceof TabDialpadActivity)) {
                    activity.startActivity(52, Integer.valueOf(tabIndex), true);
                }
            } else if (id == as.mH) {
                BaseActivity.clearHandler(activity, ((BaseActivity) activity).handler);

                if ((sourceActivity != null) && !(sourceActivity instanceof TabConversationActivity)) {
                    activity.startActivity(53, Integer.valueOf(tabIndex), true);
                }

            } else if (id == as.mJ) {
                BaseActivity.clearHandler(activity, ((BaseActivity) activity).handler);
                if ((sourceActivity != null) && !(sourceActivity instanceof ContactsListActivity)) {
                    activity.startActivity(28, Integer.valueOf(tabIndex), true);
                }
            }
        }
    }
}
