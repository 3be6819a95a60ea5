/*
 * Runs a screen where the user redeems a prepaid voucher code and sees the resulting balance. As
 * the user types, the text watcher callbacks reformat the input into digit groups split by dashes
 * at the positions given by the account's voucher rule, keeping the cursor in place. Submitting
 * runs two service calls in order: a status check, whose reply opens a confirmation dialog, and
 * then, once the user confirms, the actual recharge. The submitState field tells the shared
 * success and error callbacks which call replied. A successful recharge updates the balance and
 * adds a receipt fragment on top.
 */
package net.synovo.um.android.ui.activity;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.TextKeyListener;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import bo.app.a_2;
import bo.app.as;
import bo.app.bi;

import net.synovo.um.android.api.com.config.data.DlgLabel;
import net.synovo.um.android.api.com.data.AccountData;
import net.synovo.um.android.api.com.data.DlgErrorData;
import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.listener.AccountListener;
import net.synovo.um.android.api.com.listener.RechargeAttemptsListener;
import net.synovo.um.android.api.com.response.RechargeAttemptsErrorResponse;
import net.synovo.um.android.api.com.response.RechargeAttemptsResponse;
import net.synovo.um.android.api.com.RechargeAttempts;
import net.synovo.um.android.util.ActivityInitializer;
import net.synovo.um.android.util.KeyboardHelper;
import net.synovo.um.android.util.FundingType;
import net.synovo.um.android.util.FeatureUtils;
import net.synovo.um.android.helper.KeyboardDismissListener;
import net.synovo.um.android.ui.fragment.FundingReceiptFragment;
import net.synovo.um.android.ui.widget.UMV3CustomEditText;

import org.json.JSONObject;

public final class FundingPrepaidCardActivity extends BaseActivity implements TextWatcher, View.OnClickListener, AccountListener, RechargeAttemptsListener, KeyboardDismissListener
{

	public static final String TAG = FundingPrepaidCardActivity.class.getSimpleName();
	UMV3CustomEditText voucherInput;
	private Button submitButton;
	private TextView balanceView4;
	/**
	 * Holds the code exactly as typed, dashes included; RechargeConfirmListener reads it later and
	 * strips the dashes before sending it.
	 */
	String voucherCode;
	private TextView amountView;
	/**
	 * Template read from AccountData in init; its length caps the input and its dash positions
	 * drive formatText.
	 */
	private String voucherRule;
	private int voucherLength;
	/**
	 * Both dash indexes are counts of digits before each dash, not character positions; they stay
	 * negative when the rule has no such dash, so formatText then adds no dash there.
	 */
	private int firstDashIndex;
	private int secondDashIndex;
	/**
	 * Set in beforeTextChanged and read once in afterTextChanged, so they describe only the most
	 * recent edit.
	 */
	private boolean deletingDash;
	private boolean insertingChar;
	/**
	 * 0 before any submit, 1 while the status check is in progress, 2 once the user has confirmed
	 * and the recharge has been sent; both service callbacks branch on it.
	 */
	int submitState = 0;
	/**
	 * Ensures the receipt and success tracking happen at most once per activity instance, even if
	 * a second success reply arrives.
	 */
	private boolean receiptShown = false;

	@Override
	public final void onClick(View view)
	{
		a_2.c("FundingPrepaidCardActivity - onClick", 5);
		// Only the submit button is registered with this listener, in onCreate.
		if (view.getId() == as.bN) {
			showProgressDialog(true);
			voucherCode = voucherInput.getText().toString();
			a_2.c("FundingPrepaidCardActivity - voucher entered", 5);
			// Marks the reply as belonging to the status check, so RechargeAttemptsEvent shows the
			// confirmation dialog rather than the receipt.
			submitState = 1;
			// the service expects the code without dashes
			RechargeAttempts.createInstance().getVoucherStatus(this, voucherCode.replace("-", ""));
		}
	}

	@Override
	protected final void onResume()
	{
		overridePendingTransition(a_2.o, a_2.h);
		super.onResume();
		a_2.c("FundingPrepaidCardActivity - OnResume", 5);
		// The watcher is attached only while the activity is resumed; onPause detaches it, so each
		// resume adds it once.
		voucherInput.addTextChangedListener(this);

	}

	@Override
	protected final void onPause()
	{
		super.onPause();
		overridePendingTransition(a_2.h, a_2.p);
		voucherInput.removeTextChangedListener(this);
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}

