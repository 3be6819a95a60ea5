/*
 * Base class for the app's screens. It wraps each lifecycle callback so that exceptions are logged
 * instead of crashing. In onCreate it checks whether the MobileApi singleton belongs to this
 * application context; if not, it marks a restart and opens EmptyLoadingActivity. Subclass setup
 * (init) is deferred to onStart or onResume through two flags. Toolbar, progress, alert and
 * bottom-panel fragments are found by tag in the support FragmentManager, and the onSaveInstance
 * flag decides whether commits and dismissals may lose state. Tags removed after state was saved
 * go into the saved Bundle's "required_remove_list" and are popped on the next onCreate. Balance,
 * account and network callbacks post codes to ActivityHandler, and handleActivityMessage runs them
 * later on the handler's looper.
 */
package net.synovo.um.android.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.Settings;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import bo.app.a_2;
import bo.app.ao;
import bo.app.as;
import bo.app.bi;
import bo.app.hh;

import com.braze.ui.inappmessage.BrazeInAppMessageManager;
import com.obnezo.sdk.app.AppManager;
import com.obnezo.sdk.app.AppResponse;
import com.obnezo.sdk.app.ContactListener;
import com.obnezo.sdk.app.ContactManager;
import com.obnezo.sdk.app.ConversationListener;
import com.obnezo.sdk.app.ConversationManager;
import com.obnezo.sdk.app.UserListener;
import com.obnezo.sdk.app.UserManager;
import com.obnezo.sdk.data.ChatMessage;
import com.obnezo.sdk.data.Contact;
import com.obnezo.sdk.data.Conversation;
import com.obnezo.sdk.data.MessageDelivery;
import com.obnezo.sdk.data.TypingData;
import com.obnezo.sdk.data.User;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import net.synovo.um.android.api.com.Accounts;
import net.synovo.um.android.api.com.MobileApi;
import net.synovo.um.android.api.com.cacheContent.CacheLabels;
import net.synovo.um.android.api.com.config.GlobalMobile;
import net.synovo.um.android.api.com.config.data.DlgLabel;
import net.synovo.um.android.api.com.data.AccountData;
import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.data.ExcludedFeatures;
import net.synovo.um.android.api.com.data.LoginData;
import net.synovo.um.android.api.com.listener.AccountListener;
import net.synovo.um.android.api.com.listener.BalanceChangedListener;
import net.synovo.um.android.application.IdtApplication;
import net.synovo.um.android.dataholder.uri.CallAttemptUri;
import net.synovo.um.android.helper.ActivityListener;
import net.synovo.um.android.helper.ApiCallIdHelper;
import net.synovo.um.android.helper.AnalyticsHelper;
import net.synovo.um.android.helper.AutoRechargeAmountDialog;
import net.synovo.um.android.helper.CallHelper;
import net.synovo.um.android.helper.DisplayHelper;
import net.synovo.um.android.helper.PermissionActivity;
import net.synovo.um.android.helper.PermissionResultListener;
import net.synovo.um.android.object.ContactSection;
import net.synovo.um.android.object.DelayedContentObserver;
import net.synovo.um.android.ui.dialog.AlertDialogFragment;
import net.synovo.um.android.ui.dialog.BaseDialogFragment;
import net.synovo.um.android.ui.dialog.DefaultArrayDialogFragment;
import net.synovo.um.android.ui.dialog.LogCatDialogFragment;
import net.synovo.um.android.ui.dialog.ProgressDialogFragment;
import net.synovo.um.android.ui.fragment.BaseFragment;
import net.synovo.um.android.ui.fragment.MoreMenuFragment;
import net.synovo.um.android.ui.receiver.NetworkStateReceiver;
import net.synovo.um.android.ui.widget.PanelButton;
import net.synovo.um.android.util.FeatureUtils;
import net.synovo.um.android.util.KeyboardHelper;
import net.synovo.um.android.util.NetworkUtil;
import net.synovo.um.android.util.PrefsUtils;
import net.synovo.um.engine.Engine_interface;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Implements the contact callbacks of the messaging SDK, the PermissionActivity permission
 * routing, and the call-engine callbacks, which are empty or only log here.
 */
