package net.synovo.um.android.ui.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.IBinder;
import androidx.fragment.app.FragmentManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import bo.app.a_2;
import bo.app.as;
import bo.app.bi;

import net.synovo.um.android.api.com.LogEntries;
import net.synovo.um.android.api.com.cacheContent.CacheLabels;
import net.synovo.um.android.api.com.config.AppSettings;
import net.synovo.um.android.api.com.config.data.DlgLabel;
import net.synovo.um.android.api.com.data.AccountData;
import net.synovo.um.android.api.com.data.DlgErrorData;
import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.data.LoginData;
import net.synovo.um.android.api.com.listener.MissingLabelListener;
import net.synovo.um.android.util.KeyboardHelper;
import net.synovo.um.android.util.FeatureUtils;
import net.synovo.um.android.helper.KeyboardDismissListener;
import net.synovo.um.android.helper.ContactHelper;
import net.synovo.um.android.ui.dialog.MoneyAppPlayStoreDialog;
import net.synovo.um.android.ui.fragment.BaseFragment;

import org.apache.commons.lang3.StringUtils;

/**
 * Hosts the top-up web page, or a dialog offering the money app when a deep link label is set. The
 * optional "PhoneNumber" extra goes to whichever of the two is shown.
 */
public final class FundingTopUpActivity extends BaseActivity implements View.OnKeyListener, MissingLabelListener, KeyboardDismissListener
{
	// Get the class name of the activity
	public static final String TAG = FundingTopUpActivity.class.getSimpleName();
	
	/**
	 * Made visible instead of any web content when funding is excluded or the account and login
	 * data are unavailable.
	 */
	private ViewStub fundingStub;
	private WebView webView = null;
	/**
	 * Kept so onDestroy can stop any progress dialog it started, and so the money dialog callback
	 * can share its dialogRequested flag.
	 */
	FundingTopUpWebViewClient webViewClient;
	/**
	 * Non-null only between a successful show and the dialog's detach. While it is set, page
	 * resources do not start the progress dialog.
	 */
	MoneyAppPlayStoreDialog moneyDialog;
	/**
	 * Set in init and cleared in onDestroy. loadURL skips the label lookup when it is null and
	 * then shows the missing-URL alert.
	 */
	private CacheLabels cacheLabels;
	/**
	 * Never null: it defaults to empty and reads "" when the extra is missing. loadURL overwrites
	 * it with the formatted form with "()-+ " removed, so a second load works on the already
	 * filtered number.
	 */
	private String phoneNumber = "";
	
