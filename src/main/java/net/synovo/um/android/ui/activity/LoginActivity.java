/*
 * Runs phone-number login: on first use it shows the phone-number screen; otherwise it loads or
 * fetches the account and goes straight to account handling. From the phone-number screen it
 * requests a verification code by SMS or call, then reads the six typed digits and trades them for
 * auth tokens. Server results come back through the listener methods this class implements, and
 * LoginSuccessful and AuthTokensEvent both lead into AccountsEvent, which encrypts and stores
 * account fields, may log into messaging, and then calls getClassName to open the next activity.
 * The fields loginStage, currentFragmentTag, phoneNumber and enterCodeFragment are shared by
 * onClick and the callbacks, so resends and the code screen only work after a code request has
 * succeeded.
 */
package net.synovo.um.android.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.widget.EditText;

import bo.app.a_2;
import bo.app.as;
import bo.app.bi;

import com.obnezo.sdk.data.User;

import net.synovo.um.android.api.com.Accounts;
import net.synovo.um.android.api.com.AuthTokens;
import net.synovo.um.android.api.com.VerificationCodes;
import net.synovo.um.android.api.com.config.data.DlgLabel;
import net.synovo.um.android.api.com.data.AccountData;
import net.synovo.um.android.api.com.data.DlgErrorData;
import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.data.LoginData;
import net.synovo.um.android.api.com.listener.AccountListener;
import net.synovo.um.android.api.com.listener.AuthTokensListener;
import net.synovo.um.android.api.com.listener.LoginEventListener;
import net.synovo.um.android.api.com.listener.MissingLabelListener;
import net.synovo.um.android.api.com.listener.VerificationCodesListener;
import net.synovo.um.android.api.com.util.StringEncryption;
import net.synovo.um.android.application.IdtApplication;
import net.synovo.um.android.util.FeatureUtils;
import net.synovo.um.android.util.KeyboardHelper;
import net.synovo.um.android.util.PrefsUtils;
import net.synovo.um.android.helper.ActivityListener;
import net.synovo.um.android.helper.ContactHelper;
import net.synovo.um.android.ui.fragment.LoginEnterCodeFragment;
import net.synovo.um.android.ui.fragment.LoginNonSIMFragment;
import net.synovo.um.android.ui.fragment.LoginSMSFragment;
import net.synovo.um.android.ui.widget.PhoneEditText;

import org.json.JSONObject;