	@Override
	public final void ErrorEvent(String arg0, ErrorData error)
	{
		a_2.c("FundingPrepaidCardActivity ErrorEvent status " + arg0, 5);
		// Any error drops back to the status-check phase, so the next reply starts the confirm
		// flow again.
		submitState = 1;
		stopProgressDialog(false);
		if (this != null && !isFinishing()) {
			if (error != null && error instanceof DlgErrorData) {
				DlgErrorData errorData = (DlgErrorData) error;

				if (errorData != null && errorData.dlgLabel != null) {
					a_2.c("ErrorEvent - dlgLabel: " + errorData.dlgLabel.toString(), 5);
					// The dialog code is the numeric error code with an "E" prefix; the alert is
					// shown only when the error carries a dialog label.
					startAlertDialog(null, errorData.dlgLabel, "E" + errorData.errorCode, new ErrorAlertListener(this));
				}
			}
		}
		return;

	}

	@Override
	public final void RechargeAttemptsErrorEvent(String arg0, RechargeAttemptsErrorResponse response)
	{
		a_2.c("FundingPrepaidCardActivity RechargeAttemptsErrorEvent arg0 " + arg0 + " error response " + response.toString(), 5);
		stopProgressDialog(false);
		// The submit event is reported only for failures of the recharge call itself, not of the
		// status check.
		if (submitState == 2) {
			if (AccountData.getInstance(getApplicationContext()) != null) {
				if (AccountData.getInstance(getApplicationContext()).hasPayments == false) {
					a_2.a(getApplicationContext(), "Add Funds/Voucher Submit", null, 1);
				} else {
					a_2.a(getApplicationContext(), "Add Funds/Recharge Voucher Submit", null, 1);
				}
			}
		}
		// Reset after the check above so that a failed recharge requires a fresh status check and
		// confirmation.
		submitState = 1;
		if (this != null && !isFinishing()) {
			if (response != null && response.dlgLabel != null) {
				a_2.c("ErrorEvent - dlgLabel: " + response.dlgLabel.toString(), 5);
				startAlertDialog(null, response.dlgLabel, response.errorCode, new RechargeErrorAlertListener(this));
			}
		}
	}

	@Override
	public final void RechargeAttemptsEvent(String arg0, RechargeAttemptsResponse response)
	{
		try {
			a_2.c("FundingPrepaidCardActivity RechargeAttemptsEvent arg0 " + arg0 + " response " + response.toString(), 5);
			stopProgressDialog(false);
			// State 2 means this reply answers rechargeVoucher; any other state treats it as the
			// status-check reply.
			if (submitState == 2) {
				if (receiptShown == false) {
					receiptShown = true;
					if (AccountData.getInstance(getApplicationContext()) != null) {
						if (AccountData.getInstance(getApplicationContext()).hasPayments == false) {
							a_2.a(getApplicationContext(), "Add Funds/Voucher Submit", null, 1);
							a_2.a(getApplicationContext(), "Add Funds/Voucher Success", null, 1);
						} else {
							a_2.a(getApplicationContext(), "Add Funds/Recharge Voucher Submit", null, 1);
							a_2.a(getApplicationContext(), "Add Funds/Recharge Voucher Success", null, 1);
						}
					}

					// When the feature is enabled, each successful top-up increments the Braze
					// custom attribute voucher_top_up and stamps voucher_top_up_date with the
					// current time.
					if (FeatureUtils.isAppboyEnabled(getApplicationContext())) {
						com.braze.Braze.getInstance((Context) this).getCurrentUser().incrementCustomUserAttribute("voucher_top_up", 1);
						com.braze.Braze.getInstance((Context) this).getCurrentUser().setCustomUserAttributeToNow("voucher_top_up_date");
					}

					ActivityInitializer.refresh(this);
					
					if (this != null && !isFinishing()) {
						showBalance(response.availableBalance);
                        // show the receipt fragment
                        try
                        {
                            Bundle args = new Bundle();
                            args.putInt("fundingType", FundingType.VOUCHER);
                            a_2.c("prevBalance " + response.prevBalance, 5);
                            args.putString("prevBalance", response.prevBalance);
                            a_2.c("balance " + response.balance, 5);
                            args.putString("balance", response.balance);
                            args.putString("balanceRaw", response.rawBalance);
                            a_2.c("availableBalance " + response.availableBalance, 5);
                            args.putString("availableBalance", response.availableBalance);
                            a_2.c("amount " + response.amount, 5);
                            args.putString("amount", response.amount);
                            a_2.c("cardId " + response.cardId, 5);
                            args.putBoolean("partialCredit", response.partial);
                            // A bonus counts only if the raw value is non-empty, is not the text
                            // "null", and parses to a positive integer; for example, "0" gives
                            // bonusApplied false and "500" gives true with the formatted bonus
                            // string.
                            if (response.rawBonus != null && !response.rawBonus.isEmpty() && !response.rawBonus.equalsIgnoreCase("null") && Integer.valueOf(response.rawBonus) > 0)
                            {
                                args.putBoolean("bonusApplied", true);
                                args.putString("bonusAmt", response.bonus);
                            }
                            else
                            {
                                args.putBoolean("bonusApplied", false);
                            }
                            a_2.c("partial credit " + response.partial, 5);
                            androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                            FundingReceiptFragment fragInfo = new FundingReceiptFragment();
                            fragInfo.setArguments(args);
                            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                            transaction.add(as.ab, fragInfo, FundingReceiptFragment.TAG);
                            transaction.addToBackStack(FundingReceiptFragment.TAG);
                            // If state has already been saved, a plain commit would throw, so
                            // commitAllowingStateLoss is used instead.
                            if (!this.onSaveInstance)
                                transaction.commit();
                            else
                                transaction.commitAllowingStateLoss();
                        }
                        catch (NumberFormatException e1)
                        {
                            // A non-integer rawBonus ends up here, so the receipt is skipped even
                            // though the balance has already been updated and receiptShown is set.
                            a_2.a(e1);
                        }
					}
				}
			} else {
				// confirmation dialog
				if (this != null && !isFinishing()) {
					// The confirmation label's body text has the voucher amount from the status
					// reply substituted into it before the dialog is shown.
					DlgLabel dlgLabel = new DlgLabel("DLGVCONF");
					if (response != null && response.amount != null) {
						KeyboardHelper.substituteValue(dlgLabel.bodyText, response.amount);
						a_2.c("FundingPrepaidCardActivity - RechargeAttemptsEvent - substituted value for body:" + dlgLabel.bodyText.toString(), 5);
					}
					// Confirming here leads to RechargeConfirmListener, which starts the second
					// call.
					startAlertDialog(null, dlgLabel, "", new RechargeConfirmListener(this));
				}
			}
		} catch (Exception e) {
			a_2.a(e);
		}
	}