	/******************************************************************/
	//
	// METHODS EXTENDS ACTIVITY
	//
	/******************************************************************/
	/**
	 * onCreate sets the layout and method calls for components of this activity.
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		// call super
		super.onCreate(savedInstanceState);
		// log
		a_2.c("FundingTopUpActivity - onCreate", 5);

		// set the layout for this activity
		setContentView(bi.am);
		
		// initiate toolbar
		setToolbarVisibility(View.VISIBLE);
		// setup toolbar
		setToolbarWithIds(0,
				a_2.dU);
		
		// check for intent
		Intent intent = getIntent();
		// The intent and its extras are both optional. Without them phoneNumber stays empty and
		// the URL is built with an empty number.
		if(intent != null)
		{
			// log
			a_2.c("FundingTopUpActivity - onCreate - haveIntent", 5);
			// get bundle
			Bundle bundle = intent.getExtras();
			// check for bundle
			if(bundle != null)
			{
				// log
				a_2.c("FundingTopUpActivity - onCreate - haveBundle", 5);
				// get phone number from the bundle
				phoneNumber = bundle.getString("PhoneNumber", "");
				// log
				a_2.c("FundingTopUpActivity - onCreate - contactNumber from bundle: " + phoneNumber, 5);
			}
		}

		// locate the viewstub to include
		fundingStub = ((ViewStub) findViewById(as.nQ));
		// get the web view element
		webView = ((WebView) findViewById(as.jc));
		// create the custom web view client
		webViewClient = new FundingTopUpWebViewClient();
		// check that the web view is not null
		if(webView != null)
		{
			// clear cache
			webView.clearCache(true);
			// clear the web view's history
			webView.clearHistory();
			// check that the web view client is not null
			if(webViewClient != null)
			{
				// set the custom web view client to the web view
				webView.setWebViewClient(webViewClient);
			}
			// check web view
			if(webView.getSettings() != null)
			{
				// set javascript enabled
				webView.getSettings().setJavaScriptEnabled(true);
				// do not use the cache
				webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			}
			// set the scrollbar
			webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
			// set the key listener
			webView.setOnKeyListener(this);
		}
		// log the analytics event
		a_2.a(getApplicationContext(), "Add Funds/Visited IMTU", null, 1);
		// check for appboy enabled
		if(FeatureUtils.isAppboyEnabled(getApplicationContext()))
		{
			// log with appboy visited top up
			com.braze.Braze.getInstance(FundingTopUpActivity.this).getCurrentUser().incrementCustomUserAttribute("visited_imtu", 1);
			// set the visit date to now
			com.braze.Braze.getInstance(FundingTopUpActivity.this).getCurrentUser().setCustomUserAttributeToNow("visited_imtu_date");
		}
	}
	
	/**
	 * method onResume logs the resume.
	 */
	@Override
	protected final void onResume()
	{
		// call super
		super.onResume();
		// log
		a_2.c("FundingTopUpActivity - onResume", 5);
	}
	
	
	/** This method initializes the top up content: it shows the money dialog,
	 *  loads the url or shows the stub when funding is not available.
	 */
	@Override
	protected final void init()
	{
		// log
		a_2.c("FundingTopUpActivity - init", 5);
		// declare and instantiate
		String topUpDeepLink = null;;
		// Stays null without an application context, which sends init to the unavailable stub.
		AccountData accountData = null;
		LoginData loginData = null;
		// check context
		Context context = getApplicationContext();
		// check that the context is not null
		if(context != null)
		{
			// initialize the app settings
			AppSettings.getInstance(context);
			// get the cache labels
			cacheLabels = CacheLabels.getInstance(context);
		}
		// check context
		if(getApplicationContext() != null)
		{
			// get the singleton
			accountData = AccountData.getInstance(getApplicationContext());
			// get the singleton
			loginData = LoginData.getInstance(getApplicationContext());
		}
		// child accounts are not supported
		if(!a_2.b(FundingTopUpActivity.this))
		{
			// log
			a_2.c("FundingTopUpActivity - init - NOT supported for child accounts", 
					5);
			// back out of here
			onBackPressed();
			return;
		}
		// check that the loggedin
		if(loginData != null &&
				accountData != null)
		{
			// The top-up flow runs only when this check is false. Otherwise the stub is shown and
			// neither a URL nor the dialog is started.
			if(!a_2.B(
					FundingTopUpActivity.this))
			{
				// check the cache labels
				if(cacheLabels != null)
				{
					// get the top up labels
					topUpDeepLink = cacheLabels.getLabelValue("BOSSMONEYIMTU");
				}
				
				// declare and initialize the log string
				String logString = "FundingTopUpActivity - init";
				// update log with deep link value
				logString = logString + " - topUpDeepLink:" + topUpDeepLink;
				// check for a deep link url
				if(!TextUtils.isEmpty(topUpDeepLink) && 
						!topUpDeepLink.equalsIgnoreCase("BOSSMONEYIMTU"))
				{
					// log
					a_2.c(logString + " - show money dialog", 5);
					// start the dialog
					showMoneyDialog(true);
				}
				else
				{
					// log
					a_2.c(logString  + " - loadURL", 5);
					// run the loadURL task
					loadURL();
				}
			}
			else
			{
				// log
				a_2.c("FundingTopUpActivity - init - IMTU Funding Excluded", 5);
				// check that the view stub is not null
				if(fundingStub != null)
				{
					// show stub
					fundingStub.setVisibility(View.VISIBLE);
				}
			}
		}
		else
		{
			// log
			a_2.c("FundingTopUpActivity - init - Features NOT loaded...NO FUNDING FOR NOW", 5);
			// check that the view stub is not null
			if(fundingStub != null)
			{
				// show stub
				fundingStub.setVisibility(View.VISIBLE);
			}
		}
	}


