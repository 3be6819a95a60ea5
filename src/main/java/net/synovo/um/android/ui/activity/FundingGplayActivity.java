/*
 * Lets the user pick a funding amount, buy it through Google Play in-app billing, and send the
 * purchase to the server, then shows a receipt. onCreate builds the billing helper; init loads
 * account data and starts billing setup, and on success queries the store for the product ids in
 * the account's iPurchase list. The query callback consumes leftover verified purchases and fills
 * the radio rows; checking a row enables the submit view, whose click launches the purchase flow
 * with ctlNum as payload. A verified purchase is consumed and posted by sendPayment, and
 * RechargeAttemptsEvent updates the balance, reports to Braze and adds a FundingReceiptFragment.
 * Callbacks share the static billingHelper, which onDestroy nulls, plus inventory and pendingSku.
 */
package net.synovo.um.android.ui.activity;

import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import bo.app.a_2;
import bo.app.as;
import bo.app.bi;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.synovo.um.android.api.com.LogEntries;
import net.synovo.um.android.api.com.config.data.DlgLabel;
import net.synovo.um.android.api.com.data.AccountData;
import net.synovo.um.android.api.com.data.AuthKeys;
import net.synovo.um.android.api.com.data.DlgErrorData;
import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.data.IPurchase;
import net.synovo.um.android.api.com.data.LoginData;
import net.synovo.um.android.api.com.RechargeAttempts;
import net.synovo.um.android.api.com.listener.AccountListener;
import net.synovo.um.android.api.com.listener.RechargeAttemptsListener;
import net.synovo.um.android.api.com.response.RechargeAttemptsErrorResponse;
import net.synovo.um.android.api.com.response.RechargeAttemptsResponse;
import net.synovo.um.android.helper.InappBillingHelper;
import net.synovo.um.android.object.Inventory;
import net.synovo.um.android.object.Purchase;
import net.synovo.um.android.object.SkuDetails;
import net.synovo.um.android.ui.fragment.FundingReceiptFragment;
import net.synovo.um.android.util.FeatureUtils;
import net.synovo.um.android.util.FundingType;

import org.json.JSONObject;

import worker8.com.github.radiogroupplus.RadioGroupPlus;

/**
 * The activity is its own click, account, recharge and radio-group listener, so each of those
 * events is handled by a method of this class.
 */
public final class FundingGplayActivity extends BaseActivity implements OnClickListener, AccountListener, RechargeAttemptsListener, RadioGroupPlus.OnCheckedChangeListener {
	public final static String TAG = FundingGplayActivity.class.getSimpleName();
	/**
	 * Prefixes each message with TAG so every line from this screen is marked the same way.
	 */
	protected static void log(String s) {
		a_2.c(FundingGplayActivity.TAG+" - "+s, 5);
	}
	AccountData accountData;
	/**
	 * Static, so one helper is shared by every instance of this screen; onDestroy disposes it and
	 * sets it to null, and each billing callback treats null as a sign to stop.
	 */
	static InappBillingHelper billingHelper;
	/**
	 * Assigned only after a successful query that returned a non-null inventory;
	 * consumptionFinished and sendPayment read it later.
	 */
	Inventory inventory;
	RadioGroupPlus radioGroup;
	/**
	 * Cleared in init and set in sendPayment to the sku just bought, so RechargeAttemptsEvent can
	 * report that sku to Braze.
	 */
	String  pendingSku  = "";
	private TextView taxNoticeView;
	private TextView inputView;
	