/**
 * Shows the screens that log the user in by verifying the phone number with a code
 * sent by SMS or by a phone call.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener,
AccountListener, AuthTokensListener, LoginEventListener, MissingLabelListener,
VerificationCodesListener, ContactHelper.MessagingLoginListener, ActivityListener
{
	public static final String TAG = LoginActivity.class.getSimpleName();
	
	/**
	 * Phone-number fragment; it is attached under LoginSMSFragment.TAG, not a tag of its own, so
	 * every tag check for this screen uses that constant.
	 */
	private LoginNonSIMFragment nonSimFragment;
	/**
	 * Set only when a code request made from the submit button succeeds; the resend, call and
	 * error-dialog paths act on it only when it is non-null.
	 */
	LoginEnterCodeFragment enterCodeFragment;
	/**
	 * currentFragmentTag is the tag of the last committed fragment, null before the first one, and
	 * it decides between replace, show and add. phoneNumber is the normalized number from the last
	 * successful code request and is reused by resends.
	 */
	String currentFragmentTag, phoneNumber;
	/**
	 * Read from the stored preference in onCreate with true as default, so a missing key counts as
	 * first use; true leads to the phone-number screen and later to activity 22.
	 */
	private boolean firstTimeUse = false;
	/**
	 * Blocks a second submit while a code request is pending; both callbacks of the anonymous
	 * listener in onClick clear it.
	 */
	boolean resendInProgress = false;
	/**
	 * Both default to true and are overwritten from the server's registration steps in onCreate
	 * and onResume when that data exists; within this class they are only read in onResume.
	 */
	private boolean withSms = true, withCallback = true;
	/**
	 * -1 until a screen is shown, 2 on the phone-number screen, 3 once a code was sent; ErrorEvent
	 * shows its dialog only at 3.
	 */
	int loginStage = -1;
	/**
	 * Together with clickCount, used by onClick to drop a click that arrives while an earlier one
	 * is still marked pending.
	 */
	private boolean clickPending = false;
	private int clickCount = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		
		a_2.c("LoginActivity - onCreate()", 5);
		
		setContentView(bi.Y);
		
		setActivityListener(this);
		
		// When isRestarting is true none of this setup runs, so the fields keep their defaults:
		// first use false, loginStage -1.
		if (!isRestarting())
		{
		
			// The key is spelled as stored and must match wherever it is written.
			firstTimeUse = getAppPreferences().getBoolean("FirtTimeUse", true);
			
			LoginData loginData = LoginData.getInstance(getApplicationContext());
			if (loginData != null && loginData.regSteps != null && loginData.regSteps.aniVerify != null)
			{
				withSms			= loginData.regSteps.aniVerify.sms;
				withCallback	= loginData.regSteps.aniVerify.callback;
			}
			
			a_2.c("LoginActivity - onCreate - First Time: " + firstTimeUse, 5);
			
			boolean goToSms = getAppPreferences().getBoolean("PGTSV",false);
			a_2.c("LoginActivity - onCreate - Shared pref go to sms: " + goToSms, 5);
			
			// Written true on every creation that isn't a restart, before the first-use branch.
			PrefsUtils.applyEditor(getAppPreferences().edit().putBoolean("TCAccept", true));
			
			// Returning users skip phone entry: stored account data or a fetch using the auth
			// token both end in AccountsEvent.
			if(firstTimeUse)
			{
				clearReferences();
			}
			else
			{
				AccountData accountData = AccountData.getInstance(getApplicationContext());
				
				if(accountData != null && accountData.accountId != null && !accountData.accountId.trim().isEmpty())
				{
					// Calls the listener method directly with status "200", so the same storage
					// and navigation runs with no network request.
					AccountsEvent("200", accountData);
				}
				else
				{
					// Still need to get account:
					SharedPreferences editor = getAppPreferences();
					// The default values are used when these preferences were never written.
					String gcmId = editor.getString("GCMId", "J3489dajkl348920JL");
					String ip = editor.getString("IpAddr", "");
						
					// The result arrives in AccountsEvent, or in ErrorEvent on this activity.
					Accounts.getInstance(getApplicationContext()).getAccountWithAuthToken(this, gcmId, ip, "", true, false);
				}
			}
		}
	}
	
	/**
	 * Used by the resend and call buttons. It passes this activity as listener, so success lands
	 * in VerificationCodesEvent, which only closes the progress dialog: the screen and
	 * resendInProgress stay unchanged.
	 */
	private void requestVerificationCode(String phoneNum, String type)
	{
		a_2.c("LoginActivity - retrieveVerificationCodex2", 5);
		a_2.a(getApplicationContext(), "Verification/Clicked Resend SMS", null, 1);
		
		a_2.c("LoginActivity - retrieveVerificationCodex2 - phoneNum " + phoneNum + " type " + type, 5);
		
		SharedPreferences editor = getAppPreferences();
		String gcmId = editor.getString("GCMId", "J3489dajkl348920JL");
		String ip = editor.getString("IpAddr", "");
		
		// Send VerificationCodes request:
		VerificationCodes.getInstance(getApplicationContext()).requestSms(this, phoneNum, gcmId, ip, type);
	}
	
	/**
	 * Last step of every successful login path; it picks the next activity by number. Returning
	 * users with "v3UpgradeComplete" true, or with no preferences object, get 57; first-time users
	 * and returning users without the flag get 22. Example: firstTimeUse false and flag false
	 * gives startActivity(22, 5, true).
	 */
	private void getClassName()
	{
		a_2.c("LoginActivity - nextActivity()", 5);
		
		stopProgressDialog(false);
		
		// Perform check to see whether to show onboarding:
		if (!firstTimeUse)
		{
			SharedPreferences pref = getAppPreferences();
			if (pref != null)
			{
				if (pref.getBoolean("v3UpgradeComplete", false))
				{
					startActivity(57, 5, true);
				}
				else
				{
					startActivity(22, 5, true);
				}
			}
			else
			{
				startActivity(57, 5, true);
			}
		}
		else
		{
			startActivity(22, 5, true);
		}
	}

	@Override
	protected void onDestroy()
	{
		a_2.c("LoginActivity - onDestroy", 5);
		
		// Closes any progress dialog still open before the activity goes away.
		stopProgressDialog(false);
		
		super.onDestroy();
	}
	
	/**
	 * Shows the phone-number entry screen and sets stage 2; called on first use and from
	 * LoginFailed. It also resets "PGTSV" to false.
	 */
	private void clearReferences()
	{
		// Stage 2: entering the phone number
		loginStage = 2;
		a_2.c("LoginActivity - showSmsScreen - LoginStage = " + loginStage, 5);
		
		PrefsUtils.applyEditor(getAppPreferences().edit().putBoolean("PGTSV", false));
		a_2.c("LoginActivity - showSmsScreen - check screen_verify_sms view", 4);
		
		// Show the phone number fragment:
		
		nonSimFragment = LoginNonSIMFragment.getInstance();
		
		// If isMoving returns true, no transaction is made and currentFragmentTag keeps its old
		// value.
		if (nonSimFragment != null && !nonSimFragment.isMoving())
		{
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
			ft.setCustomAnimations(a_2.j, a_2.i_2, a_2.i_2, a_2.p);
			
			// When another fragment is current, it is replaced. When nothing is current yet, or
			// this tag already is, the fragment is shown if attached and added otherwise.
			if (currentFragmentTag != null && !currentFragmentTag.equals(LoginSMSFragment.TAG))
			{
				ft.replace(as.aw, nonSimFragment, LoginSMSFragment.TAG);
			}
			else
			{
				if (isFragmentAdded(LoginSMSFragment.TAG))
					ft.show(nonSimFragment);
				else			
					ft.add(as.aw, nonSimFragment, LoginSMSFragment.TAG);
			}
			
			// Committing after state is saved throws IllegalStateException, so
			// commitAllowingStateLoss is used in that case.
			if (!onSaveInstance)
				ft.commit();
			else
				ft.commitAllowingStateLoss();
			
			currentFragmentTag = LoginSMSFragment.TAG;
		}
	}
	
	@Override
	public void ErrorEvent(String errorCode, ErrorData error)
	{
		// Shared error callback for the account, auth-token and code requests that name this
		// activity as listener. Any error closes the progress dialog, but a dialog appears only at
		// stage 3 with a DlgErrorData that carries a dlgLabel; exceptions are caught and passed to
		// a_2.a.
		try
		{
			a_2.c("LoginActivity - ErrorEvent StageCode " + loginStage, 5);
			
			stopProgressDialog(false);
			
			if (error != null)
			{
				a_2.c("LoginActivity - ErrorEvent status code: " + error.statusCode, 5);
			}
			
			// Stage 3: entering the verification code
			if (loginStage == 3)
			{
				a_2.c("LoginActivity - ErrorEvent - enterCodeStage", 5);
				
				a_2.a(getApplicationContext(), "Verification/SMS Verification Failed", null, 1);
				
				if (this != null && !isFinishing() && error != null && error instanceof DlgErrorData)
				{
					DlgErrorData dialogErrorData = (DlgErrorData)error;
					
					if (dialogErrorData != null && dialogErrorData.dlgLabel != null)
					{
						a_2.c("LoginActivity - ErrorEvent - dlgLabel: " + dialogErrorData.dlgLabel.toString(), 5);
						
						// The dialog code is "E" followed by the error code; for example, error
						// code 401 gives "E401".
						startAlertDialog(null, dialogErrorData.dlgLabel, "E" + dialogErrorData.errorCode, new View.OnClickListener()
							{
								@Override
								public void onClick(View v)
								{
									a_2.c("ErrorEvent - alertDialog - onClick - " + v.getTag(), 5);
									
									stopAlertDialog();

									// Reset Enter Code button:
									 if(enterCodeFragment != null)
									 {
										 enterCodeFragment.resetOnError();
									 }
								}
							});
					}
				}
			}
		}
		catch (Exception e)
		{
			a_2.c("LoginActivity - DlgErrorEvent - Exception " + e.toString(), 5);
			a_2.a(e);
		}
	}

	@Override
	public void LoginSuccessful(String statusCode, LoginData loginData)
	{
		// A null loginData throws when its accountData is read; that is caught here, so nothing
		// moves on.
		try
		{
			a_2.c("LoginActivity - LoginSuccessful statusCode: " + statusCode, 5);
			
			a_2.a(getApplicationContext(), "Verification/Verify Sms Success", null, 1);
			
			
			// Next: store the account information
			
			AccountsEvent(statusCode, loginData.accountData);
		}
		catch(Exception e)
		{
			a_2.c("LoginActivity - LoginSuccessful - Exception " + e.toString(), 5);
			a_2.a(e);
		}
	}

	@Override
	public void LoginRestricted(String statusCode, String tsn)
	{
		// Only the status is recorded; the screen stays as it is.
		try
		{
			a_2.c("LoginActivity - LoginRestricted statusCode: " + statusCode, 5);
		}
		catch(Exception e)
		{
			a_2.c("LoginActivity - LoginRestricted - Exception " + e.toString(), 5);
			a_2.a(e);
		}
	}
	
	@Override
	public void LoginEvent(String statusCode, JSONObject jsonObject)
	{
		a_2.c("LoginActivity - LoginEvent statusCode: " + statusCode, 5);
		// Closes the progress dialog and nothing else.
		stopProgressDialog(false);
	}
	
	@Override
	public void LoginFailed(String statusCode, JSONObject jsonObject)
	{
		a_2.c("LoginActivity - LoginFailed statusCode: " + statusCode, 5);
		
		stopProgressDialog(false);
		
		a_2.c("LoginActivity - initFail", 5);
		
		// A failed login goes back to the phone-number screen at stage 2.
		clearReferences();
	}
	
	@Override
	public void LoginRequestTsnEvent(String statusCode, String stanid)
	{
		a_2.c("LoginActivity - LoginRequestTsnEvent statusCode: " + statusCode + "\t" + stanid, 5);
		stopProgressDialog(false);
	}

	/**
	 * Assume success of Authtokens
	 */
	@Override
	public void AuthTokensEvent(String statusCode, LoginData loginData)
	{
		// Result of the authtokens call made by the continue button; it takes the same path as
		// LoginSuccessful.
		try
		{
			a_2.c("LoginActivity - AuthTokensEvent statusCode: " + statusCode, 5);
			
			a_2.a(getApplicationContext(), "Verification/Verify Sms Success", null, 1);
			
			AccountsEvent(statusCode, loginData.accountData);
		}
		catch(Exception e)
		{
			a_2.c("LoginActivity - AuthTokensEvent - Exception " + e.toString(), 5);
			a_2.a(e);
		}
	}

	@Override
	public void VerificationCodesEvent(String statusCode, String tsn)
	{
		// Reached only by resends from requestVerificationCode, since the submit button uses its
		// own listener.
		a_2.c("LoginActivity -VerificationCodesEvent statusCode: " + statusCode + "\t" + tsn, 5);
		stopProgressDialog(false);
	}

	/**
	 * Assuming successful {@link net.synovo.um.android.api.com.Accounts#getAccountWithAuthToken(AccountListener, String, String, String, boolean, boolean)}
	 * or a successful login.
	 */
	@Override
	public void AccountsEvent(String statusCode, AccountData accountData)
	{
		// Each field is encrypted with StringEncryption before it is stored. An empty or null
		// accountId leaves "AccountNumber" as it was, while an empty passcode or phone overwrites
		// its key with ""; null passcode or phone leaves the key untouched. A null accountData
		// throws and is caught below.
		try
		{
			a_2.c("LoginActivity - AccountsEvent statusCode: " + statusCode, 5);
			SharedPreferences.Editor editor = getAppPreferences().edit();
			
			if(accountData.accountId != null && accountData.accountId.length() > 0)
			{
				String encryptedData = StringEncryption.getInstance(getApplicationContext()).encrypt(accountData.accountId);
				a_2.c("LoginActivity - AccountsEvent - encryptedAccountNumber - " + encryptedData, 5);
				editor.putString("AccountNumber", encryptedData);
			}
			
			if (accountData.passcode != null)
			{
				if (accountData.passcode.length() > 0)
				{
					String encryptedData = StringEncryption.getInstance(getApplicationContext()).encrypt(accountData.passcode);
					editor.putString("passcode", encryptedData);
				}
				else
				{
					editor.putString("passcode", "");
				}
			}
			
			a_2.c("LoginActivity - mobilePhone " + accountData.mobilePhone, 5);
			
			if (accountData.mobilePhone != null)
			{
				if (accountData.mobilePhone.length() > 0)
				{
					String encryptedData = StringEncryption.getInstance(getApplicationContext()).encrypt(accountData.mobilePhone);
					a_2.c("LoginActivity - AccountsEvent - encryptedMobileNumber - " + encryptedData, 5);
					editor.putString("MobilePhoneNumber", encryptedData);
				}
				else
				{
					editor.putString("MobilePhoneNumber", "");
				}
			}
			
			// All puts are applied together here, before the account data is passed on.
			PrefsUtils.applyEditor(editor);
			
			KeyboardHelper.storeAccountData(getApplicationContext(), accountData);

			a_2.a(this, accountData);
			
			// Login to Messaging if necessary:
			if ( FeatureUtils.isMessagingEnabled(getApplicationContext()) )
			{
				// The listener is set before loginMessaging is called, so the result reaches
				// onTaskEndWithResult, which opens the next activity.
				ContactHelper.getInstance(getApplicationContext()).setLoginListener(this);
				
				if (!ContactHelper.getInstance(getApplicationContext()).isLoggedIn())
				{
					a_2.c("LoginActivity - AccountsEvent - USER NOT LOGGED INTO MESSAGING...LOGIN!", 5);
					ContactHelper.getInstance(getApplicationContext()).loginMessaging(accountData);
				}
				else
				{
					// Already logged into messaging, so go on at once.
					getClassName();
				}
			}
			else
			{
				getClassName();
			}
		}
		catch (Exception e)
		{
			a_2.c("LoginActivity - AccountsEvent - Exception " + e.toString(), 5);
			a_2.a(e);
		}
	}

	@Override
	public void AccountsUpdateEvent(String statusCode, String deviceNum)
	{
		try
		{
			// Only the status is recorded.
			a_2.c("LoginActivity - AccountsUpdateEvent statusCode: " + statusCode, 5);
		}
		catch(Exception e)
		{
			a_2.c("LoginActivity - AccountsUpdateEvent - Exception " + e.toString(), 5);
			a_2.a(e);
		}
	}
	
	@Override
	public void onBackPressed()
	{
		a_2.c("LoginActivity - onBackPressed", 5);
		
		stopProgressDialog(false);
	
		// Pops a fragment back-stack entry when there is one; otherwise the default back handling
		// runs.
		if (getSupportFragmentManager() != null && getSupportFragmentManager().getBackStackEntryCount() != 0)
		{
			a_2.c(TAG + " onBackPressed - popBackStack", 5);
			getSupportFragmentManager().popBackStack();
		}
		else
		{
			a_2.c("LoginActivity - onBackPressed - finishing activity", 5);
			
			super.onBackPressed();
		}
	}
	
    @Override
	protected void onResume()
	{
		super.onResume();
		
		// Refreshes the SMS and callback flags with the same rule as onCreate, skipped on restart.
		if (!isRestarting())
		{
			LoginData loginData = LoginData.getInstance(getApplicationContext());
			
			if (loginData != null && loginData.regSteps != null && loginData.regSteps.aniVerify != null)
			{
				withSms			= loginData.regSteps.aniVerify.sms;
				withCallback	= loginData.regSteps.aniVerify.callback;
			}
		}
		
		a_2.c("LoginActivity - onResume - withSms=" + withSms + " withCallback=" + withCallback, 5);
		a_2.c("LoginActivity - onResume", 5);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		a_2.c("LoginActivity - onPause", 5);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		a_2.c("LoginActivity - onActivityResult", 5);
		
		// Answers the country picker started with request 1001 from onClick. Only a
		// RESULT_CANCELED result with a non-empty "dialCode" extra is used, and it goes to the
		// phone field's setCountry.
		if (requestCode == 1001 && resultCode == RESULT_CANCELED && data != null)
		{
			String countryCodeStr = null;
			
			if (data.hasExtra("dialCode"))
				countryCodeStr = data.getStringExtra("dialCode");
			
			if (countryCodeStr != null && countryCodeStr.isEmpty() == false)
			{
				a_2.c("LoginActivity - onActivityResult - countryCodeStr: " + countryCodeStr, 5);
						
				PhoneEditText editText = (PhoneEditText)findViewById(as.aF);
				
				if (editText != null)
					editText.setCountry(countryCodeStr);
				
			}
		}
	}
	
	// ------------------------------------------------------------------------
	// Fragment Listeners
	// ------------------------------------------------------------------------
	
	@Override
	public void onClick(View view)
	{
		// Handles the buttons of both fragments and the country-code button, using button ids as
		// the switch.
		a_2.c("LoginActivity - onClick", 5);
		
		if (this != null && view != null && !isFinishing())
		{
			a_2.c("LoginActivity - onClick - presssed:" + clickPending, 5);
			
			// Drop a click that arrives while earlier clicks are still pending
			if (clickPending && clickCount > 1)
			{
				clickPending = false;
				clickCount = 0;
			}
			else
			{
				clickPending = true;
				clickCount++;
				
				int buttonId = view.getId();
				
				// ----------------SMS: -------------------------------------------------
				
				// Submit button click:
				if (buttonId == as.aG)
				{
					// This early return leaves clickPending true, which the check above depends
					// on.
					if(resendInProgress)
						return;

					resendInProgress = true;

					PhoneEditText phoneNumEditText = (PhoneEditText)findViewById(as.aF);
					// A missing field gives null to normalizePhoneNumber.
					final String phoneNum = KeyboardHelper.normalizePhoneNumber(phoneNumEditText != null ? phoneNumEditText.getText() : null);
					
					a_2.c("LoginActivity - retrieveVerificationCode", 5);
				
					((IdtApplication)getApplication()).putPreference("MobilePhoneNumber", phoneNum);
					
					a_2.a(getApplicationContext(), "Verification/Verify By SMS Submit", null, 1);
					
					String type = "sms";
					
					a_2.c("LoginActivity - retrieveVerificationCode - phoneNum " + phoneNum + " type " + type, 5);
					
					try
					{
						// If the dialog can't be shown, the request is still sent.
						showProgressDialog(true);
					}
					catch (Exception e)
					{}
					
					// Send VerificationCodes request:
					SharedPreferences editor = getAppPreferences();
					String gcmId = editor.getString("GCMId", "J3489dajkl348920JL");
					String ip = editor.getString("IpAddr", "");
					
					// An anonymous listener is used instead of this activity, so a success here
					// moves to the code screen, unlike VerificationCodesEvent on the activity.
					VerificationCodes.getInstance(getApplicationContext()).requestSms(
								new VerificationCodesListener()
									{
										@Override
										public void ErrorEvent(String statusCode, ErrorData error)
										{
											a_2.c("LoginActivity - retrieveVerificationCode - ErrorEvent", 5);
											resendInProgress = false;
											a_2.a(getApplicationContext(), "Verification/SMS Verification Failed", null, 1);
											
											stopProgressDialog(false);
											
											if (LoginActivity.this != null && !LoginActivity.this.isFinishing())
											{
												if (error != null && error instanceof DlgErrorData)
												{
													DlgErrorData dialogError = (DlgErrorData)error;
													
													if (dialogError != null && dialogError.dlgLabel != null)
													{
														a_2.c("LoginActivity - retrieveVerificationCode - ErrorEvent - dlgLabel: " + dialogError.dlgLabel.toString(), 5);
														
														LoginActivity.this.startAlertDialog(null, dialogError.dlgLabel, "E" + dialogError.errorCode, new View.OnClickListener()
																{
																	@Override
																	public void onClick(View v)
																	{
																		a_2.c("LoginActivity - retrieveVerificationCode - ErrorEvent - alertDialog - onClick - " + v.getTag(), 5);
																		
																		LoginActivity.this.stopAlertDialog();
																	}
																});
													}
												} else
												{
													// Errors without a dialog label get the generic
													// "DLGSYSDN" label with code "E".
													DlgLabel dlgLabel = new DlgLabel("DLGSYSDN");
													
													a_2.c("LoginActivity - retrieveVerificationCode - ErrorEvent - dlgLabel: " + dlgLabel.toString(), 5);
													
													LoginActivity.this.startAlertDialog(null, dlgLabel, "E", new View.OnClickListener()
															{
																@Override
																public void onClick(View v)
																{
																	a_2.c("LoginActivity - retrieveVerificationCode - ErrorEvent - alertDialog - onClick - " + v.getTag(), 5);
																	
																	LoginActivity.this.stopAlertDialog();
																}
															});
												}
											}
										}

										@Override
										public void VerificationCodesEvent(
												String statusCode,
												String tsn)
										{
											stopProgressDialog(false);
											resendInProgress = false;
											
											//---- SHOW ENTER CODE FRAGMENT -------------------------
										
											loginStage = 3;
											a_2.c("LoginActivity - enterVerificationCode - LoginStage = " + loginStage, 5);
									
											phoneNumber = phoneNum;
											
											enterCodeFragment = LoginEnterCodeFragment.getInstance();
									
											// The number is passed to the fragment before the
											// isMoving check, so it is set even when no
											// transaction runs.
											enterCodeFragment.setPhoneNumber(phoneNumber);
											
											if (enterCodeFragment != null && !enterCodeFragment.isMoving())
											{
												FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
												ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
												
												// The slide animation is used only when coming from
												// the phone-number screen.
												if (LoginSMSFragment.TAG.equals(currentFragmentTag))
													ft.setCustomAnimations(a_2.o, a_2.i_2, a_2.i_2, a_2.p);
												
												// Replace only when the code screen is already
												// current; otherwise show it if attached, or add it.
												if (currentFragmentTag != null && currentFragmentTag.equals(LoginEnterCodeFragment.TAG))
												{
													a_2.c("LoginActivity - enterVerificationCode - option replace", 5);
													
													ft.replace(as.aw, enterCodeFragment, LoginEnterCodeFragment.TAG);
												}
												else
												{
													if (isFragmentAdded(LoginEnterCodeFragment.TAG))
													{
														a_2.c("LoginActivity - enterVerificationCode - option show", 5);
														
														ft.show(enterCodeFragment);
													}
													else
													{
														a_2.c("LoginActivity - enterVerificationCode - option add", 5);
														
														ft.add(as.aw, enterCodeFragment, LoginEnterCodeFragment.TAG);
													}
												}
												
												if (!onSaveInstance)
													ft.commit();
												else
													ft.commitAllowingStateLoss();
												
												currentFragmentTag = LoginEnterCodeFragment.TAG;
											}
										}
									}
								, phoneNum, gcmId, ip, type);

				}
				else if (buttonId == as.bU)
				{
					boolean resend = false;
					
					// A resend needs the code fragment to be attached and its getAllowResend to be
					// true; afterwards reset() is called on it.
					if (enterCodeFragment != null && isFragmentAdded(LoginEnterCodeFragment.TAG))
						resend = enterCodeFragment.getAllowResend();
					
					if (enterCodeFragment != null && resend)
					{
						a_2.a(getApplicationContext(), "Verification/Clicked Resend Verification Code", null, 1);
						
						requestVerificationCode(phoneNumber, "sms");
						
						enterCodeFragment.reset();
					}
				}
				else if (buttonId == as.bT)
				{
					// Same rule as the SMS resend, but asks for a phone call.
					boolean resend = false;
					
					if (enterCodeFragment != null && isFragmentAdded(LoginEnterCodeFragment.TAG))
						resend = enterCodeFragment.getAllowResend();
					
					if (enterCodeFragment != null && resend)
					{
						a_2.a(getApplicationContext(), "Verification/Clicked Call for Verification Code", null, 1);
						
						requestVerificationCode(phoneNumber, "call");
						
						enterCodeFragment.reset();
					}
				}
				else if (buttonId == as.aW)
				{
					a_2.a(getApplicationContext(), "Verification/Clicked Continue to Submit Verification Code", null, 1);
					
					// Six single-digit fields; nothing is sent if any of them is missing from the
					// layout.
					EditText digit1 = (EditText)findViewById(as.U);
					EditText digit2 = (EditText)findViewById(as.V);
					EditText digit3 = (EditText)findViewById(as.W);
					EditText digit4 = (EditText)findViewById(as.X);
					EditText digit5 = (EditText)findViewById(as.Y);
					EditText digit6 = (EditText)findViewById(as.Z);
					
					if(digit1 != null && digit2 != null && digit3 != null && digit4 != null && digit5 != null && digit6 != null)
					{
						String smsCode = "";
						
						// The trimmed digits are joined in order, and an empty field just shortens
						// the code: 1, 2, 3, "", 5, 6 gives "12356".
						smsCode += (digit1.getText().toString().trim());
						smsCode += (digit2.getText().toString().trim());
						smsCode += (digit3.getText().toString().trim());
						smsCode += (digit4.getText().toString().trim());
						smsCode += (digit5.getText().toString().trim());
						smsCode += (digit6.getText().toString().trim());
						
						KeyboardHelper.hideKeyboard(this, digit1, false);
						
						a_2.c("LoginActivity - loginWithSmsCode phone " + phoneNumber, 5);
						
						try
						{
							showProgressDialog(true);
						}
						catch (Exception e)
						{}
						
						// Success comes back through AuthTokensEvent and failure through
						// ErrorEvent.
						AuthTokens.getInstance(getApplicationContext()).authtokens(this, smsCode);
					}
				}
				
				//Country Code Button:
				
				else if (buttonId == as.eE)
				{
					// Request code 1001 is the one onActivityResult checks.
					startActivityForResultTo(44, 5, 1001);
				}
				
				// Reached by every branch that doesn't return early.
				clickPending = false;
			}
		}
	}

	@Override
	public void onTaskEndWithResult(boolean sendToTextMessageChecked) 
	{
		// Called once messaging login ends; navigation goes on whatever the flag is.
		a_2.c("LoginActivity - onTaskEndWithResult - success:" + sendToTextMessageChecked, 5);
		
		getClassName();
	}
	
	/**
	 * User lookup results aren't used on this screen.
	 */
	public void onTaskFinishGettingUser(User user) 
	{
	}
	
	/**
	 * Label callbacks are accepted but do nothing here.
	 */
	@Override
	public void MissingLabelErrorEvent(String errorCode) 
	{
	}
	
	@Override
	public void MissingLabelEvent(String errorCode, String label) 
	{
	}

	/**
	 * Accepted but does nothing here.
	 */
	@Override
	public void LoginRequestStanEvent(String statusCode, String stan) {
	}
}