	/**
	 * The keyboard is hidden and the money dialog dismissed only when the activity is finishing,
	 * not on a pause that will be followed by a resume.
	 */
	@Override
	protected final void onPause()
	{
		// call super
		super.onPause();
		// log
		a_2.c("FundingTopUpActivity - onPause", 5);
		
		// check that the activity is finishing
		if(isFinishing())
		{
			// declare and initialize the input method manager
			InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// declare and initialize the window token
			IBinder binder = null;
			// check the current focus
			if(getCurrentFocus() != null)
			{
				// set the token
				binder = getCurrentFocus().getWindowToken();
			}
			// check the input manager and the binder
			if(inputManager != null && binder != null)
			{
				// hide the keyboard
				inputManager.hideSoftInputFromWindow(binder,
						0);
			}
			
			// dismiss the money dialog
			showMoneyDialog(false);
		}
	}
	
	/******************************************************************/
	//
	// ERROR EVENTS
	//
	/******************************************************************/
	/**
	 * method ErrorEvent constructs the listener to trigger the appropriate error dialog.
	 */
	@Override
	public final void ErrorEvent(String status, ErrorData errorData)
	{
		// log
		a_2.c("FundingTopUpActivity - ErrorEvent - status " + status, 5);
		// stop progress
		stopProgressDialog(false);
		// check that the activity is alive
		if(this != null &&
				!isFinishing())
		{
			// check for error data
			if(errorData != null)
			{
				// check for dlg error data
				if(errorData instanceof DlgErrorData)
				{
					// cast to dlg error data
					DlgErrorData dlgErrorData = (DlgErrorData) errorData;
					// check the dialog label
					if(dlgErrorData != null &&
							dlgErrorData.dlgLabel != null)
					{
						// log
						a_2.c("ErrorEvent - dlgLabel: " + dlgErrorData.dlgLabel.toString(), 5);
						// start alert dialog
						startAlertDialog(null,
								dlgErrorData.dlgLabel,
								"E" + dlgErrorData.errorCode,
								new View.OnClickListener()
						{
							// The alert was opened with "E" plus the error code, so code 42 shows
							// as "E42". This click only closes it.
							@Override
							public void onClick(View view)
							{
								// log
								a_2.c("ErrorEvent - alertDialog - onClick"
										+ " - " + view.getTag(), 5);
								// stop dialog
								stopAlertDialog();
							}
						});
					}
				}
			}
		}
	}
	
	/******************************************************************/
	//
	// Methods implements MissingLabelListener
	//
	/******************************************************************/
	/** method MissingLabelErrorEvent stops the progress dialog.
	 */
	@Override
	public final void MissingLabelErrorEvent(String error)
	{
		// log
		a_2.c("FundingTopUpActivity"
				+ " - MissingLabelErrorEvent - error=" + error, 5);
		// stop progress
		stopProgressDialog(false);
	}
	
	/** method MissingLabelEvent stops the progress dialog.
	 */
	@Override
	public final void MissingLabelEvent(String status, String response)
	{
		// log
		a_2.c("FundingTopUpActivity - MissingLabelEvent - status " + status, 5);
		// stop progress
		stopProgressDialog(false);
	}

