/*
 * Runs the settings screen: onCreate wires the row click and toggle listeners and reads a one-time
 * navigation link from the launching intent, onResume refreshes the home page label, and init
 * shows or hides rows from SIM state, login excluded features and account level. Tone rows first
 * go through checkAndRequestStoragePermission and open the system ringtone picker either at once
 * or from onRequestPermissionsResult once permission comes back. The picker's answer returns in
 * onActivityResult and is saved to app preferences as a URI string or a silent marker, which the
 * picker methods read back to preselect the current tone.
 */
package net.synovo.um.android.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import androidx.fragment.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import bo.app.a_2;
import bo.app.as;
import bo.app.bi;

import com.widget.toggle.AnimatedSwitch;

import java.util.ArrayList;

import net.synovo.um.android.api.com.config.data.DlgLabel;
import net.synovo.um.android.api.com.data.AccountData;
import net.synovo.um.android.api.com.data.LoginData;
import net.synovo.um.android.api.com.util.PhoneCountry;
import net.synovo.um.android.ui.dialog.CallTypeInfoDialog;
import net.synovo.um.android.ui.fragment.BaseFragment;
import net.synovo.um.android.ui.receiver.DefaultResultReceiver;
import net.synovo.um.android.util.FeatureUtils;
import net.synovo.um.android.util.KeyboardHelper;
import net.synovo.um.android.util.PrefsUtils;

/**
 * 
 *	Activity class holding the settings logic.
 *
 */
public final class SettingsActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, DefaultResultReceiver.Receiver{

	/* Members */

	public static final String TAG = SettingsActivity.class.getSimpleName();

	/**
	 * Built on a main-looper Handler, so onReceiveResult runs on the UI thread; it ignores the
	 * result code and data and always starts activity 14.
	 */
	private DefaultResultReceiver resultReceiver;
	/**
	 * Click guard set at the start of onClick and cleared after each branch it handles, and again
	 * in onResume, so a second tap cannot start a second action while one is being launched.
	 */
	private boolean actionInProgress = false;
	private TextView homePageText;
	CallTypeInfoDialog callTypeInfoDialog;
	/**
	 * Stays -1 unless the launching intent carried both navigation extras; init only follows
	 * navigationLink when this equals 49.
	 */
	private int fromActivity = -1;
	private String navigationLink;
	/**
	 * Makes the navigation click in init fire at most once per activity instance.
	 */
	private boolean navigationHandled = false;

	/**
	 * Request codes for the two picker launches, matched in onActivityResult to decide which
	 * preference key receives the picked tone.
	 */
	private int ringtoneRequestCode = 95;
	private int chatToneRequestCode = 96;

	/**
	 * Passed to checkAndRequestStoragePermission and echoed back to onRequestPermissionsResult,
	 * where they pick which tone picker to open once storage access is granted.
	 */
	public static final int PermissionRequest_ChatToner = 0x21; // 33
	public static final int PermissionRequest_RingToner = 0x22; // 34
	

	
	/* Members */
	
	/* Methods - Overriden */
	
	@Override
	public void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		a_2.c("SettingsActivity - onCreate", 5);

		setContentView(bi.af);
		
		/* Setup Result Receiver */
		resultReceiver = new DefaultResultReceiver(new Handler(getMainLooper()));
		// Routes results delivered to resultReceiver into onReceiveResult.
		resultReceiver.setReceiver(this);

		/* Setup element Listeners */
		findViewById(as.nA).setOnClickListener(this);
		findViewById(as.nF).setOnClickListener(this);
		findViewById(as.nD).setOnClickListener(this);
		findViewById(as.nz).setOnClickListener(this);
		findViewById(as.nC).setOnClickListener(this);
		findViewById(as.nE).setOnClickListener(this);

		homePageText = (TextView)findViewById(as.ku);

		((CompoundButton) findViewById(as.kt)).setOnCheckedChangeListener(this);
		((CompoundButton) findViewById(as.kv)).setOnCheckedChangeListener(this);
		attachPanelMenu();

