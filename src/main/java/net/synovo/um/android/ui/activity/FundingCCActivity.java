/*
 * Lets the user top up the account balance from a payment card on file and turn auto recharge on
 * or off. init reads the launch extras, shows the balance and fills the amount radio buttons. It
 * then either opens the card form directly or requests the card list, whose callback fills the
 * card row and calls updateButtonsForCards to set which controls are visible. Submitting a checked
 * amount asks for confirmation, then calls rechargeCCOnFile; RechargeAttemptsEvent adds a receipt
 * fragment. The switch handler, updateAutoRecharge and the account callbacks share
 * autoRechargeFakeOn and autoRechargeUpdating, and child fragments register keyboard dismiss
 * handlers in one shared table.
 */
package net.synovo.um.android.ui.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.core.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import bo.app.a_2;
import bo.app.ao;
import bo.app.as;
import bo.app.bi;

import com.widget.toggle.AnimatedSwitch;

import java.util.Hashtable;
import java.util.Map;

import net.synovo.um.android.api.com.Accounts;
import net.synovo.um.android.api.com.PaymentCardsAttempts;
import net.synovo.um.android.api.com.RechargeAttempts;
import net.synovo.um.android.api.com.cacheContent.CacheLabels;
import net.synovo.um.android.api.com.config.AppSettings;
import net.synovo.um.android.api.com.config.data.DlgLabel;
import net.synovo.um.android.api.com.data.AccountData;
import net.synovo.um.android.api.com.data.DisplayAmount;
import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.data.PaymentCard;
import net.synovo.um.android.api.com.data.PaymentCards;
import net.synovo.um.android.api.com.listener.AccountListener;
import net.synovo.um.android.api.com.listener.PaymentCardsListener;
import net.synovo.um.android.api.com.listener.RechargeAttemptsListener;
import net.synovo.um.android.api.com.response.RechargeAttemptsErrorResponse;
import net.synovo.um.android.api.com.response.RechargeAttemptsResponse;
import net.synovo.um.android.helper.KeyboardDismissListener;
import net.synovo.um.android.helper.KeyboardHandlerHost;
import net.synovo.um.android.helper.AutoRechargeAmountDialog;
import net.synovo.um.android.util.KeyboardHelper;
import net.synovo.um.android.util.FundingType;
import net.synovo.um.android.util.FeatureUtils;
import net.synovo.um.android.util.PrefsUtils;
import net.synovo.um.android.ui.fragment.FundingCCFragment;
import net.synovo.um.android.ui.fragment.FundingReceiptFragment;

import org.json.JSONObject;

/**
 * Clicks, radio and switch changes, dialog item picks, and account, card and recharge results all
 * come back to this one instance as the listener.
 */