	/******************************************************************/
	//
	// Methods implements KeyboardDismissListener
	//
	/******************************************************************/
	/** method requestKeyboardDismiss directly calls the helper to dismiss the keyboard
	 * when called internally.
	 */
	@Override
	public final void requestKeyboardDismiss()
	{
		// implement the helper to hide the keyboard
		KeyboardHelper.hideKeyboard(
				FundingTopUpActivity.this);
	}
	
	/******************************************************************/
	//
	// METHODS EXTENDS ACTIVITY
	//
	/******************************************************************/
	/** method onDestroy calls the super.onDestroy, close any objects, null references.
	 */
	@Override
	public final void onDestroy()
	{
		// call super first
		super.onDestroy();
		// check that the web view is not null
		if(webView != null)
		{
			// clear cache
			webView.clearCache(true);
			// clear history
			webView.clearHistory();
			// check web view
			if(webView.getSettings() != null)
			{
				// disable javascript
				webView.getSettings().setJavaScriptEnabled(false);
				// do not use the cache
				webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			}
			// set the web view client to null
			webView.setWebViewClient(null);
			// release the web view
			webView.destroy();
			// set to null
			webView = null;
		}
		// check that the web view client is not null
		if(webViewClient != null)
		{
			// dialog
			webViewClient.dialogDismiss();
			// reset
			webViewClient = null;
		}
		// Dropped after the web view and its client are released. A later loadURL finds it null
		// and shows the missing-URL alert instead of loading.
		this.cacheLabels = null;
	}

	/** method onBackPressed triggers page navigation inside the
	 * webview if the key is a back button.
	 */
	@Override
	public final void onBackPressed()
	{
		// log
		a_2.c("FundingTopUpActivity - onBackPressed", 5);
		// check that the webview can go back
		if(webView != null &&
				webView.canGoBack())
		{
			// log
			a_2.c("FundingTopUpActivity - onBackPressed - webView canGoBack", 5);
			// tell the webview to back track
			webView.goBack();
		}
		else
		{
			//otherwise the back functionality should be triggered as usual
			super.onBackPressed();
		}
	}
	
