/*
 * Click handler for the navigation menu button. It first checks that the view, the activity and
 * its weak reference are usable and that toolbarData has a menu. It then hides the keyboard, works
 * out an anchor point inside the clicked view, and shows a PhoneNumberHelper.MenuDialog built from
 * toolbarData, kept in activity.helper. A StringBuilder gathers state text for each early exit and
 * for a failed show.
 */
package net.synovo.um.android.ui.activity;

import android.view.View;

import java.lang.ref.WeakReference;

import bo.app.a_2;

import net.synovo.um.android.helper.PhoneNumberHelper;
import net.synovo.um.android.ui.listener.SingleClickListener;
import net.synovo.um.android.util.KeyboardHelper;

class BaseActivity$4 extends SingleClickListener {
    private BaseActivity activity;
    /**
     * Weak reference to the activity, used for the focused view and for building the dialog; a
     * cleared reference stops the click.
     */
    private WeakReference activityRef;
    BaseActivity$4(BaseActivity baseActivity, WeakReference activityRef) {
        this.activity = baseActivity;
        this.activityRef = activityRef;
    }

    @Override
    public void onSingleClick(View v) {
        StringBuilder sb = new StringBuilder();
        sb.append("BaseActivity - menuNav click");

        // Any of these ends the click before the menu or keyboard is touched.
        if ((v == null) || activity.isFinishing() || (activityRef.get() == null)) {
            a_2.c(sb.append(" - invalid state").toString(), 5);
            return;
        }

        // Without toolbarData or its menu there is nothing to build the dialog from.
        if (((BaseActivity) activity).toolbarData == null || (((BaseActivity) activity).toolbarData.getMenu() == null)) {
            a_2.c(sb.append(" - menu is null").toString(), 5);
            return;
        }

        BaseActivity baseActivity = (BaseActivity)activityRef.get();

        View currentFocus = null;
        if (baseActivity != null) {
            currentFocus = baseActivity.getCurrentFocus();
        }

        // The keyboard is hidden only when some view holds focus, since the helper needs that
        // view.
        if (currentFocus != null) {
            KeyboardHelper.setKeyboardVisible(baseActivity, currentFocus, false);
        }

        // location, in window coordinates, only feeds the text; finalLocation, relative to the
        // view, is what the dialog gets and stays 0 on any axis whose measured size is 0.
        int[] location = new int[2];
        int[] finalLocation = new int[2];

        v.getLocationInWindow(location);
        sb.append(" - [locationX:").append(location[0]).append(", locationY:").append(location[1]).append("]")
        .append(" - width:").append(v.getMeasuredWidth())
        .append(" - height:").append(v.getMeasuredHeight());

        // anchor the menu at the horizontal center and 4/5 of the height of the clicked view
        if (v.getMeasuredWidth() > 0) {
            // For a view 120 wide by 50 high this gives x 60 and y 200 / 5 = 40; integer division
            // drops remainders.
            finalLocation[0] = v.getMeasuredWidth() / 2;
        }

        if (v.getMeasuredHeight() > 0) {
            finalLocation[1] = (v.getMeasuredHeight() * 4) / 5;
        }

        sb.append(" - [newX:").append(finalLocation[0]).append(", newY:").append(finalLocation[1]).append("]");

        // The new dialog replaces whatever activity.helper held before.
        activity.helper = PhoneNumberHelper.MenuDialog.newInstance(baseActivity, ((BaseActivity) activity).toolbarData, finalLocation);

        // show can throw once the fragment manager has saved its state, so the failure is caught
        // and both save-state flags are recorded.
        if ((activity.helper != null) && !activity.helper.isVisible()) {
            try {
                activity.helper.show(activity.getSupportFragmentManager(), "promptMenu");
            } catch (Throwable e) {
                // The builder is emptied so the failure text leaves out the position details.
                sb.setLength(0);
                sb.append("BaseActivity - menuNav click - isOnSaveInstance:").append(activity.onSaveInstance)
                .append(" - isFragManagerOnSaveInstance:").append(activity.fragManagerOnSaveInstance);

                a_2.c(sb.toString(), 5);
                a_2.a(e);
            }
        }
    }
}
