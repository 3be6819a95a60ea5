package net.synovo.um.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.TextView;

import bo.app.a_2;
import bo.app.as;
import bo.app.bi;

import java.util.ArrayList;

import net.synovo.um.android.api.com.Accounts;
import net.synovo.um.android.api.com.PaymentCardsAttempts;
import net.synovo.um.android.api.com.config.AppSettings;
import net.synovo.um.android.api.com.config.data.DlgLabel;
import net.synovo.um.android.api.com.data.AccountData;
import net.synovo.um.android.api.com.data.DisplayAmount;
import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.data.LoginData;
import net.synovo.um.android.api.com.data.PaymentCard;
import net.synovo.um.android.api.com.data.PaymentCards;
import net.synovo.um.android.api.com.listener.AccountListener;
import net.synovo.um.android.api.com.listener.PaymentCardsListener;
import net.synovo.um.android.helper.AutoRechargeAmountDialog;
import net.synovo.um.android.helper.PhoneNumberHelper;
import net.synovo.um.android.ui.dialog.BaseDialogFragment;
import net.synovo.um.android.ui.dialog.BossShareSelectDialogFragment;
import net.synovo.um.android.ui.fragment.BaseFragment;
import net.synovo.um.android.ui.widget.CustomDynamicContentTextView;

import org.json.JSONObject;

/**
Add Funds opening screen.  From this screen, the user can choose a payment method
 or view the funding history, and manage the auto recharge settings.
 */