		setToolbarWithIds(-1, a_2.eO);
		// Set up front, so the caller receives RESULT_OK even when the user simply backs out of
		// this screen.
		setResult(Activity.RESULT_OK);
		//Check if there is an intent to use to navigate to different section directly.
		Intent intent = getIntent();
		if(intent != null) {
			Bundle extras = intent.getExtras();
			// Both extras must be present; a link without a source activity, or the reverse, is
			// ignored and fromActivity stays -1.
			if( extras != null && extras.containsKey("net.synovo.um.android.ui.activity.FROM_ACTIVITY") && extras.containsKey("net.synovo.um.android.ui.activity.NAVIGATION_LINK") ) {
				fromActivity = extras.getInt("net.synovo.um.android.ui.activity.FROM_ACTIVITY", -1);
				// The link is copied into a field before its extra is removed below, so init can
				// still act on it while a later getIntent no longer carries it.
				navigationLink = extras.getString("net.synovo.um.android.ui.activity.NAVIGATION_LINK");
				/*Consumed*/
				intent.removeExtra("net.synovo.um.android.ui.activity.NAVIGATION_LINK");
				intent.removeExtra("net.synovo.um.android.ui.activity.NAVIGATION_DETAIL");
				/*Re-store the consumed intent.*/
				setIntent(intent);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		a_2.c("SettingsActivity - onResume", 5);

		// Cleared here too, so a click that launched another screen does not leave rows blocked
		// when the user returns.
		actionInProgress = false;
		SharedPreferences prefs = getAppPreferences();
		if(prefs != null) {
			/*Stored Home Page selection, falling back to the current default Home Page.*/
			final String defaultHomePageSelection = prefs.getString("HomePageSelection", KeyboardHelper.getDefaultHomePage(this));
			/*Label shown for the selection, Recent Messages Home Page by default.*/
			String selectedDefaultHomePage = getStringById(a_2.eT);
			// Example: a stored "HomeContacts" yields the label from
			// getLabel(getStringById(a_2.aU)); an unrecognised value such as "HomeFoo" keeps the
			// initial label set above.
			if(!TextUtils.isEmpty(defaultHomePageSelection)){
				if(defaultHomePageSelection.equals("HomeDialPad")){
					/*set Dial Pad on Home*/
					selectedDefaultHomePage = getStringById(a_2.eS);
				}
				else if(defaultHomePageSelection.equals("HomeContacts")){
					/*set Contacts on Home*/
					selectedDefaultHomePage = getLabel(getStringById(a_2.aU));
				}
				else if(defaultHomePageSelection.equals("HomeMessages")){
					/*set Messages on Home*/
					selectedDefaultHomePage = getStringById(a_2.eT);
				}
				else if(defaultHomePageSelection.equals("HomeTimeLine")){
					/*set Timeline on Home*/
					selectedDefaultHomePage = getStringById(a_2.eV);
				}
			}
			// Skipped when the view is missing or the lookup produced null, leaving the layout's
			// text in place.
			if(homePageText != null && selectedDefaultHomePage != null) {
				homePageText.setText(selectedDefaultHomePage);
			}
		}
	}
	
	@Override
	public void onPause() {
		a_2.c("SettingsActivity - onPause", 5);
		super.onPause();
		// Dismisses the dialog only when the activity is finishing; an ordinary pause leaves it
		// showing.
		if (isFinishing()) {
			if (callTypeInfoDialog != null) {
				toggleCallTypeInfoDialog(this, false);
			}
		}
	}
	
	/* Methods - Lifecycle */

	/* Methods - Interface */
	@Override
	protected void init() {
		// Every step runs inside one try, so an exception is passed to a_2.a and the remaining
		// steps are skipped, leaving later rows in their layout state and skipping navigation.
		try {
			super.init();
			a_2.c("SettingsActivity - init", 5);

			/*Hide the Logout option when a SIM is present.*/
			if(PhoneCountry.getInstance(getApplicationContext()).getSimState()){
				findViewById(as.nE).setVisibility(View.GONE);
			}
			final AccountData accountData = AccountData.getInstance(getApplicationContext());
			final LoginData loginData = LoginData.getInstance(getApplicationContext());
			// Rows below are adjusted only once excluded features have loaded; otherwise every row
			// keeps its layout visibility and neither toggle is restored from preferences.
			if(loginData != null & loginData.excludedFeatures != null && loginData.excludedFeatures.featuresLoaded){
				a_2.c("SettingsActivity - init - Excluded Features " + loginData.excludedFeatures.toString(), 5);

				// Either this flag or a present SIM is enough to hide the same row; both checks
				// only ever hide it.
				if(loginData.excludedFeatures.AllowNonSimDevice){
					/*Hide the Logout button option.*/
					findViewById(as.nE).setVisibility(View.GONE);
				}
				if(loginData.excludedFeatures.DisplayCallerId) {
					/*If the feature is excluded, hide the Number Display toggle.*/
					a_2.c("Settings - init - DisplayCallerId excluded", 5);
					findViewById(as.nB).setVisibility(View.GONE);
				} else {/*It is NOT excluded, show it, and restore preference.*/
					a_2.c("Settings - init - DisplayCallerId NOT excluded", 5);
					findViewById(as.nB).setVisibility(View.VISIBLE);
					// Defaults to true when the key was never written. For a plain CompoundButton,
					// setChecked still calls onCheckedChanged, which writes the same value back.
					boolean b = getAppPreferences().getBoolean("DisplayCID", true);
					setCheckedSilently(((CompoundButton) findViewById(as.kt)), b);
				}
				// Hidden when the feature is unavailable or excluded; shown and restored only when
				// it is enabled and not excluded.
				if(!FeatureUtils.isRecipientInsightEnabled(getApplicationContext()) || loginData.excludedFeatures.DisplayRecipientInsightToggle) {
					/*If the feature is excluded or not available, hide the DisplayRecipientInsight toggle.*/
					a_2.c("Settings - init - DisplayRecipientInsightToggle excluded", 5);
					findViewById(as.nG).setVisibility(View.GONE);
				} else {/*It is NOT excluded, show it, and restore preference.*/
					a_2.c("Settings - init - DisplayRecipientInsightToggle NOT excluded", 5);
					findViewById(as.nG).setVisibility(View.VISIBLE);
					boolean b = getAppPreferences().getBoolean("DisplayRecipientInsight", true);
					setCheckedSilently(((CompoundButton) findViewById(as.kv)), b);
				}
				View notificactionsView = findViewById(as.nF);
				if(notificactionsView != null) {
					// Shown only for an account level of "master", compared ignoring case; the
					// a_2.g check that follows can still hide it, and it runs last, so it wins.
					if(accountData != null && accountData.accountLevel.equalsIgnoreCase("master")) {
						notificactionsView.setVisibility(View.VISIBLE);
					}else {
						notificactionsView.setVisibility(View.GONE);
					}
					if(this == null || (a_2.g(getApplicationContext()))) {
						notificactionsView.setVisibility(View.GONE);
					}
				}
				View defaultHomeView = findViewById(as.nA);
				// Hidden whenever a_2.F(this) is false.
				if(defaultHomeView != null && !(a_2.F(this))) {
					//Remove from screen.
					defaultHomeView.setVisibility(View.GONE);
				}

			} else{
				a_2.c("SettingsActivity - init - Features NOT loaded", 5);
			}


			// Runs after all visibility changes, so a link only clicks a row still visible; for
			// example "//notifications" on a non-master account finds as.nF gone and does nothing.
			if(fromActivity == 49 && !navigationHandled){
				a_2.c("SettingsActivity - activateNavigation - navigationLink " + navigationLink, 5);
				navigationHandled = true;
				if(navigationLink != null) {
					if(navigationLink.equals("//sethomepage")) {
						/*Navigate to Default Home Page*/
						View defaultHomeView = findViewById(as.nD);
						if(defaultHomeView != null && defaultHomeView.getVisibility() == View.VISIBLE ) {
							// performClick goes through onClick, so the actionInProgress guard and
							// finishing check apply as for a real tap.
							defaultHomeView.performClick();
						}
					}
					else if(navigationLink.equals("//notifications")) {
						/*Navigate to Notifications*/
						View notificationsView = findViewById(as.nF);
						if(notificationsView != null && notificationsView.getVisibility() == View.VISIBLE ) {
							notificationsView.performClick();
						}
					}
				}
			}

		} catch (Exception e) {
			a_2.a(e);
		}
	}
	
	@Override
	public void onClick(final View _v) {
		a_2.c("SettingsActivity - onClick", 5);

		// Taps are dropped while finishing or while an earlier action still holds the guard.
		if(_v != null && this != null && !isFinishing()){
			if(!actionInProgress) {
				actionInProgress = true;
				
				/* Switch View selection. */
				final int id = _v.getId();
				if(id == as.nA) {
					// Opens the call-type dialog; toggleCallTypeInfoDialog shows nothing if one is
					// already stored.
					toggleCallTypeInfoDialog(this, true);
					actionInProgress = false;
				}
				else if(id == as.nF) {
					this.startActivity(19, Integer.valueOf(14), false);
					actionInProgress = false;
				}
				else if(id == as.nD) {
					this.startActivity(54, Integer.valueOf(14), false);
					actionInProgress = false;
				}
				else if(id == as.nz) {
					/*Start Ring Tone Picker*/
					if(!checkAndRequestStoragePermission(PermissionRequest_RingToner)) {
						getClassName();
					}
					actionInProgress = false;
				}
				else if(id == as.nC) {
					/*Start Chat Tone Picker*/
					if(!checkAndRequestStoragePermission(PermissionRequest_ChatToner)) {
						clearReferences();
					}
					actionInProgress = false;
				}
				else if(id == as.nE) {
					/*Display Logout Alert Dialog*/
					startAlertDialog(null, new DlgLabel("DLGIGOUT"), "", new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							if(v != null){
								a_2.c("SettingsActivity - alertDialog - onClick - " + v.getTag(), 5);
					
								stopAlertDialog();
								
								/* Positive. */
								if(v.getTag().equals("alert_dialog_altbutton_tag")){
									logoutFromApp();
								}
							}
						}
					});
				}
			}
		}
	}
	
	/* Methods - Interface */

	@Override
	public void onReceiveResult(int resultCode, Bundle d) {
		a_2.c("SettingsActivity - onReceiveResult", 5);
		// The result code and bundle are ignored; any delivery leads to the same launch.
		this.startActivity(14, Integer.valueOf(14), true);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		a_2.c("SettingsActivity - onActivityResult", 5);

		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled, so cancelling the picker leaves the stored tone unchanged.
		if(requestCode == ringtoneRequestCode && resultCode == Activity.RESULT_OK){
			final Uri originalUri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
			// The ringtone picker returns a null picked URI when Silent is chosen, which is why
			// the else branch stores the silent marker.
			if(originalUri != null){
				final String ringTone = originalUri.toString();
				SharedPreferences prefs = getAppPreferences();
				// An empty URI string is not stored, so the previous value stays.
				if(prefs != null && !TextUtils.isEmpty(ringTone)){
					a_2.c("SettingsActivity - onActivityResult - ringTone:" + ringTone, 5);
					SharedPreferences.Editor editor = prefs.edit();
					editor.putString("prefs_Ringtone", ringTone);
					PrefsUtils.commit(editor);
				}
			}
			else{
				/*No tone picked, store the silent marker so the picker opens on Silent next time.*/
				SharedPreferences prefs = getAppPreferences();
				if(prefs != null){
					a_2.c("SettingsActivity - onActivityResult - ringTone: silent", 5);
					SharedPreferences.Editor editor = prefs.edit();
					editor.putString("prefs_Ringtone", "silent_Ringtone");
					PrefsUtils.commit(editor);
				}
			}
		}
		// Mirrors the ringtone branch with its own key; both keys use the same "silent_Ringtone"
		// marker value.
		if(requestCode == chatToneRequestCode && resultCode == Activity.RESULT_OK){
			final Uri originalUri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
			if(originalUri != null){
				final String chatTone = originalUri.toString();
				SharedPreferences prefs = getAppPreferences();
				if(prefs != null && !TextUtils.isEmpty(chatTone)){
					a_2.c("SettingsActivity - onActivityResult - chatTone:" + chatTone, 5);
					SharedPreferences.Editor editor = prefs.edit();
					editor.putString("prefs_Chattone", chatTone);
					PrefsUtils.commit(editor);
				}
			}
			else{
				/*No tone picked, store the silent marker so the picker opens on Silent next time.*/
				SharedPreferences prefs = getAppPreferences();
				if(prefs != null){
					a_2.c("SettingsActivity - onActivityResult - chatTone: silent", 5);
					SharedPreferences.Editor editor = prefs.edit();
					editor.putString("prefs_Chattone", "silent_Ringtone");
					PrefsUtils.commit(editor);
				}
			}
		}

	}


	/**
	 * Called whenever the checked state of a toggle changes; stores the matching preference.
	 * @param button the toggled button
	 * @param isChecked Whether the checkbox is checked.
	 */
	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		a_2.c("SettingsActivity - onCheckedChanged", 5);
		if(button != null && this != null && !isFinishing()) {
			final int id = button.getId();
			// Each toggle writes its own key with commit, synchronously, so the value is on disk
			// before the handler returns.
			if(id == as.kt) {
				a_2.c("SettingsActivity - onCheckedChanged - DisplayCid " + isChecked, 5);
				SharedPreferences prefs = getAppPreferences();
				prefs.edit().putBoolean("DisplayCID",isChecked).commit();
			}else if(id == as.kv){
				a_2.c("SettingsActivity - onCheckedChanged - DisplayRecipientInsight " + isChecked, 5);
				SharedPreferences prefs = getAppPreferences();
				prefs.edit().putBoolean("DisplayRecipientInsight",isChecked).commit();
			}
		}
	}

	/* Methods - Interface */

	/* Methods - Operational */
	private  void getClassName() {

		// Steps are appended to one builder and written out as a single line through a_2.c at the
		// end or on failure.
		final StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("SettingsActivity - startRingTonePicker");

		Context context = this.getApplicationContext();
		// When finishing, no picker is launched and only the "invalid state" line is written.
		if(!isFinishing() && context != null) {
			try {
				Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
				intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_RINGTONE);
				SharedPreferences prefs = getAppPreferences();
				boolean isSilent = false;
				String ringtoneString = "";
				if(prefs != null) {
					ringtoneString = prefs.getString("prefs_Ringtone", "");
				}
				stringBuilder.append(" - ringtoneString:"+ringtoneString);
				Uri uri = null;
				// Three cases: empty preference preselects the system default ringtone; the
				// marker, matched ignoring case, passes a null existing URI so Silent is
				// preselected; any other string is parsed as the current tone URI.
				if(!TextUtils.isEmpty(ringtoneString)){
					if(ringtoneString.equalsIgnoreCase("silent_Ringtone")){
						/*User had previously silenced the ringtone, keep it silenced by assuring it cannot select a ringtone and marking the silent flag.*/
						uri = null;
						isSilent = true;
					}
					else{
						uri = Uri.parse(ringtoneString);
					}
				}

				if(uri != null) {
					stringBuilder.append(" - uri:"+uri.toString());
					intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, uri);
				} else {
					if(isSilent){//no default logic to silence the tone for the user, needs to be added directly to Silent circumstance or it Defaults to default ringtone again.
						intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, uri);
					}
					else{
						intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Settings.System.DEFAULT_RINGTONE_URI);
					}
				}
				// Showing both Default and Silent lets either choice round-trip: Silent comes back
				// as the stored marker, Default as the default ringtone URI.
				intent.putExtra(RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI, Settings.System.DEFAULT_RINGTONE_URI);
				intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
				intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT,true);
				// If no activity handles the picker action, the failure is only logged and nothing
				// is stored.
				try {
					startActivityForResult(intent, ringtoneRequestCode);
				}catch(ActivityNotFoundException e){
					stringBuilder.append( " - ActivityNotFoundException");
				}
				a_2.c(stringBuilder.toString(), 5);

			}catch(Throwable e){
				stringBuilder.append( " - Throwable");
				a_2.c(stringBuilder.toString(), 5);
				a_2.a(e);
			}
		}
		else{
			stringBuilder.append( " - invalid state");
			a_2.c(stringBuilder.toString(), 5);
		}
	}

	/**
	 * Same flow as getClassName but for the chat tone: notification tone type, key
	 * "prefs_Chattone", chatToneRequestCode, and the default notification URI as fallback and
	 * default entry.
	 */
	private  void clearReferences() {

		final StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("SettingsActivity - startChatTonePicker");

		Context context = this.getApplicationContext();
		if(!isFinishing() && context != null) {
			try {
				Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
				intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
				SharedPreferences prefs = getAppPreferences();
				String ringtoneString = "";
				boolean isSilent = false;
				if(prefs != null) {
					ringtoneString = prefs.getString("prefs_Chattone", "");
				}
				stringBuilder.append(" - chattoneString:"+ringtoneString);
				Uri uri = null;
				if(!TextUtils.isEmpty(ringtoneString)){
					if(ringtoneString.equalsIgnoreCase("silent_Ringtone")){
						/*User had previously silenced the ringtone, keep it silenced by assuring it cannot select a ringtone and marking the silent flag.*/
						uri = null;
						isSilent = true;
					}
					else{
						uri = Uri.parse(ringtoneString);
					}
				}

				if(uri != null) {
					stringBuilder.append(" - uri:"+uri.toString());
					intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, uri);
				} else {
					if(isSilent){//no default logic to silence the tone for the user, needs to be added directly to Silent circumstance or it Defaults to default ringtone again.
						intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, uri);
					}
					else{
						intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Settings.System.DEFAULT_NOTIFICATION_URI);
					}
				}
				intent.putExtra(RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI, Settings.System.DEFAULT_NOTIFICATION_URI);
				intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
				intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT,true);
				try {
					startActivityForResult(intent, chatToneRequestCode);
				}catch(ActivityNotFoundException e){
					stringBuilder.append( " - ActivityNotFoundException");
				}
				a_2.c(stringBuilder.toString(), 5);

			}catch(Throwable e){
				stringBuilder.append( " - Throwable");
				a_2.c(stringBuilder.toString(), 5);
				a_2.a(e);
			}
		}
		else{
			stringBuilder.append( " - invalid state");
			a_2.c(stringBuilder.toString(), 5);
		}
	}

	/**
	 * A null button is ignored; AnimatedSwitch is set through setCheckedImmediately, any other
	 * button through setChecked.
	 */
	private static void setCheckedSilently(CompoundButton button, boolean isChecked){
		if(button != null){
			if(button instanceof AnimatedSwitch){
				((AnimatedSwitch)button).setCheckedImmediately(isChecked);
			}
			else{
				button.setChecked(isChecked);
			}
		}
	}

	/**
	 * Returns true only when a permission request was actually sent; false when a_2.S(this) is
	 * true or the activity is finishing.
	 */
	private synchronized boolean checkAndRequestStoragePermission(final int requestCode) {
		boolean result = false;
		final StringBuilder stringBuilder = new StringBuilder();

		stringBuilder.append("SettingsActivity - checkPermission");
		stringBuilder.append(" - requestCode:"+requestCode);
		if(this != null && !isFinishing()){

			a_2.c(stringBuilder.toString(), 5);

			ArrayList<String> permissions = new ArrayList<String>();
			if (!a_2.S(this)) {
				permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
			}

			// The list holds at most one entry, so the array built below is either empty, and no
			// request is made, or holds READ_EXTERNAL_STORAGE alone.
			if (permissions.size() > 0) {
				final String[] permissionArray = new String[permissions.size()];
				for (int i = 0; i < permissions.size(); i++) {
					permissionArray[i] = permissions.get(i);
				}

				requestPermissions(null, permissionArray, requestCode);

				result = true;
			}
		}
		else{
			stringBuilder.append( " - invalid state");
			a_2.c(stringBuilder.toString(), 5);
		}
		return result;
	}

	@Override
	public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		final StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("SettingsActivity - onRequestPermissionsResult");
		if (permissions == null || grantResults == null) {
			stringBuilder.append( " - invalid arguments");
			a_2.c(stringBuilder.toString(), 5);

		} else {
			if (isFinishing()) {
				stringBuilder.append( " - invalid state");
				a_2.c(stringBuilder.toString(), 5);
			} else {

				// index counts only non-empty names, pairing each with grantResults by position
				// among them; an out-of-range index leaves the result at -1, the same value as
				// PERMISSION_DENIED.
				int index = 0;
				boolean readExternalStorage = false;
				int readExternalStorageGrantResult = -1;

				for (String permission : permissions) {
					if (!TextUtils.isEmpty(permission)) {
						if (permission.equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
							readExternalStorage = true;
							if (index >= 0 && index < grantResults.length) {
								readExternalStorageGrantResult = grantResults[index];
							}
						}
						index++;
					}
				}

				stringBuilder.append(" - requestCode:")
						.append(requestCode)
						.append(" - readExternalStorage:")
						.append(readExternalStorage)
						.append(" - permissionResult:")
						.append(readExternalStorageGrantResult);

				// The test is "not denied" rather than "granted": grantResults {0} opens the
				// picker, while a missing READ_EXTERNAL_STORAGE entry or a request code other than
				// 33 or 34 opens nothing.
				if (
						readExternalStorage &&
								readExternalStorageGrantResult != PackageManager.PERMISSION_DENIED
						) {
					/*Permission granted, open the matching tone picker.*/
					if (requestCode == PermissionRequest_RingToner) {
						/*Initialize Ring tone picker.*/
						getClassName();
					} else if (requestCode == PermissionRequest_ChatToner) {
						/*Initialize Chat tone picker*/
						clearReferences();
					}
				} else {
					stringBuilder.append(" - request not included or not granted");
					a_2.c(stringBuilder.toString(), 5);
				}


			}
		}
	}

	/**
	 * Keeps at most one call-type dialog. show only acts while callTypeInfoDialog is null; hide
	 * dismisses whatever is stored. Showing is skipped while the activity is finishing.
	 */
	private synchronized void toggleCallTypeInfoDialog(Activity a, boolean show){
		// Hiding runs even while finishing, as onPause needs; showing is skipped then. Showing
		// does nothing while a dialog is already stored.
		if(a != null) {
			if (!show || !a.isFinishing()) {
				if (show) {
					if (this.callTypeInfoDialog == null) {

						FragmentManager fragmentManager = getSupportFragmentManager();
						// A destroyed manager cannot show fragments, so nothing is shown and the
						// field stays null.
						if (fragmentManager != null && !(fragmentManager.isDestroyed())) {
							CallTypeInfoDialog dialog;
							dialog = new CallTypeInfoDialog();
							dialog.setOnDetachListener(new BaseFragment.OnDetachListener() {
								@Override
								public void onDetach(int indexRequestCode, int resultCode, Bundle data) {
									// Clearing the field on detach lets a later show create a
									// fresh dialog.
									SettingsActivity.this.callTypeInfoDialog = null;
								}
							});

							try {
								dialog.show(fragmentManager, "CallTypeInfoDialog");
								// Stored only after show returns; if show throws, the error is
								// swallowed and the field stays null.
								this.callTypeInfoDialog = dialog;
							} catch (Throwable throwable) {
							}
						}
					}
				} else {
					if (this.callTypeInfoDialog != null) {
						try {
							try {
								// dismiss throws IllegalStateException after the state has been
								// saved, so dismissAllowingStateLoss is the fallback; the field is
								// cleared by the detach listener, not here.
								this.callTypeInfoDialog.dismiss();
							} catch (IllegalStateException e) {
								this.callTypeInfoDialog.dismissAllowingStateLoss();
							}
						} catch (Throwable throwable) {
						}
					}
				}
			}
		}
	}
	

}
