package net.synovo.um.android.ui.activity;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.core.app.TaskStackBuilder;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import bo.app.a_2;
import bo.app.as;
import bo.app.bi;

import java.util.Set;

import net.synovo.um.android.api.com.config.GlobalMobile;
import net.synovo.um.android.api.com.util.PhoneCountry;
import net.synovo.um.android.application.IdtApplication;
import net.synovo.um.android.helper.PhoneNumberHelper;
import net.synovo.um.android.util.KeyboardHelper;
import net.synovo.um.android.util.PrefsUtils;

public final class DeepLinkActivity extends BaseActivity {

	public static final String TAG = DeepLinkActivity.class.getSimpleName();

	private String navigationLink = null;
	private Bundle navigationDetail = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		a_2.c(TAG + " - onCreate", 5);

		if (!this.isTaskRoot()) {
			//The current activity is NOT the root of the task stack.
			a_2.c(TAG + " - onCreate- NOT task root", 5);		
		}
		else {
			//The current activity is the root of the task stack.		
			a_2.c(TAG + " - onCreate- IS task root", 5);		
		}

		Application application = getApplication();
		if (application instanceof IdtApplication) {
			IdtApplication idtApplication = (IdtApplication)application;
			if (idtApplication.isCallActive() || (idtApplication.getCurrentActivity() != null && idtApplication.getCurrentActivity() instanceof InAppCallingActivity)) {
				a_2.c(TAG + " - onCreate - Call in Progress", 5);
				onBackPressed();

				return;
			}
		}
		
		if (savedInstanceState != null) {
			a_2.c(TAG + " - onCreate- Restoring saved instance" , 3);
			navigationLink = savedInstanceState.getString("net.synovo.um.android.ui.activity.NAVIGATION_LINK");
			navigationDetail = savedInstanceState.getBundle("net.synovo.um.android.ui.activity.NAVIGATION_DETAIL");
		}
		else {
			a_2.c(TAG + " - onCreate- New instance" , 3);

			// *******************************************
			// check the intent
			// *******************************************

			Intent intent = getIntent();
			if (intent.getData() != null) {
				a_2.c(TAG + " - onCreate - started with action..." + intent.getAction() + " with uri.." + intent.getData() + " and type " + intent.getType(), 5);

				Uri uri = getIntent().getData();
				if (uri != null) {
					a_2.c("DeepLinkActivtiy - onCreate - uri " + uri, 5);
					navigationLink = uri.getSchemeSpecificPart();
					if (navigationLink.contains("links.example/")) {
						navigationLink = navigationLink.replace("links.example/", "");
					}
				}
			}
			else {
				if (intent.getExtras() != null) {
					a_2.c(TAG + " - onCreate - navigation link extra " + intent.getExtras().getString("net.synovo.um.android.ui.activity.NAVIGATION_LINK"), 5);
					navigationLink = intent.getExtras().getString("net.synovo.um.android.ui.activity.NAVIGATION_LINK");
					navigationDetail = intent.getExtras();
					
					// without a navigation link extra, the link may be stored under the uri key
					if ((navigationDetail != null) && (TextUtils.isEmpty(navigationLink))) {
						a_2.c(TAG + " - onCreate storedBundle contains navigationLink=" + navigationDetail.containsKey("uri"), 5);
						if (navigationDetail.containsKey("uri")) {
							String linkString = navigationDetail.getString("uri", null);
							if (!TextUtils.isEmpty(linkString)) {
								Uri uri = Uri.parse(linkString);
								navigationLink = uri.getSchemeSpecificPart();
								a_2.c(TAG + " - onCreate storedBundle navigationLink=" + navigationLink, 5);
							}
						}
					}
				}
			}
		}

		// show the deep link layout
		setContentView(bi.aI);
		Window window = getWindow();
		if (window != null) {
			window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		}

		TextView textView = (TextView) findViewById(as.mu);
		if (textView != null) {
			textView.setText("");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString("net.synovo.um.android.ui.activity.NAVIGATION_LINK", navigationLink);
		outState.putBundle("net.synovo.um.android.ui.activity.NAVIGATION_DETAIL", navigationDetail);
		super.onSaveInstanceState(outState);
	}