	/******************************************************************/
	//
	// METHODS IMPLEMENTS OnKeyListener
	//
	/******************************************************************/
	/** method onKey listens for the event and checks what key has been clicked. It then 
	 * handles a call to navigate back within the web view before leaving the activity.
	 */
	@Override
	public final boolean onKey(
			View v, 
			int keyCode,
			KeyEvent event)
	{
		// get the action
		if(event.getAction() == KeyEvent.ACTION_DOWN)
		{
			// switch on the key code
			switch (keyCode)
			{
			// Back first walks the web view's history. Only when no history is left does it fall
			// through to the default handling below.
			case KeyEvent.KEYCODE_BACK:
				// check that the webview can go back
				if(webView != null &&
						webView.canGoBack())
				{
					// log
					a_2.c("FundingTopUpActivity - onKey - action_down - webView canGoBack", 5);
					// tell the webview to back track
					webView.goBack();
					// return success
					return true;
				}
				// With no history to go back to, a back press reaches the default handling, as do
				// other keys and key-up events.
				break;
			// there is nothing implemented for this event
			}
		}
		// otherwise leave the event to the default key handling
		return false;
	}
	
	
	/******************************************************************/
	//
	// METHODS FOR DIALOGS
	//
	/******************************************************************/
	/** method showMoneyDialog launches the money dialog OR it dismisses the dialog.
	 * @param display, boolean, specifies to show or to dismiss the dialog
	 */
	private synchronized void showMoneyDialog(boolean display)
	{
		// declare and initialize the log string
		String logString = "FundingTopUpActivity - showMoneyDialog";
		// update the log string with the parameter
		logString = logString + " - display:" + display;
		// check whether to show the dialog
		if(display)
		{
			// check that the dialog is not null
			if(moneyDialog != null)
			{
				// write the log before acting
				logString = logString + " - dialog exist";
				// write to log
				a_2.c(logString, 5);
			}
			else
			{
				// get the fm, which
				FragmentManager fm = getSupportFragmentManager();
				// check that the fm is not null
				if(fm != null &&
						!fm.isDestroyed())
				{
					// write the log before acting
					logString = logString + " - show";
					// instantiate
					MoneyAppPlayStoreDialog dialog = new MoneyAppPlayStoreDialog();
					// creating a bundle to pass the parameter values, to the dialog to display payment link or play store link
					Bundle bundle = new Bundle();
					// "Mode" selects the dialog's top-up flow. "PhoneNumber" is added only when
					// non-empty, so the dialog sees the key as absent rather than empty.
					bundle.putString("Mode",
							"TopUp");
					// check that we can pass the contact number
					if(!TextUtils.isEmpty(phoneNumber))
					{
						// pass the phone number to the child dialog
						bundle.putString("PhoneNumber",
								phoneNumber);
					}
					// set the argument bundle
					dialog.setArguments(bundle);
					// set the listener before showing
					dialog.setOnDetachListener(100, 
							new BaseFragment.OnDetachListener()
					{
						// Request code 100 matches the one passed to setOnDetachListener. Result
						// -4 falls back to the web page, and the shared dialogRequested flag keeps
						// the progress dialog from starting twice. Result -5 closes the activity.
						// Every detach clears moneyDialog so a later show can create a new one.
						@Override
						public void onDetach(int requestCode, int resultCode,
								Bundle data)
						{
							// log
							a_2.c("FundingTopUpActivity - onDetach"
									+ " - requestCode:" + requestCode
									+ " - resultCode:" + resultCode, 5);
							// check the request code
							if(requestCode == 100)
							{
								// check the result code
								if(resultCode == -4)
								{
									// check that the web view client was not flagged
									if(webViewClient != null &&
											!webViewClient.dialogRequested)
									{
										// flag the progress request
										webViewClient.dialogRequested = true;
										// start progress
										showProgressDialog(true);
									}
									// load the url
									loadURL();
								}
								else if(resultCode == -5)
								{
									// make sure we can finish
									if(!isFinishing())
									{
										// just finish the current activity
										finish();
									}
								}
							}
							// established no instance of the dialog now that fragment is detached
							moneyDialog = null;
						}
					});
					// wrap the show in a try catch in case the activity is dead
					try
					{
						// attempt to show the dialog
						dialog.show(fm, "MoneyAppPlayStoreDialog");
						// keep the shown dialog
						moneyDialog = dialog;
					}
					catch (Throwable t)
					{
						// just write to log
						logString = logString + " - Throwable";
						// write to log
						a_2.c(logString, 5);
					}
				}
				else
				{
					// write to log
					logString = logString + " - invalid fragmentManager";
					// whatever
					a_2.c(logString, 5);
				}
			}
		}
		
		/*********** DISMISS ************/
		else
		{
			// null check before anything
			if(moneyDialog == null)
			{
				// write the log before acting
				logString = logString + " - dialog is null";
				// wrror to the log
				a_2.c(logString, 5);
			}

			// wrap the check in case the activity is dead
			try
			{
				// wrap the check in case the activity is dead
				try
				{
					// dismiss normally unless the state was saved
					if (!onSaveInstance)
					{
						// dismiss the dialog
						moneyDialog.dismiss();
					}
					else
					{
						// dismiss but without the dirty bit
						moneyDialog.dismissAllowingStateLoss();
					}
				}
				catch(IllegalStateException e)
				{
					// dismiss but without the dirty bit, we have to try!
					moneyDialog.dismissAllowingStateLoss();
				}
			}
			catch(Throwable t)
			{
				// just write to log
				logString = logString + " - Throwable";
				// wrror to the log
				a_2.c(logString, 5);
			}
		}
	}
	
	
	/******************************************************************/
	//
	// METHODS FOR DATA
	//
	/******************************************************************/
	/** method loadURL runs the url & used to launch the method from 
	 * a callback from the dialog.
	 */
	synchronized void loadURL()
	{
		// check the context
		if(getApplicationContext() == null)
		{
			// log
			String logString = "FundingTopUpActivity - loadURL";
			// Without an application context nothing is loaded and the progress dialog is left as
			// it is.
			logString = logString + " - appContext is null";
			// log
			a_2.c(logString, 5);
		}
		else
		{
			// log
			String logString = "FundingTopUpActivity - loadURL";
			// initialize the labels
			String labelKey = "CM3013";
			// Used only in the log line; the URL comes from labelKey alone.
			String parma = "CM3012";
			// update the log value
			logString = logString + " - labelKey:" + labelKey; 
			logString = logString + " - parma:" + parma;
			// declare and initialize the url to reference the app settings 
			String urlValue = null;
			// check the cache labels
			if(cacheLabels != null)
			{
				// An empty value, the key echoed back, or "getmissing" all count as having no URL
				// and lead to the "DLGBURL" alert.
				urlValue = cacheLabels.getLabelValue(this, labelKey);
			}
			// check the url value
			if(!TextUtils.isEmpty(urlValue) &&
					!urlValue.equalsIgnoreCase(labelKey) && 
					!urlValue.equalsIgnoreCase("getmissing"))
			{
				// intialize to the value of url value
				String urlString = "";
				// check that the phone number is not empty
				if(!TextUtils.isEmpty(phoneNumber))
				{
					// format the stored phone number
					phoneNumber = ContactHelper.formatPhoneNumber(getApplicationContext(), phoneNumber);
					// check whether to filter
					if(!TextUtils.isEmpty(phoneNumber))
					{
						// get the contact number formatted
						phoneNumber = StringUtils.replaceChars(phoneNumber.trim(),
								"()-+ ", "");
					}
					
					// log
					a_2.c("FundingTopUpActivity - loadURL - contactNumber=" + phoneNumber, 5);
					// get the centralized url
					urlString = KeyboardHelper.buildUrl(urlValue, phoneNumber);
				}
				else
				{
					// perform the standard url transformation
					String phoneNumber = "";
					// get the centralized url
					urlString = KeyboardHelper.buildUrl(urlValue, phoneNumber);
				}
				
				// update the log url string
				logString = logString + " - url:";
				// append the values
				logString = logString + urlString;
				// log
				a_2.c(logString, 5);
				// wrap in a try catch just to make sure this operation
				// is completed!
				try
				{
					// check the web view
					if(webView != null)
					{
						// load the url 
						webView.loadUrl(urlString);
					}
				}
				catch(Exception e)
				{
					// log
					a_2.a(e);
					// log
					stopProgressDialog(false);
				}
			}
			else
			{
				// log
				a_2.c("FundingTopUpActivity - loadURL - missing url value", 5);
				// stop dialog
				stopProgressDialog(false);
				// start alert dialog
				startAlertDialog(null,
						new DlgLabel("DLGBURL"),
						"E",
						new View.OnClickListener()
				{
					// Closing the missing-URL alert leaves the activity open with nothing loaded.
					@Override
					public void onClick(View view)
					{
						// log
						a_2.c("FundingTopUpActivity - loadURL - missing url alertDialog - onClick"
								+ " - " + view.getTag(), 5);
						// stop dialog
						stopAlertDialog();
					}
				});
			}
		}
	}
	
	
	/******************************************************************/
	//
	// METHODS INNER WEBCLIENT CLASS
	//
	/******************************************************************/
	class FundingTopUpWebViewClient extends WebViewClient
	{
		/**
		 * Set once the first page finishes without a redirect and never reset. After that,
		 * resource loads no longer start the progress dialog.
		 */
		private boolean pageLoaded = false;		// captures completion of page load
		/**
		 * True between a redirect and the next page start. It keeps onPageFinished for a
		 * redirecting page from stopping the progress dialog early.
		 */
		private boolean urlOverridden = false;	// captures redirects
		/**
		 * Package-visible so the money dialog callback can share it. Once true it is never reset,
		 * so each client calls showProgressDialog(true) at most once.
		 */
		boolean dialogRequested = false;
		