public class BaseActivity extends AppCompatActivity implements ContactListener,
	PermissionActivity, Engine_interface{
	public static final String TAG = BaseActivity.class.getSimpleName();

	/**
	 * Message codes for ActivityHandler, dispatched in handleActivityMessage.
	 * REQUEST_FILTERED_ACTION is posted by BaseBroadcastReceiver with the matched action string in
	 * msg.obj.
	 */
	private final static int REQUEST_CHECK_NETWORK = 100;
	private final static int REQUEST_UPDATE_TOOLBAR = 101;
	private final static int REQUEST_DISABLE_DELAY = 102;
	private final static int REQUEST_FILTERED_ACTION = 103;
	private final static int REQUEST_ALERT = 104;
	private final static int REQUEST_PROGRESS_REMOVE = 105;

	public final static String AcivityStorageKey = "ACTIVITYSTORAGEKEY";

	/**
	 * Monitor for progress-dialog and fragment-transaction work in showProgressDialog,
	 * stopProgressDialog, removeFragment, hideFragmentAt, startAlertDialog and attachPanelMenu. It
	 * is separate from the activity's own monitor, which the synchronized methods use.
	 */
	private final Object lock = new Object();

	/**
	 * Set by stopProgressDialog(true) or stopProgressDialogWithState(true). onPause consumes it
	 * once, resetting it and removing the dialog if it is still added.
	 */
	private boolean dismissProgressOnPause = false;

	/**
	 * Reset in onCreate and onResume and set at the end of onDestroy. While true, syncRecentCounts
	 * starts no count task.
	 */
	boolean destroyed = false;

	/**
	 * Observes the account's call-attempt URI so the panel counts can be recomputed. onPause
	 * unregisters it but keeps the object for the next registerContentObserver call; onDestroy
	 * releases it.
	 */
	private DelayedContentObserver contactsObserver;
	/**
	 * Created lazily by registerNetworkReceiver. It is set back to null only after a successful
	 * unregister, so the next register builds a new one.
	 */
	private NetworkStateReceiver networkStateReceiver;
	/**
	 * Set by onLowMemory and never reset in this class.
	 */
	private boolean lowMemory = false;
	/**
	 * True from onSaveInstanceState until the next onCreate or onResume. While true, fragment
	 * removals and hides commit with state loss and record their tags, and dialogs are dismissed
	 * allowing state loss.
	 */
	boolean onSaveInstance = false;

	/**
	 * Mirrors onSaveInstance, but is also cleared in onResumeFragments and onPostResume. Here it
	 * is only written into failure logs.
	 */
	boolean fragManagerOnSaveInstance = false;
	/**
	 * onCreate sets exactly one of these two flags. The callback that finds its flag set clears it
	 * and runs handleInit, so init happens once per creation.
	 */
	private boolean startInitOnResume = false;
	private boolean startInitOnStart = false;

	/**
	 * Becomes true once attachPanelMenu finds the panel container. It gates the recent and message
	 * count refresh in onResume, syncRecentCounts and SyncLayoutTask's button updates.
	 */
	private boolean panelMenuAttached = false;
	/**
	 * Tag set by setBackPressDisable. While a fragment with this tag is added, onBackPressed does
	 * nothing.
	 */
	private String backPressDisableTag;

	/**
	 * One weak reference per attached fragment, appended in onAttachFragment and never pruned.
	 * Cleared references are skipped wherever the list is walked.
	 */
	private List<WeakReference<Fragment>> fragmentRefs = new ArrayList<>();
	private ActivityListener activityListener;

	/**
	 * Maps a permission request code to the listeners waiting for it. onRequestPermissionsResult
	 * removes the entry, and onDestroy nulls the map.
	 */
	private Hashtable<Integer, ArrayList<PermissionResultListener>> permissionRequests = new Hashtable<>();
	/**
	 * Static, so it is shared by every instance. Any activity's onDestroy clears it for all of
	 * them.
	 */
	private static Hashtable<String, hh> cachedAdapters = new Hashtable<>();

	private ProgressDialogFragment progressDialog;

	/**
	 * Posts work back to this activity through a weak reference, so messages still queued after
	 * destruction are dropped.
	 */
	final ActivityHandler handler = new ActivityHandler(this);

	/**
	 * Bottom-panel buttons found in attachPanelMenu; SyncLayoutTask writes the unread counts into
	 * them.
	 */
	private PanelButton recentsButton, messagesButton;

	/**
	 * Tag used for the chat row of the customer service dialog. onHandleCustomerServiceTag
	 * compares the selected tag against it.
	 */
	public String customerServiceChat = "chat";
	/**
	 * Set by showCustomerServiceAlert. Each value is also used as the tag of its dialog row, so a
	 * selection is recognised by comparing the tag with these strings.
	 */
	private String customerServiceNumber, customerServiceEmail;
	/**
	 * Passed to a_2.a to show an error when a customer service call or email cannot go ahead.
	 */
	private String customerServiceErrorCode, customerServiceLabelKey;
	DefaultArrayDialogFragment customerServiceDialog;

	/**
	 * The "IDT_UMA_PREFERENCES" file. onCreate loads it; getAppPreferences and initPreferences
	 * load it lazily if it is still null.
	 */
	private SharedPreferences preferences;
	protected AutoRechargeAmountDialog helper;
	/**
	 * Set by setToolBarData or by setupToolbar when data is given. The data-mode navigation click
	 * does nothing while this is null.
	 */
	ContactSection toolbarData;
	private ImageView callTypeIcon;
	private Toolbar toolbar;

	/**
	 * Found inside the toolbar. A non-null balanceView makes onResume register the balance
	 * listener and makes handleInit touch Accounts.
	 */
	private TextView balanceView, balanceCurrencyView;
	private BalanceChangedListener balanceChangedListener;

	private ConversationManager conversationManager;
	private ContactManager contactManager;
	private UserManager userManager;
	private ConversationListener conversationListener;

	/**
	 * Starts background sync jobs by key. onDestroy nulls it, which turns initSyncHDMDataTask and
	 * the onResume sync into no-ops.
	 */
	private AnalyticsHelper syncManager;
	/**
	 * The dismiss listener resets this to null, so initLogCatDialog shows at most one log dialog
	 * at a time.
	 */
	LogCatDialogFragment logCatDialog;

	/**
	 * The most recent count task. syncRecentCounts cancels it before starting a new one, and
	 * onDestroy cancels it.
	 */
	private SyncLayoutTask syncLayoutTask;

	private ArrayList<String> requiredRemoveList;
	/**
	 * The Bundle handed to the last onSaveInstanceState. removeFragment and hideFragmentAt append
	 * tags to it when they run after state is saved; onCreate resets it.
	 */
	private Bundle savedState;

	private onFragmentClickListener fragmentClickListener;

	/**
	 * Returns the first fragment, in attach order, whose isVisible is true; returns null when none
	 * is visible or every reference is cleared.
	 */
	public final Fragment getVisibleFragment(){
		if(fragmentRefs != null && !fragmentRefs.isEmpty()){
			Fragment frag;
			for(WeakReference<Fragment> fragRef : fragmentRefs){
				if(fragRef != null){
					frag = fragRef.get();
					if(frag != null && frag.isVisible()){
						return frag;
					}
				}
			}
		}
		return null;
	}

	private String getClassName(){
		String name = null;
		if(this != null && getClass() != null){
			name = getClass().getSimpleName();
		}
		return name;
	}

	/**
	 * Clears the application's current activity only if it is this one. Without this check,
	 * pausing an older activity after a newer one had resumed would wipe the newer registration.
	 */
	private void clearReferences(){
		a_2.c("BaseActivity - clearReferences", 5);
		Activity currentActivity = ((IdtApplication) getApplication()).getCurrentActivity();
		if(currentActivity != null && currentActivity.equals(BaseActivity.this)) {
			((IdtApplication) getApplication()).setCurrentActivity(null);
		}
	}

	/**
	 * Lazily loads the same preferences file as onCreate, so callers work before onCreate has run.
	 */
	protected final SharedPreferences getAppPreferences(){
		if(preferences == null){
			preferences = getSharedPreferences("IDT_UMA_PREFERENCES",
					Context.MODE_PRIVATE);
		}
		return preferences;
	}

	/**
	 * Creation sequence: restart detection first, then an optional diagnostic log, then the choice
	 * of when init runs, then cleanup of fragments recorded as removed, and finally lookup of the
	 * SDK managers and restored dialogs. The flags are reset here because an instance re-entering
	 * creation must not keep saved-state or destroyed markers.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState){
		try{
			super.onCreate(savedInstanceState);
		}catch (Throwable t){
			a_2.a(t);
		}

		destroyed = false;

		onSaveInstance = false;

		fragManagerOnSaveInstance = false;
		syncManager = AnalyticsHelper.getInstance(this);

		a_2.c("*****Activity > " + getClass().getName(), 5);
		a_2.c("BaseActivity - onCreate - ApplicationContext " +
				getApplicationContext().toString(), 4);

		preferences = getSharedPreferences("IDT_UMA_PREFERENCES",
				Context.MODE_PRIVATE);
		// A MobileApi singleton that is missing or bound to a different context than this
		// application's is treated as a restart of the app's state.
		if ((MobileApi.getContext() != getApplicationContext() ||
				MobileApi.getInstance() == null)) {
			if(MobileApi.getInstance() == null) {
				a_2.c("BaseActivity - onCreate() - " +
						"MobileApi instance is null", 5);
			}
			a_2.c("BaseActivity - onCreate() - " +
					"MobileApi context diff than app context", 5);

			// Only the first activity that detects the condition launches EmptyLoadingActivity. It
			// writes IsRestarting=true first, so later activities skip the launch while the loader
			// runs. A nonzero RestartStatus also suppresses the launch.
			if ( !preferences.getBoolean("IsRestarting", false) &&
					preferences.getInt("RestartStatus", 0) == 0){
				a_2.c("BaseActivity - onCreate() - onSaveInstanceState is " +
						"not null. Re-logging in", 5);
				SharedPreferences.Editor edit = preferences.edit();
				edit.putBoolean("IsRestarting", true);
				PrefsUtils.apply(edit);
				Intent intent = new Intent(this, EmptyLoadingActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
			}
		}else {
			// A matching MobileApi means the app is healthy, so any leftover IsRestarting flag is
			// cleared.
			SharedPreferences.Editor edit = preferences.edit();
			edit.putBoolean("IsRestarting", false);
			PrefsUtils.apply(edit);
		}

		Context appContext = getApplicationContext();
		// When the three a_2 checks all return true, one diagnostic line is logged with the
		// login's excluded features, or with which object was null. Nothing else changes.
		if(!isRestarting()) {
			boolean minExcluded = a_2.t(this);
			boolean dataExcluded = a_2.v(this);
			boolean wifiExcluded = a_2.x(this);
			if(minExcluded && dataExcluded && wifiExcluded){
				StringBuilder sb = new StringBuilder();
				sb.append("BaseActivity - onCreate");
				sb.append(" - isRestarting:").append(isRestarting());
				sb.append(" - minutes, data, and wifi are all excluded");
				if(appContext != null){
					LoginData loginData = LoginData.getInstance(appContext);
					ExcludedFeatures excludedFeatures = null;
					if(loginData != null){
						excludedFeatures = loginData.excludedFeatures;
					}else{
						sb.append(" - loginData is null");
					}

					if(excludedFeatures != null){
						sb.append(excludedFeatures.toString());
					}else{
						sb.append(" - excludedFeatures is null");
					}
				}else{
					sb.append(" - appContext is null");
				}
				a_2.c(sb.toString(), 5);
			}
		}

		// While restarting, init waits for onStart, and onStart passes it on to onResume if the
		// restart is still in progress. Otherwise it waits for onResume. isRestarting reads the
		// preference written just above.
		if(isRestarting()){
			startInitOnStart = true;
		}else{
			startInitOnResume = true;
		}

		a_2.c("BaseActivity - onCreate - startInitOnStart=" + startInitOnStart +
				" startInitOnResume=" + startInitOnResume, 5);

		savedState = null;
		// Tags that removeFragment or hideFragmentAt recorded after state was saved are popped
		// inclusively here, now that the restored FragmentManager exists. For example, a list of
		// ["dlg"] pops the back stack entry named "dlg". Pop failures are ignored.
		if(savedInstanceState != null){
			if(savedInstanceState.containsKey("required_remove_list")){
				Object stateObj = savedInstanceState.getSerializable("required_remove_list");
				if(stateObj != null && stateObj instanceof ArrayList){
					String tag;
					FragmentManager fragmentMgr;
					for(Object objValue : (ArrayList)stateObj){
						tag = null;
						if(objValue != null && objValue instanceof String){
							tag = (String) objValue;
						}
						if(tag != null){
							fragmentMgr = getSupportFragmentManager();
							if(fragmentMgr == null){
								continue;
							}

							try{
								fragmentMgr.popBackStackImmediate(tag,
										FragmentManager.POP_BACK_STACK_INCLUSIVE);
							}catch (Throwable t){}
						}
					}
				}
			}
		}

		requiredRemoveList = new ArrayList<>();

		// The conversation and contact managers are taken only when a user is logged in and
		// stored. Otherwise userListener.onUserStored fills them in later.
		AppManager.getInstance().init(getApplicationContext());
		userManager = AppManager.getUserManager();
		if(userManager != null && userManager.isLoggedIn()){
			User user = userManager.getUser();
			if(user != null){
				conversationManager = AppManager.getConversationManager();
				contactManager = AppManager.getContactManager();
			}
		}

		// A restored progress dialog or more menu is found again by tag and hidden, so it does not
		// reappear on the recreated screen.
		moreMenuFragment = null;
		FragmentManager fragManager = getSupportFragmentManager();
		if(fragManager != null){
			try{
				Fragment fm_Fragment;
				if(progressDialog == null){
					fm_Fragment = fragManager.findFragmentByTag(
							"promptProgress");
					if(fm_Fragment != null && fm_Fragment instanceof ProgressDialogFragment){
						progressDialog = (ProgressDialogFragment) fm_Fragment;
					}
				}
				if(progressDialog != null){
					hideFragmentInternal(progressDialog, false);
				}

				if(moreMenuFragment == null){
					fm_Fragment = fragManager.findFragmentByTag(
							MoreMenuFragment.TAG);
					if(fm_Fragment != null && fm_Fragment instanceof MoreMenuFragment){
						moreMenuFragment = (MoreMenuFragment) fm_Fragment;
					}
				}

				if(moreMenuFragment != null){
					hideFragmentInternal(moreMenuFragment, false);
				}
			}catch (Throwable t){
				a_2.a(t);
			}
		}
	}

	/**
	 * Opens the Braze session and requests a feed refresh when Braze is enabled.
	 * feedRefreshPending makes the next onResume request an immediate flush. It then runs init if
	 * onCreate deferred it to this point.
	 */
	@Override
	protected void onStart(){
		a_2.c("BaseActivity - onStart", 5);
		try{
			super.onStart();
		}catch (Throwable t){
			a_2.c("BaseActivity - onStart - super() has error", 5);
			a_2.a(t);
		}

		try{
			((IdtApplication)getApplication()).activityStarted();
			if(FeatureUtils.isAppboyEnabled(getApplicationContext())){
				com.braze.Braze.getInstance((Context) this).openSession(this);
				a_2.c("BaseActivity - onStart - requestFeedRefresh", 5);
				com.braze.Braze.getInstance((Context) this).requestFeedRefresh();
				feedRefreshPending = true;
			}

			a_2.a((IdtApplication)getApplication(),
					getClass().getName().toString());

			if(startInitOnStart){
				startInitOnStart = false;
				if(!isRestarting()){
					handleInit();
				}else{
					startInitOnResume = true;
				}
			}
		}catch (Throwable t){
			a_2.a(t);
		}
	}

	/**
	 * Wraps the base context with Calligraphy before anything is inflated, so font attributes
	 * apply to this activity's views.
	 */
	@Override
	protected void attachBaseContext(Context newBase){
		a_2.c("BaseActivity - attachBaseContext", 5);
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}

	/**
	 * Registers the app's current activity, the Braze in-app message manager and the foreground
	 * state, then, unless restarting, runs init or a toolbar refresh and adds the balance,
	 * contact, user, conversation and network listeners. onPause removes them again.
	 */
	@Override
	protected void onResume(){
		try{
			super.onResume();
		}catch (Throwable t){
			a_2.a(t);
		}
		a_2.c("BaseActivity - onResume()", 5);

		((IdtApplication)getApplication()).setCurrentActivity(this);
		IdtApplication application = (IdtApplication) getApplication();
		application.activityResumed();

		// A RestartStatus of -1 requests finish(), but the rest of onResume still runs.
		if(preferences.getInt("RestartStatus", 0) == -1){
			finish();
		}

		destroyed = false;
		onSaveInstance = false;

		AppManager appManager;
		if(FeatureUtils.isAppboyEnabled(getApplicationContext())){
			BrazeInAppMessageManager.getInstance().registerInAppMessageManager(this);
			if(feedRefreshPending){
				com.braze.Braze.getInstance((Context) BaseActivity.this).requestImmediateDataFlush();
				feedRefreshPending = false;
			}
		}

		appManager = AppManager.getInstance();
		if(appManager != null) {
			appManager.registerForeground(true);
		}

		// While restarting, no init, toolbar refresh or listener registration happens; the onStart
		// path handles the next attempt.
		if(!isRestarting()){
			if(startInitOnResume){
				startInitOnResume = false;
				handleInit();
			}else{
				updateToolBar();
			}

			String className = getClassName();
			StringBuilder sb = new StringBuilder();
			sb.append("BaseActivity - onResume");
			sb.append(" - className:").append(className);

			// The balance listener is only needed when the toolbar shows a balance. The same
			// listener object is kept so that removeBalanceChangedListener in onPause gets the
			// exact instance that was added.
			boolean hasBalanceView = (balanceView != null);
			if(hasBalanceView && !TextUtils.isEmpty(className)){
				sb.append(" - add balance change listener");
				if(balanceChangedListener == null){
					balanceChangedListener = new ToolbarBalanceChangedListener(handler);
				}
				MobileApi.getInstance().addBalanceChangedListener(balanceChangedListener);
			}
			a_2.c(sb.toString(), 5);

			// The non-forced HDM sync starts only when a contact manager exists, which means a
			// logged-in messaging user.
			boolean initReceiverFilter = false;
			if(panelMenuAttached){
				a_2.c("BaseActivity - onResume - sync recent contacts", 5);
				registerContentObserver();
				if(syncManager != null){
					syncManager.startSync("ASRC");
				}
				registerConversationListener();

				syncRecentCounts();
			}

			if(contactManager != null){
				contactManager.addListener(BaseActivity.this);
				initReceiverFilter = true;
			}

			if(userManager != null){
				if(userListener != null){
					userManager.addListener(userListener);
				}
			}

			if(initReceiverFilter){
				initSyncHDMDataTask(false);
			}

			// registerReceiverOnResume is set by enableNetworkReceiver, so subclasses opt in to
			// network change callbacks.
			if(registerReceiverOnResume){
				registerNetworkReceiver(BaseActivity.this);
			}
		}
	}

	/**
	 * Fragments are active again, so commits no longer risk state loss. The FragmentManager flag
	 * is cleared here and again in onPostResume.
	 */
	@Override
	protected void onResumeFragments(){
		try{
			super.onResumeFragments();
		}catch (Throwable t){
			a_2.a(t);
		}
		fragManagerOnSaveInstance = false;
	}

	@Override
	protected void onPostResume(){
		try{
			super.onPostResume();
		}catch (Throwable t){
			a_2.a(t);
		}

		fragManagerOnSaveInstance = false;
	}

	/**
	 * clearReferences runs before super so the application drops this activity as current before
	 * any pause work. The rest undoes onResume: receiver, Braze manager, foreground state,
	 * deferred progress removal, observer and listeners.
	 */
	@Override
	protected void onPause(){
		clearReferences();
		try{
			super.onPause();
		}catch (Throwable t){
			a_2.a(t);
		}
		a_2.c("BaseActivity - onPause()", 5);
		IdtApplication application = (IdtApplication) getApplication();
		application.activityPaused();

		unregisterNetworkReceiver(BaseActivity.this);

		if(FeatureUtils.isAppboyEnabled(getApplicationContext())){
			BrazeInAppMessageManager.getInstance().
					unregisterInAppMessageManager(BaseActivity.this);
		}

		AppManager appManager = AppManager.getInstance();
		if(appManager != null){
			appManager.registerForeground(false);
		}

		if(dismissProgressOnPause){
			dismissProgressOnPause = false;
			if(progressDialog != null && progressDialog.isAdded() &&
					!progressDialog.isRemoving()){
				progressDialog.remove();
			}
		}

		// The observer is unregistered but kept, so the next onResume or attachPanelMenu reuses
		// the same object.
		if(contactsObserver != null){
			ContentResolver contentResolver = getContentResolver();
			if(contentResolver != null && contactsObserver != null){
				try{
					contentResolver.unregisterContentObserver(contactsObserver);
				}catch (Throwable t){}
			}
		}

		if(conversationManager != null && conversationListener != null){
			conversationManager.removeListener(conversationListener);
		}

		if(contactManager != null){
			contactManager.removeListener(BaseActivity.this);
		}

		if(userManager != null) {
			if(userListener != null) {
				userManager.removeListener(userListener);
			}
		}

		getClassName();

		if(balanceChangedListener != null){
			MobileApi.getInstance().removeBalanceChangedListener(balanceChangedListener);
		}
	}

	/**
	 * Closes the Braze session that onStart opened.
	 */
	@Override
	protected void onStop(){
		try{
			super.onStop();
		}catch (Throwable t){
			a_2.a(t);
		}

		((IdtApplication)getApplication()).activityStopped();
		a_2.c("BaseActivity - onStop", 5);
		if(FeatureUtils.isAppboyEnabled(getApplicationContext())) {
			com.braze.Braze.getInstance((Context) this).closeSession(this);
		}
	}

	/**
	 * Keeps outState so that fragment removals after this point can add their tags to it. Both
	 * flags switch later commits to state-loss variants.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState){
		a_2.c("BaseActivity - onSaveInstanceState", 5);

		onSaveInstance = true;
		fragManagerOnSaveInstance = true;

		savedState = outState;
		try{
			super.onSaveInstanceState(outState);
		}catch (Exception e){
			a_2.a(e);
		}
	}

	/**
	 * Releases everything this instance registered or started. cachedAdapters is static, so
	 * clearing it affects every other activity as well.
	 */
	@Override
	protected void onDestroy(){
		a_2.c("BaseActivity - onDestroy", 5);
		clearReferences();
		try{
			super.onDestroy();
		}catch (Throwable t){
			a_2.a(t);
		}

		destroyed = true;
		syncManager = null;

		unregisterNetworkReceiver(BaseActivity.this);

		if(requiredRemoveList != null){
			requiredRemoveList.clear();
			requiredRemoveList = null;
		}

		if(conversationManager != null && conversationListener != null){
			conversationManager.removeListener(conversationListener);
		}

		if (syncLayoutTask != null) {
			syncLayoutTask.cancel(true);
		}

		conversationManager = null;
		if(contactManager != null){
			contactManager = null;
		}

		if(userManager != null){
			userManager = null;
		}

		if(contactsObserver != null){
			contactsObserver.onDestroy();
			contactsObserver = null;
		}

		if(permissionRequests != null){
			permissionRequests.clear();
			permissionRequests = null;
		}

		if(cachedAdapters != null){
			cachedAdapters.clear();
		}
	}

	/**
	 * Records every attached fragment weakly, for getVisibleFragment and notifyAlertDialogCreated.
	 * Re-attaching the same fragment adds another entry.
	 */
	@Override
	public void onAttachFragment(Fragment uri){
		super.onAttachFragment(uri);
		if(fragmentRefs != null) {
			fragmentRefs.add(new WeakReference<Fragment>(uri));
		}
	}

	/**
	 * Logs out through the application. If state is not saved, it calls the framework's back
	 * handling directly, skipping this class's onBackPressed, which could otherwise reach
	 * logoutFromApp again. After state is saved it just finishes.
	 */
	public final void logoutFromApp(){
		a_2.c("BaseActivity - logoutFromApp - start", 5);
		((IdtApplication)getApplication()).logout();
		a_2.c("BaseActivity - logoutFromApp - isOnSaveInstance=" + onSaveInstance,
				5);
		if(!onSaveInstance){
			BaseActivity.super.onBackPressed();
		}else{
			if(!isFinishing()){
				finish();
			}
		}
	}

	/**
	 * Back is ignored while the backPressDisableTag fragment is added. At the task root, with an
	 * empty back stack, on a home page screen, the saved HomePageSelection decides what happens.
	 * If it differs from getHomePageTag, id 57 opens the selected home screen and this one
	 * finishes; otherwise the user is logged out. For example, a selection of "HomeContacts" on a
	 * screen whose tag is "HomeDialPad" opens ContactsListActivity. In every other case the normal
	 * back runs, and an IllegalStateException from it is ignored.
	 */
	@Override
	public void onBackPressed(){
		a_2.c("BaseActivity - onBackPressed", 5);
		try{
			StringBuilder sb;
			if(!TextUtils.isEmpty(backPressDisableTag)) {

				sb = new StringBuilder();
				sb.append("BaseActivity - onBackPressed");
				sb.append(" - disableBackPressTag:");
				sb.append(backPressDisableTag);

				boolean fragAdded = isFragmentAdded(backPressDisableTag);
				if(fragAdded){
					a_2.c(sb.append(" - backpress disabled").toString(), 5);
					return;
				}

				sb.append(" - fragment not in stack");
				a_2.c(sb.toString(), 5);
			}

			try{
				a_2.c("BaseActivity - onBackPressed - isRoot: " +
						this.isTaskRoot(), 5);
				IdtApplication app = (IdtApplication) getApplication();
				a_2.c("BaseActivity - onBackPressed - application " +
						"activitiesRunning():" + app.activitiesRunning(), 5);
			}catch (Exception e){}

			if(isTaskRoot() && getSupportFragmentManager() != null &&
					getSupportFragmentManager().getBackStackEntryCount() ==
							0 && isHomePageActivity()){

				SharedPreferences prefs = getAppPreferences();
				if(prefs != null){
					String defaultHomePage = KeyboardHelper.getDefaultHomePage(this);
					String homePageTag = prefs.getString(
							"HomePageSelection", defaultHomePage);
					if(!TextUtils.isEmpty(homePageTag)){
							if( !homePageTag.equals( getHomePageTag())){
							a_2.c("BaseActivity - onBackPressed - have home " +
									"profile setting other than one on now, go there", 5);
							startActivity(57, Integer.valueOf(53));
							finish();
							return;
						}
					}
				}

				a_2.c("BaseActivity - onBackPressed - logout", 5);
				logoutFromApp();
			}else{
				try {
					super.onBackPressed();
				} catch (IllegalStateException e) { }
			}
		}catch (Exception e){
			a_2.a(e);
		}
	}

	/**
	 * Inflation failures are logged instead of crashing, so the activity may continue without a
	 * content view.
	 */
	@Override
	public void setContentView(@LayoutRes int layoutResID){
		try{
			super.setContentView(layoutResID);
		}catch (Throwable t){
			a_2.a(t);
		}
	}

	@Override
	public void setContentView(View view){
		try{
			super.setContentView(view);
		}catch (Throwable t){
			a_2.a(t);
		}
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams layoutParams){
		try{
			super.setContentView(view, layoutParams);
		}catch (Throwable t){
			a_2.a(t);
		}
	}

	@Override
	public void onLowMemory(){
		super.onLowMemory();
		lowMemory = true;
	}

	public final boolean isLowMemory(){
		return lowMemory;
	}

	/**
	 * True when any fragment, shown or hidden, holds this tag; a null tag gives false. The public
	 * setters use this as a gate, so calls from a fragment take effect only while that fragment's
	 * tag is registered.
	 */
	public final boolean isFragmentAdded(String tag) {
		StringBuilder sb = new StringBuilder();
		sb.append("BaseActivity - isFragmentAdded");
		sb.append(" - tag:").append(tag);

		boolean added = false;
		FragmentManager manager = getSupportFragmentManager();
		if(manager == null){
			a_2.c(sb.append(" - manager is null").toString(), 5);
			return false;
		}

		if(this != null && tag != null){
			added = (manager.findFragmentByTag(tag) != null);
		}

		return added;
	}

	/**
	 * False for a null tag, a missing fragment, or a fragment that is hidden or not yet shown.
	 */
	public final boolean isFragmentVisible(String tag) {
		if(this != null && tag != null){
			Fragment frag = getSupportFragmentManager().findFragmentByTag(tag);
			if(frag != null){
				return frag.isVisible();
			}
		}
		return false;
	}

	/**
	 * Set in onStart after a Braze feed refresh request and consumed by the next onResume.
	 */
	private boolean feedRefreshPending;

	/**
	 * The base returns false and "" here, so the home-page branch of onBackPressed only applies to
	 * subclasses that override both methods.
	 */
	protected boolean isHomePageActivity(){
		a_2.c("BaseActivity - isHomePageActivity", 5);
		return false;
	}

	protected String getHomePageTag(){
		a_2.c("BaseActivity - getHomePageTag", 5);
		return "";
	}

	/**
	 * Calls the subclass init() first, so the layout and toolbar exist before they are looked up.
	 * The toolbar update is posted rather than run directly, so it happens after the current
	 * lifecycle callback returns.
	 */
	private synchronized void handleInit(){
		a_2.c( "BaseActivity - onHandleInit", 5);

		init();

		if(toolbar == null) {
			final Object toolbarView = findViewById(as.ou);
			if (toolbarView != null && toolbarView instanceof Toolbar){
				toolbar = (Toolbar)toolbarView;
			}
		}


		if((toolbar != null || balanceView != null || callTypeIcon != null)) {
			a_2.c("BaseActivity - onHandleInit - send update toolbar request",
					5);
			handler.sendEmptyMessage(REQUEST_UPDATE_TOOLBAR);

			// The Accounts result is discarded; the call only makes sure the singleton exists for
			// this context before a balance is shown.
			if(balanceView != null){
				Accounts.getInstance(getApplicationContext());
			}
		}
	}

	/**
	 * Hooks for subclasses. handleInit calls init() once per creation, and checkNetwork() runs for
	 * REQUEST_CHECK_NETWORK messages.
	 */
	protected void init(){}

	protected void checkNetwork(){}

	/**
	 * Convenience overloads; unless told otherwise, the current screen finishes after the new one
	 * starts.
	 */
	public final void startActivity(int to, Object fromObj){
		startActivity(to, fromObj, null);
	}

	public final void startActivity(int to, Object fromObj, Bundle bundle){
		startActivity(to, fromObj, bundle, true);
	}

	public final void startActivity(int to, Object fromObj, boolean finish){
		startActivity(to, fromObj, null, finish);
	}

	/**
	 * Starts the screen that createIntent builds for the id. This activity finishes only if finish
	 * is true and it is not the user's selected home screen. With HomePageSelection "HomeDialPad"
	 * inside TabDialpadActivity, the condition is false and the dial pad stays in the stack. An
	 * empty or unrecognised selection always allows finishing.
	 */
	public final void startActivity(int to, Object fromObj, Bundle bundle, boolean finish){
		StringBuilder sb = new StringBuilder();
		sb.append("BaseActivity - startActivity");
		sb.append(" - toActivity:").append(to);
		String logStr = sb.toString();

		Intent intent = createIntent(to, fromObj, bundle);
		String defaultHomePage = KeyboardHelper.getDefaultHomePage(this);

		sb = new StringBuilder();
		sb.append(logStr);
		sb.append(" - defaultHomePage:").append(defaultHomePage);
		a_2.c(sb.toString(), 5);

		String homePageTag = null;
		SharedPreferences prefs = getAppPreferences();
		if(prefs != null){
			homePageTag = prefs.getString("HomePageSelection", defaultHomePage);
		}

		startActivity(intent);

		a_2.c("BaseActivity - startActivity - homePageTag=" + homePageTag +
				" finish=" + finish, 5);
		if (TextUtils.isEmpty(homePageTag) ||
				(homePageTag.equals("HomeDialPad")
						? !(this instanceof TabDialpadActivity)
						: (homePageTag.equals("HomeContacts")
						? !(this instanceof ContactsListActivity)
						: (homePageTag.equals("HomeMessages")
						? !(this instanceof TabConversationActivity)
						: (homePageTag.equals("HomeTimeLine")
						? !(this instanceof TabTimeLineActivity) : true))) )) {

			if (finish) {
				finish();
			}
		}
	}

	/**
	 * fromActivity is boxed to Integer, so createIntent stores it as the FROM_ACTIVITY extra.
	 */
	protected final void startActivityForResultTo(int to, int fromActivity,
												  int requestCode){
		Intent intent = createIntent(to, fromActivity, null);
		startActivityForResult(intent, requestCode);
	}

	protected final void startActivityForResultWithBundle(int to, int fromActivity,
														  int requestCode, Bundle bundle){
		Intent intent = createIntent(to, fromActivity, bundle);
		if (bundle != null && !bundle.isEmpty()) {
			intent.putExtras(bundle);
		}



		startActivityForResult(intent, requestCode);
	}

	/**
	 * Builds an ACTION_VIEW intent with CLEAR_TOP, SINGLE_TOP and REORDER_TO_FRONT flags. An
	 * Integer fromObject becomes the FROM_ACTIVITY extra and a String becomes the FROM_FRAGMENT
	 * extra. The if-chain maps the numeric id to a screen class, and an id not in the chain leaves
	 * the intent without a target class.
	 */
	Intent createIntent(int toActivity, Object fromObject, Bundle bundle) {
		a_2.c("BaseActivity - getIntent - toActivity=" + toActivity, 5);

		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

		if(fromObject != null){
			if(fromObject instanceof Integer){
				Integer fromActivity = (Integer) fromObject;
				intent.putExtra("net.synovo.um.android.ui.activity.FROM_ACTIVITY", fromActivity);
			}
			if(fromObject instanceof String){
				String fromFragmentTag = (String) fromObject;
				intent.putExtra("net.synovo.um.android.ui.fragment.FROM_FRAGMENT", fromFragmentTag);
			}
		}

		if (bundle != null && !bundle.isEmpty()) {
			intent.putExtras(bundle);
		}

		if (toActivity == 3) {
			intent.setClass(this, SplashActivity.class);
		} else if (toActivity == 29) {
			intent.setClass(this, GetStartedActivity.class);
		} else if (toActivity == 30) {
			intent.setClass(this, TermsAndConditionsActivity.class);
		} else if (toActivity == 41) {
			intent.setClass(this, LoginActivity.class);
		} else if (toActivity == 5) {
			intent.setClass(this, PhoneVerificationActivity.class);
		} else if (toActivity == 6) {
			intent.setClass(this, SorryActivity.class);
		} else if (toActivity == 44) {
			intent.setClass(this, CountryCodeActivity.class);

		}else if (toActivity == 1) {
			intent.setClass(this, TabTimeLineActivity.class);
		} else if (toActivity == 52) {
			intent.setClass(this, TabDialpadActivity.class);
		}else if (toActivity == 64) {
			intent.setClass(this, BackgroundDialpadActivity.class);

		}else if (toActivity == 2) {
			intent.setClass(this, QuickTourActivity.class);
		} else if (toActivity == 6) {
			intent.setClass(this, SorryActivity.class);
		} else if (toActivity == 9) {
			intent.setClass(this, AddFundsActivity.class);
		} else if (toActivity == 11) {
			intent.setClass(this, FundingCCActivity.class);
		} else if (toActivity == 10) {
			intent.setClass(this, FundingPrepaidCardActivity.class);
		} else if (toActivity == 63) {
			intent.setClass(this, FundingBossShareActivity.class);
		} else if (toActivity == 50) {
			intent.setClass(this, FundingCreditCardUriActivity.class);
		} else if (toActivity == 46) {
			intent.setClass(this, FundingTopUpActivity.class);
		} else if (toActivity == 32) {
			intent.setClass(this, FundingHistoryActivity.class);
		} else if (toActivity == 58) {
			intent.setClass(this, FundingGplayActivity.class);
		} else if (toActivity == 14) {
			intent.setClass(this, SettingsActivity.class);
		} else if (toActivity == 17) {
			intent.setClass(this, MyInfoActivity.class);

		}else if (toActivity == 54) {
			intent.setClass(this, HomePageActivity.class);
		}else if (toActivity == 18) {
			intent.setClass(this, CallTypesV3Activity.class);
		}else if (toActivity == 19) {
			intent.setClass(this, NotificationsActivity.class);
		}else if (toActivity == 20) {
			// The result receiver is copied with putExtra under its own key, in addition to the
			// bundle copied above.
			if(bundle != null){
				Parcelable receiver = bundle.getParcelable("EXTRA_RESULT_RECEIVER");
				intent.putExtra("EXTRA_RESULT_RECEIVER", receiver);}
			intent.setClass(this, LanguagesActivity.class);
		} else if (toActivity == 21) {
			intent.setClass(this, FriendForeverActivity.class);

		} else if (toActivity == 23) {
			intent.setClass(this, SupportActivity.class);
		} else if (toActivity == 24) {
			intent.setClass(this, RatesActivity.class);
		} else if (toActivity == 25) {
			intent.setClass(this, AboutUsActivity.class);
		} else if (toActivity == 65) {
			intent.setClass(this, LearnMoreActivity.class);
		} else if (toActivity == 34) {
			intent.setClass(this, FAQsActivity.class);
		} else if (toActivity == 22) {
			intent.setClass(this, WelcomeActivity.class);
		} else if (toActivity == 56) {
			intent.setClass(this, BuildProfileActivity.class);

		}else if (toActivity == 35) {
			intent.setClass(this, InAppCallingActivity.class);
		} else if (toActivity == 44) {
			intent.setClass(this, CountryCodeActivity.class);

		}else if (toActivity == 28) {
			intent.setClass(this, ContactsListActivity.class);
		} else if(toActivity == 55){
			intent.setClass(this, CreateConversationActivity.class);
		} else if(toActivity == 59){
			intent.setClass(this, ChatActivity.class);
		} else if(toActivity == 53){
			intent.setClass(this, TabConversationActivity.class);
		} else if (toActivity == 57){
			// Id 57 is the home screen. It starts as TabTimeLineActivity, is switched to match the
			// saved HomePageSelection, and stays on the timeline for an empty or unrecognised
			// value.
			String defaultHomePage = KeyboardHelper.getDefaultHomePage(this);
			intent.setClass(this, TabTimeLineActivity.class);

			SharedPreferences prefs = getAppPreferences();
			if(prefs != null){
				String homePageTag = prefs.getString("HomePageSelection",
						defaultHomePage);
				if(! TextUtils.isEmpty(homePageTag)){
					if(homePageTag.equals("HomeDialPad")){
						intent.setClass(this, TabDialpadActivity.class);
					}else if(homePageTag.equals("HomeContacts")){
						intent.setClass(this, ContactsListActivity.class);
					}else if(homePageTag.equals("HomeMessages")){
						intent.setClass(this, TabConversationActivity.class);
					}else if(homePageTag.equals("HomeTimeLine")){
						intent.setClass(this, TabTimeLineActivity.class);
					}
				}
			}
		}else if(toActivity == 60){

		}else if(toActivity == 61){
			intent.setClass(this, FundingMoneyTransferActivity.class);
		}
		return intent;
	}

	final void setActivityListener(ActivityListener listener){
		activityListener = listener;
	}

	public final ActivityListener getActivityListener(){
		return activityListener;
	}

	@Override
	public void onContactRequestFinished(AppResponse appResponse) {
		a_2.c("BaseActivity - onContactRequestFinished", 5);
	}

	/**
	 * Logs every stored contact, then starts a forced HDM sync.
	 */
	@Override
	public void onContactsStored(List<Contact> list) {
		StringBuilder sb = new StringBuilder();
		sb.append("BaseActivity - onContactsStored");
		if(list != null){
			sb.append("\n");
			for(Contact contact : list){
				sb.append(" contact:").append(contact);
				sb.append("\n");
			}
		}
		a_2.c(sb.toString(), 5);

		initSyncHDMDataTask(true);
	}

	@Override
	public void onAddressBookChanged(boolean b, Uri uri) {
		a_2.c("BaseActivity - onAddressBookChanged -", 5);
	}

	/**
	 * Starts a forced sync only for a non-empty list when LastUpdateMsgTime is more than 1,800,000
	 * ms (30 minutes) old. A stored value of 0 always qualifies; a null list gives size -1 and
	 * never syncs. This method reads the timestamp but never writes it.
	 */
	@Override
	public void onMessageDeliveriesStored(List<MessageDelivery> list) {
		int size = -1;
		if(list != null){
			size = list.size();
		}
		a_2.c("BaseActivity - onMessageDeliveriesStored - count=" + size, 6);

		Long nowTime = System.currentTimeMillis();

		Long lastRequest = 0L;
		SharedPreferences preferrence = getSharedPreferences(
				"IDT_SERVICE", Context.MODE_PRIVATE);

		if(preferrence != null){
			lastRequest = preferrence.getLong("LastUpdateMsgTime", 0L);
		}

		a_2.c("BaseActivity - onMessageDeliveriesStored - lastRequestTime=" +
				lastRequest, 6);

		if(size > 0 && (nowTime - lastRequest) > 1800000L){
			initSyncHDMDataTask(true);
		}
	}

	/**
	 * The boolean is passed as the "force" argument of the "ASHD" sync job. Nothing happens once
	 * onDestroy has nulled syncManager.
	 */
	protected final synchronized void initSyncHDMDataTask(boolean handleContacts) {
		a_2.c("BaseActivity - initSyncHDMDataTask - force:" + handleContacts, 5);

		if(syncManager != null){
			Bundle bundle = new Bundle();
			bundle.putBoolean("force", handleContacts);
			syncManager.startSyncWithArgs("ASHD", bundle);
		}
	}

	/**
	 * Dismisses the default alert before opening system settings; a device without a settings
	 * screen only logs.
	 */
	public void onSettingsActionClick(String tag, String fragTag){
		a_2.c("BaseActivity - onSettingsActionClick", 5);
		stopAlertDialog();
		try {
			startActivity(new Intent(Settings.ACTION_SETTINGS));
		}catch (ActivityNotFoundException e){
			a_2.c("BaseActivity - onSettingsActionClick - " +
					"ActivityNotFoundException", 5);
			a_2.a(e);
		}
	}

	/**
	 * Tries the store app link first and falls back to the web page when no activity handles the
	 * market URI. An empty package name stops before either.
	 */
	public void onAppstoreActionClick(String tag){
		a_2.c("BaseActivity - onAppstoreActionClick", 5);
		stopAlertDialog();

		StringBuilder sb = new StringBuilder();
		sb.append("BaseActivity - onAppstoreActionClick");

		try {
			final String appPackageName = getPackageName();

			sb.append(" - packageName:").append(appPackageName);

			if(TextUtils.isEmpty(appPackageName)){
				sb.append(" - packageName is empty");
				a_2.c(sb.toString(), 5);
				return;
			}

			try {
				sb.append(" - launch to play store");
				a_2.c(sb.toString(), 5);
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
						"market://details?id=" + appPackageName)));
			} catch ( ActivityNotFoundException activityNotFound) {
				sb.append(" - ActivityNotFoundException - try to load to web");
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
						"https://play.google.com/store/apps/details?id=" +
								appPackageName)));
			}

		} catch (Throwable t) {
			a_2.c(sb.append(" - Throwable").toString(), 5);
			a_2.a(t);
		}
	}

	public void onSendCodeActionClick(String tag){
		a_2.c("BaseActivity - onSendCodeActionClick", 5);
		stopAlertDialog();
	}

	public void onLogoutActionClick(String tag){
		a_2.c("BaseActivity - onLogoutActionClick", 5);
		stopAlertDialog();
		logoutFromApp();
	}

	public void onInviteActionClick(String tag){
		a_2.c("BaseActivity - onInviteActionClick", 5);
		stopAlertDialog();

	}

	public void onCustSvcActionClick(String tag, String errorCode, String labelcode){
		a_2.c("BaseActivity - onCustSvcActionClick", 5);
		stopAlertDialog();
		showCustomerServiceAlert(errorCode,labelcode);
	}

	/**
	 * Writes dontshowagain=true to the "apprater" preferences before opening the store page. If no
	 * store app handles the link, nothing opens.
	 */
	public void onFeedbackActionClick(String tag){
		a_2.c("BaseActivity - onFeedbackActionClick", 5);
		stopAlertDialog();
		SharedPreferences prefs = getSharedPreferences("apprater", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("dontshowagain", Boolean.valueOf(true));
		PrefsUtils.apply(editor);

		//Open Google Play
		try {
			startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id="+
				getPackageName())));
		}catch (ActivityNotFoundException r) {

		}catch (Exception e){
			a_2.a(e);
		}
	}

	/**
	 * Writes the same "apprater" flag as onFeedbackActionClick, then opens FeedbackActivity.
	 */
	public void onReviewActionClick(String tag){
		a_2.c("BaseActivity - onReviewActionClick", 5);
		stopAlertDialog();
		SharedPreferences prefs = getSharedPreferences("apprater", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("dontshowagain", Boolean.valueOf(true));
		PrefsUtils.apply(editor);

		try {
			Intent intent = null;
			intent = new Intent(BaseActivity.this, FeedbackActivity.class);
			startActivity(intent);
		}catch (Exception e){
			a_2.a(e);
		}
	}

	/**
	 * Call-engine callbacks have no behaviour in this class; subclasses may override them.
	 */
	@Override
	public void callTerminated (int um, long l){

	}

	@Override
	public void callProgressEvent(int um, String uri, String buffer, long sizeIn){

	}

	@Override
	public void p2pInfo(String uri, int sizeIn, String buffer, int sizeOut, int messageCount, int negStatus){
		a_2.c("BaseActivity - p2pInfo", 5);
	}

	/**
	 * Shows the log dialog only while not finishing, not already shown and before state is saved.
	 * A failed show leaves logCatDialog set, which blocks later attempts until that instance is
	 * dismissed.
	 */
	protected final synchronized void initLogCatDialog(){
		a_2.c("BaseActivity - initLogCatDialog", 5);
		if(this != null && ! isFinishing() && logCatDialog == null &&
				getSupportFragmentManager() != null && !onSaveInstance) {
			logCatDialog = LogCatDialogFragment.newInstance(BaseActivity.this);
			logCatDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					logCatDialog = null;
				}
			});
			try {
				logCatDialog.show(getSupportFragmentManager(), LogCatDialogFragment.TAG);
			} catch (Throwable t) {
				a_2.c("BaseActivity - initLogCatDialog - isOnSaveInstance:" +
						onSaveInstance + " - isFragManagerOnSaveInstance:" +
						fragManagerOnSaveInstance, 5);
				a_2.a(t);
			}
		}
	}

	/**
	 * Only View.GONE, VISIBLE and INVISIBLE are applied; any other value is ignored. The cached
	 * toolbar is preferred over a fresh lookup.
	 */
	public final void setToolBarVisible(String fTag, int visible){
		if(isFragmentAdded(fTag)){
			setToolbarVisibility(visible);
		}
	}

	final void setToolbarVisibility(int visible){
		View toolbarView = (toolbar != null) ? toolbar : findViewById(as.ou);
		if(toolbarView != null){
			if(visible == View.GONE){
				toolbarView.setVisibility(View.GONE);
			}else if(visible == View.VISIBLE){
				toolbarView.setVisibility(View.VISIBLE);
			}else if(visible == View.INVISIBLE){
				toolbarView.setVisibility(View.INVISIBLE);
			}
		}
	}

	public final void setToolBarData(String fTag, ContactSection data){
		if(isFragmentAdded(fTag)){
			toolbarData = data;
		}
	}

	/**
	 * Sets up a toolbar owned by a fragment. The toolbar field and the balance and call-type views
	 * are left unchanged.
	 */
	public final void setFragToolbar(Toolbar toolbar1, int toolbarAction,
									 int headerStrId, String headerTxt, ContactSection data){
		setupToolbar(toolbar1, toolbarAction, headerStrId, headerTxt, data);
	}

	/**
	 * headerStrId 0 in the text overloads makes setupToolbar use headerTxt instead of a string
	 * resource.
	 */
	public final void setToolbar(String fTag, int toolbarAction, int headerStrId){
		if(isFragmentAdded(fTag)){
			setToolbarWithTitle(toolbarAction, headerStrId, null);
		}
	}

	public final void setToolbar(String fTag, int toolbarAction, String headerTxt){
		if(isFragmentAdded(fTag)){
			int headerStrId = 0;
			setToolbarWithData(toolbarAction, headerStrId, headerTxt, null);
		}
	}

	public final void setToolbar(String fTag, int toolbarAction, String headerTxt,
								 ContactSection data){
		if(isFragmentAdded(fTag)){
			int headerStrId = 0;
			setToolbarWithData(toolbarAction, headerStrId, headerTxt, data);
		}
	}

	final void setToolbarWithIds(int toolbarAction, int headerStrId){
		setToolbarWithTitle(toolbarAction, headerStrId, null);
	}

	final void setToolbarWithTitle(int toolbarAction, int headerStrId, String headerTxt){
		applyToolbar(toolbarAction, headerStrId, headerTxt, null);
	}

	final void setToolbarWithData(int toolbarAction, int headerStrId,
								  String headerTxt, ContactSection data){
		applyToolbar(toolbarAction, headerStrId, headerTxt, data);
	}

	/**
	 * The toolbar is cached after the first lookup, but the call-type and balance views are looked
	 * up on every call so they follow the current toolbar layout.
	 */
	private void applyToolbar(int toolbarAction, int headerStrId,
							  String headerTxt, ContactSection data){
		if(toolbar == null) {
			final Object toolbarView = findViewById(as.ou);
			if (toolbarView != null && toolbarView instanceof Toolbar){
				toolbar = (Toolbar)toolbarView;
			}
		}

		if(toolbar != null){
			callTypeIcon = (ImageView) toolbar.findViewById(as.cw);

			balanceView = (TextView) toolbar.findViewById(as.C);
			balanceCurrencyView = (TextView) toolbar.findViewById(as.D);
			setupToolbar(toolbar, toolbarAction, headerStrId, headerTxt, data);
		}
	}

	/**
	 * The header comes from the string resource when the id is neither 0 nor -1, with "" if the
	 * lookup fails; otherwise it comes from headerTxt. The toolbar's own title is blanked, and the
	 * text goes into the page header only when non-empty, so an empty header keeps the previous
	 * text. Action 1 is close and 0 is back; each uses the center button when present, else the
	 * navigation icon. Action 2 clears the navigation icon and posts a toolbar update.
	 */
	private void setupToolbar(Toolbar toolbar, int toolbarAction,
							  int headerStrId, String headerTxt, ContactSection data){

		StringBuilder sb;
		sb = new StringBuilder();
		sb.append("BaseActivity - setupToolbar");
		sb.append(" - action:").append(toolbarAction);
		sb.append(" headerStrId:").append(headerStrId);
		sb.append(" headerTxt:").append(headerTxt);
		a_2.c(sb.toString(), 5);

		if(toolbar != null){
			TextView pageHeader = (TextView) toolbar.findViewById(as.oB);

			boolean hasHeaderId = (headerStrId != 0 && headerStrId != -1);
			if(hasHeaderId){
				try{
					headerTxt = getString(headerStrId);
				}catch (Exception e){
					headerTxt = "";
				}
			}else{
				if(headerTxt == null || headerTxt.isEmpty()){
					headerTxt = "";
				}
			}

			toolbar.setTitle("");
			if(pageHeader != null && !TextUtils.isEmpty(headerTxt)){
				pageHeader.setText(headerTxt);
			}

			// A one-shot layout listener is added on each setup that has the client view; it
			// removes itself after its first layout pass.
			View client = toolbar.findViewById(as.oj);
			if(client != null){
				ViewTreeObserver observer = toolbar.getViewTreeObserver();
				if(observer != null){
					observer.addOnGlobalLayoutListener(new ToolBarViewTreeObserver(
							BaseActivity.this, toolbar));
				}
			}

			try {
				setSupportActionBar(toolbar);
			}catch (Throwable t){
				a_2.a(t);
			}

			boolean hasNavSet = false;

			ImageButton centerView = (ImageButton)
					toolbar.findViewById(as.ov);

			View topLeftView = toolbar.findViewById(as.ow);
			View topRightView = toolbar.findViewById(as.ox);

			// 1: close, 0: back, 2: balance
			if(toolbarAction == 1){
				OnClickListener listener = new OnClickListener() {

					@Override
					public void onClick(View view) {
						onBackPressed();
					}
				};

				if(centerView != null) {
					centerView.setVisibility(View.VISIBLE);
					centerView.setImageResource(ao.C);
					centerView.setOnClickListener(listener);

					if(topLeftView != null){
						topLeftView.setVisibility(View.VISIBLE);
					}

					if(topRightView != null){
						topRightView.setVisibility(View.VISIBLE);
					}
					hasNavSet = true;
				}else{
					toolbar.setNavigationIcon(ao.an);
					toolbar.setNavigationOnClickListener(listener);
					hasNavSet = true;
				}

			}else if(toolbarAction == 0){
				OnClickListener listener = new OnClickListener() {
					@Override
					public void onClick(View view) {
						onBackPressed();
					}
				};

				if(centerView != null) {
					centerView.setVisibility(View.VISIBLE);
					centerView.setImageResource(ao.y);
					centerView.setOnClickListener(listener);
					if(topLeftView != null){
						topLeftView.setVisibility(View.VISIBLE);
					}

					if(topRightView != null){
						topRightView.setVisibility(View.VISIBLE);
					}

					hasNavSet = true;
				}else{
					toolbar.setNavigationIcon(ao.c);
					toolbar.setNavigationOnClickListener(listener);
					hasNavSet = true;
				}

			}else if(toolbarAction == 2){
				toolbar.setNavigationIcon(null);
				handler.sendEmptyMessage(REQUEST_UPDATE_TOOLBAR);
			}

			// Without data, a toolbar that got no navigation icon (action 2 or an unknown action)
			// has any icon and listener from an earlier setup cleared.
			if(data == null){
				if(!hasNavSet){
					toolbar.setNavigationIcon(null);
					toolbar.setNavigationOnClickListener(null);
				}
			}else{
				// With data, the navigation icon and click are replaced. The click goes back only
				// while the activity is reachable and toolbarData is set.
				final WeakReference<BaseActivity> baseActivityRef =
						new WeakReference<BaseActivity>(BaseActivity.this);
				toolbarData = data;

				toolbar.setNavigationIcon(ao.aB);
				toolbar.setNavigationOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View view) {
						BaseActivity activity = null;
						if(baseActivityRef != null){
							activity = baseActivityRef.get();
						}

						if(activity == null || activity.toolbarData == null){
							return;
						}

						activity.onBackPressed();
					}
				});

			}
		}
	}

	/** Drops the handler's pending messages and callbacks (before the tab bar switches screens). */
	static void clearHandler(BaseActivity activity, ActivityHandler handler){
		if(handler != null){
			handler.removeCallbacksAndMessages(null);
		}
	}

	/**
	 * accountListener is static, so at most one balance request is in flight across all
	 * activities. It is cleared when AccountsEvent, AccountsUpdateEvent or ErrorEvent arrives; a
	 * call made before that is only logged.
	 */
	static synchronized void initRefreshAccountDataBalance(Context context, ActivityHandler handler){
		Context appContext = null;
		if(context != null){
			appContext = context.getApplicationContext();
		}

		Accounts accounts = null;
		if(appContext != null){
			accounts = Accounts.getInstance(appContext);
		}

		// The listener keeps the calling activity's handler, so only that activity gets the
		// REQUEST_UPDATE_TOOLBAR post when AccountsEvent arrives.
		if(accounts != null && accountListener == null){
			a_2.c("BaseActivity - initRefreshAccountDataBalance", 5);
			accountListener = new ToolbarAccountListener(handler);
			accounts.getBalanceData(accountListener);
		}else{
			a_2.c( "BaseActivity - initRefreshAccountDataBalance" +
					" - invalid args", 5);
		}
	}

	/**
	 * Gate shared by all activities: non-null while a balance request is in flight.
	 */
	private static AccountListener accountListener;

	/**
	 * Every event resets the static gate so a new request can start; only a successful
	 * AccountsEvent triggers a toolbar refresh.
	 */
	static class ToolbarAccountListener implements AccountListener {
		private ActivityHandler handler;

		public ToolbarAccountListener(ActivityHandler h){
			handler = h;
		}

		@Override
		public void ErrorEvent(String s, ErrorData errorData) {
			accountListener = null;
		}

		@Override
		public void AccountsEvent(String s, AccountData accountData) {
			a_2.c("BaseActivity - ToolbarAccountListener - AccountsEvent", 5);
			accountListener = null;

			if(handler != null){
				handler.sendEmptyMessage(REQUEST_UPDATE_TOOLBAR);
			}
		}

		@Override
		public void AccountsUpdateEvent(String s, String s1) {
			a_2.c("BaseActivity - ToolbarAccountListener - AccountsUpdateEvent",
					5);
			accountListener = null;
		}
	}

	/**
	 * Added in onResume and removed in onPause. When onCreate ran before the user was stored,
	 * onUserStored fetches the conversation and contact managers it skipped, then calls the
	 * notifyUserStored hook.
	 */
	private UserListener userListener = new UserListener() {
		@Override
		public void onUserStored(User user) {
			a_2.c("BaseActivity - UserListener: onUserLoad", 5);
			if(user != null){
				if(conversationManager == null){
					conversationManager = AppManager.getConversationManager();
					contactManager = AppManager.getContactManager();
				}
			}
			notifyUserStored();
		}

		public void onUserCreate(User user) {
			a_2.c("BaseActivity - UserListener: onUserCreate", 5);

		}

		public void onUserUpdate(User user) {
			a_2.c("BaseActivity - UserListener: onUserUpdate", 5);

		}

		public void onUserDelete() {
			a_2.c("BaseActivity - UserListener: onUserDelete", 5);

		}

		public void onAvatarChange(User user, String s) {
			a_2.c("BaseActivity - UserListener: onAvatarChange", 5);
		}

		@Override
		public void onVerificationCodeReceived(com.obnezo.sdk.app.UserManager.VerificationCode type, String message) {
			a_2.c("BaseActivity - UserListener: onVerificationCodeReceived", 5);
		}

		@Override
		public void onUserRequestFinished(com.obnezo.sdk.app.AppResponse response) {
			a_2.c("BaseActivity - UserListener: onUserRequestFinished", 5);
		}
	};

	/**
	 * Turns each balance change into a posted toolbar refresh, so the views are touched from the
	 * handler instead of the caller's thread.
	 */
	static class ToolbarBalanceChangedListener implements BalanceChangedListener {
		private ActivityHandler handler;
		public ToolbarBalanceChangedListener(ActivityHandler h){
			handler = h;
		}

		@Override
		public void BalanceChangedEvent() {
			StringBuilder sb = new StringBuilder();
			sb.append("BaseActivity - ToolbarBalanceChangedListener").
					append(" - BalanceChangedEvent");
			if(handler == null){
				a_2.c(sb.append(" - handler is null").toString(), 5);
			}else {
				a_2.c(sb.toString(), 5);
				handler.sendEmptyMessage(REQUEST_UPDATE_TOOLBAR);
			}
		}

		@Override
		public void ErrorEvent(String s, ErrorData errorData) {

		}
	}

	/**
	 * Looks up the toolbar, balance view and call-type icon if they are missing, and returns when
	 * neither view exists. The balance comes from AccountData, which is skipped while restarting.
	 * An empty balance hides the balance and currency views; otherwise both are shown, and the
	 * balance is clickable only when accountLevel equals "master" ignoring case. For example,
	 * "5.00" with level "Master" is visible and clickable. The currency view's text is always
	 * cleared.
	 */
	final synchronized void updateToolBar(){
		StringBuilder sb = new StringBuilder();
		sb.append("BaseActivity - updateToolBar");

		Context appContext = getApplicationContext();
		if(this == null || isFinishing() ||  appContext == null){
			a_2.c(sb.append(" - this null/isFinishing/appContext is null").toString(), 5);
			return;
		}

		if(toolbar == null) {
			sb.append(" - toolbar was null");
			final Object toolbarView = findViewById(as.ou);
			if (toolbarView != null && toolbarView instanceof Toolbar){
				toolbar = (Toolbar)toolbarView;
			}
		}

		if(toolbar != null) {
			if(balanceView == null) {
				sb.append(" - balance view was null");
				balanceView = (TextView) toolbar.findViewById(as.C);
			}

			if(callTypeIcon == null) {
				sb.append(" - calltype icon was null");
				callTypeIcon = (ImageView) toolbar.findViewById(as.cw);
			}
		}

		if (balanceView == null && callTypeIcon == null) {
			a_2.c(sb.append(" - finally balance and toolbar both null").toString(), 5);
			return;
		}

		if(callTypeIcon != null){
			DisplayHelper.updateCallTypeIcon(this, callTypeIcon);
		}

		if (balanceView != null) {
			AccountData accountData = null;

			if (!isRestarting()) {
				accountData = AccountData.getInstance(appContext);
			}

			if (accountData != null) {
				String balance = accountData.balance;

				a_2.c("BaseActivity - updateToolBar - accountData.balance=" + balance, 5);

				if (balanceCurrencyView != null) {
					balanceCurrencyView.setText("");
				}

				balanceView.setText(balance);

				if (TextUtils.isEmpty(balance)) {
					balanceView.setVisibility(View.INVISIBLE);
					if (balanceCurrencyView != null) {
						balanceCurrencyView.setVisibility(View.INVISIBLE);
					}
				} else {
					balanceView.setVisibility(View.VISIBLE);
					if (balanceCurrencyView != null) {
						balanceCurrencyView.setVisibility(View.VISIBLE);
					}
					if (!accountData.accountLevel.equalsIgnoreCase
							("master")) {
						balanceView.setClickable(false);
					} else {
						balanceView.setClickable(true);
					}
				}
			}
		}
	}

	/**
	 * Performs a programmatic click on the toolbar's call-type icon, using the same lookups as
	 * updateToolBar; if no icon is found it only logs.
	 */
	final void clickToolBarCallType(){
		StringBuilder sb = new StringBuilder();
		sb.append("BaseActivity - clickToolBarCallType");

		Context appContext = getApplicationContext();
		if(this == null || isFinishing() ||  appContext == null){
			a_2.c(sb.append(" - this null/isFinishing/appContext is null").toString(), 5);
			return;
		}

		if(toolbar == null) {
			sb.append(" - toolbar was null");
			final Object toolbarView = findViewById(as.ou);
			if (toolbarView != null && toolbarView instanceof Toolbar){
				toolbar = (Toolbar)toolbarView;
			}
		}

		if(toolbar != null) {
			if (callTypeIcon == null) {
				sb.append(" - toolbar call type icon was null");
				callTypeIcon = (ImageView) toolbar.findViewById(as.cw);
			}

			if (callTypeIcon == null){
				a_2.c(sb.append(" - could not get toolbar call type icon").toString(), 5);
			} else {
				a_2.c(sb.toString(), 5);
				callTypeIcon.callOnClick();
			}
		}
	}

	/**
	 * Counts unread messages and recents off the main thread. The result list is [messages,
	 * recents], or null when no logged-in user exists or the task was cancelled. onPostExecute
	 * writes the counts only into buttons that exist while the panel is attached, and clears the
	 * task field once it has applied a result.
	 */
	class SyncLayoutTask extends AsyncTask<Void, Void, List<Integer>> {
		private BaseActivity activity;

		@Override
		protected List<Integer> doInBackground(Void... arg0) {
			List<Integer> counts = null;

			UserManager userManager = AppManager.getUserManager();
			if(userManager == null || !userManager.isLoggedIn() ||
					userManager.getUser() == null || isCancelled()){
				return counts;
			}

			int messageCount = 0;
			ConversationManager conversationManager = AppManager.getConversationManager();
			if(conversationManager != null){
				messageCount = conversationManager.getTotalUnreadMessageCount();
			}
			// The recents count is read through the activity's application context inside
			// doInBackground.
			int recentsCount = ApiCallIdHelper.getTotalUnreadRecents(activity.getApplicationContext());

			a_2.c("BaseActivity - SyncLayoutTask - messageCount=" + messageCount, 5);
			a_2.c("BaseActivity - SyncLayoutTask - totalUnreadRecents=" + recentsCount, 5);

			counts = new ArrayList<>();
			if(counts != null){
				counts.add(messageCount);
				counts.add(recentsCount);
			}

			return counts;
		}

		@Override
		protected void onPostExecute(List<Integer> result){
			if(!activity.isFinishing() && result != null && result.size() != 0){
				if(result.size() == 2) {
					int messageCount = result.get(0);
					int totalRecents = result.get(1);
					a_2.c("BaseActivity - SyncLayoutTask - onPostExecute - " +
							"messageCount=" + messageCount + " recentsCount=" +
							totalRecents, 5);

					if (activity.recentsButton != null && activity.panelMenuAttached) {
						activity.recentsButton.setCount(totalRecents);
					}

					if (activity.messagesButton != null && activity.panelMenuAttached) {
						activity.messagesButton.setCount(messageCount);
					}
				}
				activity.syncLayoutTask = null;
			}
		}

		/**
		 * The field is cleared only if it still points to this task. syncRecentCounts assigns the
		 * new task after cancelling the old one, so the old task's later callback must not drop
		 * the new reference.
		 */
		@Override
		protected void onCancelled(){
			if(activity.syncLayoutTask == this){
				activity.syncLayoutTask = null;
			}
		}

		private SyncLayoutTask(){
			super();

			activity = BaseActivity.this;
		}
	}

	/**
	 * Recomputes the panel counts when a conversation request succeeds or a conversation is
	 * stored; failed responses and the other events are ignored.
	 */
	class BaseConversationListener implements ConversationListener{
		private BaseActivity activity;

		private BaseConversationListener(){
			activity = BaseActivity.this;
		}

		@Override
		public void onConversationRequestFinished(AppResponse appResponse) {
			if(appResponse == null || appResponse.hasError()){
				return;
			}
			activity.syncRecentCounts();
		}

		@Override
		public void onConversationStored(Conversation convesations) {
			a_2.c("BaseActivity - onConversationStored -" +
					" convesations:" + convesations, 5);
			activity.syncRecentCounts();
		}

		@Override
		public void onConversationDeleted(String s) {

		}

		@Override
		public void onMessagesStored(String s, List<ChatMessage> list) {
		}

		@Override
		public void onMessagesDeleted(List<String> list) {

		}

		@Override
		public void onMessageReplaced(String s, ChatMessage chatMessage) {
		}

		@Override
		public void onMessageStateChanged(String s, String s1,
										  ChatMessage.ChatMessageStatus chatMessageStatus) {

		}

		@Override
		public void onReadUpToChanged(String s, String s1, long l) {

		}

		@Override
		public void onFavoriteConversationsStored(List<Conversation> list) {

		}

		@Override
		public void onTyping(String s, List<TypingData> list) {

		}
	}

	/**
	 * Static, holding only a weak reference, so queued messages do not keep a finished activity
	 * reachable. A message for a collected activity is silently dropped.
	 */
	static class ActivityHandler extends Handler {
		private final WeakReference<BaseActivity> activityRef;

		ActivityHandler(BaseActivity activity){
			activityRef = new WeakReference<BaseActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			if(activityRef.get() != null){
				activityRef.get().handleActivityMessage(msg);
			}

		}
	}

	/**
	 * Carries the startAlertDialogWithState arguments inside msg.obj until REQUEST_ALERT is
	 * handled.
	 */
	class AlertBuilder {
		String tag;
		Bundle bundle;
		DlgLabel label;
		OnClickListener listener;
		String errorCode;
		boolean cancelable = false;

		private AlertBuilder(){}
	}

	/**
	 * A null or empty tag turns the back block off.
	 */
	public final synchronized void setBackPressDisable(String fTag) {
		backPressDisableTag = fTag;
	}

	/** Whether Back is blocked now (a fragment with the tag of setBackPressDisable is added). */
	final synchronized boolean isBackPressBlocked() {
		return !TextUtils.isEmpty(backPressDisableTag) && isFragmentAdded(backPressDisableTag);
	}

	/**
	 * Shows a cancelable progress dialog. Callers show it before a request and close it with
	 * stopProgressDialog(false) when the answer arrives.
	 */
	final void stopProgressDialogOnPause(){
		showProgressDialog(true);
	}

	public final void startProgressDialog(String fTag, boolean isCancelable){
		if(isFragmentAdded(fTag)){
			showProgressDialog(isCancelable);
		}
	}

	/**
	 * Reuses the cached dialog once one exists, and shows it under "promptProgress" only when no
	 * fragment holds that tag, so repeated calls never stack dialogs. The cancelable flag is
	 * applied on each show. A show that throws, for example after state is saved, is logged and
	 * leaves the dialog unshown.
	 */
	final void showProgressDialog(boolean isCancelable){
		a_2.c("BaseActivity - startProgressDialog", 5);
		synchronized (lock) {
			if (progressDialog == null) {
				progressDialog = ProgressDialogFragment.newInstance("");
				if(progressDialog != null) {
					if(getSupportFragmentManager() != null) {
						if (!isFragmentAdded("promptProgress")) {
							a_2.c("BaseActivity - startProgressDialog" +
									" - isFragmentAdded false", 5);
							progressDialog.setCancelable(isCancelable);
							try {
								progressDialog.show(getSupportFragmentManager(),
										"promptProgress");
							} catch (Throwable t) {
								a_2.c("BaseActivity - startProgressDialog - not" +
										" added - isOnSaveInstance:" + onSaveInstance +
										" - isFragManagerOnSaveInstance:" +
										fragManagerOnSaveInstance, 5);
								a_2.a(t);
							}
						} else {
							a_2.c("BaseActivity - startProgressDialog - " +
									"isFragmentAdded true", 5);
						}
					}
				}
			} else {
				a_2.c("BaseActivity - startProgressDialog - " +
						"progressFragment not NULL", 5);
				if (getSupportFragmentManager() != null) {
					if (!isFragmentAdded("promptProgress")) {
						a_2.c("BaseActivity - startProgressDialog - " +
								"isFragmentAdded false", 5);
						progressDialog.setCancelable(isCancelable);
						try {
							progressDialog.show(getSupportFragmentManager(),
									"promptProgress");
						} catch (Throwable t) {
							a_2.c("BaseActivity - startProgressDialog - not NULL" +
									" - isOnSaveInstance:" + onSaveInstance + " - " +
									"isFragManagerOnSaveInstance:" + fragManagerOnSaveInstance, 5);
							a_2.a(t);
						}
					} else {
						a_2.c("BaseActivity - startProgressDialog - " +
								"isFragmentAdded true", 5);
					}
				}
			}
			a_2.c("BaseActivity - startProgressDialog - start=" +
					progressDialog, 5);
		}
	}

	public final void stopProgressDialog(String fTag, boolean onPause){
		if(isFragmentAdded(fTag)){
			stopProgressDialog(onPause);
		}
	}

	/**
	 * With onPause true, the dismissal is left to the next onPause. Otherwise the dialog is
	 * recovered by tag if the field is null and skipped if it has no FragmentManager. It is
	 * dismissed normally unless state is saved or it is already being removed, in which case
	 * dismissAllowingStateLoss is used.
	 */
	public final void stopProgressDialog(boolean onPause){
		a_2.c("BaseActivity - stopProgressDialog", 5);
		try {
			if (onPause) {
				dismissProgressOnPause = true;
			} else {
				synchronized (lock) {
					FragmentManager fragmentManager = getSupportFragmentManager();
					if(fragmentManager == null){
						a_2.c("BaseActivity - stopProgressDialog - fragmentManager is null",
								5);
						return;
					}

					if(progressDialog == null){

						a_2.c("BaseActivity - stopProgressDialog find progress", 5);
						if(getSupportFragmentManager() != null){
							progressDialog = (ProgressDialogFragment)
									getSupportFragmentManager().findFragmentByTag(
											"promptProgress");
							a_2.c("BaseActivity - stopProgressDialog attempt find - "
									+ progressDialog, 5);
						}
					}

					if (progressDialog != null) {
						if(progressDialog.getFragmentManager() == null){
							a_2.c("BaseActivity - stopProgressDialog - " +
									"progressDialog fragmentManager is null", 5);
						}else {
							if (!onSaveInstance && !progressDialog.isRemoving()) {
								progressDialog.dismiss();
								a_2.c("BaseActivity - stopProgressDialog " +
										" - dismiss - isFragManagerOnSaveInstance:" +
										fragManagerOnSaveInstance, 5);
							} else {
								progressDialog.dismissAllowingStateLoss();
								a_2.c("BaseActivity - stopProgressDialog " +
										" - dismissAllowingStateLoss", 5);
							}
						}
					}
				}
			}
		}catch (Throwable t) {
			a_2.a(t);
		}
	}

	/**
	 * Posts REQUEST_PROGRESS_REMOVE, so the dismissal runs later through the handler instead of
	 * inside the caller's current call.
	 */
	public final void stopProgressDialogWithState(boolean onPause){
		a_2.c("BaseActivity - stopProgressDialogWithState - " +
				"dismissOnPaused:" + onPause, 5);
		if(onPause){
			dismissProgressOnPause = true;
		}else{
			handler.sendEmptyMessage(REQUEST_PROGRESS_REMOVE);
		}
	}

	public final synchronized void finishFragment(String fTag){
		finishFragment(fTag, false);
	}

	/**
	 * Removes the fragment only if its tag is non-empty and registered; withSetup chooses the
	 * custom animation.
	 */
	public final synchronized void finishFragment(String fTag, boolean withSetup){
		a_2.c("BaseActivity - finishFragment - tag" + fTag, 5);
		if(this != null && getSupportFragmentManager() != null &&
				fTag != null && ! fTag.isEmpty() && isFragmentAdded(fTag)){
			removeFragment(getSupportFragmentManager().findFragmentByTag(fTag), withSetup);
		}
	}

	/**
	 * Before state is saved, the removal is committed (retried with state loss on
	 * IllegalStateException), and the back stack entry named by the tag is popped inclusively so
	 * the fragment cannot come back. After state is saved, a BaseFragment gets onNotifyDetach, the
	 * commit allows state loss, and the tag is added to savedState's "required_remove_list" for
	 * onCreate to pop. For example, ["a"] plus fragment "b" becomes ["a","b"].
	 */
	void removeFragment(Fragment fragment, boolean withSetup){
		StringBuilder sb = new StringBuilder();
		sb.append("BaseActivity - removeFragment");
		try {
			synchronized (lock) {
				if(isFinishing() || this == null || fragment == null){
					sb.append(" - invalid state and argument");
					a_2.c(sb.toString(), 5);
					return;
				}

				FragmentManager fragmentManager = getSupportFragmentManager();
				if (fragmentManager == null || fragmentManager.isDestroyed()) {
					sb.append(" - fragmentManager invalid");
					a_2.c(sb.toString(), 5);
					return;
				}

				FragmentTransaction transaction =
						fragmentManager.beginTransaction();

				String fTag = fragment.getTag();

				transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
				if (!withSetup) {

				} else {
					transaction.setCustomAnimations(
							a_2.j,
							a_2.l,
							a_2.j,
							a_2.l);
				}

				findViewById(0);
				transaction.remove(fragment);

				if (!onSaveInstance) {
					try {
						transaction.commit();
					} catch (IllegalStateException illegalState) {
						fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
					}
					if (fTag != null) {
						try {
							fragmentManager.popBackStack(fTag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
						} catch (IllegalStateException illegalState) {
						}
					}

				} else {

					if(fragment != null && fragment instanceof BaseFragment){
						((BaseFragment)fragment).onNotifyDetach();
					}

					transaction.commitAllowingStateLoss();

					if (savedState != null) {
						ArrayList<String> disabledTags = new ArrayList<>();
						if (savedState.containsKey("required_remove_list")) {
							Object stateObj = savedState.getSerializable("required_remove_list");
							if (stateObj != null && stateObj instanceof ArrayList) {
								for (Object objValue : (ArrayList) stateObj) {
									if (objValue != null && objValue instanceof String) {
										disabledTags.add((String) objValue);
									}
								}
							}
						}

						if (fTag != null && !fTag.isEmpty()) {
							disabledTags.add(fTag);
							savedState.putSerializable("required_remove_list", disabledTags);
						}
					}
				}
			}
		}catch (Throwable t){
			a_2.c(sb.append(" - Throwable").toString(), 5);
			a_2.a(t);
		}
	}

	public final void hideFragment(String fTag, boolean animateDown){
		FragmentManager fragManager;
		if(!TextUtils.isEmpty(fTag) && (fragManager = getSupportFragmentManager()) != null){
			hideFragmentInternal(fragManager.findFragmentByTag(fTag), animateDown);
		}
	}

	private final void hideFragmentInternal(Fragment fragment, boolean animateDown){
		hideFragmentAt(fragment, animateDown, 0, 0);
	}

	/**
	 * Mirrors removeFragment but hides the fragment. The inclusive popBackStackImmediate by tag
	 * reverses a show that was added under that tag, such as the more menu in showMoreMenu.
	 */
	private final void hideFragmentAt(Fragment fragment, boolean animateDown,
									  int navId, int pageTitleId){
		try {
			synchronized (lock) {
				if (this == null || fragment == null || !fragment.isAdded() ||
						getSupportFragmentManager() == null) {
					return;
				}

				FragmentManager fm = getSupportFragmentManager();
				FragmentTransaction transaction = fm.beginTransaction();
				String fTag = fragment.getTag();
				transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);

				if (!animateDown) {

				} else {
					transaction.setCustomAnimations(
							a_2.j,
							a_2.l,
							a_2.j,
							a_2.l);
				}

				findViewById(navId);
				transaction.hide(fragment);

				if (!onSaveInstance) {
					try {
						transaction.commit();
					} catch (IllegalStateException illegalState) {
						fm.beginTransaction().hide(fragment).commitAllowingStateLoss();
					}
					if (fTag != null) {
						getSupportFragmentManager().popBackStackImmediate(fragment.getTag(),
								FragmentManager.POP_BACK_STACK_INCLUSIVE);
					}

				} else {
					transaction.commitAllowingStateLoss();

					if (savedState != null) {
						ArrayList<String> disabledTags = new ArrayList<>();
						if (savedState.containsKey("required_remove_list")) {
							Object stateObj = savedState.getSerializable(
									"required_remove_list");
							if (stateObj != null && stateObj instanceof ArrayList) {
								for (Object objValue : (ArrayList) stateObj) {
									if (objValue != null && objValue instanceof String) {
										disabledTags.add((String) objValue);
									}
								}
							}
						}

						if (fTag != null && !fTag.isEmpty()) {
							disabledTags.add(fTag);
							savedState.putSerializable(
									"required_remove_list",
									disabledTags);
						}
					}
				}
			}
		}catch (Throwable t){
			a_2.a(t);
		}
	}

	/**
	 * Defaults: tag "alert_dialog_tag", not cancelable.
	 */
	public final AlertDialogFragment startAlertDialog(Bundle bundleArg, DlgLabel label,
													  String dlgErrorCode, OnClickListener listener) {
		return startAlertDialog("alert_dialog_tag", false, bundleArg, label, dlgErrorCode, listener);
	}

	public final AlertDialogFragment startAlertDialog(String fTag, Bundle bundleArg, DlgLabel label,
													  String dlgErrorCode, OnClickListener listener) {
		return startAlertDialog(fTag, false, bundleArg, label, dlgErrorCode, listener);
	}

	/**
	 * If a fragment with the tag is already showing its dialog, that fragment is returned
	 * unchanged. A fragment with the tag whose dialog is not showing is not reused; a new one is
	 * added. The content comes from the label when its level is above 0, else from the bundle,
	 * else from the default "DLGSYSDN" label. The result is null only when there is no application
	 * context. A failed show is logged and the unshown fragment is still returned.
	 */
	public final synchronized AlertDialogFragment startAlertDialog(String fTag, boolean isCancelable, Bundle bundleArg,
																   DlgLabel label, String dlgErrorCode, OnClickListener listener) {
		AlertDialogFragment frag = null;
		a_2.c("BaseActivity - startAlertDialog", 5);

		if (isFragmentAdded(fTag)) {
			a_2.c("BaseActivity - startAlertDialog - fragment already added -" +
					" check if showing and just return it", 5);

			if (getSupportFragmentManager() != null) {
				frag = (AlertDialogFragment)
						getSupportFragmentManager().findFragmentByTag(fTag);
			}

			if (frag != null && frag.getDialog() != null && frag.getDialog().isShowing()) {
				return frag;
			}
		}

		Context appContext = getApplicationContext();
		if (appContext == null) {
			a_2.c("BaseActivity - startAlertDialog - appContext is null", 5);
			return null;
		}

		MobileApi.setContext(appContext);

		//check for dlgLabel
		if (label != null && label.level > 0) {
			a_2.c("BaseActivity - startAlertDialog - with dlgLabel" + label.toString(), 5);
			frag = AlertDialogFragment.newInstance(label);
		} else {
			if (bundleArg != null) {
				a_2.c("BaseActivity - startAlertDialog - with args", 5);
				frag = AlertDialogFragment.newInstance(bundleArg);
			} else {
				a_2.c("BaseActivity - startAlertDialog - NO VALUES", 5);
				DlgLabel dlgLabel = new DlgLabel("DLGSYSDN");
				a_2.c("BaseActivity - startAlertDialog - with dlgLabel" + dlgLabel.toString(), 5);
				frag = AlertDialogFragment.newInstance(dlgLabel);
			}
		}

		synchronized (lock) {
			if (frag == null) {
				return frag;
			}

			if (getSupportFragmentManager() == null) {
				return frag;
			}

			if (listener != null) {
				frag.setOnClickListener(listener);
			}

			frag.setDlgErrorCode(dlgErrorCode);
			a_2.c("BaseActivity - startAlertDialog - isCancelable:" + isCancelable, 5);
			frag.setCancelable(isCancelable);
			if(frag.getDialog() != null){
				frag.getDialog().setCanceledOnTouchOutside(isCancelable);
			}

			a_2.c("BaseActivity - startAlertDialog - tag " + fTag, 5);
			if(getSupportFragmentManager() != null){
				FragmentTransaction fragmentTransaction =
						getSupportFragmentManager().beginTransaction();
				try {
					frag.show(fragmentTransaction, fTag);
				} catch (Throwable t) {
					a_2.c("BaseActivity - startAlertDialog - isOnSaveInstance:" +
							onSaveInstance + " - isFragManagerOnSaveInstance:" +
							fragManagerOnSaveInstance, 5);
					a_2.a(t);
				}
			}
		}

		return frag;
	}

	public final void startAlertDialogWithState(Bundle bundleArg, DlgLabel dlgLabel,
												String errorCode, OnClickListener listener){
		startAlertDialogWithState("alert_dialog_tag", false, bundleArg,
				dlgLabel, errorCode, listener);
	}

	/**
	 * Defers the dialog to the handler, which then notifies fragments through
	 * notifyAlertDialogCreated. An empty tag falls back to the default tag, and a null label drops
	 * the request.
	 */
	public final void startAlertDialogWithState(String fTag, boolean isCancelable, Bundle bundleArg,
												DlgLabel dlgLabel, String errorCode, OnClickListener listener){
		StringBuilder sb = new StringBuilder();
		sb.append("BaseActivity - startAlertDialogWithState");
		sb.append(" - tag:").append(fTag);

		if(TextUtils.isEmpty(fTag)){
			fTag = "alert_dialog_tag";
			sb.append(" - set tag default");
		}

		sb.append(" - isCancelable:").append(isCancelable);

		sb.append(" - dlgLabel:").append(dlgLabel);

		if(dlgLabel == null){
			a_2.c(sb.append(" - handler/dlgLable is null").toString(), 5);
			return;
		}

		a_2.c(sb.toString(), 5);

		AlertBuilder alertBuilder = new AlertBuilder();
		alertBuilder.tag = fTag;
		alertBuilder.bundle = bundleArg;
		alertBuilder.label = dlgLabel;
		alertBuilder.errorCode = errorCode;
		alertBuilder.cancelable = isCancelable;
		alertBuilder.listener = listener;

		Message msg = new Message();
		msg.what = REQUEST_ALERT;
		msg.obj = alertBuilder;
		handler.sendMessage(msg);
	}

	/**
	 * Tells every still-referenced BaseDialogFragment or BaseFragment about the new dialog, even
	 * when the fragment passed is null because creation failed.
	 */
	private void notifyAlertDialogCreated(String fTag, DlgLabel label,
										  AlertDialogFragment fragment){
		if(fragmentRefs != null && ! fragmentRefs.isEmpty()){
			Fragment frag;
			for(WeakReference<Fragment> fragRef: fragmentRefs){
				if(fragRef != null){
					frag = fragRef.get();
					if(frag != null){
						if(frag instanceof BaseDialogFragment){
							((BaseDialogFragment) frag).onAlertDialogCreated(
									fTag, label, fragment);
						}else if(frag instanceof BaseFragment){
							((BaseFragment) frag).onAlertDialogCreated(
									fTag, label, fragment);
						}
					}
				}
			}
		}
	}

	/**
	 * Dismisses only the default-tagged dialog, and only when it exists.
	 */
	public final void stopAlertDialog(){
		if(isFragmentAdded("alert_dialog_tag")){
			stopAlertDialog("alert_dialog_tag");
		}
	}

	/**
	 * Assumes the tagged fragment is an AlertDialogFragment; the state-loss dismissal is used
	 * after state is saved.
	 */
	public final void stopAlertDialog(String fTag){
		a_2.c("BaseActivity - stopAlertDialog - tag " + fTag, 5);
		Fragment frag = getSupportFragmentManager().findFragmentByTag(fTag);
		if (frag != null) {
			if(onSaveInstance){
				((AlertDialogFragment) frag).dismissAllowingStateLoss();
			}else{
				((AlertDialogFragment) frag).dismiss();
			}
		}
	}

	public final AlertDialogFragment getAlertDialogFragment(){
		return getAlertDialogFragment("alert_dialog_tag");
	}

	/**
	 * Returns null when the tag is missing or belongs to another fragment type.
	 */
	public final AlertDialogFragment getAlertDialogFragment(String fTag){
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(fTag);
		if(fragment != null && fragment instanceof AlertDialogFragment){
			return (AlertDialogFragment) fragment;
		}

		return null;
	}

	/**
	 * Runs each posted request on the handler's thread. REQUEST_DISABLE_DELAY re-enables the view
	 * whose id is in arg1. REQUEST_ALERT unpacks the AlertBuilder and stops if msg.obj is of
	 * another type. REQUEST_PROGRESS_REMOVE dismisses the progress dialog at once.
	 */
	private synchronized void handleActivityMessage(Message msg){
		if(msg.what == REQUEST_UPDATE_TOOLBAR){
			a_2.c("BaseActivity - onHandleActivityMessage - request_update_toolbar",
					5);
			updateToolBar();
		}else if(msg.what == REQUEST_CHECK_NETWORK){
			a_2.c("BaseActivity - onHandleActivityMessage - request_check_network",
					5);
			checkNetwork();
		}else if(msg.what == REQUEST_DISABLE_DELAY){
			a_2.c("BaseActivity - onHandleActivityMessage - request_disable_delay",
					5);
			View view = findViewById(msg.arg1);
			if(view != null){
				view.setEnabled(true);
			}

		}else if(msg.what == REQUEST_ALERT){
			StringBuilder sb = new StringBuilder();
			sb.append("BaseActivity - onHandleActivityMessage - request_alert");
			AlertBuilder builder = null;
			if(msg == null || msg.obj == null){
				a_2.c(sb.append(" msg/msg.obj is null").toString(), 5);
				return;
			}else{
				if(msg.obj instanceof AlertBuilder) {
					builder = (AlertBuilder)msg.obj;
				}
			}

			if(builder == null){
				a_2.c(sb.append(" builder is null").toString(), 5);
				return;
			}

			a_2.c(sb.toString(), 5);

			String fTag = builder.tag;
			boolean isCancelable = builder.cancelable;
			Bundle bundleArg = builder.bundle;
			DlgLabel dlgLabel = builder.label;
			String errorCode = builder.errorCode;
			OnClickListener listener = builder.listener;

			AlertDialogFragment fragment = startAlertDialog(fTag, isCancelable, bundleArg,
					dlgLabel, errorCode, listener);

			notifyAlertDialogCreated(fTag, dlgLabel, fragment);

		}else if(msg.what == REQUEST_PROGRESS_REMOVE){
			stopProgressDialog(false);
		}
	}

	public final synchronized void requestCheckNetwork(){
		handler.sendEmptyMessage(REQUEST_CHECK_NETWORK);
	}

	/**
	 * Only arms the flag; the receiver is registered on the next onResume.
	 */
	final void enableNetworkReceiver(boolean update){
		registerReceiverOnResume = true;
	}

	private boolean registerReceiverOnResume;

	/**
	 * Listens for connectivity changes and the "APSC" action, and routes both to
	 * onNetworkChangeReceive. Registration errors are swallowed.
	 */
	private synchronized void registerNetworkReceiver(Context context){
		if(context == null){
			return;
		}

		try {
			if(networkStateReceiver == null){
				networkStateReceiver = new NetworkStateReceiver(BaseActivity.this, null) {
					@Override
					public void onReceive(Context context, Intent intent) {
						onNetworkChangeReceive(context);
					}
				};
			}

			IntentFilter filter = new IntentFilter(
					ConnectivityManager.CONNECTIVITY_ACTION);
			filter.addAction("APSC");
			context.registerReceiver(networkStateReceiver, filter);
		}catch (Throwable t){}
	}

	/**
	 * The field is cleared only after a successful unregister, so a failed attempt can be retried
	 * later.
	 */
	private void unregisterNetworkReceiver(Context context){
		if(context == null || networkStateReceiver == null){
			return;
		}

		try {
			context.unregisterReceiver(networkStateReceiver);
			networkStateReceiver = null;
		} catch (Throwable t) {}
	}

	/**
	 * Posts REQUEST_CHECK_NETWORK, so the subclass's checkNetwork runs later through the handler.
	 */
	synchronized void onNetworkChangeReceive(Context context){
		if(context == null){
			return;
		}

		System.currentTimeMillis();
		a_2.c("BaseActivity - " +
				"onNetworkChangeReceive - update adpater listeners", 5);
		if(cachedAdapters != null && cachedAdapters.size() > 0){
			for(Map.Entry<String, hh> entry : cachedAdapters.entrySet()){
				if(entry == null){
					continue;
				}

				entry.getValue();
			}
		}

		handler.sendEmptyMessage(REQUEST_CHECK_NETWORK);
	}

	@Override
	public void requestPermissions(PermissionResultListener resultListener, String[] permissions
			, int requestCode){
		handleRequestPermission(resultListener, permissions, requestCode);
	}

	/**
	 * The listener is added to the code's list before the permission array is checked, so an empty
	 * array registers a listener without asking the system. Listeners for the same code accumulate
	 * until a result for that code arrives.
	 */
	private synchronized void handleRequestPermission(PermissionResultListener requestListener
			, String[] permissions, int requestCode){
		a_2.c("BaseActivity - onHandleRequestPermission", 5);
		if(this == null || permissions == null || isFinishing()){
			return;
		}

		if( permissionRequests != null){
			if( requestListener != null){
				ArrayList<PermissionResultListener> listenerList = null;
				if(permissionRequests.containsKey(requestCode)){
					listenerList = permissionRequests.get(requestCode);
				}

				if(listenerList == null){
					listenerList = new ArrayList<>();
				}

				listenerList.add(requestListener);
				permissionRequests.put(requestCode, listenerList);
			}
		}

		if( permissions.length == 0){
			return;
		}

		try{
			ActivityCompat.requestPermissions(BaseActivity.this, permissions ,requestCode);
		}catch (ActivityNotFoundException e){

		}
	}

	/**
	 * Delivers the result to each non-null listener for the code in registration order, then
	 * removes the entry; a later result for that code reaches no one until a listener registers
	 * again.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,@NonNull String[] permissions,
										   @NonNull int[] grantResult){
		super.onRequestPermissionsResult(requestCode, permissions, grantResult);
		a_2.c("BaseActivity - onRequestPermissionsResult", 5);
		if(permissionRequests == null){
			return;
		}

		ArrayList<PermissionResultListener> listenerList = null;
		if(permissionRequests.containsKey(requestCode)){
			listenerList = permissionRequests.get(requestCode);
		}

		if(listenerList != null){
			for(PermissionResultListener listener : listenerList){
				if(listener == null){
					continue;
				}

				listener.onRequestPermissionsResult(requestCode, permissions, grantResult);
			}

			permissionRequests.remove(requestCode);
		}
	}

	/**
	 * Runs the tag chosen in the customer service dialog once it is dismissed.
	 */
	private DefaultArrayDialogFragment.OnSelectListener customerServiceSelectListener =
			new DefaultArrayDialogFragment.OnSelectListener() {

				@Override
				public void onSelect(int resultCode, Object selected) {
					// The dialog reports its selected tag as it is dismissed (null when nothing was picked).
					String tag = selected instanceof String ? (String) selected : null;
					a_2.c("BaseActivity - customerServiceSelectListener - tag:" +
							tag, 5);
					customerServiceDialog = null;

					if (tag != null)
						onHandleCustomerServiceTag(tag);
				}
			};

	/**
	 * The tag is compared with the customer service number first, then the email, then the chat
	 * tag, so the "cancel" row matches nothing. Number: for an inactive user, when a_2.r is false,
	 * a native ACTION_CALL dial is placed after the permission and telephony checks, preferring
	 * the native dialer package; when a_2.r is true, the stored error is shown. An active user
	 * gets CallHelper.placeCall. Email: an active user opens FeedbackActivity; otherwise, or if
	 * that fails, the error is shown. Chat does nothing here.
	 */
	public synchronized void onHandleCustomerServiceTag(String tag){
		a_2.c("BaseActivity - onHandleCustomerServiceTag - tag:" + tag, 5);
		Context appContext = getApplicationContext();
		if(TextUtils.isEmpty(tag) || isFinishing() || this == null || appContext == null ){
			return;
		}

		if(tag.equals(customerServiceNumber)){
			if(TextUtils.isEmpty(customerServiceNumber)){
				return;
			}

			a_2.a(appContext, "Customer Service/Call", null, 1);

			GlobalMobile global = GlobalMobile.getInstance(appContext);
			boolean active = global.activeUser();
			if(!active){
				if(!a_2.r(BaseActivity.this)){
					StringBuilder sb = new StringBuilder();
					sb.append("BaseActivity - onHandleCustomerServiceTag - " +
							"placeNativeCall");

					boolean callPermission = a_2.Y(appContext);
					if(!callPermission){
						a_2.c(sb.append(" - no call permission").toString(), 5);
						return;
					}

					boolean hasTelManager = NetworkUtil.hasTelephonyManager(appContext);
					if(!hasTelManager){
						a_2.c(sb.append(" - no tele manager available").toString(), 5);
						return;
					}

					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(
							"tel:" + customerServiceNumber));
					String nativeDialer = KeyboardHelper.getNativeDialerPackage(appContext, intent);

					if(!TextUtils.isEmpty(nativeDialer)){
						intent.setPackage(nativeDialer);
					}

					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					try{
						appContext.startActivity(intent);
					}catch (Throwable t){
						a_2.a(t);
					}
				}else{
					a_2.a(BaseActivity.this, customerServiceErrorCode, customerServiceLabelKey);
				}
				return;
			}

			CallHelper.placeCall(this, 23, null, customerServiceNumber,
					"Customer Service", null, false, null);

		}else if(tag.equals(customerServiceEmail)){
			a_2.a(appContext, "Customer Service/Email", null, 1);

			GlobalMobile global = GlobalMobile.getInstance(BaseActivity.this.getApplicationContext());
			if( global != null && global.activeUser()){
				try {
					Intent intent = null;
					intent = new Intent(BaseActivity.this, FeedbackActivity.class);
					startActivity(intent);
					return;
				}catch (Exception e){
					a_2.a(e);
				}
			}
			a_2.a(BaseActivity.this, customerServiceErrorCode, customerServiceLabelKey);

		}else if (tag.equals(customerServiceChat)){
		}
	}

	/**
	 * Builds the option rows. The call row appears unless native calls are allowed, and only with
	 * a non-empty number; chat appears when a_2.d is false; email appears when the label is
	 * non-empty; cancel appears when its text is non-empty. With exactly two rows, only one real
	 * option plus cancel exist, so the first tag is handled directly without a dialog. For
	 * example, [email, "cancel"] goes straight to the email path. Three or more rows show the
	 * "contactUs" dialog, and fewer than two are only logged.
	 */
	public final synchronized void showCustomerServiceAlert(String errorCode, String labelKey){
		a_2.c("BaseActivity - showCustomerServiceAlert - errorCode=" + errorCode +
				" labelKey=" + labelKey, 5);

		if(isFinishing() || this == null || getApplicationContext() == null){
			return;
		}

		customerServiceErrorCode = errorCode;
		customerServiceLabelKey = labelKey;
		AccountData accountData = AccountData.getInstance(getApplicationContext());
		String emailLabel = null;
		customerServiceEmail = null;

		CacheLabels cacheLabels = CacheLabels.getInstance(getApplicationContext());
		if(cacheLabels != null){
			emailLabel = "INFOEMAIL";
			if(! TextUtils.isEmpty(emailLabel)){
				customerServiceEmail = cacheLabels.getLabelValue(emailLabel);
			}
		}

		if(accountData != null){
			customerServiceNumber = accountData.customerServiceNumber;
		}

		String callDialogText = getString(a_2.fp);
		String emailDialogText = getString(a_2.fq);
		String chatDialogText = getString(a_2.ci);
		String cancelDialogText = getString(a_2.eG);

		ArrayList<Bundle> argsList = new ArrayList<>();
		ArrayList<String> tagsList = new ArrayList<>();

		Bundle bundle = new Bundle();
		bundle.putInt("defaultArrayLayoutId", bi.az);

		boolean allowPlaceNativeCall = a_2.c(this) && a_2.r(this) ;

		if( !allowPlaceNativeCall &&
		!TextUtils.isEmpty(customerServiceNumber)){
			a_2.c("BaseActivity - showCustomerServiceAlert - phone allowed", 5);
			Bundle callArg = new Bundle();
			callArg.putString("DialogAdapterDisplay", callDialogText);
			argsList.add(callArg);
			tagsList.add(customerServiceNumber);
		}

		boolean allowChat = !a_2.d(this);
		if(allowChat){
			a_2.c("BaseActivity - showCustomerServiceAlert - chat allowed", 5);
			Bundle chatArg = new Bundle();
			chatArg.putString("DialogAdapterDisplay", chatDialogText);
			argsList.add(chatArg);
			tagsList.add(customerServiceChat);
		}

		if(!TextUtils.isEmpty(customerServiceEmail)){
			a_2.c("BaseActivity - showCustomerServiceAlert - email allowed", 5);
			Bundle emailArg = new Bundle();
			emailArg.putString("DialogAdapterDisplay", emailDialogText);
			argsList.add(emailArg);
			tagsList.add(customerServiceEmail);
		}

		if(!TextUtils.isEmpty(cancelDialogText)){
			Bundle cancelArg = new Bundle();
			cancelArg.putString("DialogAdapterDisplay", cancelDialogText);
			cancelArg.putInt("DialogAdapterLayoutId", bi.ay);
			argsList.add(cancelArg);
			tagsList.add("cancel");
		}

		bundle.putSerializable("defaultArrayDisplay", argsList);
		bundle.putSerializable("defaultArrayTags", tagsList);

		if(argsList.size() == 2 && tagsList.size() == 2){
			String tag;
			Object firstTag = tagsList.get(0);
			if(firstTag != null && firstTag instanceof String){
				tag  = (String) firstTag;
				a_2.c("BaseActivity - showCustomerServiceAlert " +
						"- only one allowed - " + tag, 5);
				onHandleCustomerServiceTag(tag);
			}

		}else if(argsList.size() >= 2 && tagsList.size() >= 2){
			customerServiceDialog = DefaultArrayDialogFragment.newInstance(BaseActivity.this, bundle);

			customerServiceDialog.setOnSelectListener(customerServiceSelectListener);

			try {
				customerServiceDialog.show(getSupportFragmentManager(), "contactUs");
			} catch (Throwable t) {
				a_2.c("BaseActivity - showCustomerServiceAlert - isOnSaveInstance:"
						+ onSaveInstance + " - isFragManagerOnSaveInstance:" + fragManagerOnSaveInstance, 5);
				a_2.a(t);
			}
		}else{
			a_2.c("BaseActivity - showCustomerServiceAlert" +
					" - less than 2 something wrong", 5);
		}
	}

	interface onFragmentClickListener{
		void onFragementClick(View view);
	}

	/**
	 * Wraps a View.OnClickListener for onFragmentClick. A null argument keeps the previous
	 * listener.
	 */
	protected final void setFragmentClickListener(final OnClickListener fragmentClickListener){
		if(fragmentClickListener != null){
			this.fragmentClickListener = new onFragmentClickListener() {
				@Override
				public void onFragementClick(View view) {
					fragmentClickListener.onClick(view);
				}
			};
		}
	}

	/**
	 * Forwards the click only when the tag is non-empty, the fragment is added and a listener is
	 * set.
	 */
	public final void onFragmentClick(String fTag,View view){
		a_2.c("BaseActivity - onFragmentClick", 5);
		if(fTag == null || fTag.isEmpty() || view == null ||
				!isFragmentAdded(fTag) || fragmentClickListener == null){
			return;
		}

		fragmentClickListener.onFragementClick(view);
	}

	/**
	 * Runs once per registration and removes itself first, with the removal call chosen by SDK
	 * level. If the client view starts at a screen x above 0, its right margin is set to that x,
	 * so the content is inset equally on both sides; for example, x = 72 gives a right margin of
	 * 72. Views without margin layout params are left alone.
	 */
	class ToolBarViewTreeObserver implements
			ViewTreeObserver.OnGlobalLayoutListener{
		private Context context;
		private View toolbar;

		ToolBarViewTreeObserver(Context context, View toolbar){
			this.context = context;
			this.toolbar = toolbar;
		}

		@Override
		public void onGlobalLayout() {
			if(toolbar == null || context == null){
				return;
			}

			ViewTreeObserver observer = toolbar.getViewTreeObserver();
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
				observer.removeOnGlobalLayoutListener(
						BaseActivity.ToolBarViewTreeObserver.this);
			}else{
				observer.removeGlobalOnLayoutListener(
						BaseActivity.ToolBarViewTreeObserver.this);
			}

			View client = toolbar.findViewById(as.oj);
			if(client != null){
				StringBuilder sb = new StringBuilder();
				sb.append("BaseActivity - ToolBarViewTreeObserver" +
						" - onGlobalLayout");

				int xTouch, yTouch;
				int[] locations = new int[2];
				client.getLocationOnScreen(locations);

				xTouch = locations[0];
				yTouch = locations[1];

				sb.append(" - contentX:").append(xTouch);
				sb.append(" - contentY:").append(yTouch);

				boolean redrawRequired = false;
				if(xTouch > 0){
					ViewGroup.LayoutParams params =
							client.getLayoutParams();
					ViewGroup.MarginLayoutParams matchParams = null;
					if(params != null && params instanceof
							ViewGroup.MarginLayoutParams ){
						matchParams = (ViewGroup.MarginLayoutParams) params;
					}

					if(matchParams != null ){
						matchParams.setMargins(0, 0, xTouch, 0);
						client.setLayoutParams(matchParams);
						client.requestLayout();
						redrawRequired = true;
					}
				}

				sb.append(" - redrawRequired:").append(redrawRequired);

			}
		}
	}

	static class BaseBroadcastReceiver extends BroadcastReceiver {
		private WeakReference<BaseActivity> activityRef;
		private ArrayList<String> actions;

		public BaseBroadcastReceiver(BaseActivity activity, ArrayList<String> actions){
			activityRef = new WeakReference<BaseActivity>(activity);
			this.actions = actions;
		}

		/**
		 * Appends each non-empty new action not already present and returns the updated list. It
		 * returns null when either list is null or the lists are equal. Actions [A] with new [A,B]
		 * becomes [A,B]; new [A] returns null.
		 */
		public ArrayList<String> updateFilter(ArrayList<String> newActions){
			ArrayList<String> updated = null;
			if(actions != null && !actions.equals(newActions) && newActions != null){
				for(String action : newActions){
					if(action != null && !action.isEmpty() && !actions.contains(action)){
						actions.add(action);
					}
				}
				updated = actions;
			}
			return updated;
		}

		/**
		 * Only actions in the list are forwarded as REQUEST_FILTERED_ACTION, carrying the action
		 * string, to the activity's handler while the activity is still reachable.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			if(activityRef != null && activityRef.get() != null && intent != null){
				String action = intent.getAction();
				if(actions != null && actions.contains(action) && action != null && !action.isEmpty()){
					Message msg = new Message();
					msg.what = REQUEST_FILTERED_ACTION;
					msg.obj = action;
					activityRef.get().handler.sendMessage(msg);
				}
			}
		}
	}

	/**
	 * An empty key is ignored. The write is applied to the "IDT_UMA_PREFERENCES" file.
	 */
	final void setPreferenceFlag(String prefKey, boolean update){
		if(preferences == null){
			initPreferences();
		}

		if(preferences == null || prefKey.isEmpty()){
			return;
		}

		SharedPreferences.Editor edit = preferences.edit();
		if(edit == null){
			return;
		}

		edit.putBoolean(prefKey, update);
		PrefsUtils.apply(edit);
	}

	private synchronized void initPreferences(){
		if(preferences == null){
			preferences = getSharedPreferences("IDT_UMA_PREFERENCES",
					Context.MODE_PRIVATE);
		}
	}

	/**
	 * Reads the flag that onCreate writes. It lives in shared preferences, so every activity sees
	 * the same restart state.
	 */
	public final boolean isRestarting(){
		if(preferences == null){
			initPreferences();
		}

		return preferences.getBoolean("IsRestarting", false);
	}

	/**
	 * Returns null for id 0 or for an id that fails to resolve.
	 */
	protected final String getStringById(int id){
		String value = null;

		if(id != 0){
			try{
				value = getString(id);
			}catch (Throwable t){

			}
		}

		return value;
	}

	/**
	 * Returns "" for an empty key or when the lookup throws; otherwise whatever getLabelValue
	 * returns.
	 */
	protected final String getLabel(String key){
		String value = "";
		try{
			CacheLabels cacheLabels = CacheLabels.getInstance(getApplicationContext());
			if(cacheLabels != null){
				if(! TextUtils.isEmpty(key)){
					value = cacheLabels.getLabelValue(key);
				}
			}
		}catch (Exception e){

		}

		return value;
	}
	/**
	 * The hidden-by-default more menu; attachPanelMenu creates it and onCreate reattaches a
	 * restored one.
	 */
	MoreMenuFragment moreMenuFragment;

	public final void attachMenuListener(String fTag){
		if(!TextUtils.isEmpty(fTag)){
			if(isFragmentAdded(fTag)){
				attachPanelMenu();
			}
		}
	}

	/** Hook: a bottom panel button was tapped (the tab screens tell their listeners). */
	protected synchronized void notifyBottomNavigationClick() {
		a_2.c("BaseActivity - notifyBottomNavigationClick", 5);
	}

	/** Hook: the messaging user was stored (the tab screens tell their listeners). */
	protected synchronized void notifyUserStored() {
		a_2.c("BaseActivity - notifyUserStored", 5);
	}

	/**
	 * Needs the panel container (as.S). The current screen gets a panel id taken from
	 * createIntent: 1 timeline, 52 dial pad, 28 contacts, 53 conversations, -1 otherwise.
	 * MoreMenuFragment is added hidden once. Tapping another panel button opens that screen and
	 * finishes this one, while the current screen's button does nothing. The current button is
	 * disabled, or checked for contacts, unless the more menu is visible, in which case the more
	 * button is checked.
	 */
	@SuppressLint("ClickableViewAccessibility")
	protected final void attachPanelMenu(){
		if(this == null || isFinishing() || findViewById(as.S) == null){
			return;
		}

		registerContentObserver();
		registerConversationListener();

		final int navId;
		if(this instanceof TabTimeLineActivity){
			navId = 1;
		}else if(this instanceof TabDialpadActivity){
			navId = 52;
		}else if(this instanceof ContactsListActivity){
			navId = 28;
		}else if(this instanceof TabConversationActivity){
			navId = 53;
		}else{
			navId = -1;
		}

		panelMenuAttached = true;

		recentsButton = (PanelButton) findViewById(as.mO);
		messagesButton = (PanelButton) findViewById(as.mH);
		View dialpadButton = findViewById(as.mI);
		PanelButton contactsButton = (PanelButton) findViewById(as.mJ);
		PanelButton moreMenuButton = (PanelButton) findViewById(as.mN);

		if(moreMenuFragment == null){
			moreMenuFragment = (MoreMenuFragment) MoreMenuFragment.newInstance(BaseActivity.this);
		}

		// The tag check keeps a second MoreMenuFragment from being added when the panel is
		// attached again or after recreation.
		boolean moreAdded = isFragmentAdded(MoreMenuFragment.TAG);
		if(!moreAdded){
			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();

			transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
			transaction.add(as.S, moreMenuFragment, MoreMenuFragment.TAG);
			transaction.hide(moreMenuFragment);

			MoreMenuFragment menuFragment = moreMenuFragment;
			int moreMenuId = as.mN;
			try {
				synchronized (lock) {
					if(this != null && menuFragment != null && transaction != null
							&& moreMenuId != 0){
						findViewById(moreMenuId);
						commitTransaction(transaction);
					}
				}
			} catch (Throwable t) {
				a_2.a(t);
			}
		}

		OnClickListener panelMenuListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = null;
				int id = v.getId();
				notifyBottomNavigationClick();
				if(id == as.mN){
					showMoreMenu();
				}else if(id == as.mO){
					if(navId != 1){
						intent = new Intent(BaseActivity.this,
								TabTimeLineActivity.class);
					}
				}else if(id == as.mI){
					if(navId != 52){
						intent = new Intent(BaseActivity.this,
								TabDialpadActivity.class);
					}
				}else if(id == as.mH){
					if(navId != 53){
						intent = new Intent(BaseActivity.this,
								TabConversationActivity.class);
					}
				}else if(id == as.mJ){
					if(navId != 28){
						intent = new Intent(BaseActivity.this,
								ContactsListActivity.class);
					}
				}

				if(intent != null){
					startActivity(intent);
					finish();
				}
			}
		};

		if(moreMenuButton != null){
			moreMenuButton.setOnClickListener(panelMenuListener);
		}
		if(recentsButton != null){
			recentsButton.setOnClickListener(panelMenuListener);
		}
		if(dialpadButton != null){
			dialpadButton.setOnClickListener(panelMenuListener);
		}
		if(messagesButton != null){
			messagesButton.setOnClickListener(panelMenuListener);
		}
		if(contactsButton != null){
			contactsButton.setOnClickListener(panelMenuListener);
		}

		boolean showingMore = (moreMenuFragment != null &&
				moreMenuFragment.isVisible());

		if(showingMore){
			if(moreMenuButton != null){
				moreMenuButton.setChecked(true);
				moreMenuButton.invalidate();

			}
		}else{
			switch (navId){
				case 1:
					if(recentsButton != null){
						recentsButton.setEnabled(false);
						recentsButton.invalidate();
					}
					break;
				case 52:
					if(dialpadButton != null){
						dialpadButton.setEnabled(false);
						dialpadButton.invalidate();
					}
					break;
				case 28:
					if(contactsButton != null){
						contactsButton.setChecked(true);
						contactsButton.invalidate();
					}
					break;
				case 53:
					if(messagesButton != null){
						messagesButton.setEnabled(false);
						messagesButton.invalidate();
					}
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Toggles the more menu. Showing adds a back stack entry named MoreMenuFragment.TAG, so Back
	 * hides it again. Hiding goes through hideFragmentAt, which pops that entry.
	 */
	synchronized void showMoreMenu(){
		if(findViewById(as.S) == null ||
				moreMenuFragment == null || isFinishing()){
			return;
		}

		if(moreMenuFragment.isVisible()){
			hideFragmentAt(moreMenuFragment, true, as.mN, 0);
		}else if(moreMenuFragment.isHidden()){
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

			transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
			transaction.setCustomAnimations(
					a_2.j,
					a_2.l,
					a_2.j,
					a_2.l);

			transaction.show(moreMenuFragment);
			transaction.addToBackStack(MoreMenuFragment.TAG);
			commitTransaction(transaction);

		}
	}

	/**
	 * Commits normally, or with state loss once state is saved. Errors are logged.
	 */
	public final void commitTransaction(FragmentTransaction transaction){
		try {
			if(transaction == null){
				return;
			}

			if(!onSaveInstance && !getSupportFragmentManager().isStateSaved()){
				transaction.commit();
			}else {
				transaction.commitAllowingStateLoss();
			}

		} catch (Throwable t) {
			a_2.a(t);
		}
	}

	/**
	 * Restarts the count task: the previous one is cancelled and a new one runs on the thread
	 * pool. Nothing runs when the panel is not attached, the activity is finishing, or it has been
	 * destroyed.
	 */
	private synchronized void syncRecentCounts(){
		StringBuilder sb = new StringBuilder("BaseActivity - countChangeEvent");
		sb.append(" - isPanelMenuAttached:").append(panelMenuAttached);
		sb.append(" - isDestroy:").append(destroyed);
		try {
			boolean finishing = isFinishing();
			sb.append(" - isFinishing:").append(finishing);
			if(!finishing && panelMenuAttached && !destroyed){
				if(syncLayoutTask != null){
					syncLayoutTask.cancel(true);
				}

				SyncLayoutTask task = new SyncLayoutTask();
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
					task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}else{
					task.execute();
				}
				syncLayoutTask = task;
			}else{
				sb.append(" - invalid state");
				a_2.c(sb.toString(), 5);
			}
		}catch (Throwable t){
			a_2.c(sb.append(" - Throwable").toString(), 5);
			a_2.a(t);
		}
	}

	/**
	 * One BaseConversationListener is created and reused. It is added on each call, but only with
	 * a logged-in, stored user and an existing conversation manager.
	 */
	private synchronized void registerConversationListener(){
		UserManager manager = AppManager.getUserManager();
		if(manager != null && conversationManager != null && manager.getUser() != null
				&& manager.isLoggedIn()){
			if(conversationListener == null){
				conversationListener = new BaseConversationListener();
			}
			conversationManager.addListener(conversationListener);
		}
	}

	/**
	 * The URI is built from the application's account id, and descendants are included. The
	 * DelayedContentObserver is created once, with a 1000 delay argument, and every change it
	 * reports triggers syncRecentCounts.
	 */
	private synchronized void registerContentObserver(){
		Context appContext = getApplicationContext();
		Uri uri;
		if(appContext != null){
			uri = CallAttemptUri.buildUri(((IdtApplication) appContext).getAccountId());
		}else{
			uri = null;
		}

		ContentResolver contentResolver = getContentResolver();
		if(contactsObserver == null){
			contactsObserver = new DelayedContentObserver(new Handler(), 1000) {
				@Override
				public void onChange(boolean selfChange) {
					super.onChange(selfChange);
					syncRecentCounts();
				}
			};
		}

		if(uri != null && contentResolver != null && contactsObserver != null){
			try{
				contentResolver.registerContentObserver(uri, true, contactsObserver);
			}catch (Throwable t){}
		}
	}

	public final boolean isOnSaveInstance(){
		return onSaveInstance;
	}

	public final boolean isFragManagerOnSaveInstance(){
		return fragManagerOnSaveInstance;
	}

	protected synchronized void onPrepareInit() {}

	protected synchronized void onReleaseInit() {}

	/**
	 * Cancels the app notification with this fixed id; a missing service or any error is ignored.
	 */
	protected final synchronized void clearNotification(){
		a_2.c("BaseActivity - clearNotification", 5);
		try {
			NotificationManager mgr = (NotificationManager) getSystemService(
					Context.NOTIFICATION_SERVICE);
			if (mgr != null) {
				mgr.cancel(61462);
			}
		}catch (Throwable t){}
	}

}
