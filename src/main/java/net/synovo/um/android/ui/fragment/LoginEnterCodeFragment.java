/*
 * Runs a six-box verification-code screen with verify, resend and call buttons, a 30-second
 * CountDownTimer and a circular progress bar that starts with it. onCreateView caches the views,
 * disables every button, starts the countdown and attaches a shared TextWatcher and key listener
 * to the six fields; onPause detaches them and onResume reattaches them and shows the stored phone
 * number. When the countdown finishes, resend and call are enabled and allowResend is set, which
 * reset and resetCallForCode require before they clear the fields and restart the countdown.
 * resetOnError unlocks resend and call at once. Every button click goes through clickListener,
 * which stops the countdown before forwarding the view to onFragmentClick2.
 */
package net.synovo.um.android.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import androidx.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import bo.app.a_2;
import bo.app.as;
import bo.app.bi;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import net.synovo.um.android.api.com.config.AppSettings;
import net.synovo.um.android.api.com.data.LoginData;
import net.synovo.um.android.ui.listener.SingleClickListener;
import net.synovo.um.android.ui.widget.ProgressBarCircular;

public final class LoginEnterCodeFragment extends BaseFragment {

	public static final String TAG = LoginEnterCodeFragment.class.getSimpleName();

	/**
	 * A single shared instance, so allowResend, phoneNumber and callbackEnabled keep their values
	 * between showings of the screen.
	 */
	private static LoginEnterCodeFragment instance;

	/**
	 * Synchronized lazy creation: every call returns the same object and never builds a second
	 * one.
	 */
	public static synchronized LoginEnterCodeFragment getInstance() {
		if (null == instance) {
			instance = new LoginEnterCodeFragment();
		}

		return instance;
	}

	// other
	boolean allowResend = false;
	/**
	 * Written only by setPhoneNumber and read only in onResume, so it must be set before the
	 * fragment resumes for the number to appear.
	 */
	private String phoneNumber;

	/**
	 * Stays false unless init finds the callback flag in LoginData; it decides whether the call
	 * button and call hint are shown.
	 */
	boolean callbackEnabled = false;

	// cached fields
	EditText codeField1;
	EditText codeField2;
	EditText codeField3;
	EditText codeField4;
	EditText codeField5;
	EditText codeField6;
	Button verifyButton;
	Button resendButton;
	Button callButton;
	TextView messageText;
	TextView resendHint;
	TextView callHint;
	private TextView phoneNumberText;
	private LinearLayout buttonLayout;

	/**
	 * Runs next to countDownTimer with the same 30000 ms period and 1000 ms step.
	 */
	ProgressBarCircular progressBar;

