/*
 * Clicking a view bound to this listener stops the alert dialog of the hosting BaseActivity. The
 * activity comes from the fragment when one is set, otherwise by unwrapping the clicked view's
 * context; if neither yields a BaseActivity, the click does nothing beyond the a_2.c call.
 */
package net.synovo.um.android.ui.fragment;

import androidx.fragment.app.FragmentActivity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import bo.app.a_2;

import net.synovo.um.android.ui.activity.BaseActivity;

class TabBossAlertDialogClickListener implements View.OnClickListener {

    private TabBossSearchableFragment fragment;

    @Override
    public void onClick(View v) {
        a_2.c("TabBossSearchableFragment - alertDialog - onClick - " + v.getTag(), 5);
        FragmentActivity activity = fragment != null ? fragment.getActivity() : findActivity(v.getContext());
        BaseActivity baseActivity = null;

        if (activity != null && activity instanceof BaseActivity) {
            baseActivity = (BaseActivity)activity;
        }
        if (baseActivity != null) {
            baseActivity.stopAlertDialog();
        }
    }

    /**
     * Walks down ContextWrapper layers through getBaseContext until one is a FragmentActivity, and
     * returns null once it reaches a context that is not a wrapper.
     */
    private static FragmentActivity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof FragmentActivity) {
                return (FragmentActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

}
