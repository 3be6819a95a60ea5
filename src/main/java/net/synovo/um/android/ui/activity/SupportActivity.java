/*
 * Shows the support screen: onCreate inflates layout bi.ai, wires the as.nV, as.nS, as.nW, as.nX
 * and as.nT views to onClick and as.nU to CustomerServiceClickListener, and reads an optional
 * source-activity code and navigation link from the intent. init then hides some of those views
 * depending on a_2 checks and, when the source code is 49, clicks the faqButton or as.nW view once
 * according to the link. onClick accepts only the first click until onResume clears clickPending,
 * and each handled id starts another screen by a numeric code.
 */
package net.synovo.um.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import bo.app.a_2;
import bo.app.as;
import bo.app.bi;

import net.synovo.um.android.ui.fragment.MoreMenuFragment;
import net.synovo.um.android.ui.listener.SingleClickListener;

public final class SupportActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = SupportActivity.class.getSimpleName();
    public static final String activityTAG = SupportActivity.class.getSimpleName();
    private View customerServiceButton;
    private View faqButton;
    // Ignores further clicks until the activity resumes again.
    private boolean clickPending = false;
    /**
     * -1 means the intent carried no source code; init only auto-navigates when this is 49.
     */
    private int fromActivity = -1;
    /**
     * Keeps the link-driven click to at most one, even if init runs more than once.
     */
    private boolean navigationHandled = false;
    /**
     * Only read together with FROM_ACTIVITY; null skips auto-navigation entirely.
     */
    private String navigationLink;
    private View rateButton;
    /**
     * Built with this activity at construction time and attached only to the as.nU view.
     */
    private SingleClickListener singleClickListener = new CustomerServiceClickListener(this);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a_2.c("SupportActivity - onCreate", 5);
        setContentView(bi.ai);
        this.faqButton = findViewById(as.nV);
        if (this.faqButton != null) {
            this.faqButton.setOnClickListener(this);
        }
        View button = findViewById(as.nS);
        if (button != null) {
            button.setOnClickListener(this);
        }
        View button2 = findViewById(as.nW);
        if (button2 != null) {
            button2.setOnClickListener(this);
        }
        View button3 = findViewById(as.nX);
        if (button3 != null) {
            button3.setOnClickListener(this);
        }
        this.customerServiceButton = findViewById(as.nU);
        if (this.customerServiceButton != null) {
            // as.nU goes through the SingleClickListener instead of onClick, so it neither checks
            // nor sets clickPending.
            this.customerServiceButton.setOnClickListener(this.singleClickListener);
        }
        this.rateButton = findViewById(as.nT);
        if (this.rateButton != null) {
            this.rateButton.setOnClickListener(this);
        }
        attachPanelMenu();
        setToolbarWithIds(-1, a_2.fm);
        // RESULT_OK is the default result returned to the caller unless changed later.
        setResult(RESULT_OK);
        Intent intent = getIntent();
        if (intent != null) {
            Bundle info = intent.getExtras();
            // Both extras must be present, otherwise neither field is set. The link and
            // NAVIGATION_DETAIL extras are then removed and the intent stored back, so a later
            // getIntent no longer carries the link.
            if (info != null && info.containsKey("net.synovo.um.android.ui.activity.FROM_ACTIVITY") && info.containsKey("net.synovo.um.android.ui.activity.NAVIGATION_LINK")) {
                this.fromActivity = info.getInt("net.synovo.um.android.ui.activity.FROM_ACTIVITY", -1);
                this.navigationLink = info.getString("net.synovo.um.android.ui.activity.NAVIGATION_LINK");
                intent.removeExtra("net.synovo.um.android.ui.activity.NAVIGATION_LINK");
                intent.removeExtra("net.synovo.um.android.ui.activity.NAVIGATION_DETAIL");
                setIntent(intent);
            }
        }
    }

    @Override
    protected final void init() {
        super.init();
        Context context = getApplicationContext();
        // Visibility changes and auto-navigation are all skipped while the activity is finishing
        // or has no application context.
        if (!isFinishing() && context != null) {
            if (this.customerServiceButton != null && (this == null || a_2.e(getApplicationContext()))) {
                this.customerServiceButton.setVisibility(View.GONE);
            }
            if (a_2.N(this)) {
                a_2.c("SupportActivity - init - FAQ Excluded", 5);
                if (this.faqButton != null) {
                    this.faqButton.setVisibility(View.GONE);
                }
            }
            boolean isUnRegistered = !a_2.b(this);
            boolean hasFullAccess = a_2.i(this) && a_2.k(this) && a_2.m(this) && a_2.o(this);
            // The rate view is hidden when MoreMenuFragment.checkAddRateButton returns true for
            // these four flags; the last two are forced true for an unregistered user because each
            // ORs in !a_2.b(this).
            if (MoreMenuFragment.checkAddRateButton(isUnRegistered, hasFullAccess, a_2.D(this) || !a_2.b(this), a_2.B(this) || !a_2.b(this)) && this.rateButton != null) {
                this.rateButton.setVisibility(View.GONE);
            }
            // navigationHandled is set before the link is matched, so even a link that matches no
            // view is not retried.
            if (this.fromActivity == 49 && !this.navigationHandled) {
                a_2.c("SupportActivity - activateNavigation - navigationLink " + this.navigationLink, 5);
                this.navigationHandled = true;
                if (this.navigationLink != null) {
                    View button = null;
                    // Only "//faqs" and "//quicktour" map to a view; any other link leaves button
                    // null and nothing is clicked.
                    switch (this.navigationLink) {
                        case "//faqs":
                            button = findViewById(as.nV);
                            break;
                        case "//quicktour":
                            button = findViewById(as.nW);
                            break;
                    }
                    // A view hidden above, e.g. faqButton when a_2.N is true, is not clicked.
                    // performClick goes through onClick, so it also sets clickPending.
                    if (button != null && button.getVisibility() == View.VISIBLE) {
                        button.performClick();
                    }
                }
            }
        }
    }

    @Override
    protected final void onResume() {
        super.onResume();
        a_2.c("SupportActivity - onResume", 5);
        // Re-enables onClick after returning from a screen it started.
        this.clickPending = false;
    }

    @Override
    public final void onPause() {
        a_2.c("SupportActivity - onPause", 5);
        super.onPause();
    }

    @Override
    public final synchronized void onClick(View v) {
        a_2.c("SupportActivity - onClick", 5);
        if (!this.clickPending) {
            this.clickPending = true;
            int id = v.getId();
            if (id == as.nV) {
                // Each id maps to its own screen code, always with 23 and false as the other two
                // arguments.
                startActivity(34, (Integer) 23, false);
            } else if (id == as.nS) {
                startActivity(25, (Integer) 23, false);
            } else if (id == as.nX) {
                startActivity(30, (Integer) 23, false);
            } else if (id == as.nW) {
                startActivity(2, (Integer) 23, false);
            } else if (id == as.nT) {
                startActivity(24, (Integer) 23, false);
            }
        }
    }

    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 4 with result code -4 closes this screen; every other result leaves it
        // open.
        if (requestCode == 4 && resultCode == -4) {
            finish();
        }
        a_2.c("SupportActivity - onActivityResult", 5);
    }
}