	@Override
	public void onAttach(final Activity activity) {
		super.onAttach(activity);

		a_2.c("LoginEnterCodeFragment - onAttach", 5);

		setToolbar2(-1, a_2.fT, null);
		setToolbarVisible(View.VISIBLE);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {

		View rootView = null;

		if(null == container) {
			// We've been passed an invalid ViewGroup.  Just do default processing.
			rootView = super.onCreateView(inflater, container, savedInstanceState);
		} else {
			a_2.c("LoginEnterCodeFragment - onCreateView", 5);

			if (null != inflater) {
				try {
					// attachToRoot is false because the framework adds the returned view to the
					// container itself.
					rootView = inflater.inflate(bi.aN, container, false);
				} catch (Throwable e) {
					// We will have a null view to deal with.
				}
			}

			// We will cache the fields and buttons.
			if(null != rootView) {
				phoneNumberText = (TextView) rootView.findViewById(as.R);

				buttonLayout = (LinearLayout) rootView.findViewById(as.aS);
				verifyButton = (Button) rootView.findViewById(as.aW);
				resendButton = (Button) rootView.findViewById(as.bU);
				callButton = (Button) rootView.findViewById(as.bT);

				codeField1 = (EditText) rootView.findViewById(as.U);
				codeField2 = (EditText) rootView.findViewById(as.V);
				codeField3 = (EditText) rootView.findViewById(as.W);
				codeField4 = (EditText) rootView.findViewById(as.X);
				codeField5 = (EditText) rootView.findViewById(as.Y);
				codeField6 = (EditText) rootView.findViewById(as.Z);

				messageText = (TextView) rootView.findViewById(as.aV);
				resendHint = (TextView) rootView.findViewById(as.aT);
				callHint = (TextView) rootView.findViewById(as.aU);
				progressBar = (ProgressBarCircular) rootView.findViewById(as.T);
			}

			// Verify stays disabled until afterTextChanged sees all six fields filled; resend and
			// call stay disabled until the countdown's onFinish.
			if(null != verifyButton) {
				verifyButton.setEnabled(false);
				verifyButton.setOnClickListener(clickListener);
			}

			if(null != resendButton) {
				resendButton.setEnabled(false);
				resendButton.setOnClickListener(clickListener);
			}

			if(null != callButton) {
				callButton.setEnabled(false);
				callButton.setOnClickListener(clickListener);
			}

			// The timer and the progress bar start together, so the bar's 30 s matches the time
			// until resend unlocks.
			countDownTimer.start();
			if(null != progressBar){
				progressBar.setPeriodandInterval(30000,1000);
				progressBar.startProgress();
			}
			// Called again in onResume; setTextListeners removes before it adds, so the two calls
			// leave one watcher per field.
			setTextListeners(true);
		}

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();

		a_2.c("LoginEnterCodeFragment - onResume", 5);

		// Show the phone number, formatted when possible
		StringBuilder logText = new StringBuilder();
		logText.append("LoginEnterCodeFragment - updateNumber");
		logText.append(" - phoneNum:");
		logText.append(phoneNumber);

		// A null or empty number leaves phoneNumberText as it is.
		if (TextUtils.isEmpty(phoneNumber)) {
			a_2.c(logText.append(" - phoneNum is empty").toString(), 5);
		} else {
			String formattedNumber = null;
			try {
				PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
				if (null != phoneUtil) {
					// libphonenumber reads a national number against this region, e.g.
					// "6502530000" with home country "us" becomes region "US" and formats as "+1
					// 650-253-0000".
					String homeCountry = AppSettings.createInstance(getActivity().getApplicationContext()).getHomeCountry()
							.toUpperCase();
					Phonenumber.PhoneNumber parsedNumber = phoneUtil.parse(phoneNumber, homeCountry);
					if (null != parsedNumber) {
						formattedNumber = phoneUtil.format(parsedNumber, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
					}
				}
			} catch (Exception e) {
				// A parse failure, such as NumberParseException on text that is not a number,
				// leaves formattedNumber null, and the raw number is shown instead.
				a_2.a(e);
			}

			if (null != phoneNumberText) {
				logText.append(" - setting value - formattedNationalNumberStr:");
				logText.append(formattedNumber);
				// Falls back to the number exactly as given to setPhoneNumber.
				if (!TextUtils.isEmpty(formattedNumber)) {
					phoneNumberText.setText(getActivity().getResources().getString(a_2.fV) + " " + formattedNumber);
				} else {
					phoneNumberText.setText(getActivity().getResources().getString(a_2.fV) + " " + phoneNumber);
				}
			}
			a_2.c(logText.toString(), 5);
		}

		setTextListeners(true);
	}

	private SingleClickListener clickListener = new SingleClickListener() {
		@Override
		public void onSingleClick(final View v) {
			// The click is dropped if the view is null, the fragment has no activity, the activity
			// is finishing or the view is disabled.
			boolean andIsValidated = true;

			if (null == v || null == LoginEnterCodeFragment.this.getActivity() ) {
				andIsValidated = false;
			} else if (
					(null != LoginEnterCodeFragment.this.getActivity() && LoginEnterCodeFragment.this.getActivity().isFinishing())
					|| !v.isEnabled()
					) {
				andIsValidated = false;
			}

			if(true == andIsValidated) {
				// Any accepted click, including verify, cancels the countdown and stops the bar,
				// so onFinish will not later unlock resend and call; reset or resetOnError must
				// bring the buttons back.
				if(null != LoginEnterCodeFragment.this.countDownTimer) {
					LoginEnterCodeFragment.this.countDownTimer.cancel();
				}
				if(null != progressBar) {
					progressBar.stopTimer();
				}
				LoginEnterCodeFragment.this.onFragmentClick2(v);
			}
		}
	};

	@Override
	protected void init() {
		super.init();

		android.content.Context context = null;
		if(null != LoginEnterCodeFragment.this.getActivity()) {
			context = LoginEnterCodeFragment.this.getActivity().getApplicationContext();
		}
		if(null != context) {
			LoginData loginData = LoginData.getInstance(context);
			// Each link of the chain is checked, so missing login data leaves callbackEnabled
			// false and the call button hidden.
			if(null != loginData && null != loginData.regSteps && null != loginData.regSteps.aniVerify) {
				callbackEnabled = loginData.regSteps.aniVerify.callback;
			}

			// The visibility step is skipped when the views are not cached yet.
			if(null != callButton) {
				if(false == callbackEnabled) {
					callButton.setVisibility(View.GONE);
					if(null != buttonLayout) {
						// With the call button gone, a weight sum of 1.0 lets the remaining
						// buttons fill the row.
						buttonLayout.setWeightSum(1.0f);
					}
				} else {
					callButton.setVisibility(View.VISIBLE);
				}
			}

			if(null != callHint) {
				if(false == callbackEnabled) {
					callHint.setVisibility(View.GONE);
				} else {
					callHint.setVisibility(View.VISIBLE);
				}
			}

		}
	}

	@Override
	public void onPause() {
		super.onPause();

		// Removes the watchers and key listeners so no field handles text or keys while paused.
		setTextListeners(false);
	}

	@Override
	public void finishFragment2() {
		a_2.c("LoginEnterCodeFragment - finish", 5);

		super.finishFragment2();
	}

	@Override
	public void onDestroyView() {

		// Cancelling here keeps onFinish from touching the buttons and hints of a destroyed view.
		if(null != countDownTimer) {
			countDownTimer.cancel();
		}
		if(null != progressBar){
			progressBar.stopTimer();
		}
		super.onDestroyView();
	}

	public void setPhoneNumber(String number) {
		a_2.c("LoginEnterCodeFragment - setPhoneNumber - phoneNumber=" + number, 5);
		// Only stored; the label changes on the next onResume.
		phoneNumber = number;
	}

	/**
	 * Reset code entry fields
	 * */
	public synchronized void reset() {

		a_2.c("LoginEnterCodeFragment - reset - allowResend:" + allowResend, 5);

		// Ignore if not attached
		final Activity activity = LoginEnterCodeFragment.this.getActivity();

		// Does nothing until allowResend is true, that is after the countdown finished or
		// resetOnError ran, so repeated calls during a countdown cannot restart it.
		if (null != activity && allowResend) {

			// Reset
			allowResend = false;

			if(null != resendButton) {
				resendButton.setEnabled(false);
			}

			if(null != callButton) {
				callButton.setEnabled(false);
				// The call button text switches between this string while counting down and the
				// a_2.fR string once it is enabled.
				callButton.setText(activity.getResources().getString(a_2.fM));
			}

			if (null != codeField1) {
				codeField1.setText("");
			}
			if (null != codeField2) {
				codeField2.setText("");
			}
			if (null != codeField3) {
				codeField3.setText("");
			}
			if (null != codeField4) {
				codeField4.setText("");
			}
			if (null != codeField5) {
				codeField5.setText("");
			}
			if (null != codeField6) {
				codeField6.setText("");
			}

			// Focus goes back to the first box so typing starts over from the left.
			if (null != codeField1) {
				codeField1.requestFocus();
			}

			if (null != callHint) {
				callHint.setVisibility(View.GONE);
			}

			if (null != resendHint) {
				resendHint.setVisibility(View.GONE);
			}

			if (null != messageText) {
				messageText.setText(getResources().getString(a_2.fU));
				messageText.setVisibility(View.VISIBLE);
			}

			// The timer and bar restart, and the cycle repeats: buttons stay locked 30 s, then
			// onFinish sets allowResend again.
			countDownTimer.start();
			if(null != progressBar){
				progressBar.startProgress();
			}

		}
	}

	/**
	 * Reset code entry fields after a manual call for code
	 * */
	public synchronized void resetCallForCode() {

		a_2.c("LoginEnterCodeFragment - resetCallForCode - allowResend:" + allowResend, 5);

		// Ignore if not attached
		final Activity activity = LoginEnterCodeFragment.this.getActivity();

		// Same guard and steps as reset; it differs only in the message string it shows.
		if (null != activity && allowResend) {

			// Reset
			allowResend = false;

			if(null != resendButton) {
				resendButton.setEnabled(false);
			}

			if(null != callButton) {
				callButton.setEnabled(false);
				callButton.setText(activity.getResources().getString(a_2.fM));
			}

			if (null != codeField1) {
				codeField1.setText("");
			}
			if (null != codeField2) {
				codeField2.setText("");
			}
			if (null != codeField3) {
				codeField3.setText("");
			}
			if (null != codeField4) {
				codeField4.setText("");
			}
			if (null != codeField5) {
				codeField5.setText("");
			}
			if (null != codeField6) {
				codeField6.setText("");
			}

			if (null != codeField1) {
				codeField1.requestFocus();
			}

			if (null != callHint) {
				callHint.setVisibility(View.GONE);
			}

			if (null != resendHint) {
				resendHint.setVisibility(View.GONE);
			}

			if (null != messageText) {
				messageText.setVisibility(View.VISIBLE);
				messageText.setText(getResources().getString(a_2.fW));
			}

			countDownTimer.start();
			if(null != progressBar){
				progressBar.startProgress();
			}

		}
	}

	/**
	 * After invalid code enable resend and call buttons, clear the fields and hide hints and instructional text
	 * */
	public synchronized void resetOnError() {

		a_2.c("LoginEnterCodeFragment - resetOnError", 5);

		// Ignore if not attached
		final Activity activity = LoginEnterCodeFragment.this.getActivity();

		// No allowResend check here, so it works at any time, even while the timer is still
		// counting.
		if (null != activity) {

			if(null != resendButton) {
				resendButton.setEnabled(true);
			}

			if(null != callButton) {
				callButton.setEnabled(true);
				callButton.setText(activity.getResources().getString(a_2.fR));
			}

			// Setting this lets a following reset or resetCallForCode go ahead.
			allowResend = true;

			if (null != codeField1) {
				codeField1.setText("");
			}
			if (null != codeField2) {
				codeField2.setText("");
			}
			if (null != codeField3) {
				codeField3.setText("");
			}
			if (null != codeField4) {
				codeField4.setText("");
			}
			if (null != codeField5) {
				codeField5.setText("");
			}
			if (null != codeField6) {
				codeField6.setText("");
			}

			if (null != codeField1) {
				codeField1.requestFocus();
			}

			if (null != callHint) {
				callHint.setVisibility(View.GONE);
			}

			if (null != resendHint) {
				resendHint.setVisibility(View.GONE);
			}

			if (null != messageText) {
				messageText.setVisibility(View.GONE);
			}

			// The timer is not restarted here; the bar is cleared and stays idle until reset or
			// resetCallForCode calls startProgress.
			if(null != progressBar){
				progressBar.clearDisplay();
			}

		}
	}

	/**
	 * True from the countdown's onFinish or resetOnError until reset or resetCallForCode clears
	 * it.
	 */
	public boolean getAllowResend() {
		return allowResend;
	}

	/**
	 * 30000 ms total with a tick every 1000 ms, about 30 ticks; only onFinish changes state.
	 */
	final CountDownTimer countDownTimer = new CountDownTimer( 30000, 1000)
	{
		@Override
		public void onTick(long millisUntilFinished)
		{
			a_2.c("LoginEnterCodeFragment - countDownTimer - onTick", 5);
		}

		@Override
		public void onFinish()
		{
			a_2.c("LoginEnterCodeFragment - countDownTimer - onFinish", 5);

			// Skips all changes if the fragment is detached or the activity is finishing.
			if(null != LoginEnterCodeFragment.this.getActivity() && false == LoginEnterCodeFragment.this.getActivity().isFinishing() ) {
				if (null != resendButton) {
					resendButton.setEnabled(true);
				}

				if (null != callButton) {
					callButton.setEnabled(true);
					callButton.setText(LoginEnterCodeFragment.this.getActivity().getResources().getString(a_2.fR));
				}

				if (null != callHint) {
					// The call hint shows only when callbackEnabled is true, matching the call
					// button's visibility from init.
					if(callbackEnabled) {
						callHint.setVisibility(View.VISIBLE);
					} else {
						callHint.setVisibility(View.GONE);
					}
				}

				if (null != resendHint) {
					resendHint.setVisibility(View.VISIBLE);
				}

				if (null != messageText) {
					messageText.setVisibility(View.GONE);
				}

				allowResend = true;

			}
		}
	};

	/***
	 * Move focus to the next field on input and enable the verify button once all six fields are filled
	 */

	final TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			StringBuilder logText = new StringBuilder();
			logText.append("LoginEnterCodeFragment - onTextChanged");
			logText.append(" - count:");
			logText.append(count);

			final Activity activity = LoginEnterCodeFragment.this.getActivity();
			if(null == activity || activity.isFinishing() || LoginEnterCodeFragment.this.isRemoving() ) {
				logText.append(" - invalid state");
				a_2.c(logText.toString(), 5);
			} else {
				a_2.c(logText.toString(), 5);

				// Uses the activity's focused view, not the watched field, as the starting point
				// for moving focus.
				final View codeField = activity.getCurrentFocus();

				// Advance to the next field after a single character was entered
				if ((count == 1) && null != codeField) {
					a_2.c("LoginEnterCodeFragment - onTextChanged - move right", 5);
					// count is 1 for a single typed character; deletions (count 0) and
					// multi-character pastes do not move focus. On the last field focusSearch may
					// return null, which leaves focus where it is.
					View nextField = codeField.focusSearch(View.FOCUS_RIGHT);
					if (null != nextField) {
						nextField.requestFocus();
					}
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

		@Override
		public void afterTextChanged(Editable s) {

			boolean enabled = false;
			if(null != codeField1 &&
					null != codeField2 &&
					null != codeField3 &&
					null != codeField4 &&
					null != codeField5 &&
					null != codeField6) {

				// Each field must hold at least one non-space character; e.g.
				// "1","2","3","4","5"," " trims the last to empty and keeps verify disabled.
				enabled = (codeField1.getText().toString().trim().length() > 0) &&
						(codeField2.getText().toString().trim().length() > 0) &&
						(codeField3.getText().toString().trim().length() > 0) &&
						(codeField4.getText().toString().trim().length() > 0) &&
						(codeField5.getText().toString().trim().length() > 0) &&
						(codeField6.getText().toString().trim().length() > 0);
			}

			if(null != verifyButton) {
				verifyButton.setEnabled(enabled);
			}
		}

	};

	/***
	 * Handle pressing backspace in the code fields
	 */
	private final View.OnKeyListener keyListener = new View.OnKeyListener()  {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			a_2.c("LoginEnterCodeFragment - OnKey - keyCode:" + keyCode, 5);

			// The watcher comes off the focused field on key down, so the deletion itself does not
			// move focus. The key up branch puts it back and then updates verify.
			if (keyCode == KeyEvent.KEYCODE_DEL && (event.getAction() == KeyEvent.ACTION_DOWN) ) {
				a_2.c("LoginEnterCodeFragment - OnKey - delete DOWN", 5);

				final View codeField = LoginEnterCodeFragment.this.getActivity().getCurrentFocus();

				if (null != codeField && codeField instanceof EditText) {
					EditText codeFieldEditText = (EditText) codeField;

					a_2.c("LoginEnterCodeFragment - OnKey - delete DOWN - field tag=" + codeFieldEditText.getTag(), 5);

					codeFieldEditText.removeTextChangedListener(textWatcher);
				}

				// The key down is consumed so the field does not delete on its own; key up does it.
				return true;
			}

			if (keyCode == KeyEvent.KEYCODE_DEL && (event.getAction() == KeyEvent.ACTION_UP) ) {
				a_2.c("LoginEnterCodeFragment - OnKey - delete UP", 5);

				final View codeField = LoginEnterCodeFragment.this.getActivity().getCurrentFocus();

				// The key-down branch already removed the watcher; removing again makes the add at
				// the end leave exactly one copy on this field.
				if (null != codeField && codeField instanceof EditText) {
					EditText codeFieldEditText = (EditText) codeField;

					a_2.c("LoginEnterCodeFragment - OnKey - delete UP - field tag=" + codeFieldEditText.getTag(), 5);

					codeFieldEditText.removeTextChangedListener(textWatcher);

					// A filled box is cleared and focus steps left; an empty box instead moves
					// left and clears that box. E.g. boxes "1","2","" with focus on the third:
					// backspace moves focus to the second and empties it.
					if (!TextUtils.isEmpty(codeFieldEditText.getText().toString())) {
						a_2.c("LoginEnterCodeFragment - OnKey - delete - has value in current field", 5);

						codeFieldEditText.setText("");

						View prevField = codeField.focusSearch(View.FOCUS_LEFT);
						if (null != prevField && prevField instanceof EditText) {
							a_2.c("LoginEnterCodeFragment - OnKey - delete - found prevField, set focus prevField tag=" + prevField.getTag(), 5);

							prevField.requestFocus();
						}
					} else {
						a_2.c("LoginEnterCodeFragment - OnKey - delete - NO value in current field", 5);

						// Get focus to prev field
						View prevField = codeField.focusSearch(View.FOCUS_LEFT);
						if (null != prevField && prevField instanceof EditText) {
							a_2.c("LoginEnterCodeFragment - OnKey - delete - NO value in current field, set focus prevField tag=" + prevField.getTag(), 5);

							prevField.requestFocus();

							// Clear prev field & add change listener
							EditText prevFieldEditText = (EditText) prevField;
							// The watcher is detached while clearing so this setText does not run
							// onTextChanged and move focus again.
							prevFieldEditText.removeTextChangedListener(textWatcher);
							prevFieldEditText.setText("");
							prevFieldEditText.addTextChangedListener(textWatcher);
						}
					}

					codeFieldEditText.addTextChangedListener(textWatcher);
					// Called by hand because the watcher was detached during the clear, so verify
					// would otherwise keep its old enabled state.
					textWatcher.afterTextChanged(codeFieldEditText.getText());
				}
			}

			// Returning false lets the field's own handling of other key events run as well.
			return false;
		}
	};

	// Helper
	private synchronized void setTextListeners(boolean value) {
		try {
			// Removing before adding keeps a field from collecting duplicate watchers, which would
			// each run on every change.
			if(true == value) {
				if (null != codeField1) {
					codeField1.removeTextChangedListener(textWatcher);
					codeField1.addTextChangedListener(textWatcher);
					codeField1.setOnKeyListener(keyListener);
				}
				if (null != codeField2) {
					codeField2.removeTextChangedListener(textWatcher);
					codeField2.addTextChangedListener(textWatcher);
					codeField2.setOnKeyListener(keyListener);
				}
				if (null != codeField3) {
					codeField3.removeTextChangedListener(textWatcher);
					codeField3.addTextChangedListener(textWatcher);
					codeField3.setOnKeyListener(keyListener);
				}
				if (null != codeField4) {
					codeField4.removeTextChangedListener(textWatcher);
					codeField4.addTextChangedListener(textWatcher);
					codeField4.setOnKeyListener(keyListener);
				}
				if (null != codeField5) {
					codeField5.removeTextChangedListener(textWatcher);
					codeField5.addTextChangedListener(textWatcher);
					codeField5.setOnKeyListener(keyListener);
				}
				if (null != codeField6) {
					codeField6.removeTextChangedListener(textWatcher);
					codeField6.addTextChangedListener(textWatcher);
					codeField6.setOnKeyListener(keyListener);
				}
			} else {
				// Detaching clears the key listener by setting it to null.
				if (null != codeField1) {
					codeField1.removeTextChangedListener(textWatcher);
					codeField1.setOnKeyListener(null);
				}
				if (null != codeField2) {
					codeField2.removeTextChangedListener(textWatcher);
					codeField2.setOnKeyListener(null);
				}
				if (null != codeField3) {
					codeField3.removeTextChangedListener(textWatcher);
					codeField3.setOnKeyListener(null);
				}
				if (null != codeField4) {
					codeField4.removeTextChangedListener(textWatcher);
					codeField4.setOnKeyListener(null);
				}
				if (null != codeField5) {
					codeField5.removeTextChangedListener(textWatcher);
					codeField5.setOnKeyListener(null);
				}
				if (null != codeField6) {
					codeField6.removeTextChangedListener(textWatcher);
					codeField6.setOnKeyListener(null);
				}
			}
		} catch (Throwable t) {
			// Any failure is caught here, so a bad field never stops the lifecycle method that
			// called this.
			a_2.a(t);
		}
	}

}