public final class AddFundsActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener, AccountListener,
        PaymentCardsListener {

    /** Log tag */
    public static final String TAG = AddFundsActivity.class.getSimpleName();

    /** Indicator to dtermine if the click action is in progress */
    private boolean clickInProgress = false;

    /** Fundig view */
    private View fundsView;

    /** Message view */
    private ViewStub noFundingStub;

    /** Activity enum where we arrived from to check for deep navigation link */
    private int fromActivity = -1;

    /** Navigation link to check for deep navigation link */
    private String navigationLink;

    /** True when the deep navigation link was handled */
    private boolean navigationHandled = false;

    /** True when a funding screen was opened and the data must be refreshed on return */
    private boolean returnFromFunding = false;

    /** True when the start intent was already consumed for the deep navigation */
    private boolean consumedIntent = false;

    /** Boss share dialog to dismiss onPause */
    BaseDialogFragment bossShareDialog;

    /** Auto recharge dialog */
    private AutoRechargeAmountDialog autoRechargeDialog;

    /** The token of the card to display */
    private String cardId;

    /** True when the card entry screen should open after the auto recharge update */
    private boolean pendingCardEntry = false;

    private View hiddenView;

    /**
     Add balance selection screen
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a_2.c(TAG + " - onCreate", 5);

        setContentView(bi.B);
        fundsView = (View) findViewById(as.iZ);

        // Get the cc button
        final View ccBtn = (View) findViewById(as.iS);
        // Each listener is attached only if the layout contains the view.
        if (ccBtn != null) {
            ccBtn.setOnClickListener(this);
        }

        // Get the voucher button
        final View voucherBtn = (View) findViewById(as.iX);
        if (voucherBtn != null) {
            voucherBtn.setOnClickListener(this);
        }

        // Handle Fund via Google Play
        final View googlePlayBtn = (View) findViewById(as.iU);
        if (googlePlayBtn != null) {
            googlePlayBtn.setOnClickListener(this);
        }

        // Handle boss share button
        final View bossShareBtn = (View) findViewById(as.iQ);
        if (bossShareBtn != null) {
            bossShareBtn.setOnClickListener(this);
        }

        // Hanle boss share info button
        final View bossShareInfoBtn = (View) findViewById(as.mz);
        if (bossShareInfoBtn != null) {
            bossShareInfoBtn.setOnClickListener(this);
        }

        // Handle other CC
        final View changeCC = (View) findViewById(as.iR);
        if (changeCC != null) {
            changeCC.setOnClickListener(this);
        }

        // Get the history button
        final View historyBtn = (View) findViewById(as.iW);
        if (historyBtn != null) {
            historyBtn.setOnClickListener(this);
        }

        // Get the auto recharge switch
        final CompoundButton autoRecharge = (CompoundButton) findViewById(as.kk);
        if (autoRecharge != null) {
            autoRecharge.setOnCheckedChangeListener(this);
        }

        // Get the auto recharge button
        final View autoRechargeButton = (View) findViewById(as.iL);
        if (autoRechargeButton != null) {
            autoRechargeButton.setOnClickListener(this);
        }

        // Get the auto recharge amount button
        final View autoAmount = (View) findViewById(as.iH);
        if (autoAmount != null) {
            autoAmount.setOnClickListener(this);
        }

        attachPanelMenu();
        setToolbarVisibility(View.VISIBLE);

        createIntent(2, a_2.dT, null);

        findViewById(as.oh);
        hiddenView = findViewById(as.cw);
        // The view is hidden at creation and again on every resume.
        if (hiddenView != null) {
            hiddenView.setVisibility(View.GONE);
        }

        // Restore the state
        if (savedInstanceState != null) {
            a_2.c(TAG + " - onCreate - savedInstanceState", 5);
            // Restores the flag that stops the deep link from being replayed after recreation.
            consumedIntent = savedInstanceState.getBoolean("SAVED_INSTANCE_STATE_CONSUMED_INTENT", false);
        }

        // Get the start intent
        final Intent intent = getIntent();

        if (intent != null) {
            final Bundle bundle = intent.getExtras();
            if (bundle != null) {

                // Check if the deep navigation link is active
                if (bundle.containsKey("net.synovo.um.android.ui.activity.FROM_ACTIVITY")
                        && bundle.containsKey("net.synovo.um.android.ui.activity.NAVIGATION_LINK")) {
                    // Handle the deep navigation from the intent
                    fromActivity = bundle.getInt("net.synovo.um.android.ui.activity.FROM_ACTIVITY", -1);
                    navigationLink = bundle.getString("net.synovo.um.android.ui.activity.NAVIGATION_LINK");

                    // Check for navigation details
                    if (bundle.containsKey("net.synovo.um.android.ui.activity.NAVIGATION_DETAIL")) {
                        bundle.getString("net.synovo.um.android.ui.activity.NAVIGATION_DETAIL");
                    }

                    // Clear the extras that are not needed by removing them from the intent
                    intent.removeExtra("net.synovo.um.android.ui.activity.NAVIGATION_LINK");
                    intent.removeExtra("net.synovo.um.android.ui.activity.NAVIGATION_DETAIL");
                    setIntent(intent);
                }
            }
        }
    }

    @Override
    protected void checkNetwork() {
        super.checkNetwork();
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        a_2.c(TAG + " - onNewIntent", 5);
        setIntent(intent);
        // A new intent has not been acted on yet, so its consumed flag starts false.
        consumedIntent = false;
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Saved so a recreated activity knows the deep link was already used.
            outState.putBoolean("SAVED_INSTANCE_STATE_CONSUMED_INTENT", consumedIntent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        a_2.c(TAG + " - onResume", 5);

        // Hide the view
        if (hiddenView != null) {
            if (hiddenView.getVisibility() != View.GONE) {
                hiddenView.setVisibility(View.GONE);
            }
        }
        // Cleared here as well, so buttons work again after returning from any screen this one
        // opened.
        clickInProgress = false;

        // Refresh if user returns from funding
        if (!isRestarting() && returnFromFunding) {
            a_2.c(TAG + " - onResume - returnFromFunding true - refresh data", 5);
            returnFromFunding = false;

            // Update account settings
            Accounts.getInstance(getApplicationContext()).getAccountDataRefresh(null);

            // Update payment cards
            PaymentCardsAttempts.getInstance(getApplicationContext())
                    .getAllPaymentCards(this);
        } else {
            handleInit();
        }
    }

    /**
     Close dialog if it is open
     */
    @Override
    protected void onPause() {
        super.onPause();
        // The dialog is dismissed only when the activity is finishing. If it is only paused, the
        // dialog is kept so it survives the pause. State may already be saved, so the state-loss
        // variant is used, and any IllegalStateException is ignored.
        if (isFinishing()) {
            if (bossShareDialog != null) {
                try {
                    bossShareDialog.dismissAllowingStateLoss();
                } catch (IllegalStateException e) {
                    // State exception
                }
                bossShareDialog = null;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     Handle on back preseed
     */
    @Override
    public void onBackPressed() {
        a_2.c(TAG + " - onBackPressed", 5);

        super.onBackPressed();
    }

    /**
     Set up the funding options and handle the deep navigation link
     */
    @Override
    protected void init() {
        super.init();
        a_2.c(TAG + " - init", 5);

        try {

            // The funding view is looked up again in case it was not found in onCreate.
            if (fundsView == null) {
                fundsView = (View) findViewById(as.iZ);
            }
            final Context context = getApplicationContext();
            if (context != null) {
                LoginData.getInstance(context);
            }

            // Get the payment excluded features
            if (!hasPaymentOptions()) {
                // All payments are disabled
                a_2.c(TAG + " - init - NO FUNDING FOR NOW", 5);
                // When no payment method is available, the no-funding message is inflated instead
                // of the options.
                noFundingStub = (ViewStub) findViewById(as.nO);
                if (noFundingStub != null) {
                    noFundingStub.inflate();
                }
            } else if ((getApplicationContext() != null)
                    && (AccountData.getInstance(getApplicationContext()) != null)
                    && (!AccountData.getInstance(getApplicationContext()).accountLevel.equalsIgnoreCase("master"))) {
                a_2.c(TAG + " - init - NOT MASTER - NO FUNDING", 5);
                showAlertDialog(new DlgLabel("DLGCHILD"));
            } else {
                handleInit();
                // The deep link is handled at most once per activity instance. Later init calls
                // take the refresh path.
                if (fromActivity == 49 && !navigationHandled) {
                    final Intent intent = getIntent();
                    a_2.c(TAG + " - activateNavigation" + " - navigationLink " + navigationLink, 5);
                    View btn = null;
                    navigationHandled = true;
                    // consumedIntent survives recreation through the saved state, so a rotated or
                    // restored screen does not click the deep link button a second time.
                    if (consumedIntent) {
                        a_2.c(TAG + " - activateNavigation" + " - consumedIntent already", 5);
                    } else {
                        consumedIntent = true;

                        // A task reopened from recents gets the original intent back, so the link
                        // is not replayed in that case.
                        if ((intent != null)
                                && (intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
                            a_2.c(TAG + " - activateNavigation" + " - launched from history", 5);
                        } else {

                            if ((navigationLink != null) && (fundsView != null) &&
                                    hasPaymentOptions() && (getApplicationContext() != null) &&
                                    (AccountData.getInstance(getApplicationContext()) != null) &&
                                    (AccountData.getInstance(getApplicationContext()).accountLevel
                                            .equalsIgnoreCase("master"))) {

                                // The card link needs only one of the two card conditions, which
                                // matches handleInit, where the card row shows if either is
                                // allowed.
                                if ((navigationLink.equalsIgnoreCase("//fundcreditcard")
                                        || navigationLink.equalsIgnoreCase("//fundcreditcarduri"))
                                        && (!a_2.H(this) || !a_2.K(this))) {
                                    btn = (View) findViewById(as.iS);
                                }

                                if (navigationLink.equalsIgnoreCase("//fundvoucher")
                                        && (!a_2.I(this))) {
                                    btn = (View) findViewById(as.iX);
                                }

                                if (navigationLink.equalsIgnoreCase("//fundinapp")
                                        && (!a_2.J(this))) {
                                    btn = (View) findViewById(as.iU);
                                }

                                if (navigationLink.equalsIgnoreCase("//fundshare")
                                        && (!a_2.E(this))) {
                                    btn = (View) findViewById(as.iQ);
                                }

                                if (navigationLink.equalsIgnoreCase("//fundinghistory")) {
                                    btn = (View) findViewById(as.iW);
                                }

                                // The click happens only on a button the user could tap, so a link
                                // to a hidden or disabled option does nothing.
                                if (btn != null && btn.isEnabled() && btn.getVisibility() == View.VISIBLE) {
                                    btn.performClick();
                                }
                            }
                        }
                    }
                } else {
                    // Only refresh when we are not restarting
                    if (!isRestarting()) {
                        // Get updated account data
                        a_2.c(TAG + " - init - refresh data", 5);
                        showProgressDialog(true);

                        // Update account settings
                        Accounts.getInstance(getApplicationContext()).getAccountDataRefresh(null);

                        // Update payment cards
                        PaymentCardsAttempts.getInstance(getApplicationContext())
                                .getAllPaymentCards(this);
                    }
                }
            }
        } catch (Exception ex) {
            a_2.a(ex);
        }
    }

    /**
     Display the alert dialog
     @param label The label of the alert text to display
     */
    private synchronized void showAlertDialog(final DlgLabel label) {
        // No alert is shown while finishing, so nothing is attached to a closing activity.
        if (!isFinishing()) {
            // Confirming closes the alert and leaves this screen.
            startAlertDialog(null, label, "E", new View.OnClickListener() {

                @Override
                public void onClick(final View v) {
                    stopAlertDialog();
                    onBackPressed();
                }
            });
        }
    }

    /** Check if any payment methids are allowed.  If all of th emethods are disabled,
     not even the boss share, then return false
     @return True when payment options exist, False when all payment methods are disbled
     */
    private boolean hasPaymentOptions() {
        final LoginData loginData = LoginData.getInstance(getApplicationContext());

        // Until the excluded features are loaded, or while account data is missing, the screen
        // treats every payment method as unavailable.
        if (loginData == null
                || loginData.excludedFeatures == null
                || !loginData.excludedFeatures.featuresLoaded) {
            return false;
        }
        final AccountData accountData = AccountData.getInstance(getApplicationContext());
        if (accountData == null) {
            return false;
        }

        // False only when all five flags are set. Four set and one clear still counts as having a
        // payment option.
        return !(loginData.excludedFeatures.OfferCCFunding
                && loginData.excludedFeatures.OfferVoucherFunding
                && loginData.excludedFeatures.AllowInAppPurchase
                && loginData.excludedFeatures.CreditCardViaUrl
                && loginData.excludedFeatures.BossShared);
    }

    /**
     On check change listener for the view
     @param bView The button view
     @param bChecked True is the button is selected, false otherwise
     */
    @Override
    public void onCheckedChanged(final CompoundButton bView, final boolean bChecked) {
        a_2.c(TAG + " - onCheckedChanged", 5);
        if ((bView != null) && (this != null) && (!isFinishing())) {
            final int id = bView.getId();

            if (id == as.kk) {
                a_2.c(TAG + " - onCheckedChanged - AutoRecharge " + bChecked, 5);
                final AccountData data = AccountData.getInstance(getApplicationContext());
                // check if the the current setting for the auto recharge is different
                if (data != null && bChecked != data.autoRechargeSettings.isEnabled) {
                    // Turn on auto recharge
                    if (bChecked) {
                        // Show the dialog when the button is turned on
                        if (autoRechargeDialog == null) {
                            // Get the amounts for the dialog
                            final ArrayList<DisplayAmount> amts = AccountData.getInstance(getApplicationContext()).displayAutoRecharge.Amounts;
                            if (amts != null && amts.size() > 0) {
                                final ArrayList<String> amounts = new ArrayList<String>();

                                for (DisplayAmount amt : amts) {
                                    amounts.add(amt.amount);
                                }

                                autoRechargeDialog = AutoRechargeAmountDialog.newInstance(this, this, this, amounts);
                            }
                        }
                        if (autoRechargeDialog != null) {
                            // The dialog cannot be cancelled, so it ends through an amount pick
                            // (onItemClick) or its cancel button (the as.dy branch of onClick).
                            // Both close it, and the cancel branch also resets the switch.
                            autoRechargeDialog.setCancelable(false);
                            try {
                                autoRechargeDialog.show(getSupportFragmentManager(), "autoRechargeAmt");
                            } catch (Throwable t) {
                            }
                        }
                    } else {
                        // Disable the auto recharge
                        updateAutoRecharge(bChecked, null);
                    }
                }
            }
        }
    }

    /**
     Handle on click events
     @param view The clicked view
     */
    @Override
    public void onClick(final View view) {
        a_2.c(TAG + " - onClick", 5);
        if ((view != null) && (this != null) && (!isFinishing())) {
            // Ignore the event when there is a click action in progress
            a_2.c(TAG + " - onClick" + " - btnClicked=" + clickInProgress, 5);

            if (!clickInProgress) {
                // This guard drops taps until the current action resets it. Each branch resets it
                // right after it starts its action, and onResume also resets it.
                clickInProgress = true;
                final int id = view.getId();
                a_2.c(TAG + " - onClick - id=" + id, 5);

                if (id == as.iS) {
                    // Open the add funds via cc screen
                    a_2.c(TAG + " - onClick - cc", 5);

                    // Only the card branches set returnFromFunding, so only they refresh account
                    // and cards on return. The voucher, history and store screens come back to a
                    // plain handleInit.
                    returnFromFunding = true;
                    // check if cc funding is to be handled via url
                    if (!a_2.K(this)) {
                        // K decides which of the two card screens opens, and both use request code
                        // 9.
                        startActivity(50, Integer.valueOf(9), false);
                    } else {
                        startActivity(11, Integer.valueOf(9), false);
                    }
                    clickInProgress = false;
                } else if (id == as.iR) {
                    // Open to change CC
                    a_2.c(TAG + " - onClick - changeCC", 5);

                    returnFromFunding = true;
                    final Bundle extras = new Bundle();
                    extras.putBoolean("extra_showCC", true);
                    // The current card token is passed so the card screen opens on that card. It
                    // is null until a card list has loaded.
                    extras.putString("ExtraCCToken", cardId);
                    startActivity(11, Integer.valueOf(9), extras, false);

                    clickInProgress = false;
                } else if (id == as.iX) {
                    // Open the add funds via voucher screen
                    a_2.c(TAG + " - onClick - voucher", 5);

                    startActivity(10, Integer.valueOf(9), false);
                    clickInProgress = false;
                } else if (id == as.iW) {
                    // Open the add funds history screen
                    a_2.c(TAG + " - onClick - history", 5);

                    startActivity(32, Integer.valueOf(9), false);
                    clickInProgress = false;
                } else if (id == as.iU) {
                    // Open the google play payment screen
                    a_2.c(TAG + " - onClick - google play", 5);

                    startActivity(58, Integer.valueOf(9), false);
                    clickInProgress = false;
                } else if (id == as.iQ) {
                    // Handle boss share payment option
                    a_2.c(TAG + " - onClick - boss share", 5);

                    onHandleBossShare();
                    clickInProgress = false;
                } else if (id == as.iL || id == as.iH) {
                    // Open dialog to enable/disable auto recharge
                    a_2.c(TAG + " - onClick - auto recharge", 5);

                    // Create the dialog when it does not exist yet
                    if (autoRechargeDialog == null) {
                        // Get the amounts for the dialog
                        final ArrayList<DisplayAmount> amts = AccountData.getInstance(getApplicationContext()).displayAutoRecharge.Amounts;
                        // Same lazy creation as in onCheckedChanged. With no amounts, the tap does
                        // nothing.
                        if (amts != null && amts.size() > 0) {
                            final ArrayList<String> amounts = new ArrayList<String>();

                            for (DisplayAmount amt : amts) {
                                amounts.add(amt.amount);
                            }

                            autoRechargeDialog = AutoRechargeAmountDialog.newInstance(this, this, this, amounts);
                        }
                    }
                    if (autoRechargeDialog != null) {
                        try {
                            autoRechargeDialog.show(getSupportFragmentManager(), "autoRechargeAmt");
                        } catch (Throwable t) {
                        }
                    }
                    clickInProgress = false;
                } else if (id == as.dy) {
                    // Handle the cancel action of the dialog
                    a_2.c(TAG + " - onClick - dialog cancel", 5);
                    if (autoRechargeDialog.isAdded()) {
                        autoRechargeDialog.dismissDialog();
                    }

                    // Turn switch off
                    final AccountData data = AccountData.getInstance(getApplicationContext());
                    // The switch is turned back off only if the saved setting is off. A cancel
                    // while auto recharge is already enabled leaves the switch on. Since the
                    // switch then matches the saved value, onCheckedChanged sends no update.
                    if (!data.autoRechargeSettings.isEnabled) {
                        final CompoundButton autoRecharge = (CompoundButton) findViewById(as.kk);
                        autoRecharge.setChecked(false);
                    }
                    clickInProgress = false;
                } else if (id == as.mz) {
                    a_2.c(TAG + " - onClick - boss share info", 5);
                    startAlertDialog(null, new DlgLabel("DLGBSHARED"), "", v -> stopAlertDialog());
                    clickInProgress = false;
                }
            }
        }
    }

    private BaseFragment.OnDetachListener onBossShareDetachDialogListener =
            new BaseFragment.OnDetachListener() {
                @Override
                public void onDetach(final int requestCode, final int resultCode, final Bundle data) {
                    // Clearing the reference lets the next tap open a new dialog.
                    // onHandleBossShare refuses while a dialog is held.
                    bossShareDialog = null;
                }
            };

    /** Boss share handling */
    private synchronized void onHandleBossShare() {
        if ((this == null) || isFinishing()) {
            a_2.c(TAG
                    + " - onHandleBossShare" + " - invalid state", 5);
        } else if (bossShareDialog != null) {
            a_2.c(TAG
                    + " - onHandleBossShare" + " - dialog exist", 5);
        } else {
            final AccountData accountData = AccountData.getInstance(this);
            if (accountData == null) {
                a_2.c(TAG + " - onHandleBossShare" + " - invalid accountData", 5);
            } else if (!accountData.hasPayments) {
                a_2.c(TAG
                        + " - onHandleBossShare" + " - no hasPayments - only show url", 5);
                PhoneNumberHelper.MoneyAppHelper.showPaymentsUrl(this);
            } else {
                final FragmentManager fm = getSupportFragmentManager();

                // Showing a fragment on a destroyed manager would throw, so the dialog is skipped.
                if (fm == null || fm.isDestroyed()) {
                    a_2.c(TAG
                            + " - onHandleBossShare" + " - invalid fragmentManager", 5);
                } else {
                    a_2.c(TAG + " - onHandleBossShare" + " - show", 5);

                    bossShareDialog = new BossShareSelectDialogFragment();
                    // The detach listener clears the reference when the dialog goes away.
                    bossShareDialog.setOnDetachListener(onBossShareDetachDialogListener);
                    try {
                        bossShareDialog.show(fm, "bossshare");
                    } catch (Throwable t) {
                        bossShareDialog = null;
                    }
                }
            }
        }
    }

    /**
     Update view and features based on the account data settings
     */
    private void handleInit() {
        a_2.c(TAG + " - setButtonsBasedOnExcludeFeatures", 5);
        if (getApplicationContext() != null) {
            final AccountData accountData = AccountData.getInstance(getApplicationContext());

            if (accountData != null) {
                final boolean ccFundingAllowed = !a_2.H(this);
                final boolean voucherFundingAllowed = !a_2.I(this);
                final boolean googlePlayFundingAllowed = !a_2.J(this);
                final boolean bossShareAllowed = !a_2.E(this);
                final boolean ccFundingViaUrlAllowed = !a_2.K(this);
                final boolean displayARAllowed = !a_2.L(this);
                // mvno comes from autoRechargeSettings.required and is false when there are no
                // settings.
                final boolean mvno;
                if (accountData != null && accountData.autoRechargeSettings != null) {
                    mvno = accountData.autoRechargeSettings.required;
                } else {
                    mvno = false;
                }

                // Enable the buttons based on the settings
                a_2.c(TAG
                        + " - setButtonsBasedOnExcludeFeatures" + " - ccFundingAllowed=" + ccFundingAllowed
                        + " voucherFundingAllowed=" + voucherFundingAllowed
                        + " googlePlayFundingAllowed=" + googlePlayFundingAllowed
                        + " bossShareAllowed=" + bossShareAllowed
                        + " ccFundingViaUrlAllowed=" +  ccFundingViaUrlAllowed
                        + " displayARAllowed=" + displayARAllowed
                        + " mvno=" + mvno, 5);

                // Disable/enable the view option based on the account settings
                final View ccBtn = (View) findViewById(as.iT);
                if (ccBtn != null) {
                    // The card row is shown if either card path is allowed.
                    if (ccFundingAllowed || ccFundingViaUrlAllowed) {
                        ccBtn.setVisibility(View.VISIBLE);
                    } else {
                        ccBtn.setVisibility(View.GONE);
                    }
                }
                final View vBtn = (View) findViewById(as.iY);
                if (vBtn != null) {
                    if (voucherFundingAllowed) {
                        vBtn.setVisibility(View.VISIBLE);
                    } else {
                        vBtn.setVisibility(View.GONE);
                    }
                }
                final View gBtn = (View) findViewById(as.iV);
                if (gBtn != null) {
                    if (googlePlayFundingAllowed) {
                        gBtn.setVisibility(View.VISIBLE);
                    } else {
                        gBtn.setVisibility(View.GONE);
                    }
                }

                // Remove divider if there are no actionable buttons
                final View divider = (View)findViewById(as.my);
                if (divider != null) {
                    // The divider is only ever hidden here, when all four options are off. It is
                    // not shown again if they come back later.
                    if (!ccFundingAllowed
                            && !ccFundingViaUrlAllowed
                            && !voucherFundingAllowed
                            && !googlePlayFundingAllowed) {
                        divider.setVisibility(View.GONE);
                    }
                }

                final View bossShareBtn = (View) findViewById(as.iQ);
                final View bossShareInfo = (View) findViewById(as.mz);
                if (bossShareAllowed) {
                    if (bossShareBtn != null) {
                        bossShareBtn.setVisibility(View.VISIBLE);
                    }
                    if (bossShareInfo != null) {
                        bossShareInfo.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (bossShareBtn != null) {
                        bossShareBtn.setVisibility(View.GONE);
                    }
                    if (bossShareInfo != null) {
                        bossShareInfo.setVisibility(View.GONE);
                    }
                }

                a_2.c(TAG
                        + " - setButtonsBasedOnExcludeFeatures" + " - hasCards=" + accountData.hasCards, 5);
                // Enable/disable the change CC option based on the settings
                final View otherCC = (View) findViewById(as.iR);
                final View otherCCDivider = (View) findViewById(as.mw);
                if (accountData.hasCards) {
                    if (otherCC != null) {
                        otherCC.setVisibility(View.VISIBLE);
                    }
                    if (otherCCDivider != null) {
                        otherCCDivider.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (otherCC != null) {
                        otherCC.setVisibility(View.GONE);
                    }
                    if (otherCCDivider != null) {
                        otherCCDivider.setVisibility(View.GONE);
                    }
                }

                // Handle the display of the auto recharge based on the account settings
                final View autoRechargeRow = (View) findViewById(as.mv);
                final View autoRechargeSwitch = (View) findViewById(as.iK);
                final View autoRechargeAmount = (View) findViewById(as.iL);
                final CustomDynamicContentTextView autoRechargeInfo = (CustomDynamicContentTextView) findViewById(as.mA);
                if (autoRechargeInfo != null) {
                    autoRechargeInfo.setDynamicText(this, getResources().getString(a_2.aS));
                }

                a_2.c(TAG
                        + " - setButtonsBasedOnExcludeFeatures"
                        + " - hasCards=" + accountData.hasCards, 5);
                // Auto recharge display has four cases. If the feature is excluded, everything is
                // hidden. With a card on file, the row is fully shown. For a required (mvno)
                // account without a card, the amount shows without the switch. Otherwise the
                // switch shows read-only with no amount.
                if (!displayARAllowed) {
                    // Hide the auto recharge row
                    if (autoRechargeRow != null) {
                        autoRechargeRow.setVisibility(View.GONE);
                    }
                    if (autoRechargeSwitch != null) {
                        autoRechargeSwitch.setVisibility(View.GONE);
                    }
                    if (autoRechargeAmount != null) {
                        autoRechargeAmount.setVisibility(View.GONE);
                    }
                    if (autoRechargeInfo != null) {
                        autoRechargeInfo.setVisibility(View.GONE);
                    }
                } else if (accountData.hasCards) {
                    // Show the auto recharge
                    if (autoRechargeRow != null) {
                        autoRechargeRow.setVisibility(View.VISIBLE);
                    }
                    if (autoRechargeSwitch != null) {
                        autoRechargeSwitch.setVisibility(View.VISIBLE);
                        autoRechargeSwitch.setClickable(true);
                    }
                    if (autoRechargeAmount != null) {
                        autoRechargeAmount.setVisibility(View.VISIBLE);
                    }
                    if (autoRechargeInfo != null) {
                        autoRechargeInfo.setVisibility(View.VISIBLE);
                    }

                    // A required auto recharge cannot be switched off, so the switch is hidden.
                    if (mvno) {
                        if (autoRechargeSwitch != null) {
                            autoRechargeSwitch.setVisibility(View.GONE);
                        }
                    } else {
                        // update switch value
                        final CompoundButton autoRechargeSwitchView = (CompoundButton) findViewById(as.kk);
                        if (autoRechargeSwitchView != null) {
                            autoRechargeSwitchView.setChecked(accountData.autoRechargeSettings.isEnabled);
                        }
                    }
                    // Display the amount setting for the auto recharge
                    final TextView autoAmount = (TextView) findViewById(as.iH);
                    if (accountData.autoRechargeSettings.isEnabled) {
                        if (autoAmount != null) {
                            autoAmount.setText(accountData.autoRechargeSettings.amount);
                        }
                    } else {
                        // When auto recharge is off, the amount row is hidden for non-mvno
                        // accounts and the info text stays visible.
                        if (autoRechargeInfo != null) {
                            autoRechargeInfo.setVisibility(View.VISIBLE);
                        }
                        if (autoAmount != null) {
                            autoAmount.setText(a_2.ep);
                        }
                        if (autoRechargeAmount != null) {
                            if (!mvno) {
                                autoRechargeAmount.setVisibility(View.GONE);
                            }
                        }
                    }
                } else if (mvno) {
                    // Auto recharge for an MVNO account without a cc on file
                    if (autoRechargeRow != null) {
                        autoRechargeRow.setVisibility(View.VISIBLE);
                    }
                    if (autoRechargeSwitch != null) {
                        autoRechargeSwitch.setVisibility(View.GONE);
                    }
                    if (autoRechargeAmount != null) {
                        autoRechargeAmount.setVisibility(View.VISIBLE);
                    }
                    final TextView autoAmount = (TextView) findViewById(as.iH);
                    if (autoAmount != null) {
                        // With no card on file, the amount shows the default text instead of a
                        // value.
                        autoAmount.setText(a_2.ep);
                    }

                    // Display add cc info
                    if (autoRechargeInfo != null) {
                        autoRechargeInfo.setVisibility(View.VISIBLE);
                    }

                } else if (displayARAllowed) {
                    // Show the auto recharge row
                    if (autoRechargeRow != null) {
                        autoRechargeRow.setVisibility(View.VISIBLE);
                    }
                    if (autoRechargeSwitch != null) {
                        autoRechargeSwitch.setVisibility(View.VISIBLE);
                        // Without a card, the switch only shows the saved state and cannot be
                        // toggled.
                        autoRechargeSwitch.setClickable(false);
                    }
                    // update switch value
                    final CompoundButton autoRechargeSwitchView = (CompoundButton) findViewById(as.kk);
                    if (autoRechargeSwitchView != null) {
                        autoRechargeSwitchView.setChecked(accountData.autoRechargeSettings.isEnabled);
                    }

                    if (autoRechargeAmount != null) {
                        autoRechargeAmount.setVisibility(View.GONE);
                    }
                    // Display add cc info
                    if (autoRechargeInfo != null) {
                        autoRechargeInfo.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     Update the auto recharge settings
     @param isEnabled
     True when the auto recharge is enabled, false otherwise
     @param amount
     The auto recharge amount
     */
    private void updateAutoRecharge(final boolean isEnabled, final String amount) {
        try {
            a_2.c(TAG
                    + " - updateAutoRecharge", 5);
            final AccountData data = AccountData.getInstance(getApplicationContext());
            showProgressDialog(true);
            final JSONObject object = new JSONObject();
            final JSONObject ar = new JSONObject();

            if (!isEnabled) {
                // Turn off the autorecharge and reset the amount
                ar.put("isEnabled", "false");
                // Turning auto recharge off also resets the amount to "0". Both values are sent as
                // strings.
                ar.put("rawAmount", "0");
            } else {
                ar.put("isEnabled", "true");
                ar.put("rawAmount", amount);
            }
            object.put("autoRecharge", ar);
            // The account's current phone, language, country and last name are sent along with the
            // auto recharge change.
            object.put("mobilePhone", data.mobilePhone);
            object.put("homeLanguage", AppSettings.getInstance(getApplicationContext())
                    .getHomeLanguage());
            object.put("homeCountry", AppSettings.getInstance(getApplicationContext())
                    .getHomeCountry());
            object.put("lastName", data.lastName);
            a_2.c(TAG
                    + " - updateAutoRecharge " + object.toString(), 5);
            // The result arrives in AccountsUpdateEvent or ErrorEvent, and each of them ends the
            // progress. Progress is stopped here only when the request could not be built.
            Accounts.getInstance(getApplicationContext()).updateAccount(this, object);
        } catch (Exception ex) {
            // Stop the progress and handle the failure
            a_2.a(ex);
            stopProgressDialog(false);
        }
    }

    /**
     Handle the API error event
     @param tag
     The request tag
     @param error
     The error data
     */
    @Override
    public void ErrorEvent(final String tag, final ErrorData error) {
        a_2.c(TAG
                + " - ErrorEvent", 5);
        stopProgressDialog(false);

        // Handle error
        if (pendingCardEntry) {
            // Clearing the flag keeps a later successful update from opening card entry for a
            // request that failed.
            pendingCardEntry = false;
        }
    }

    /**
     Handle the account event
     @param tag
     The request tag
     @param data
     The account data
     */
    @Override
    public void AccountsEvent(final String tag, final AccountData data) {
        a_2.c(TAG
                + " - AccountsEvent", 5);
        // Account data has arrived, so the buttons and auto recharge rows are redrawn from it.
        stopProgressDialog(false);
        // Set the values on the view
        handleInit();
    }

    /**
     Handle the update account event
     @param tag
     The tag for the request
     @param response
     The reponse
     */
    @Override
    public void AccountsUpdateEvent(String tag, String response) {
        a_2.c(TAG
                + " - AccountsUpdateEvent", 5);
        // The account was updated and need to update the user data
        PaymentCardsAttempts.getInstance(getApplicationContext())
                .getAllPaymentCards(this);
        // pendingCardEntry is set only when an amount was picked with no card on file. A
        // successful update then opens card entry with no token, unlike the change card action,
        // which passes cardId.
        if (pendingCardEntry) {
            pendingCardEntry = false;

            // Open up to cc screen to enter in CC info
            returnFromFunding = true;
            final Bundle extras = new Bundle();
            extras.putBoolean("extra_showCC", true);
            // Card entry also counts as funding, so the data is refreshed on return.
            startActivity(11, Integer.valueOf(9), extras, false);
        }
    }

    /**
     Handle the item click from the dialog for auto-recharge amount
     @param parent The adapter view
     @param view The selected view
     @param position The position of the selected view
     @param id The id of the item
     */
    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        a_2.c(TAG + " - onItemClick - position: " + position, 5);

        // Get the amount from the selected position
        final AccountData data = AccountData.getInstance(getApplicationContext());
        if (data == null) {
            a_2.c(TAG + " - onItemClick - accountData null", 5);
            if (autoRechargeDialog.isAdded()) {
                autoRechargeDialog.dismissDialog();
            }
        } else if (position < 0 || position >= data.displayAutoRecharge.Amounts.size()) {
            // Don't do anything
            a_2.c(TAG + " - onItemClick does not match auto recharge positions. Clicked " + position, 5);
            // Cancel the dialog
            if (autoRechargeDialog.isAdded()) {
                autoRechargeDialog.dismissDialog();
            }
        } else {
            final DisplayAmount amount =
                    AccountData.getInstance(getApplicationContext()).displayAutoRecharge.Amounts.get(position);
            a_2.c(TAG + " - onItemClick " + amount.toString(), 5);
            // Cancel the dialog
            if (autoRechargeDialog.isAdded()) {
                autoRechargeDialog.dismissDialog();
            }
            // Check if there is a saved card when the amount is selected
            if (!data.hasCards) {
                // The update is still sent without a card. Card entry opens only once
                // AccountsUpdateEvent confirms it.
                pendingCardEntry = true;
            }

            // Send the request for the auto recharge
            updateAutoRecharge(true, amount.rawAmount);
        }
    }

    /**
     Handle payment card creation event
     @param tag Tag ID
     @param paymentCard Payment Card
     */
    @Override
    public void CreatePaymentCardEvent(String tag, PaymentCard paymentCard) {
    }

    /**
     Handle getting a payment card
     @param tag Tag ID
     @param paymentCard Payment Card
     */
    @Override
    public void GetPaymentCardEvent(String tag, PaymentCard paymentCard) {
        a_2.c(TAG
                + " - GetPaymentCardEvent", 5);
    }

    /**
     Handle listing all payment cards
     @param tag Tag ID
     @param paymentCards Payment Cards
     */
    @Override
    public void GetAllPaymentCardsEvent(String tag, PaymentCards paymentCards) {
        a_2.c(TAG
                + " - GetAllPaymentCardsEvent", 5);
        stopProgressDialog(false);
        if ((paymentCards != null) && (paymentCards.getAllPaymentCards() != null)) {

            a_2.c(TAG
                    + " - GetAllPaymentCardsEvent" + " - size=" + paymentCards.getAllPaymentCards().size(), 5);
        }

        TextView tv = (TextView) findViewById(as.cB);
        if (tv != null) {
            if (paymentCards != null && paymentCards.getAllPaymentCards() != null) {
                if (paymentCards.getAllPaymentCards().size() > 0) {
                    // The first card in the list is the one displayed. Its token is kept for the
                    // change card action. An empty list leaves the previous text and token in
                    // place.
                    PaymentCard card = paymentCards.getAllPaymentCards().get(0);
                    cardId = card.cardId;
                    tv.setText(card.cardDisplay);
                }
            }
        }

        // The buttons are redrawn whether or not the card fetch returned anything.
        handleInit();
    }

    /**
     Handle updating or deleting payment card
     @param tag Tag ID
     @param paymentCard Payment Card
     */
    @Override
    public void UpdateOrDeletePaymentCardEvent(String tag, String paymentCard) {

    }

    /**
     Handle API error event from PaymentCardsAttempts
     @param tag Tag ID
     @param errorData Error data
     */
    @Override
    public void PaymentCardErrorEvent(String tag, ErrorData errorData) {
        a_2.c(TAG
                + " - PaymentCardErrorEvent", 5);
        stopProgressDialog(false);
        // The screen is still redrawn from the cached account data after a card error.
        handleInit();
    }
}