	@Override
	public final void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		setContentView(bi.ac);
		attachPanelMenu();
		setToolbarVisibility(View.VISIBLE);
		setToolbarWithIds(0, a_2.aY);

		submitButton = (Button)findViewById(as.bN);
		balanceView4 = (TextView)findViewById(as.C);

		amountView = (TextView)findViewById(as.D);
		voucherInput = (UMV3CustomEditText)findViewById(as.jR);
		// Same enable rule as afterTextChanged: the button is enabled only when the field has any
		// text.
		if(voucherInput.getText().length() > 0){
			submitButton.setEnabled(true);
		}else{
			submitButton.setEnabled(false);
		}

		submitButton.setOnClickListener(this);
	}

	@Override
	protected final void init()
	{
		a_2.c("FundingPrepaidCardActivity - init", 5);
		AccountData accountData = null;
		try {
			String availBalance = null;
			if (getApplicationContext() != null) {
				accountData = AccountData.getInstance(getApplicationContext());
			}
			if (accountData != null) {
				a_2.c("FundingPrepaidCardActivity - init voucherRule:" + accountData.voucherRule, 5);
				voucherRule = accountData.voucherRule;
				if (voucherRule != null) {
					voucherLength = voucherRule.length();
					// Example: rule "1234-5678-9012" gives voucherLength 14, firstDashIndex 4 and
					// secondDashIndex 9 - 1 = 8, so the dashes fall after the 4th and 8th digits.
					firstDashIndex = voucherRule.indexOf("-");
					// counted in digits, so the first dash is not included
					secondDashIndex = voucherRule.indexOf("-", (firstDashIndex + 1)) - 1;
					a_2.c("FundingPrepaidCardActivity - init - voucherLength " + voucherLength + " first dash " + firstDashIndex + " second dash " + secondDashIndex, 5);
					// The filter counts the dashes too, so the total length, digits plus dashes,
					// cannot exceed the rule's length.
					voucherInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(voucherLength) });
				}
				availBalance = accountData.balance;
				showBalance(availBalance);
				if (amountView != null) {
					amountView.setText("");
				}
			}
		} catch (Exception e) {
			a_2.c("FundingPrepaidCardActivity - init - Exception " + e.toString(), 5);
		}
	}

	/**
	 * Shrinks to 0.6 size and raises every character before the first digit; for example, "$12.50"
	 * styles only the "$". A string with no digits is styled entirely, and one that starts with a
	 * digit is shown plain.
	 */
	private void showBalance(String availBalance)
	{
		if ((balanceView4 != null) && !TextUtils.isEmpty(availBalance)) {
			// shrink and raise the leading currency symbol
			int spanIndex;
			for (spanIndex = 0; spanIndex < availBalance.length(); spanIndex++) {
				if (Character.isDigit(availBalance.charAt(spanIndex))) {
					break;
				}
			}
			final int spanLength = spanIndex;
			if (spanLength > 0) {
				SpannableStringBuilder big = new SpannableStringBuilder(availBalance);
				float sizeFactor = 0.6f;
				RelativeSizeSpan suffixSizeSpan = new RelativeSizeSpan(sizeFactor);
				big.setSpan(suffixSizeSpan, 0, spanLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				SuperscriptSpan parseSuperscript = new SuperscriptSpan();
				big.setSpan(parseSuperscript, 0, spanLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				balanceView4.setText(big);
			} else {
				balanceView4.setText(availBalance);
			}
		}
	}

	@Override
	public final void AccountsEvent(String arg0, AccountData account)
	{
	}

	@Override
	public final void AccountsUpdateEvent(String arg0, String arg1)
	{
	}

	@Override
	public final void afterTextChanged(Editable s)
	{
		a_2.c("FundingPrepaidCardActivity - afterTextChanged", 5);
		try {
			if (voucherInput != null) {
				// Detached while the text is rewritten so that setText below does not re-enter
				// this callback; it is added back at the end.
				voucherInput.removeTextChangedListener(this);
				// Taken before the text is replaced, so it refers to the text as the user left it.
				int cursorPosition = voucherInput.getSelectionStart();
				String withDashes = formatText(s);
				String editedStr = null;
				if (s != null) {
					editedStr = s.toString();
				}

				Editable clearedText = voucherInput.getText();
				// The field is emptied first; when the formatted result is empty, for example
				// after every digit is deleted, it stays empty.
				TextKeyListener.clear(clearedText);
				if (withDashes.length() > 0) {
					voucherInput.setText(withDashes);
				}
				a_2.c("FundingPrepaidCardActivity - afterTextChanged - cursorPosition " + cursorPosition, 5);
				try {
					// Deleting only a dash leaves the digits unchanged, so formatText puts the
					// dash back and the cursor can stay where it was.
					if (deletingDash) {
						voucherInput.setSelection(cursorPosition);
						deletingDash = false;
					} else {
						int endPosition = cursorPosition;
						// Example: "1234" with "5" typed at the end gives the edited text "12345"
						// with the cursor at 5; endPosition 6 compares "1234-5" against "12345",
						// shifting the cursor by one to 6, past the new dash. Without the +1 both
						// prefixes would be 5 long and the cursor would sit before the "5".
						if (insertingChar) {
							endPosition++;
						}
						if (withDashes != null) {
							if (endPosition > withDashes.length()) {
								withDashes = withDashes.substring(0, withDashes.length());
							} else {
								withDashes = withDashes.substring(0, endPosition);
							}
						}
						if (editedStr != null) {
							if (endPosition > editedStr.length()) {
								editedStr = editedStr.substring(0, editedStr.length());
							} else {
								editedStr = editedStr.substring(0, endPosition);
							}
						}
						if ((withDashes != null) && (editedStr != null)) {
							// The cursor moves by however many dashes the formatting added or
							// removed within the compared prefix.
							cursorPosition = (withDashes.length() - editedStr.length()) + cursorPosition;
							voucherInput.setSelection(cursorPosition);
						}
					}
				} catch (Throwable t) {
					// An out-of-range selection, for example after the length filter trims the
					// text, falls back to the start of the field.
					voucherInput.setSelection(0);
				}
				if(voucherInput.getText().length() > 0){
					submitButton.setEnabled(true);
				}else{
					submitButton.setEnabled(false);
				}
				
				voucherInput.addTextChangedListener(this);
			}
		} catch (Exception e) {
			a_2.a(e);
		}

	}

	// keeps only the digits and inserts dashes where the voucher rule has them
	private String formatText(Editable s)
	{
		a_2.c("FundingPrepaidCardActivity - formatText", 5);
		StringBuilder ccNumBuilder = new StringBuilder();
		int dashCount = 0;
		for (int i = 0; i < s.length(); i++) {
			if (Character.isDigit(s.charAt(i))) {
				// Example with dash indexes 4 and 8: typing "123456789012" yields
				// "1234-5678-9012". Non-digits, including old dashes, are dropped, so dashes are
				// always rebuilt from scratch. The dashCount > 0 check means no dash is ever added
				// before the first digit.
				if ((dashCount > 0) && ((dashCount == firstDashIndex) || (dashCount == secondDashIndex))) {
					ccNumBuilder.append("-");
				}
				ccNumBuilder.append(s.charAt(i));
				dashCount++;
			}
		}
		return ccNumBuilder.toString();
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
		a_2.c("FundingPrepaidCardActivity - beforeTextChanged", 5);
		// True only when exactly one dash is being replaced, that is, a dash was deleted on its
		// own.
		deletingDash = "-".equals(s.subSequence(start, start + count).toString());
		// More characters are coming in than going out, which includes pasting over a selection
		// with longer text.
		if (after > count) {
			insertingChar = true;
		} else {
			insertingChar = false;
		}
	}

	@Override
	public final void requestKeyboardDismiss()
	{
		if (!isFinishing()) {
			// Hiding the keyboard has to run on the UI thread, and it is skipped once the activity
			// is finishing.
			runOnUiThread(new HideKeyboardRunnable(this));
		}
	}

	/**
	 * This listener and RechargeErrorAlertListener both just close the alert; they differ only in
	 * which error path creates them.
	 */
	static final class ErrorAlertListener implements View.OnClickListener
	{
	    private FundingPrepaidCardActivity activity;
	    ErrorAlertListener(FundingPrepaidCardActivity activity)
	    {
	        super();
	        this.activity = activity;
	    }

	    @Override
	    public void onClick(View v)
	    {
	        a_2.c("ErrorEvent - alertDialog - onClick - " + v.getTag(), 5);
	        this.activity.stopAlertDialog();
	    }
	}

	static final class RechargeErrorAlertListener implements View.OnClickListener
	{
	    private FundingPrepaidCardActivity activity;
	    RechargeErrorAlertListener(FundingPrepaidCardActivity activity)
	    {
	        super();
	        this.activity = activity;
	    }

	    @Override
	    public void onClick(View v)
	    {
	        a_2.c("ErrorEvent - alertDialog - onClick - " + v.getTag(), 5);
	        this.activity.stopAlertDialog();
	    }
	}

	static final class RechargeConfirmListener implements View.OnClickListener
	{
	    private FundingPrepaidCardActivity activity;
	    RechargeConfirmListener(FundingPrepaidCardActivity activity)
	    {
	        super();
	        this.activity = activity;
	    }

	    @Override
	    public void onClick(View v)
	    {
	        a_2.c("FundingPrepaidCardActivity - RechargeAttemptsEvent - Dialog - onClick", 5);
	        this.activity.stopAlertDialog();
	        if (v != null) {
	            a_2.c("FundingPrepaidActivity - RechargeAttemptsEvent -  Dialog - onClick - " + v.getTag(), 5);
	            // Only the primary button starts the recharge; any other button just closes the
	            // dialog.
	            if (v.getTag().equals("alert_dialog_pributton_tag")) {
	                this.activity.showProgressDialog(true);
	                // Set before the call so the reply is handled as a recharge result with the
	                // receipt, not as another status check.
	                this.activity.submitState = 2;
	                RechargeAttempts ra = RechargeAttempts.getInstance(this.activity.getApplicationContext());
	                try {
	                    JSONObject input = new JSONObject();
	                    // the service expects the code without dashes
	                    input.put("voucherCode", this.activity.voucherCode.replace("-",""));
	                    ra.rechargeVoucher(this.activity, input);
	                } catch (Exception e) {
	                    a_2.a(e);
	                }
	            }
	        }
	    }
	}

	static final class HideKeyboardRunnable implements Runnable
	{
	    private FundingPrepaidCardActivity activity;
	    HideKeyboardRunnable(FundingPrepaidCardActivity activity)
	    {
	        super();
	        this.activity = activity;
	    }

	    @Override
	    public void run()
	    {
	        // Rechecked when the runnable runs, because the activity may have started finishing
	        // after the request was posted.
	        if (this.activity.voucherInput != null && !this.activity.isFinishing()) {
	            KeyboardHelper.setKeyboardVisible(this.activity, this.activity.voucherInput, false);
	        }
	    }
	}
}