	@SuppressLint("NewApi")
	@Override
	protected void onResume() {
		super.onResume();
		a_2.c(TAG + " -onResume", 5);

		if (!isRestarting()) {
			
			SharedPreferences settings = getSharedPreferences("IDT_UMA_PREFERENCES", Context.MODE_PRIVATE);
			boolean v3UpgradeComplete = settings.getBoolean("v3UpgradeComplete", false);
			a_2.c(TAG + " -onResume- v3UpgradeComplete -" + v3UpgradeComplete + "-", 5);
			

			// debugging
			a_2.c(TAG + " -onResume- getSimState:" + PhoneCountry.getInstance(getApplicationContext()).getSimState(), 5);
			a_2.c(TAG + " -onResume- activeUser:" + GlobalMobile.getInstance(getApplicationContext()).activeUser(), 5);
			a_2.c(TAG + " -onResume- appWasRegistered:" + GlobalMobile.getInstance(getApplicationContext()).appWasRegistered(), 5);
			a_2.c(TAG + " -onResume- usingConfirmedSim:" + GlobalMobile.getInstance(getApplicationContext()).usingConfirmedSim(), 5);
			// end debugging

			if (GlobalMobile.getInstance(getApplicationContext()).activeUser()) {

				// clear dial pad state
				SharedPreferences.Editor prefsEdit = getSharedPreferences("IDT_UMA_PREFERENCES", Context.MODE_PRIVATE).edit();
				prefsEdit.remove("DailPadState");
				PrefsUtils.apply(prefsEdit);

				// if the user has not upgraded to v3 then use the welcome entry point
				if (!v3UpgradeComplete) {
					navigationLink = "//welcome";
				}
			}
			else {
				// if the incoming link contains "getstarted" then don't override it
				if (navigationLink != null && navigationLink.contains("getstarted")) {
					a_2.c(TAG + " -onResume- valid entry point before validation - " + navigationLink, 5);
				}
				else {
					navigationLink = "//getstarted";
				}
			}

			if ((navigationLink == null || navigationLink.trim().isEmpty()) && this.isTaskRoot()) {
				navigationLink = "//home";
			}

			if (navigationLink != null) {
				a_2.c(TAG + " - onResume - uri scheme specific part: " + navigationLink, 5);

				String log = TAG + " - onResume";
				try {

					log += " - navigationLink:";
					log += navigationLink;

					if (navigationLink.equals("//fundsendmoney") || navigationLink.equals("//fundairtime")) {

						Intent intentToSend = null;

						if (navigationLink.equals("//fundsendmoney")) {
							log += " - money transfer";
							intentToSend = PhoneNumberHelper.MoneyAppHelper.getMoneyTransferIntent(this, null);
						}
						else if (navigationLink.equals("//fundairtime")) {
							log += " - top up";
							intentToSend = PhoneNumberHelper.MoneyAppHelper.getTopUpIntent(this, null);
						}

						if (intentToSend != null) {
							log += " - send to money app";
							a_2.c(log, 5);
							startActivity(intentToSend);
							finish();

							return;
						}

						log += " - no money app";
						a_2.c(log, 5);
					}
				}
				catch (Throwable t) {
					log += " - Throwable";
					a_2.c(log, 5);
					a_2.a(t);
				}

				// split the string, removing the leading slashes
				String uriPart = navigationLink.replace("//", "");
				String navigationLinkFinal = uriPart;

				// drop any extra details that are attached to the uri after a ? sign
				if (uriPart.contains("?")) {
					int questionMarkIndex = uriPart.indexOf("?");
					String detail = uriPart.substring(0, questionMarkIndex);
					// save the first part as the navigation
					navigationLinkFinal = detail;
				}
				// remove any other slashes
				navigationLinkFinal = navigationLinkFinal.replace("/", "");
				a_2.c(TAG + " -getClassNameFromLink- navigationLink " + navigationLinkFinal, 5);

				// get the name of the class, this is loaded from the string resource
				String className = null;
				Resources resources = getApplicationContext().getResources();
				int resId = resources.getIdentifier(navigationLinkFinal, "string", getApplicationContext().getPackageName());
				if (resId != 0) {
					className = getApplicationContext().getResources().getString(resId);
				}
				a_2.c(TAG + " -getClassNameFromLink-  navigationLink " + navigationLinkFinal + " name " + className, 5);

				// the go home link is mapped to the selected home page
				String goHomePageLabel = getResourceString("gohome");
				SharedPreferences preferences = getAppPreferences();
				String defaultOptionName = KeyboardHelper.getDefaultHomePage(this);
				String activeHomePageOptionName = preferences != null ? preferences.getString("HomePageSelection", defaultOptionName) : null;
				a_2.c(TAG + " -getClassNameFromLink-  navigationLink - goHome=" + goHomePageLabel + " -  homePageTag=" + activeHomePageOptionName, 5);
				if (!TextUtils.isEmpty(className) && className.equals(goHomePageLabel) && !TextUtils.isEmpty(activeHomePageOptionName)) {

					// get the class name of the selected home page from its string resource
					String homeClassName = null;
					if (activeHomePageOptionName.equals("HomeDialPad")) {
						// get the name of the dialpad string resource
						homeClassName = getResourceString("dialpad");
					}
					else if (activeHomePageOptionName.equals("HomeContacts")) {
						// get the name of the contacts string resource
						homeClassName = getResourceString("contacts");
					}
					else if (activeHomePageOptionName.equals("HomeMessages")) {
						// get the name of the conversations string resource
						homeClassName = getResourceString("conversations");
					}
					else if (activeHomePageOptionName.equals("HomeTimeLine")) {
						// get the name of the timeline string resource
						homeClassName = getResourceString("timeline");
					}

					if (!TextUtils.isEmpty(homeClassName)) {
						className = homeClassName;
					}

					a_2.c(TAG + " -getClassNameFromLink-  navigationLink - homeClassName=" + homeClassName, 5);
				}

				if (className == null) {
					a_2.c(TAG + " - onResume - no class name found, ending", 5);
					this.finish();
				}
				else {
					a_2.c(TAG + " - onResume - className:" + className, 5);
					Class<?> cls = null;
					try {
						cls = Class.forName(className);
					}
					catch (ClassNotFoundException e) {
						cls = null;
						a_2.c(TAG + " -onResume- ClassNotFoundException - className " + className, 5);
					}

					if (cls == null) {
						a_2.c(TAG + " -onResume- cls null, ending", 5);
						this.finish();
					}
					else {
						// handle any extra details that are attached
						if (navigationLink != null && !navigationLink.isEmpty() && navigationLink.contains("?")) {
							String uriDetail = navigationLink.trim();
							int questionMarkIndex = navigationLink.indexOf("?");
							uriDetail = uriDetail.substring(questionMarkIndex + 1);
							a_2.c(TAG + " - onResume - navigation detail " + uriDetail, 5);
							// store the details in a preference, so we can retrieve this if required
							SharedPreferences.Editor editor = settings.edit();
							PrefsUtils.apply(editor.putString("net.synovo.um.android.ui.activity.NAVIGATION_DETAIL", uriDetail));
						}

						Intent intent = new Intent(this, cls);
						
						// if the stored bundles are available
						if (navigationDetail != null) {
							Set<String> keys = navigationDetail.keySet();
							for (String key : keys) {
								if (!TextUtils.isEmpty(key)) {
									Object val = navigationDetail.get(key);
									if (val != null) {
										a_2.c(TAG + " -onResume- storedBundle - key=" + key + " val=" + val.toString(), 5);
									}
									else {
										a_2.c(TAG + " -onResume- storedBundle - key=" + key + " val is null", 5);
									}

									// if the stored value is not null then add it to the bundle being passed into the requested activity
									if (val != null) {
										if (val instanceof String) {
											intent.putExtra(key, val.toString());
										}
										else if (val instanceof Boolean) {
											intent.putExtra(key, ((Boolean) val).booleanValue());
										}
										else {
											// attempt to convert to an int; a stored value of -1 is dropped
											String valStr = val.toString();
											int valInt = -1;
											if (!TextUtils.isEmpty(valStr) && TextUtils.isDigitsOnly(valStr)) {
												try {
													valInt = Integer.parseInt(valStr);
												}
												catch (NumberFormatException e) {
													valInt = -1;
												}
											}
											if (valInt != -1) {
												intent.putExtra(key, valInt);
											}
										}
									}
								}
							}
						}
						
						// set a new from activity
						intent.putExtra("net.synovo.um.android.ui.activity.FROM_ACTIVITY", 49);
						// set a new navigation link for the next activity, so it knows what link was activated
						// remove any extra detail
						navigationLinkFinal = navigationLink;
						if (navigationLinkFinal.contains("?")) {
							int questionMarkIndex = navigationLinkFinal.indexOf("?");
							navigationLinkFinal = navigationLinkFinal.substring(0, questionMarkIndex);
						}
						// add this to the intent
						navigationLinkFinal = navigationLinkFinal.replaceAll("/", "");
						a_2.c(TAG + " - onResume - navigationLink to pass as extra=" + navigationLinkFinal, 5);
						intent.putExtra("net.synovo.um.android.ui.activity.NAVIGATION_LINK", "//" + navigationLinkFinal);

						// clean up the stack and start the intent
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

						// put a new intent on the originating stack
						if (GlobalMobile.getInstance(getApplicationContext()).activeUser() && v3UpgradeComplete) {
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

							// create the new stack
							TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);

							// add activities for the parent-child relationship
							try {
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
									stackBuilder.addParentStack(cls);
								}
							}
							catch (IllegalArgumentException e) {
							}

							// add the current intent
							stackBuilder.addNextIntent(intent);

							try {
								stackBuilder.startActivities();
							}
							catch (Exception e) {
								a_2.a(e);
							}
						}
						else {
							a_2.c(TAG + " - onResume - NOT verified so don't do task order", 5);
							startActivity(intent);
						}

						if (!this.isFinishing()) {
							this.finish();
						}
					}
				}
			}
			else {
				a_2.c(TAG + " -onResume- no link, ending", 5);
				this.finish();

			}
		}
	}

	@Override
	protected void init() {
		super.init();

		// initialise variables here
		String log = TAG + " - init";
		boolean valid = false;

		try {
			GlobalMobile gmIntance = GlobalMobile.getInstance(getApplicationContext());
			if (gmIntance != null) {
				valid = gmIntance.activeUser();
			}
		}
		catch (Throwable t) {
			log += " - throwable";
			a_2.c(log, 5);
			a_2.a(t);
		}

		if (!valid) {
			log += " - invalid args";
			a_2.c(log, 5);
		}
		else {
			initRefreshAccountDataBalance(this, null);
		}
	}

	@Override
	public void onStart() {
		a_2.c(TAG + " - onStart", 5);

		try {
			super.onStart();
		}
		catch (Exception e) {
			a_2.a(e);
		}

	}

	@Override
	public void onStop() {
		a_2.c(TAG + " - onStop", 5);

		try {
			super.onStop();
		}
		catch (Exception e) {
			a_2.a(e);
		}
	}

	@Override
	public void onBackPressed() {
		a_2.c(TAG + " - onBackPressed", 5);

		try {
			super.onBackPressed();
		}
		catch (Exception e) {
			a_2.a(e);
		}

	}

	@Override
	public void onPause() {
		a_2.c(TAG + " - onPause", 5);

		try {
			super.onPause();
		}
		catch (Exception e) {
			a_2.a(e);
		}
	}

	@Override
	public void onDestroy() {
		a_2.c(TAG + " - onDestroy", 5);

		try {
			super.onDestroy();
		}
		catch (Exception e) {
			a_2.a(e);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		a_2.c(TAG + " -onNewIntent", 5);
	}	

	private String getResourceString(String resourceName) {

		String resourceString = null;

		// get the context and the resources
		Context context = getApplicationContext();
		Resources resources = (context != null) ? context.getResources() : null;

		// make sure the passed parameters are valid
		if (!TextUtils.isEmpty(resourceName) && (context != null) && (resources != null)) {

			try {
				// look up the string resource by its name
				int intId = resources.getIdentifier(resourceName, "string", context.getPackageName());
				if (intId != 0) {
					resourceString = resources.getString(intId);
				}
			}
			catch (Throwable t) {
			}
		}

		// return the resource string
		return resourceString;
	}	
}
