/*
 * Lets the user choose which home screen is the default. onCreate reads the "HomePageSelection"
 * preference, falling back to KeyboardHelper.getDefaultHomePage, and checks the matching radio
 * button. onCheckedChanged writes the chosen button's constant back under the same key. Because
 * the listener is attached only after that initial check, restoring the saved choice does not
 * cause a write. The other lifecycle overrides log and set transition animations.
 */
package net.synovo.um.android.ui.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import bo.app.a_2;
import bo.app.as;
import bo.app.bi;

import net.synovo.um.android.util.KeyboardHelper;
import net.synovo.um.android.util.PrefsUtils;

public class HomePageActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    public static final String TAG = HomePageActivity.class.getSimpleName();

    private RadioGroup homeRadioGroup;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a_2.c("HomePageActivity- onCreate", 5);
        try {
            this.setContentView(bi.U);
            setToolbarWithIds(0,
                    a_2.eU);
            // The result is set to OK before any setup runs, so a caller waiting for this activity
            // sees OK unless it is changed later.
            this.setResult(RESULT_OK);
            this.homeRadioGroup = ((RadioGroup) this.findViewById(as.jl));

            if (homeRadioGroup != null) {
                // Removing initial listeners
                homeRadioGroup.setOnCheckedChangeListener(null);
                SharedPreferences preferences = this.getAppPreferences();
                if (preferences != null) {
                    // Get home page favorite
                    String favorite = preferences.getString(
                            "HomePageSelection",
                            KeyboardHelper.getDefaultHomePage(this));
                    // Starts at the "HomeTimeLine" button, so an empty or unknown stored value
                    // falls back to it. For example, "HomeMessages" maps to as.jn, but "Foo" stays
                    // on as.jp.
                    int viewsId = as.jp;

                    if (!TextUtils.isEmpty(favorite)) {
                        if (favorite.equals("HomeTimeLine")) {
                            viewsId = as.jp;
                        } else if (favorite.equals("HomeDialPad")) {
                            viewsId = as.jo;
                        } else if (favorite.equals("HomeContacts")) {
                            viewsId = as.jm;
                        } else if (favorite.equals("HomeMessages")) {
                            viewsId = as.jn;
                        }
                    }

                    // Setup homepage default
                    RadioButton favoriteRadioButton = (RadioButton) homeRadioGroup.findViewById(viewsId);
                    // The group is checked only when the id resolves to a button inside it;
                    // otherwise it stays unchecked.
                    if (favoriteRadioButton != null) {
                        homeRadioGroup.check(viewsId);
                    }
                }
                // Attached only after the programmatic check, so restoring the saved favorite does
                // not save it again.
                homeRadioGroup.setOnCheckedChangeListener(HomePageActivity.this);
            }
        } catch (Exception e) {
            a_2.a(e);
        }
    }

    /**
     * The transition is overridden before super.onResume, and onPause overrides it after
     * super.onPause.
     */
    @Override
    protected void onResume() {
        // set the transition animation
        this.overridePendingTransition(a_2.o, a_2.h);

        // call super
        super.onResume();
        // log
        a_2.c("HomePageActivity- onResume", 5);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // set the transition animation
        this.overridePendingTransition(a_2.h, a_2.p);
        // log
        a_2.c("HomePageActivity- onPause", 5);
    }

    @Override
    protected void onDestroy() {
        // Override super
        super.onDestroy();
        // Log onDestroy
        a_2.c("HomePageActivity- onDestroy", 5);
    }

    @Override
    public void onStart() {
        a_2.c("HomePageActivity - onStart", 5);
        // Exceptions from the superclass start and stop are logged and swallowed rather than
        // propagated.
        try {
            super.onStart();
        } catch (Exception e) {
            a_2.a(e);
        }
    }

    @Override
    public void onStop() {
        a_2.c("HomePageActivity - onStop", 5);
        try {
            super.onStop();
        } catch (Exception e) {
            a_2.a(e);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkId) {
        // log
        StringBuilder buffer = new StringBuilder();
        buffer.append("HomePageActivity - onCheckedChanged");
        buffer.append(" checkId:");
        buffer.append(checkId);

        View v = findViewById(checkId);
        // The view is looked up only to log its tag; if it is missing, nothing is saved.
        if (v == null) {
            buffer.append(" v is null");
            a_2.c(buffer.toString(), 5);
        } else {
            String tag = (String) v.getTag();
            // define variable
            String constant = "HomeDialPad";
            if (checkId == as.jp) {
                constant = "HomeTimeLine";
            } else if (checkId == as.jo) {
                constant = "HomeDialPad";
            } else if (checkId == as.jm) {
                constant = "HomeContacts";
            } else if (checkId == as.jn) {
                constant = "HomeMessages";
            }
            buffer.append(" - tag:");
            buffer.append(tag);
            buffer.append(" - constants:");
            buffer.append(constant);
            a_2.c(buffer.toString(), 5);
            // Saved under the same key that onCreate reads, so the next launch restores this
            // choice.
            PrefsUtils.applyChanges(getAppPreferences().edit().putString("HomePageSelection", constant));
        }
    }
}