public final class FundingCCActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener,
		RadioGroup.OnCheckedChangeListener, AccountListener,
		PaymentCardsListener, RechargeAttemptsListener, KeyboardDismissListener,
		KeyboardHandlerHost {
	public static final String TAG = FundingCCActivity.class.getSimpleName();
	/**
	 * Stays -1 unless init finds the extra. A value of 17, like showCC, makes init open the card
	 * form at once and makes back finish the activity.
	 */
	private int fromActivity = -1;
	private RadioGroup fundingGroup;
	private TextView noAmountsView;
	private TextView balanceView3;
	/**
	 * Kept from init, where "ExtraCCToken" is read from it on the direct-to-form path.
	 */
	private Bundle extras;
	/**
	 * Built once, the first time the switch is turned on while auto recharge amounts exist, and
	 * reused after that. onClick and onItemClick dismiss it.
	 */
	private AutoRechargeAmountDialog autoRechargeDialog;
	/**
	 * The id of the first card from GetAllPaymentCardsEvent, or the token passed in the extras.
	 * changeCC hands it to FundingCCFragment.
	 */
	private String cardToken;
	/**
	 * Filled from a cached label when GetAllPaymentCardsEvent matches the card type. It is
	 * substituted into the charge confirmation text along with cardLast4.
	 */
	private String cardTypeLabel;
	private String cardLast4;
	/**
	 * Set to the requested state by updateAutoRecharge. AccountsUpdateEvent reads it to decide
	 * whether to reopen the add-card form. ErrorEvent, AccountsUpdateEvent and a failed request
	 * build all clear it.
	 */
	private boolean autoRechargeUpdating = false;
	/**
	 * Set by refreshPaymentCards. While it is true and the account setting is still off,
	 * updateButtonsForCards shows the switch checked. Any uncheck of the switch clears it.
	 */
	private boolean autoRechargeFakeOn = false;
	/**
	 * Read from "extra_showCC". It plays the same role as fromActivity 17 and is also passed to
	 * FundingCCFragment.newInstance in addCC.
	 */
	private boolean showCC = false;
	// Keyboard dismiss propagation
	private Hashtable<String, KeyboardDismissListener> keyboardHandlers = new Hashtable<>();

	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		// The submit view and the switch start disabled here. updateButtonsForCards and the radio
		// group listener enable them later, once card state is known.
		super.onCreate(savedInstanceState);
		a_2.c("FundingCCActivity - onCreate", 5);
		setContentView(bi.Q);
		View v;
		if ((v = findViewById(as.iI)) != null) {
			v.setOnClickListener(this);
		}
		if ((v = findViewById(as.iN)) != null) {
			v.setOnClickListener(this);
		}
		if ((v = findViewById(as.iM)) != null) {
			v.setOnClickListener(this);
			v.setEnabled(false);
			v.setClickable(false);
		}
		CompoundButton ar;
		if ((ar = (CompoundButton) findViewById(as.kk)) != null) {
			ar.setOnCheckedChangeListener(this);
			ar.setEnabled(false);
		}
		if ((v = findViewById(as.jb)) != null) {
			v.setOnClickListener(this);
		}
		// These views are cached for later methods. Most uses check them for null.
		fundingGroup = (RadioGroup) findViewById(as.iJ);
		noAmountsView = (TextView) findViewById(as.nu);
		balanceView3 = (TextView) findViewById(as.D);
		super.setToolbarVisibility(android.view.View.VISIBLE);
		super.setToolbarWithIds(0, a_2.cz);
	}

	@Override
	protected final void onResume() {
		overridePendingTransition(a_2.o, a_2.h);
		super.onResume();
		a_2.c("FundingCCActivity - onResume", 5);
	}

	@Override
	protected final void onPause() {
		super.onPause();
		overridePendingTransition(a_2.h, a_2.p);
		a_2.c("FundingCCActivity - onPause", 5);
	}

	@Override
	protected final void onDestroy() {
		super.onDestroy();
		// Clear keyboard dismiss handlers
		if (keyboardHandlers != null) {
			keyboardHandlers.clear();
		}
	}
	/*-----------------------------------------------------------------------
	*            Logic methods
	------------------------------------------------------------------------*/
	@Override
	public final void onBackPressed() {
		FragmentManager fm = null;
		int count = getSupportFragmentManager().getBackStackEntryCount();
		a_2.c("FundingCCActivity - onBackPressed - count:" +
				count, 5);
		a_2.c("FundingCCActivity - onBackPressed - fromActivity:" +
				fromActivity, 5);
		a_2.c("FundingCCActivity - onBackPressed - showCC :" +
				showCC, 5);
		// The activity closes only when no fragment is on the back stack. Otherwise the branch
		// below decides between finishing and popping one fragment.
		if (count == 0) {
			// No fragments on the back stack, leave the activity
			super.onBackPressed();
		} else {
			// When launched straight into the card form, back finishes the activity instead of
			// showing the top-up screen underneath.
			if (fromActivity == 17 || showCC) {
				try {
					// If the account has no card yet but auto recharge is enabled, a request to
					// turn it off is sent before finishing. Any exception from reading the account
					// data is caught and passed to a_2.a.
					if (!AccountData.getInstance(getApplicationContext()).hasCards
							&& AccountData.getInstance(getApplicationContext()).autoRechargeSettings.isEnabled) {
						a_2.c("FundingCCActivity - onBackPressed - card was not added, turn off autoRecharge", 5);
						updateAutoRecharge(false, "");
					}
				} catch (Exception e) {
					a_2.a(e);
				}
				finish();
			} else {
				fm = getSupportFragmentManager();
				if (fm != null) {
					try {
						// popBackStack throws IllegalStateException once instance state is saved.
						// That exception is caught so back never crashes here.
						fm.popBackStack();
					} catch (IllegalStateException e) {
						a_2.a(e);
					}
				}
				// If auto recharge is on and no card was added, turn off auto recharge
				try {
					// After popping, the same no-card check runs. This way, leaving the card form
					// without adding a card also switches auto recharge off.
					if (!AccountData.getInstance(getApplicationContext()).hasCards
					&& AccountData.getInstance(getApplicationContext()).autoRechargeSettings.isEnabled) {
						a_2.c("FundingCCActivity - onBackPressed - card was not added, turn off autoRecharge", 5);
						updateAutoRecharge(false, "");
					}
				} catch (Exception e) {
					a_2.a(e);
				}
			}
		}
	}

	@Override
	protected final void init() {
		a_2.c("FundingCCActivity - init", 5);
		// Unpack extras
		extras = getIntent().getExtras();
		if (extras != null) {
			// These keys must match the ones the launching code puts in the intent. Missing keys
			// give 0 and false, which leave the normal top-up path.
			fromActivity = extras.getInt("net.synovo.um.android.ui.activity.FROM_ACTIVITY");
			showCC = extras.getBoolean("extra_showCC");
		}
		a_2.c("FundingCCActivity - init - fromActivity:" +
				fromActivity, 5);

		// Show the balance
		AccountData accountData = null;
		if (getApplicationContext() != null) {
			accountData = AccountData.getInstance(getApplicationContext());
		}
		if (accountData != null) {
			setBalanceText(accountData.balance);
		}
		if (balanceView3 != null) {
			balanceView3.setText("");
		}

		// Fill the funding amounts and set the buttons by card state
		setFundingDisplayRadioButtons();
		updateButtonsForCards(accountData.hasCards);
		// On the direct path, a non-empty token opens changeCC to edit that card, and an empty
		// token opens addCC for a new one.
		if (fromActivity == 17 || showCC) {
			cardToken = extras.getString("ExtraCCToken");
			if(!TextUtils.isEmpty(cardToken)) {
				changeCC();
			} else {
				addCC();
			}
		} else if (accountData != null && accountData.hasCards) {
			// With cards on file, the progress dialog is shown. A cached PaymentCards instance
			// goes straight to GetAllPaymentCardsEvent; otherwise the list is fetched, and the
			// result reaches the same callback.
			showProgressDialog(true);
			PaymentCards pc = PaymentCards.getInstance();
			if (pc != null) {
				GetAllPaymentCardsEvent("", pc);
			} else {
				PaymentCardsAttempts.getInstance(getApplicationContext()).getAllPaymentCards(this);
			}
		} else {
			// Even without cards the list is requested, so the callback can set the final card
			// state.
			PaymentCardsAttempts.getInstance(getApplicationContext()).getAllPaymentCards(this);
		}
	}

    /**
     * Re-reads card and auto recharge state after a card change. The account refresh answers in
     * AccountsEvent and the card list in GetAllPaymentCardsEvent, and both end in
     * updateButtonsForCards.
     */
    public final void refreshPaymentCards(boolean arIsOn) {
		a_2.c("FundingCCActivity - refreshPaymentCards",
				5);
        if (!isFinishing()) {
			// refresh cards
			AccountData ad = AccountData.getInstance(this);
			if (!(ad == null)) {
				updateButtonsForCards(ad.hasCards);
			}
			// Set/Refresh auto recharge
			final Accounts instance = Accounts.getInstance(getApplicationContext());
			instance.getAccountDataRefresh(this);
			showProgressDialog(false);
			// Stored before the requests go out, so whichever callback runs updateButtonsForCards
			// next shows the switch on even if the account setting is still off.
			autoRechargeFakeOn = arIsOn;
			final PaymentCardsAttempts instance2 = PaymentCardsAttempts
					.getInstance(getApplicationContext());
			instance2.getAllPaymentCards(this);
		}
	}
	/*-----------------------------------------------------------------------
    *            Ui methods
    ------------------------------------------------------------------------*/
	private void setFundingDisplayRadioButtons() {
		// Maps the display amounts onto the existing radio children by position. Each child's id
		// becomes its index, so the checked id later indexes displayFunding.Amounts directly in
		// onClick.
		a_2.c("FundingCCActivity - setFundingDisplayRadioButtons", 5);
		final AccountData accountData = AccountData.getInstance(getApplicationContext());
		if (accountData != null && fundingGroup != null) {
			java.util.ArrayList<DisplayAmount> dispAmts = accountData.displayFunding.Amounts;
		if (dispAmts != null && !dispAmts.isEmpty()) {
			int lp = 0;
			for (DisplayAmount dispAmt : dispAmts) {
				// At most eleven amounts, indexes 0 to 10, are used. For example, with fourteen
				// amounts the loop breaks when lp reaches 11 and the last three are ignored.
				if (!(lp <= 10)) {
					break;
				}
				a_2.c("FundingCCActivity - Funding dispAmt " +
						dispAmt.amount, 5);
				RadioButton rb = (RadioButton) fundingGroup.getChildAt(lp);
				if (rb != null) {
					// The id equals the list index. onClick relies on this to turn
					// getCheckedRadioButtonId into Amounts.get(id).
					rb.setId(lp);
					rb.setTag("Tag" + lp);
					rb.setText(dispAmt.amount);
					rb.setChecked(false);
				}
				lp++;
			}
			// With fewer than eleven amounts, the unused children from index lp up to 10 are hidden.
			// For example, three amounts leave children 3 to 10 GONE.
			if (lp <= 10) {
				for (int ii = lp; ii <= 10; ii++) {
					RadioButton rb = (RadioButton) fundingGroup.getChildAt(ii);
					if (rb != null) {
						rb.setVisibility(View.GONE);
					}
				}
			}
			if (fundingGroup != null) {
				// The check is cleared before this listener is attached, so the first clear does
				// not enable submit through onCheckedChanged.
				fundingGroup.clearCheck();
				fundingGroup.setOnCheckedChangeListener(this);
			}
		} else {
			a_2.c("FundingCCActivity - setFundingDisplayRadioButtons - NO displayFunding.Amounts",
					5);
			// With no amounts, both the radio group and the no-amount view are hidden.
			fundingGroup.setVisibility(View.GONE);
			noAmountsView.setVisibility(View.GONE);
		}
		}
	}


	/**
	 * A null or empty balance leaves the view unchanged. Otherwise the text is scanned for its
	 * first digit.
	 */
	private void setBalanceText(String balance) {
		a_2.c("FundingCCActivity - resetBalance",
				5);
		if (balance != null) {
			TextView balanceView;
			if ((balanceView = (TextView) findViewById(as.C)) != null) {
				if (!TextUtils.isEmpty(balance)) {
					// Index of the first digit; the currency prefix before it is superscripted
					int pos = balance.length();
					for (int ii = 0; ii < balance.length(); ii++) {
						if (Character.isDigit(balance.charAt(ii))) {
							pos = ii;
							break;
						}
					}
					// For example, "$12.50" gives pos 1, so "$" is shrunk to 60% and raised.
					// "12.50" gives pos 0 and is set as plain text. A string with no digit keeps
					// pos at its length, so the whole string is styled.
					if (pos > 0) {
						SpannableStringBuilder sb = new SpannableStringBuilder(
								balance);
						sb.setSpan(new RelativeSizeSpan(.6f), 0, pos,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						sb.setSpan(new SuperscriptSpan(), 0, pos,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						balanceView.setText(sb);
					} else {
						balanceView.setText(balance);
					}
				}
			}
		}
	}

	/**
	 * Sets view visibility from the card state and the account's auto recharge settings. Nothing
	 * changes if the account data cannot be obtained.
	 */
	private void updateButtonsForCards(boolean hasCards) {
		a_2.c("FundingCCActivity - setButtonsBasedOnCards - hasCards:" +
				hasCards, 5);
		View getCCHelp = findViewById(as.jb);
		View tooltipClose = findViewById(as.iI);
		View changeCC= findViewById(as.iN);
		Button submit = (Button) findViewById(as.iM);
		AccountData account = null;
		if (getApplicationContext() != null) {
			account = AccountData.getInstance(getApplicationContext());
		}
		if (account != null) {
			// With cards, the amounts, the no-amount view and the card row are shown, and both
			// help views are hidden. Submit is enabled only if an amount is already checked;
			// otherwise the radio group listener enables it later.
			if (hasCards) {
				if (fundingGroup != null) {
					fundingGroup.setEnabled(true);
				}
				if (getCCHelp != null) {
					getCCHelp.setVisibility(View.GONE);
				}
				if (tooltipClose != null) {
					tooltipClose.setVisibility(View.GONE);
				}
				if (fundingGroup != null) {
					fundingGroup.setVisibility(View.VISIBLE);
				}
				if (noAmountsView != null) {
					noAmountsView.setVisibility(View.VISIBLE);
				}
				if (changeCC != null) {
					changeCC.setVisibility(View.VISIBLE);
				}
				if (fundingGroup != null) {
					a_2.c("FundingCCActivity - setButtonsBasedOnCards" +
							" - fund_rg checked id=" + fundingGroup.getCheckedRadioButtonId(), 5);
					// Enable the button if there is a checked id
					if ((fundingGroup.getCheckedRadioButtonId() >= 0) &&
							(submit != null)) {
						submit.setEnabled(true);
						submit.setClickable(true);
					}
				}
			} else {
				// Without cards, the help view shows until the "CCTooltipShown" preference is set.
				// The close view is shown, the card row is hidden and submit is disabled.
				SharedPreferences sp = getAppPreferences();
				if (sp != null) {
					if (!sp.getBoolean("CCTooltipShown", false)) {
						if (getCCHelp != null) {
							getCCHelp.setVisibility(View.VISIBLE);
						}
					} else {
						if (getCCHelp != null) {
							getCCHelp.setVisibility(View.GONE);
						}
					}
				} else {
					if (getCCHelp != null) {
						getCCHelp.setVisibility(View.GONE);
					}
				}
				if (tooltipClose != null) {
					tooltipClose.setVisibility(View.VISIBLE);
				}
				if (changeCC != null) {
					changeCC.setVisibility(View.GONE);
				}
				if (submit != null) {
					submit.setEnabled(false);
					submit.setClickable(false);
				}
			}
			// Set up Auto Recharge
			CompoundButton autoRecharge
					= (CompoundButton) findViewById(as.kk);
			View autoRechargeLabel = findViewById(as.iK);
			View autoRechargeInfo = findViewById(as.ky);
			// The auto recharge section is hidden when a_2.L(this) is true or when the settings
			// mark auto recharge as required.
			boolean displayARAllowed = !a_2.L(this);
			boolean mvno = account.autoRechargeSettings != null ?
					account.autoRechargeSettings.required :false;
			a_2.c("FundingCCActivity - setButtonsBasedOnCards" +
					" - displayARAllowed=" + displayARAllowed +
					" mvno=" + mvno, 5);
			if (!displayARAllowed || mvno) {
				// Exclude Auto Recharge
				a_2.c("FundingCCActivity - setButtonsBasedOnCards" +
						" - exclude feature NO show auto recharge", 5);
				if (autoRechargeLabel != null) {
					autoRechargeLabel.setVisibility(View.GONE);
				}
				if (autoRechargeInfo != null) {
					autoRechargeInfo.setVisibility(View.GONE);
				}
			} else {
				// Include Auto Recharge
				a_2.c("FundingCCActivity - setButtonsBasedOnCards" +
						" - exclude feature allow auto recharge" +
						" - arFakeOn=" + autoRechargeFakeOn, 5);
				if (autoRechargeLabel != null) {
					autoRechargeLabel.setVisibility(View.VISIBLE);
				}
				if (autoRecharge != null) {
					autoRecharge.setEnabled(true);
				}
				// Set the UI state without firing the change listener
				autoRecharge = (CompoundButton) findViewById(as.kk);
				if (autoRecharge != null) {
					// With the listener still attached, setting the state here would reach
					// onCheckedChanged as if the user had toggled it, opening the dialog or
					// sending an account update.
					autoRecharge.setOnCheckedChangeListener(null);
					setCheckedQuietly(autoRecharge, account.autoRechargeSettings.isEnabled);
				}
				if (autoRechargeInfo != null) {
					autoRechargeInfo.setVisibility(View.VISIBLE);
				}
				// Once the account has auto recharge enabled, the label and info are hidden while
				// the switch stays checked.
				if (account.autoRechargeSettings.isEnabled) {
					if (autoRechargeLabel != null) {
						autoRechargeLabel.setVisibility(View.GONE);
					}
					if (autoRechargeInfo != null) {
						autoRechargeInfo.setVisibility(View.GONE);
					}
				} else {
					// If refreshPaymentCards asked for it, the switch is shown checked with its
					// info while the account setting is still off.
					if (autoRechargeFakeOn) {
						if (autoRecharge != null) {
							setCheckedQuietly(autoRecharge, true);
						}
						if (autoRechargeInfo != null) {
							autoRechargeInfo.setVisibility(View.VISIBLE);
						}
					}
				}
				// Restore listener
				if (autoRecharge != null) {
					autoRecharge.setOnCheckedChangeListener(this);
				}
			}
		}
	}

	@Override
	public final void onClick(final View view) {
		a_2.c("FundingCCActivity - onClick", 5);
		if ((view == null) || (this == null) || isFinishing()) {
			return;
		}
		final int id = view.getId();
		// The close view stores "CCTooltipShown" so the help view does not come back, hides the
		// help view and opens the add-card form. A failure writing the preference is ignored.
		if (id == as.iI) {
			try {
				SharedPreferences.Editor editor = getAppPreferences().edit();
				editor.putBoolean("CCTooltipShown", true);
                PrefsUtils.commitEditor(editor);
			} catch (Exception e) {
				// Ignore
			}
			findViewById(as.jb).setVisibility(View.GONE);
			// Show the add card form
			addCC();
		} else if (id == as.iN) {
			changeCC();
		} else if (id == as.dy) {
			// User dismissed the popup, turn off the switch
			if (autoRechargeDialog.isAdded()) {
				autoRechargeDialog.dismissDialog();
			}
			// Turn autoRecharge switch off
			if (!AccountData.getInstance(getApplicationContext()).autoRechargeSettings.isEnabled) {
				CompoundButton autoRecharge = (CompoundButton) findViewById
						(as.kk);
				if (autoRecharge != null) {
					autoRecharge.setOnCheckedChangeListener(null);
					setCheckedQuietly(autoRecharge, false);
					autoRecharge.setOnCheckedChangeListener(this);
				}
			}
		} else if (id == as.iM) {
			final AccountData accountData = AccountData.getInstance(getApplicationContext());
			if (accountData == null) {
				return;
			}
			// The checked id is the list index set in setFundingDisplayRadioButtons. The bounds
			// check rejects -1, which means nothing is checked. For example, a checked third
			// button gives id 2, which reads Amounts.get(2).
			if (accountData.hasCards) {
				// Find which amount is checked
				int checkButtonId = fundingGroup.getCheckedRadioButtonId();
				a_2.c("FundingCCActivity - onClick" +
						" - checkButtonId "
						+ checkButtonId, 5);
				if (checkButtonId >= 0 && checkButtonId <
				accountData.displayFunding.Amounts.size()) {
					DisplayAmount dispAmt = accountData.displayFunding.Amounts.get
							(checkButtonId);
					a_2.c("FundingCCActivity - onClick " +
							"- will charge "
							+ dispAmt.toString(), 5);
					// Pop up dialog and ask if charge should be done
					final String rawAmount = dispAmt.rawAmount;
					final String amount = dispAmt.amount;
					// Upon confirmation, charge the card on file
					a_2.c("FundingCCActivity - sendPayment",
							5);
					// The request object and JSON are built before the dialog so the confirm
					// listener can capture them. The charge is sent only after confirmation.
					final RechargeAttempts rechargeAttempts = RechargeAttempts.createInstance();
					try {
						JSONObject rechargeJSON = new JSONObject();
						rechargeJSON.put("rawAmount", rawAmount);
						rechargeJSON.put("amount",amount);
						a_2.c("FundingCCActivity - sendPayment - Recharge CC" +
							" on file " + rechargeJSON.toString(),
								5);
						DlgLabel dlgLabel;
						// The dialog text is chosen by the account's auto recharge state, then
						// filled with the amount, card type label and last four digits.
						if (AccountData.getInstance(this).autoRechargeSettings.isEnabled) {
							dlgLabel = new DlgLabel("DLGCCAR");
						} else {
							dlgLabel = new DlgLabel("DLGCC");
						}
						a_2.c("FundingCCActivity - sendPayment" +
								" - dlg label before substitution:" +
						dlgLabel.bodyText.toString(), 5);
						KeyboardHelper.substitute(dlgLabel.bodyText, amount,
								cardTypeLabel, cardLast4);
						a_2.c("FundingCCActivity - sendPayment" +
								" - substituted value for body:" +
						dlgLabel.bodyText.toString(), 5);
						startAlertDialog(null, dlgLabel,
								"", new View.OnClickListener() {
									@Override
									public void onClick(View view) {
										a_2.c("FundingCCActivity" +
												" - sendPayment - Dialog - onClick",
												5);
										stopAlertDialog();
										// Only the primary button charges the card; any other
										// button just closes the alert. The result arrives in
										// RechargeAttemptsEvent or RechargeAttemptsErrorEvent.
										if ((view != null) && (view.getTag().
										equals("alert_dialog_pributton_tag"))) {
											showProgressDialog(true);
											rechargeAttempts.rechargeCCOnFile(FundingCCActivity.this,
													rechargeJSON);
										}
									}
								});
					} catch (java.lang.Exception exc) {
						a_2.a(exc);
					}
				}
			}
		} else if (id == as.jb) {
			//Set Preferences so CC tooltip is not shown again
			try {
				// Tapping the help view stores the same preference as the close view and hides it,
				// without opening the card form.
				SharedPreferences.Editor editor = getAppPreferences().edit();
				editor.putBoolean("CCTooltipShown", true);
                PrefsUtils.commitEditor(editor);
			} catch (java.lang.Exception ex) {
				//Ignore
			}
			findViewById(as.jb).setVisibility(View.GONE);
		}
	}

	@Override
	public final void onCheckedChanged(final RadioGroup group,
										  final int checkedId) {
		a_2.c("FundingCCActivity - onCheckedChanged" +
				" - RadioGroup - checkedId " + checkedId, 5);
		AccountData accountData = AccountData.getInstance(getApplicationContext());
		if (accountData != null && accountData.hasCards) {
			findViewById(as.iM).setEnabled(true);
			findViewById(as.iM).setClickable(true);
		}
	}


	@Override
	public final void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
		a_2.c("FundingCCActivity - onCheckedChanged" +
				" - CompoundButton", 5);
		if (buttonView == null || this == null || isFinishing()) {
			return;
		}
		final int id = buttonView.getId();
		if (id == as.kk) {
			a_2.c("FundingCCActivity - onCheckedChanged" +
					" - AutoRecharge "
					+ isChecked + " arFakeOn=" + autoRechargeFakeOn, 5);
			final AccountData account = AccountData.getInstance(getApplicationContext());
			// Unchecking always clears the forced-on state, even when the early return below
			// follows.
			if (!isChecked) {
				autoRechargeFakeOn = false;
			}
			// Nothing is sent when the switch already matches the stored setting. This covers
			// quiet state changes and toggles that land back on the account value.
			if (account == null || isChecked == account.autoRechargeSettings.isEnabled) {
				return;
			}
			// Turning on does not update the account yet. The dialog collects an amount first, and
			// onItemClick sends the update.
			if (isChecked) {
				// Create and show the popup to obtain autoRecharge parameters
				if (autoRechargeDialog == null) {
					// The dialog shows the display strings of the auto recharge amounts, in list
					// order, so a picked position indexes the same list in onItemClick.
					java.util.ArrayList<DisplayAmount> dispAmts =
							AccountData.getInstance(getApplicationContext())
									.displayAutoRecharge.Amounts;
					if (dispAmts != null && !dispAmts.isEmpty()) {
						java.util.Iterator<DisplayAmount> iter = dispAmts.iterator();
						java.util.ArrayList<String> strings = new java.util.ArrayList<>();
						while (iter.hasNext()) {
							strings.add(iter.next().amount);
						}
						autoRechargeDialog = AutoRechargeAmountDialog.newInstance
								(this, this, this, strings);
					}
				}
				// Display popup
				if (autoRechargeDialog != null) {
					final String logMsg = "FundingCCActivity" +
							" - onCheckedChanged" +
							" - AutoRecharge" +
							" - show dialog";
					final FragmentManager fragmentManager = getSupportFragmentManager();
					// Show the popup
					if ((fragmentManager == null) || fragmentManager.isDestroyed()) {
						// Cannot show the popup
						a_2.c(logMsg + " - invalid fragmentManager", 5);
					} else {
						try {
							a_2.c(logMsg, 5);
							autoRechargeDialog.show(fragmentManager,"autoRechargeAmt");
						} catch (java.lang.IllegalStateException e) {
							// Ignore
						}
					}
				}
			} else {
				// AutoRecharge is being turned off
				autoRechargeFakeOn = false;
				// Turning off sends the update at once. The null amount is unused because
				// updateAutoRecharge sends "0" when off.
				updateAutoRecharge(isChecked, null);
			}
		}
	}

    /**
     * Builds the account update payload and sends it through Accounts.updateAccount. The answer
     * arrives in AccountsUpdateEvent or ErrorEvent. For example, on with "2000" sends autoRecharge
     * {"isEnabled":"true","rawAmount":"2000"} along with the phone, home language, home country
     * and last name.
     */
    public final void updateAutoRecharge(final boolean on, final String rawAmount) {
		try {
			a_2.c("FundingCCActivity - updateAutoRecharge",
					5);
			AccountData account = AccountData.getInstance(getApplicationContext());
			autoRechargeUpdating = on;
			//Turn on the ProgressDialog
			showProgressDialog(true);
			final JSONObject requestPayload = new JSONObject();
			final JSONObject ar = new JSONObject();
			if (!on) {
				// isEnabled is sent as the strings "true" or "false", not as JSON booleans.
				ar.put("isEnabled", "false");
				ar.put("rawAmount", "0");
			} else {
				ar.put("isEnabled", "true");
				ar.put("rawAmount", rawAmount);
			}
			requestPayload.put("autoRecharge", ar);
			requestPayload.put("mobilePhone", account.mobilePhone);
			requestPayload.put("homeLanguage",
					AppSettings.getInstance(getApplicationContext()).getHomeLanguage());
			requestPayload.put("homeCountry",
					AppSettings.getInstance(getApplicationContext()).getHomeCountry());
			requestPayload.put("lastName", account.lastName);
			a_2.c("FundingCCActivity - updateAutoRecharge " +
					requestPayload.toString(), 5);
			final Accounts instance = Accounts.getInstance(getApplicationContext());
			instance.updateAccount(this, requestPayload);
		} catch (java.lang.Exception exc) {
			a_2.a(exc);
			stopProgressDialog(false);
			autoRechargeUpdating = false;
		}
	}
	/*-----------------------------------------------------------------------
	*            Listener methods
	------------------------------------------------------------------------*/
	@Override
	public final void ErrorEvent(final String requestId, final ErrorData error) {
		a_2.c("FundingCCActivity - ErrorEvent",
				5);
		stopProgressDialog(false);
		autoRechargeUpdating = false;
	}

	@Override
    public final void AccountsEvent(final String requestId, final AccountData account) {
		a_2.c("FundingCCActivity - AccountsEvent",
				5);
		stopProgressDialog(false);
		setBalanceText(account.balance);
		this.updateButtonsForCards(account.hasCards);
	}

	@Override
    public final void AccountsUpdateEvent(String requestId, String requiredAutoRecharge) {
		a_2.c("FundingCCActivity - AccountsUpdateEvent",
				5);
		AccountData account = AccountData.getInstance(getApplicationContext());
		if (!account.hasCards && autoRechargeUpdating) {
			stopProgressDialog(false);
			autoRechargeUpdating = false;
			// No card on the account, reset panel back to add cc
			addCC();
		} else {
			autoRechargeUpdating = false;
			//Update the screen
			final PaymentCardsAttempts instance = PaymentCardsAttempts
					.getInstance(this.getApplicationContext());
			instance.getAllPaymentCards(this);
		}
	}

	// Interface for AutoRecharge AdapterView.onItemClickListener
	@Override
	public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		a_2.c("FundingCCActivity - onItemClick - position: " +
				position, 5);
		// The position indexes displayAutoRecharge.Amounts, the same list the dialog strings were
		// built from. For example, position 1 sends Amounts.get(1).rawAmount. An out-of-range
		// position only closes the dialog.
		if (position >= 0 && position < AccountData.getInstance
				(getApplicationContext()).displayAutoRecharge.Amounts.size()) {
			// User clicked one of the AutoRecharge items
			DisplayAmount dispAmt = AccountData.getInstance(getApplicationContext())
					.displayAutoRecharge.Amounts.get(position);
			a_2.c("FundingCCActivity - onItemClick "
					+ dispAmt.toString(), 5);
			// Close the popup
			if (autoRechargeDialog.isAdded()) {
				autoRechargeDialog.dismissDialog();
			}
			// Update AutoRecharge with the users choice
			updateAutoRecharge(true, dispAmt.rawAmount);
		} else {
			// Close the popup
			a_2.c("FundingCCActivity - onItemClick" +
					" does not match auto recharge positions." +
					" Clicked " + position, 5);
			if (autoRechargeDialog.isAdded()) {
				autoRechargeDialog.dismissDialog();
			}
		}
	}

	/**
	 * Adds a new-card FundingCCFragment on top of the as.ab container and onto the back stack
	 * under its tag, so back pops it through onBackPressed.
	 */
	private void addCC() {
		a_2.c("FundingCCActivity - addCC",
				5);
		final FragmentManager fragmentManager = getSupportFragmentManager();
		final FragmentTransaction transaction = fragmentManager.beginTransaction();
		final FundingCCFragment fragment = FundingCCFragment.newInstance(showCC);
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		transaction.setCustomAnimations(a_2.o,
				a_2.i_2,
				a_2.i_2,
				a_2.p);
		transaction.add(as.ab, fragment,
				FundingCCFragment.TAG);
		transaction.addToBackStack(FundingCCFragment.TAG);
		try {
            // onSaveInstance is inherited. After state is saved, commit would throw
            // IllegalStateException, so commitAllowingStateLoss is used instead. Any other
            // throwable is caught and passed to a_2.a.
            if (!onSaveInstance) {
                transaction.commit();
            } else {
                transaction.commitAllowingStateLoss();
            }
		} catch (Throwable e) {
			a_2.a(e);
		}
	}

	/**
	 * Same transaction as addCC, but the fragment is built from cardToken to edit the current card
	 * instead of adding one.
	 */
	final void changeCC() {
		a_2.c("FundingCCActivity - changeCC - cardToken:" +
				cardToken, 5);
		final FragmentManager fragmentManager = getSupportFragmentManager();
		final FragmentTransaction transaction = fragmentManager.beginTransaction();
		final FundingCCFragment fragment = FundingCCFragment.newInstance(cardToken);
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		transaction.setCustomAnimations(a_2.o,
				a_2.i_2,
				a_2.i_2,
				a_2.p);
		transaction.add(as.ab, fragment,
				FundingCCFragment.TAG);
		transaction.addToBackStack(FundingCCFragment.TAG);
		try {
            if (!onSaveInstance) {
                transaction.commit();
            } else {
                transaction.commitAllowingStateLoss();
            }
		} catch (Throwable e) {
			a_2.a(e);
		}
	}

	@Override
	public final void CreatePaymentCardEvent(final String s, final PaymentCard paymentCard) {
		a_2.c("FundingCCActivity - CreatePaymentCardEvent", 5);
		// No operation here
	}


	@Override
	public final void GetAllPaymentCardsEvent(final String requestId, final PaymentCards cards) {
		try {
			a_2.c("FundingCCActivity - GetAllPaymentCardsEvent",
					5);
			//Clear the ProgressDialog
			stopProgressDialog(false);
			java.util.ArrayList<PaymentCard>
					listOfCards = cards.getAllPaymentCards();
			// An empty list, a null first card or a blank card id all fall back to the no-card
			// layout.
			if (listOfCards.size() <= 0 || (listOfCards.get(0) == null) ||
					TextUtils.isEmpty(listOfCards.get(0).cardId)) {
				updateButtonsForCards(false);
			} else {
				cardToken = listOfCards.get(0).cardId;
				a_2.c("FundingCCActivity" +
						" - GetAllPaymentCardsEvent" +
						" - payment card "
						+ listOfCards.get(0).toString(), 5);
				String cd = listOfCards.get(0).cardDisplay;
				String formattedDisplay = "";
				try {
					if (!TextUtils.isEmpty(cd)) {
						// The display is grouped in fours. For example, "1111222233334444" becomes
						// " 1111 2222 3333 4444" and cardLast4 "4444". Text shorter than twelve
						// characters throws inside the try, so formattedDisplay stays empty and
						// the raw text is shown.
						formattedDisplay = " " + cd.substring(0, 4) +
								" " + cd.substring(4, 8) +
								" " + cd.substring(8, 12) +
								" " + cd.substring(12);
					}
					cardLast4 = cd.substring(12);
				} catch (java.lang.Exception e) {
					// ignore
				}
				a_2.c("FundingCCActivity" +
						" - GetAllPaymentCardsEvent" +
						" - formattedDisplay:" + formattedDisplay, 5);
				// The card text view is looked up inside the as.iN view, not in the whole layout.
				TextView cardView = (TextView) findViewById(as.iN).findViewById(as.en);
				if (cardView != null) {
					if (!TextUtils.isEmpty(formattedDisplay)) {
						cardView.setText(formattedDisplay);
					} else {
						cardView.setText(cd);
					}
					String type = listOfCards.get(0).chrCardType;
					a_2.c("FundingCCActivity - setCCDrawable - type=" +
							type, 5);
					if (!TextUtils.isEmpty(type) && cardView != null) {
						Drawable myDraw = null;
						CacheLabels cache = CacheLabels.getInstance(getApplicationContext());
						// Set up Amex graphics
						if (type.trim().equalsIgnoreCase("A")) {
							myDraw = ContextCompat.getDrawable(this, ao.bm);
							if (cache != null) {
								cardTypeLabel = cache.getLabelValue("CC4");
							}
							// Set up Visa graphics
						} else if (type.equalsIgnoreCase("V")) {
							myDraw = ContextCompat.getDrawable(this, ao.bp);
							if (cache != null) {
								cardTypeLabel = cache.getLabelValue("CC1");
							}
							// Set up Mastercard graphics
						} else if (type.equalsIgnoreCase("M")) {
							myDraw = ContextCompat.getDrawable(this, ao.bo);
							if (cache != null) {
								cardTypeLabel = cache.getLabelValue("CC2");
							}
							// Set up Discover graphics
						} else if (type.equalsIgnoreCase("D")) {
							myDraw = ContextCompat.getDrawable(this, ao.bn);
							if (cache != null) {
								cardTypeLabel = cache.getLabelValue("CC3");
							}
						}
						if (myDraw != null) {
							a_2.c("FundingCCActivity - setCCDrawable" +
									" - myDraw", 5);
							// The brand drawable goes on the left of the card text, with no
							// others.
							cardView.setCompoundDrawablesWithIntrinsicBounds(
									myDraw, null, null, null);
						}
					}
				}
				//Update the screen
				updateButtonsForCards(true);
			}
		} catch (java.lang.Exception e) {
			a_2.c("FundingCCActivity" +
					" - GetAllPaymentCardsEvent" +
					" - Exception " + e.toString(), 5);
			a_2.a(e);
		}
	}

	@Override
	public final void GetPaymentCardEvent(final String requestId, final PaymentCard paymentCard) {
		a_2.c("FundingCCActivity - GetPaymentCardEvent", 5);
		// No operation here
	}

	@Override
	public final void UpdateOrDeletePaymentCardEvent(final String requestId, final String response) {
		a_2.c("FundingCCActivity - UpdateOrDeletePaymentCardEvent",
				5);
	}

	@Override
	public final void PaymentCardErrorEvent(final String requestId, final ErrorData error) {
		a_2.c("AddFundsActivity - PaymentCardErrorEvent",
				5);
		//Clear the ProgressDialog
		stopProgressDialog(false);
        updateButtonsForCards(false);
	}

	@Override
	public final void RechargeAttemptsErrorEvent(String requestId, RechargeAttemptsErrorResponse error) {
		a_2.c("FundingCCActivity - RechargeAttemptsErrorEvent",
				5);
		stopProgressDialog(false);
		if (error != null && error.dlgLabel != null) {
			a_2.c("RechargeAttemptsErrorEvent" +
					" - dlgLabel: " + error.dlgLabel.toString(), 5);
			startAlertDialog(null,
					error.dlgLabel,
					error.errorCode,
					new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							a_2.c("RechargeAttemptsErrorEvent" +
									" - alertDialog - onClick - " +
									view.getTag(), 5);
							stopAlertDialog();
							 changeCC();
						}
					});
		}
	}

	/*-----------------------------------------------------------------------
	*            Utility methods
	------------------------------------------------------------------------*/
	private static void setCheckedQuietly(final CompoundButton button, final boolean isChecked) {
		if (button != null) {
			if (button instanceof AnimatedSwitch) {
				((AnimatedSwitch) button).setCheckedImmediately(isChecked);
			} else {
				button.setChecked(isChecked);
			}
		}
	}

	@Override
	public final void RechargeAttemptsEvent(String requestId, final RechargeAttemptsResponse response) {
		a_2.c("FundingCCActivity - RechargeAttemptsEvent", 5);
		stopProgressDialog(false);
		//Set the balance text if it was delivered
		a_2.c("FundingCCActivity - doSuccess",
				5);
		setBalanceText(response.availableBalance);
		AccountData account = AccountData.getInstance(this);
		CompoundButton autoRecharge = (CompoundButton)
				findViewById(as.kk);
		// If the switch is checked but the account setting is off, for example through
		// autoRechargeFakeOn, auto recharge is enabled with the first auto recharge amount.
		if (autoRecharge.isChecked()) {
			DisplayAmount arAmount = account.displayAutoRecharge != null &&
					account.displayAutoRecharge.Amounts != null &&
					account.displayAutoRecharge.Amounts.size() > 0 ?
					account.displayAutoRecharge.Amounts.get(0) : null;
			if (!(account == null)) {
				if (!(account.autoRechargeSettings == null)) {
					if (!(account.autoRechargeSettings.isEnabled)) {
						if (!(arAmount == null)) {
							updateAutoRecharge(true, arAmount.rawAmount);
						}
					}
				}
			}
		}
		// hasPayments selects between the "Add Funds/CC" and "Add Funds/Recharge CC" event names.
		// Both branches make the same Braze updates when FeatureUtils.isAppboyEnabled is true.
		if (!AccountData.getInstance(getApplicationContext()).hasPayments) {
			a_2.a(getApplicationContext(),
					"Add Funds/CC Submit", null, 1);
			a_2.a(getApplicationContext(),
					"Add Funds/CC Success", null, 1);
			// Log top up event
			if (FeatureUtils.isAppboyEnabled(getApplicationContext())) {
				com.braze.Braze.getInstance((Context) this).getCurrentUser().incrementCustomUserAttribute("cc_top_up", 1);
				// Update last used date
				com.braze.Braze.getInstance((Context) this).getCurrentUser().setCustomUserAttributeToNow("cc_top_up_date");
			}
		} else {
			a_2.a(getApplicationContext(),
					"Add Funds/Recharge CC Submit", null, 1);
			a_2.a(getApplicationContext(),
					"Add Funds/Recharge CC Success", null, 1);
			// Log top up event
			if (FeatureUtils.isAppboyEnabled(getApplicationContext())) {
				com.braze.Braze.getInstance((Context) this).getCurrentUser().incrementCustomUserAttribute("cc_top_up", 1);
				// Update last used date
				com.braze.Braze.getInstance((Context) this).getCurrentUser().setCustomUserAttributeToNow("cc_top_up_date");
			}
		}
        // These keys are read by FundingReceiptFragment from its arguments. fundingType marks the
        // top-up as a credit card one.
        Bundle fundingBundle = new Bundle();
		fundingBundle.putInt("fundingType", FundingType.CREDIT_CARD);
		a_2.c("prevBalance "
				+ response.prevBalance, 5);
		fundingBundle.putString("prevBalance", response.prevBalance);
		a_2.c("balance "
				+ response.balance, 5);
		fundingBundle.putString("balance", response.balance);
		fundingBundle.putString("balanceRaw", response.rawBalance);
		a_2.c("availableBalance "
				+ response.availableBalance, 5);
		fundingBundle.putString("availableBalance", response.availableBalance);
		a_2.c("amount "
				+ response.amount, 5);
		fundingBundle.putString("amount", response.amount);
		a_2.c("cardId "
				+ response.cardId, 5);
		fundingBundle.putBoolean("partialCredit", response.partial);
		// bonusApplied is true only when rawBonus parses above zero. For example, "150" gives
		// true, while "0", null or empty give false.
		if (response.rawBonus != null && !response.rawBonus.isEmpty()) {
			if (Integer.valueOf(response.rawBonus) > 0) {
				fundingBundle.putBoolean("bonusApplied", true);
			} else {
				fundingBundle.putBoolean("bonusApplied", false);
			}
		} else {
			fundingBundle.putBoolean("bonusApplied", false);
		}
		fundingBundle.putString("bonusAmt", response.bonus);
		a_2.c("partial credit "
				+ response.partial, 5);
		// Added the same way as the card fragment, so back pops the receipt from the back stack.
		final FragmentManager fragmentManager = getSupportFragmentManager();
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
		final FundingReceiptFragment fragment = new FundingReceiptFragment();
		fragment.setArguments(fundingBundle);
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		transaction.setCustomAnimations(a_2.o,
				a_2.i_2,
				a_2.i_2,
				a_2.p);
		transaction.add(as.ab, fragment,
				FundingReceiptFragment.TAG);
		transaction.addToBackStack(FundingReceiptFragment.TAG);
		try {
            if (!onSaveInstance) {
                transaction.commit();
            } else {
                transaction.commitAllowingStateLoss();
            }
		} catch (Throwable e) {
			a_2.a(e);
		}
	}

    @Override
    public final void requestKeyboardDismiss() {
        if (keyboardHandlers == null || keyboardHandlers.isEmpty()) {
            return;
        }
        for (Map.Entry<String, KeyboardDismissListener> entry : keyboardHandlers.entrySet()) {
            if (entry != null) {
                KeyboardDismissListener handler = entry.getValue();
                if (handler != null) {
                    handler.requestKeyboardDismiss();
                }
            }
        }
    }

    @Override
    public final void addKeyboardHandler(final String id, final KeyboardDismissListener handler) {
        if (keyboardHandlers != null && !TextUtils.isEmpty(id) && handler != null) {
            keyboardHandlers.put(id, handler);
        }
    }

    @Override
    public final void removeKeyboardHandler(final String id) {
        if (keyboardHandlers != null && !TextUtils.isEmpty(id)) {
            keyboardHandlers.remove(id);
        }
    }
}