	// Callback for when a purchase is finished
	private InappBillingHelper.OnIabPurchaseFinishedListener purchaseListener = new InappBillingHelper.OnIabPurchaseFinishedListener() {
		// A failed purchase stops the progress dialog, reports the failure and closes the screen.
		// A purchase whose payload is not the current ctlNum shows the DLGBIACT dialog and closes
		// once it is dismissed. Otherwise the purchase is consumed with no completion listener and
		// sent to the server at the same time, so consumption does not wait for the server's
		// reply.
		public void onIabPurchaseFinished(InappBillingHelper.IabResult result, Purchase purchase) {
			a_2.c(TAG + " -OnIabPurchaseFinishedListener: " + result + ", purchase: " + purchase, 5);
			// if we were disposed of in the meantime, quit.
			if (billingHelper == null) {
				return;
			}
			if (result.isFailure()) {
				a_2.c(TAG + " -OnIabPurchaseFinishedListener - Error purchasing: " + result, 5);
				stopProgressDialog(false);
				a_2.a(getApplicationContext(), "Add Funds/InApp Store Failed", null, 5);
				LogEntries.getInstance().log(null, result.toString());
				finish();
				return;
			}
			else if (!verifyDeveloperPayload(purchase)) {
				a_2.c(TAG + " -OnIabPurchaseFinishedListener - Error purchasing.Authenticity verification failed.", 5);
				stopProgressDialog(false);
				a_2.a(getApplicationContext(), "Add Funds/InApp Store Failed", null, 5);
				LogEntries.getInstance().log(null, "Google Play - Payload Authenticity Verification Failed");
				final DlgLabel dlgLabel = new DlgLabel("DLGBIACT");
				startAlertDialog(null, dlgLabel, "E", new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						a_2.c(TAG + " -OnIabPurchaseFinishedListener - Dialog - onClick", 5);
						stopAlertDialog();
						finish();
					}
				});
				return;
			}
			log("-OnIabPurchaseFinishedListener -Purchase successful.Consume it.");
			// Consuming lets the same sku be bought again later.
			billingHelper.consumeAsync(purchase, null);
			sendPayment(purchase);
		}
	};
	
	// Callback for when the inventory query is finished
	InappBillingHelper.QueryInventoryFinishedListener queryInventoryListener = new InappBillingHelper.QueryInventoryFinishedListener() {
		// The log text is built first so every exit path can report the result and the skus found.
		// The progress dialog is stopped before any other check, so it is gone even when the
		// helper has already been disposed.
		public void onQueryInventoryFinished(InappBillingHelper.IabResult result, Inventory inv) {
			// Have we been disposed of in the meantime? If so, quit.
			StringBuilder s = new StringBuilder(TAG+" - QueryInventoryFinishedListener - Query inventory finished");
			s.append(" - result:");
			s.append(result);
			if (inv ==  null) {
				s.append(" - inventory is null");
			}
			else {
				s.append(" - inventory:");
				s.append(inv.getAllSkus());
			}
			stopProgressDialog(false);
			if (billingHelper == null) {
				a_2.c(s.append(" - mHelper is null").toString(), 5);
				return;
			}
			// A failed query and a null inventory both end the same way: the DLGNOSTO dialog
			// appears and the screen closes on dismissal.
			if (result.isFailure()) {
				a_2.c(s.append(" - Failed to query inventory").toString(), 5);
				a_2.a(getApplicationContext(), "Add Funds/InApp Store Failed", null, 5);
				LogEntries.getInstance().log(null, result.toString());
				final DlgLabel dlgLabel = new DlgLabel("DLGNOSTO");
				startAlertDialog(null, dlgLabel, "E", new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						a_2.c(TAG + " -OnIabSetupFinishedListener - Dialog - onClick", 5);
						stopAlertDialog();
						finish();
					}
				});
				return;
			}
			if (inv == null) {
				a_2.c(s.toString(), 5);
				a_2.a(getApplicationContext(), "Add Funds/InApp Store Failed", null, 5);
				LogEntries.getInstance().log(null, "Empty inventory - "+result.toString());
				final DlgLabel dlgLabel = new DlgLabel("DLGNOSTO");
				startAlertDialog(null, dlgLabel, "E", new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						a_2.c(TAG + " -OnIabSetupFinishedListener - Dialog - onClick", 5);
						stopAlertDialog();
						finish();
					}
				});
				return;
			}
			// Kept for sendPayment, which reads the store price and currency from it.
			inventory = inv;
			log("QueryInventoryFinishedListener- Query for purchases");
			final List<Purchase> purchases = inventory.getAllPurchases();
			// Only purchases whose payload matches the current ctlNum are consumed here; any other
			// unconsumed purchase is left alone.
			for (Purchase purchase : purchases) {
				if (null != purchase && verifyDeveloperPayload(purchase)) {
					log("QueryInventoryFinishedListener-We have past purchase unconsumed.Consuming it.");
					billingHelper.consumeAsync(purchase, null);
				}
			}
			log("QueryInventoryFinishedListener- Initial inventory query finished; enabling main UI.");
			a_2.a(getApplicationContext(), "Add Funds/InApp Store Success", null, 5);
			// The rows shown come from the account's list, matched against the skus the store
			// returned.
			ArrayList<IPurchase> iPurchases = accountData.iPurchase;
			setFundingDisplayRadioButtons(inventory, iPurchases);
		}
	};
	
	// Called when consumption of a purchase is finished
	private void consumptionFinished(Purchase purchase, InappBillingHelper.IabResult result) {
		// On success the sku is erased from the cached inventory, so it no longer appears as
		// owned; on failure only a log line is written.
		log("OnConsumeFinishedListener - Consumption finished. Purchase: " + purchase + ", result: " + result);
		// if we were disposed of in the meantime, quit.
		if (billingHelper == null) {
			return;
		}
		if (result.isSuccess()) {
			log("OnConsumeFinishedListener - Consumption successful.");
			inventory.erasePurchase(purchase.getSku());
		}
		else {
			log("OnConsumeFinishedListener - Error while consuming: " + result);
		}
	}

	
	/**
	 * Adapter that passes the helper's consume callback on to consumptionFinished.
	 */
	private InappBillingHelper.OnConsumeFinishedListener onConsumeFinishedListen = new InappBillingHelper.OnConsumeFinishedListener() {
		@Override
		public void onConsumeFinished(Purchase purchase, InappBillingHelper.IabResult result) {
			consumptionFinished(purchase, result);
		}
	};


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		log("onCreate");
		// The submit view starts disabled and not clickable; onCheckedChanged turns it on once a
		// row is chosen.
		setContentView(bi.R);
		taxNoticeView = (TextView) findViewById(as.nu);
		findViewById(as.iM).setOnClickListener(this);
		findViewById(as.iM).setEnabled(false);
		findViewById(as.iM).setClickable(false);
		findViewById(as.iP);
		radioGroup = (RadioGroupPlus) findViewById(as.iJ);
		radioGroup.setOnCheckedChangeListener(this);
		inputView = (TextView) findViewById(as.D);
		setToolbarVisibility(View.VISIBLE);
		setToolbarWithTitle(0, 0, getResources().getString(a_2.dA));
		log("onCreate - setup iabHelper - public key:" + getResources().getString(a_2.bP));
		// Built from the public key string resource; it is only set up later, in init, by
		// startSetup.
		billingHelper = new InappBillingHelper(getApplicationContext(), getResources().getString(a_2.bP));
	}

	@Override
	protected void onResume() {
		// The transition override is applied before super.onResume, and in onPause after
		// super.onPause.
		overridePendingTransition(a_2.o, a_2.h);
		super.onResume();
		log("onResume");
	}

	@Override
	protected void onPause() {
		super.onPause();
		overridePendingTransition(a_2.h, a_2.p);
		log("onPause");
	}

	@Override
	public void onDestroy() {
		log("onDestroy");
		super.onDestroy();
		// Disposing and clearing the shared helper makes pending billing callbacks return early
		// instead of touching a destroyed screen.
		if (null != billingHelper) {
			billingHelper.dispose();
			billingHelper = null;
		}
	}

	@Override
	public void onBackPressed() {
		log("onBackPressed");
		// When the back stack holds a fragment (the receipt added by RechargeAttemptsEvent), Back
		// pops it; only an empty stack closes the screen. Any error thrown while popping is
		// ignored.
		int backStackEntryCount = 0;
		if (getSupportFragmentManager() != null) {
			backStackEntryCount = getSupportFragmentManager().getBackStackEntryCount();
		}
		if (backStackEntryCount == 0) {
			super.onBackPressed();
		}
		else {
			try {
				if (getSupportFragmentManager() != null) {
					getSupportFragmentManager().popBackStack();
				}
			}
			catch (Throwable t) {
			}
		}
	}

	
	@Override
	protected void init() {
		log("init");
		accountData = AccountData.getInstance(getApplicationContext());
		if (null != accountData) {
			showProgressDialog(true);
			resetBalance(accountData.balance);
			if (null != inputView) {
				inputView.setText("");
			}

			final LoginData loginData = LoginData.getInstance(getApplicationContext());
			pendingSku = "";
			if (null != loginData) {
				if (loginData.excludedFeatures != null) {
					if (loginData.excludedFeatures.featuresLoaded ) {
						if (loginData.excludedFeatures.InclTax) {
							if (null != taxNoticeView) {
								taxNoticeView.setText(getResources().getString(a_2.dB));
							}
						}
					}
				}
			}
			try {
				billingHelper.startSetup(new InappBillingHelper.OnIabSetupFinishedListener() {
					@Override
					public void onIabSetupFinished(InappBillingHelper.IabResult result) {
						log("init - onIabSetupFinished");
						// A finishing screen or a null result returns here without stopping the
						// progress dialog.
						if (isFinishing() || null == result) return;
						if (!result.isSuccess()) {
							// Oh noes, there was a problem.
							a_2.c("FundingGPlayActivity - Problem setting up in-app billing: " + result, 5);
							a_2.a(getApplicationContext(), "Add Funds/InApp Store Failed", null, 5);
							LogEntries.getInstance().log(null, result.toString());
							stopProgressDialog(false);
							final DlgLabel dlgLabel = new DlgLabel("DLGNOSTO");
							startAlertDialog(null, dlgLabel, "E", new OnClickListener() {
								@Override
								public void onClick(View arg0) {
									a_2.c(TAG + " -OnIabSetupFinishedListener - Dialog - onClick", 5);
									stopAlertDialog();
									finish();
								}
							});
							return;
						}

						// The sku list keeps the order of accountData.iPurchase, one id per entry;
						// for example, two entries produce two skus to query.
						if (result.isSuccess() && billingHelper != null && accountData != null) {
							// IAB is fully set up. Now, let's get an inventory of stuff we own
							final List<String> skuList = new ArrayList<String>();
							// craft appoprate list:
							final ArrayList<IPurchase> iPurchases = accountData.iPurchase;
							for (IPurchase iPurchase : iPurchases) {
								a_2.c("FundingGPlayActivity - init - onIabSetupFinished - IPurchase:"+iPurchase.iProductId+" amt:"+iPurchase.displayCreditAmount, 5);
								skuList.add(iPurchase.iProductId);
							}
							a_2.c("FundingGPlayActivity - init -Setup successful. Querying inventory - skuList:"+skuList, 5);
							billingHelper.queryInventoryAsync(true, skuList, queryInventoryListener);
						}
						// If the helper was disposed while setup ran, the progress dialog is
						// closed and so is the screen.
						if (null == billingHelper) {
							a_2.c("FundingGPlayActivity - init - onIabSetupFinished - Helper disposed - quit", 5);
							stopProgressDialog(false);
							finish();
						}
					}
				});
			}
			catch(IllegalStateException e) {
				// startSetup throws IllegalStateException when setup was already started; it is
				// logged and the earlier setup's callbacks are relied on.
				a_2.c("FundingGPlayActivity - IllegalStateException - already setup for some reason", 5);
			}
		}
	}	

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		log("onActivityResult(" + requestCode + ", " + resultCode + ", " + data);
		// Request 10010 carries an account-picker result: OK only logs the account name, and
		// cancel closes the screen. Other request codes, including the purchase flow's 10001, go
		// to the billing helper.
		if (requestCode == 10010) {
			StringBuilder s = new StringBuilder(TAG+" - onActivityResult");
			if (resultCode == RESULT_OK) {
				String accountName = data != null ? data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME) : null;
				s.append(" - accountName:");
				s.append(accountName);
				a_2.c(s.toString(), 5);
			}
			else if (resultCode == RESULT_CANCELED) {
				s.append(" - cancel:");
				a_2.c(s.toString(), 5);
				finish();
			}
		}
		else if (null != billingHelper) {
			// The worker thread only posts back to the UI thread, so handleActivityResult and the
			// fallback to super.onActivityResult both run on the main thread.
			Runnable runnable=new Runnable() {
				@Override
				public void run() {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (!billingHelper.handleActivityResult(requestCode, resultCode, data)) {
								// not handled, so handle it ourselves (here's where you'd
								// perform any handling of activity results not related to in-app
								// billing...
								FundingGplayActivity.super.onActivityResult(requestCode, resultCode, data);
							}
							else {
								log("onActivityResult handled by IABUtil.");
							}
						}
					});
				}
			};
			new Thread(runnable).start();
		}
	}

	/**
	 * Returns early when no account data is loaded or the balance is empty.
	 */
	private void resetBalance(String balance) {
		log("resetBalance");
		if (null == accountData) {
			return;
		}
		final TextView balanceView = (TextView) findViewById(as.C);
		if (null != balanceView && !TextUtils.isEmpty(balance)) {
			int start = 0;
			// Finds the index of the first digit; the prefix before it is treated as a currency
			// symbol. For "$12.50", start is 1, so "$" is drawn at 60% size as superscript. A
			// balance starting with a digit is shown plainly, and one with no digit at all is
			// styled in full.
			for (start = 0; start < balance.length(); start++) {
				if (Character.isDigit(balance.charAt(start))) {
					break;
				}
			}
			if (start > 0) {
				SpannableStringBuilder sb = new SpannableStringBuilder(balance);
				sb.setSpan(new RelativeSizeSpan(0.60f), 0, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				sb.setSpan(new SuperscriptSpan(), 0, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				balanceView.setText(sb);
			}
			else {
				balanceView.setText(balance);
			}
		}
	}

	@Override
	public void onClick(View view) {
		log("onClick");
		if (null != view && null != this && !isFinishing()) {
			if (view.getId() == as.iM) {
				if (null != radioGroup) {
					showProgressDialog(true);
					int checkButtonId = radioGroup.getCheckedRadioButtonId();
					log("onClick - checkButtonId " + checkButtonId);
					String pID = null;
					if (checkButtonId >= 0) {
						RadioButton checked = (RadioButton) radioGroup.findViewById(checkButtonId);
						if (null != checked) {
							// The tag holds the product id stored by
							// setFundingDisplayRadioButtons.
							pID = (String)checked.getTag();
							log("onClick - checkButtonId " + checkButtonId+" tag "+pID);
							try {
								// The payload defaults to an empty string when no AuthKeys
								// instance exists; verifyDeveloperPayload later compares the
								// returned payload with ctlNum.
								String tag = "";
								if (AuthKeys.getInstance(getApplicationContext()) != null) {
									tag = AuthKeys.getInstance(getApplicationContext()).ctlNum;
								}
								if ( null != billingHelper) {
									// Request code 10001 sends the flow's result back through
									// onActivityResult to the billing helper, which then calls
									// purchaseListener.
									billingHelper.launchPurchaseFlow(this, pID, 10001, purchaseListener, tag);
								}
							}
							catch (Exception e) {
								a_2.a(e);
								stopProgressDialog(false);
							}
						}
					}
					else {
						stopProgressDialog(false);
						final DlgLabel dlgLabel = new DlgLabel("DLGMISS");
						startAlertDialog(null, dlgLabel, "E", new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								log("onClick - alertDialog - onClick");
								stopAlertDialog();
							}
						});	
					}
				}
			}
		}
	}
	
	
	@Override
	public void onCheckedChanged(RadioGroupPlus group, int checkedId) {
		log("onCheckedChanged - RadioGroup - checkedId " + checkedId);
		// Only positive ids enable the submit view; clearing the selection with check(-1) does not
		// disable it again.
		if (checkedId > 0) {
			findViewById(as.iM).setEnabled(true);
			findViewById(as.iM).setClickable(true);
		}
	}

	@Override
	public void ErrorEvent(String source, ErrorData errorData) {
		log("ErrorEvent");
		stopProgressDialog(false);
		if (null == this) return;
		if (isFinishing() || null == errorData) return;
		if (errorData != null && errorData instanceof DlgErrorData) {
			final DlgErrorData dlgData = (DlgErrorData) errorData;
			if (null != dlgData) {
				if (dlgData.dlgLabel != null) {
					a_2.c("ErrorEvent - dlgLabel: " + dlgData.dlgLabel.toString(), 5);
					startAlertDialog(null, dlgData.dlgLabel, "E" + dlgData.errorCode, new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							a_2.c("ErrorEvent - alertDialog - onClick - " + arg0.getTag(), 5);
							stopAlertDialog();
						}
					});
				}
			}
		}
	}

	@Override
	public void AccountsEvent(String source, AccountData myAccount) {
		log("AccountsEvent");
		// Refreshes the balance text from the account pushed by the account listener.
		resetBalance(myAccount.balance);
	}

	@Override
	public void AccountsUpdateEvent(String source, String info) {
		log("AccountsUpdateEvent");
	}

	@Override
	public void RechargeAttemptsEvent(String source, RechargeAttemptsResponse response) {
		log("RechargeAttemptsEvent");
		stopProgressDialog(false);
		log("doSuccess");
		resetBalance(response.availableBalance);
		a_2.a(getApplicationContext(), "Add Funds/InApp Funding Submit", null, 1);
		a_2.a(getApplicationContext(), "Add Funds/InApp Funding Success", null, 1);

		if (FeatureUtils.isAppboyEnabled(getApplicationContext())) {
			com.braze.Braze.getInstance((Context) this).getCurrentUser().incrementCustomUserAttribute("gp_top_up", 1);
			com.braze.Braze.getInstance((Context) this).getCurrentUser().setCustomUserAttributeToNow("gp_top_up_date");
			try	{
				BigDecimal bd = null;
				// rawAmount is divided by 100 before it is sent to Braze: "1099" becomes 10.99. An
				// empty or unparsable value leaves the amount null, and it is still logged with
				// pendingSku and the account currency.
				final String value = response.rawAmount;
				if (!TextUtils.isEmpty(value)) {
					try	{
						bd = (new BigDecimal(value)).divide(new BigDecimal(100));
						a_2.i(TAG+" - doSuccess - report value to Appboy:"+bd);
					}
					catch(NumberFormatException e) {
					}
				}
				com.braze.Braze.getInstance((Context) this).logPurchase(pendingSku,accountData.currencyCode,bd);
			}
			catch (Throwable t) {
				a_2.a(t);
			}
		}

		// success send user to receipt
		Bundle b = new Bundle();
		b.putInt("fundingType", FundingType.GOOGLE_PLAY);
		log("doSuccess - prevBalance " + response.prevBalance);
		b.putString("prevBalance", response.prevBalance);
		log("doSuccess - balance " + response.balance);
		b.putString("balance", response.balance);
		b.putString("balanceRaw", response.rawBalance);
		log("doSuccess - availableBalance " + response.availableBalance);
		b.putString("availableBalance", response.availableBalance);
		log("doSuccess - amount " + response.amount);
		b.putString("amount", response.amount);
		log("doSuccess - partial credit " + response.partial);
		b.putBoolean("partialCredit", response.partial);
		log("doSuccess - bonus " + response.bonus);
		// bonusApplied is true only when rawBonus parses to a positive integer: "250" gives true,
		// while "0", empty or null give false.
		if (null != response.rawBonus && !response.rawBonus.isEmpty() && Integer.valueOf(response.rawBonus).intValue() > 0) {
			b.putBoolean("bonusApplied", true);
		}
		else {
			b.putBoolean("bonusApplied", false);
		}
		b.putString("bonusAmt", response.bonus);

		FragmentTransaction fragTrans = getSupportFragmentManager().beginTransaction();
		FundingReceiptFragment f = new FundingReceiptFragment ();
		f.setArguments(b);
		fragTrans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		// Added to the back stack so Back closes the receipt and returns to this screen (see
		// onBackPressed).
		fragTrans.add(as.ab, f, FundingReceiptFragment.TAG);
		fragTrans.addToBackStack(FundingReceiptFragment.TAG);
		// After instance state has been saved, a plain commit would be rejected, so
		// commitAllowingStateLoss is used instead.
		if (!this.onSaveInstance) {
			fragTrans.commit();
		}
		else {
			fragTrans.commitAllowingStateLoss();
		}
	}

	@Override
	public void RechargeAttemptsErrorEvent(String source, RechargeAttemptsErrorResponse errData) {
		log("RechargeAttemptsErrorEvent");
		stopProgressDialog(false);
		if (null == this) return;
		if (isFinishing() || null == errData) return;
		if (errData.dlgLabel != null) {
			a_2.c("ErrorEvent - dlgLabel: " + errData.dlgLabel.toString(), 5);
			startAlertDialog(null, errData.dlgLabel, errData.errorCode, new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					a_2.c("ErrorEvent - alertDialog - onClick - " + arg0.getTag(), 5);
					stopAlertDialog();
				}
			});
		}
	}

	/**
	 * Verifies the developer payload of a purchase.
	 */
	boolean verifyDeveloperPayload(Purchase p) {
		// A null purchase fails. Otherwise the payload must equal the current AuthKeys ctlNum, the
		// value onClick passed when it launched the flow.
		if (null != p) {
			String payload = p.getDeveloperPayload();
			log("verifyDeveloperPayload - payload:"+payload);
			if (null != AuthKeys.getInstance(getApplicationContext()) && payload.equals(AuthKeys.getInstance(getApplicationContext()).ctlNum)) {
				return true;
			}
		}
		return false;
	}


	
	
	/**
	 * Shows one row per account purchase that the store also knows, up to eleven rows (indexes 0
	 * to 10). Each row is a LinearLayout holding a RadioButton at child 0 and a price TextView at
	 * child 1. With no purchases or no store skus the whole group is hidden.
	 */
	private void setFundingDisplayRadioButtons(final Inventory inv, final ArrayList<IPurchase> iPurchases) {
		log("setFundingDisplayRadioButtons");
		String formatTemplate = getResources().getString(a_2.dC);
		if (null != inv) {
			log("setFundingDisplayRadioButtons - inventory.getAllSkus:"+inv.getAllSkus());
		}
		if ( null != iPurchases ) {
			log("setFundingDisplayRadioButtons - iPurchases:"+iPurchases+" size:"+iPurchases.size());
		}
		if (null != iPurchases && iPurchases.size() > 0 &&  null != inv && inv.getAllSkus().size() > 0) {
			int i =0;
			try {
				if (iPurchases.size()>1) {
					// Sorts the shared account list in place, ascending by rawCreditAmount read as
					// an integer; amounts that fail to parse compare as equal.
					Collections.sort(iPurchases,new Comparator<IPurchase>() {
						@Override
						public int compare(IPurchase lhs, IPurchase rhs) {
							int result = 0;
							try {
								if (lhs.rawCreditAmount != rhs.rawCreditAmount) {
									int lhsValue = Integer.valueOf(lhs.rawCreditAmount);
									int rhsValue = Integer.valueOf(rhs.rawCreditAmount);
									if (lhsValue < rhsValue) {
										result = -1;
									}
									else {
										result = 1;
									}
								}
							}
							catch(Exception e) {
							}
							return result;
						}
					});
				}
				inner:
					for (IPurchase purchase : iPurchases) {
						log("setFundingDisplayRadioButtons - purchase:"+purchase.iProductId+" cost:"+purchase.displayCreditAmount);

						// find gPlayAmount for this:
						SkuDetails skuInfo = inv.getSkuDetails(purchase.iProductId);
						// A purchase with no store details is skipped without using a row. Once
						// eleven rows are filled, the next unmatched entry ends the loop.
						if (null != skuInfo && i <= 10 ) {
							log("setFundingDisplayRadioButtons - skuInfo:"+skuInfo);
							log("setFundingDisplayRadioButtons - Account amt"+purchase.displayCreditAmount+" - PlayStore amt "+skuInfo.getPrice());
							LinearLayout linearLayout = (LinearLayout) radioGroup.getChildAt(i);
							if (null != linearLayout) {
								RadioButton radioButton = (RadioButton)linearLayout.getChildAt(0);
								TextView priceView = (TextView)linearLayout.getChildAt(1);
								linearLayout.setVisibility(View.VISIBLE);
								radioButton.setTag(purchase.iProductId);
								radioButton.setText(purchase.displayCreditAmount);
								log("account currencyCode="+accountData.currencyCode+" sku currencyCode="+skuInfo.getPriceCurrencyCode());
								// If either currency is missing or they differ, the store price is
								// always shown, put into the template in place of "%@".
								if (TextUtils.isEmpty(purchase.currencyCode) || TextUtils.isEmpty(skuInfo.getPriceCurrencyCode()) || !purchase.currencyCode.equalsIgnoreCase(skuInfo.getPriceCurrencyCode())) {
									log("iPurchase currencyCode="+purchase.currencyCode+" gPlay currencyCode="+skuInfo.getPriceCurrencyCode());
									String gplayAmount = formatTemplate.replace("%@", skuInfo.getPrice());
									priceView.setText(gplayAmount);
								}
								else {
									if (!TextUtils.isEmpty(purchase.rawCreditAmount) && !TextUtils.isEmpty(skuInfo.getPriceAmountMicros())) {
										log("rawCreditAmount="+purchase.rawCreditAmount+" rawPriceMicros="+skuInfo.getPriceAmountMicros());
										Long lhs = Long.valueOf(purchase.rawCreditAmount);
										// With the same currency, the store micros are divided by
										// 10000 and compared with the raw amount. For example,
										// 4990000 micros gives 499; a raw "499" leaves the price
										// text as it is, while "500" shows the store price.
										Long rhs = Long.valueOf(skuInfo.getPriceAmountMicros())/10000;
										log("bossAmount="+lhs+" googleAmount="+rhs);
										if (!String.valueOf(lhs).equalsIgnoreCase(String.valueOf(rhs))) {
											String gplayAmount = formatTemplate.replace("%@", skuInfo.getPrice());
											priceView.setText(gplayAmount);
										}
									}
								}
							}
							i++;
						}
						else {
							if (i > 10 ) {
								log("setFundingDisplayRadioButtons - too many items");
								break inner;
							}
						}
					}
				// make sure to hide any extra
				if (i <= 10) {
					log("setFundingDisplayRadioButtons - remove buttons from i:"+i);
					for (int x = i; x <= 10; x++) {
						LinearLayout linearLayout = (LinearLayout) radioGroup.getChildAt(x);
						if (null != linearLayout) {
							linearLayout.setVisibility(View.GONE);
						}
					}
				}
			}
			catch (Exception e) {
				a_2.a(e);
			}
			// Clears any selection, so the user must choose a row before submitting.
			radioGroup.check(-1);
		}
		else {
			log("setFundingDisplayRadioButtons - NO displayFunding.Amounts");
			radioGroup.setVisibility(View.GONE);
		}
	}


	
	
	/**
	 * Builds a JSON record of the purchase: order, package, sku, time, state, payload and token,
	 * plus store price and currency when the sku details are cached. It stores the sku in
	 * pendingSku and sends the record with rechargeGooglePlay, passing this activity, which
	 * implements RechargeAttemptsListener. Any exception thrown along the way is only reported.
	 */
	private void sendPayment(final Purchase purchase) {
		log("sendPayment");
		RechargeAttempts recharger = RechargeAttempts.createInstance();
		try {
			String message = "";
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("orderId", purchase.getOrderId());
			jsonObject.put("packageName", purchase.getPackageName());
			jsonObject.put("sku", purchase.getSku());
			jsonObject.put("purchaseTime", purchase.getPurchaseTime());
			jsonObject.put("purchaseState", purchase.getPurchaseState());
			jsonObject.put("developerPayload", purchase.getDeveloperPayload());
			jsonObject.put("purchaseToken", purchase.getToken());
			if ( null != inventory) {
				SkuDetails skuInfo = inventory.getSkuDetails(purchase.getSku());
				if (null != skuInfo) {
					jsonObject.put("iPricePaid", skuInfo.getPrice());
					jsonObject.put("iCurrency", skuInfo.getPriceCurrencyCode());
				}
			}
			pendingSku = purchase.getSku();
			message += "Recharge " + jsonObject.toString();

			log(message);
			recharger.rechargeGooglePlay(FundingGplayActivity.this, jsonObject);
		}
		catch (Throwable t) {
			a_2.a(t);
		}
	}
}
