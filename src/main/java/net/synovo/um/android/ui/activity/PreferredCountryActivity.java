/*
 * Screen with its own enter and exit transitions and a click handler that only passes a fixed
 * message to a_2.c. wasRestarting records whether onCreate ran while isRestarting() was true and
 * is cleared on the first resume after that stops.
 */
package net.synovo.um.android.ui.activity;

import android.os.Bundle;
import android.view.View;

import bo.app.a_2;

public class PreferredCountryActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = PreferredCountryActivity.class.getSimpleName();

    private boolean wasRestarting = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isRestarting()) {
            wasRestarting = true;
        }
    }


    @Override
    protected void onResume() {
        overridePendingTransition(a_2.j, a_2.h);
        super.onResume();
        // Clears only once restarting has ended, so a resume during a restart keeps the flag set.
        if (!isRestarting() && wasRestarting) {
            wasRestarting = false;
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(a_2.h, a_2.l);
    }


    @Override
    public void onClick(View view) {
        a_2.c("PreferredCountryActivity - onClick", 5);
    }


}