		/*********** onPageStarted ************/
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon)
		{
			a_2.c("FundingTopUpWebViewClient - onPageStarted", 5);
			// Every page start clears the redirect flag. If that load then finishes without an
			// override, onPageFinished treats it as the final page.
			urlOverridden = false;
		}
		
		/*********** shouldOverrideUrlLoading ************/
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			// The URL is loaded here and true is returned, so every navigation stays in this web
			// view. The load is also marked as redirected.
			a_2.c("FundingTopUpWebViewClient - shouldOverrideUrlLoading", 5);
			// load the url in this web view
			view.loadUrl(url);
			// set the boolean
			urlOverridden = true;
			// success
			return true;
		}
		
		/*********** onLoadResource ************/
		@Override
		public void onLoadResource(WebView view, String url)
		{
			a_2.c("FundingTopUpWebViewClient - onLoadResource", 5);
			// Resource callbacks can arrive after the UI is gone, so any failure to start the
			// progress dialog is ignored. The dialog is also not started while the money dialog is
			// up.
			try
			{
				// triggerProgress dialog
				if(!pageLoaded &&
						!dialogRequested &&
						moneyDialog == null)
				{
					// flag the progress request
					dialogRequested = true;
					// start progress
					showProgressDialog(true);
				}
			}
			catch(Throwable t)
			{
				//skip any exception in case UI is dead
			}
		}
		
		/*********** onPageFinished ************/
		@Override
		public void onPageFinished(WebView view, String url)
		{
			a_2.c("FundingTopUpWebViewClient - onPageFinished", 5);
			// A finish that follows an override belongs to a page that redirected. The progress
			// dialog stays until the final page finishes.
			if(!urlOverridden)
			{
				// set the boolean
				pageLoaded = true;			
				// only when the web page got fully loaded and there is no more redirection	
				stopProgressDialog(false);
			}
		}
		
		/*********** onReceivedError ************/
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
		{
			// Only host-lookup failures get the blank page and the "DLGLIMIT" alert; other codes
			// go to the default handling. The API 23 overload forwards host-lookup failures here
			// so both paths behave alike.
			a_2.c("FundingTopUpWebViewClient - onReceivedError - failingUrl=" + failingUrl + " description=" + description, 5);
			
			// log
			LogEntries.getInstance().log(null, failingUrl + "-" + description);
			// on a failed host lookup show a blank page and an alert
			if(errorCode == WebViewClient.ERROR_HOST_LOOKUP)
			{
				// Show blank page
				view.loadUrl("about:blank");
				
				// show alert dialog for unable to reach payment link
				DlgLabel dlgLabel = new DlgLabel("DLGLIMIT");
				// start alert dialog
				startAlertDialog(null,
						dlgLabel,
						"E",
						new View.OnClickListener()
				{
					// Only closes the alert; the web view stays on about:blank.
					@Override
					public void onClick(View view)
					{
						// log
						a_2.c("FundingTopUpWebViewClient"
								+ " - onClick - alertDialog - onClick", 5);
						// stop dialog
						stopAlertDialog();
					}
				});
			}
			else
			{
				// call super
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		}
		
		/*********** onReceivedError ************/
		// this requires API level >= 23
		@TargetApi(23)
		@Override
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error)
		{
			// a failed host lookup of the main page is handled by the legacy handler
			if(request.isForMainFrame() && error.getErrorCode() == WebViewClient.ERROR_HOST_LOOKUP)
			{
				// forward to the legacy handler
				onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
			}
			else
			{
				// call super
				super.onReceivedError(view, request, error);
			}
		}
		
		// stops the progress dialog
		public synchronized void dialogDismiss()
		{
			// stop progress
			stopProgressDialog(false);
		}
	}
}
