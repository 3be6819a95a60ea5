/*
 * Hosts three tabs (contacts list, favorites, boss searchable list) in a FragmentTabHost and
 * stacks detail fragments and dialogs over one shared container view. Fragments reach the activity
 * through a single ContactListActivityListenerImpl passed to setActivityListener, whose request
 * methods open overlays, start activities, place calls or show funding popups. Each overlay is
 * cached in a field that blocks a second copy until the shared detachListener clears it by type
 * code, and onCreate re-finds and re-wires those fragments by tag after recreation. Tab selection
 * always goes through a Handler message (what 1, arg1 = tab index) that ends in selectTab, and the
 * index survives recreation and outgoing activities through saved state and preferences.
 * Navigation links from the starting intent are cached in onCreate and acted on once in onResume.
 */
package net.synovo.um.android.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTabHost;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import bo.app.a_2;
import bo.app.ao;
import bo.app.as;
import bo.app.bi;

import com.obnezo.sdk.app.AppManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;

import net.synovo.um.android.api.com.data.AccountData;
import net.synovo.um.android.util.KeyboardHelper;
import net.synovo.um.android.util.ActivityInitializer;
import net.synovo.um.android.util.PrefsUtils;
import net.synovo.um.android.helper.CallRequester;
import net.synovo.um.android.helper.FundingListener;
import net.synovo.um.android.helper.KeyboardDismissListener;
import net.synovo.um.android.helper.KeyboardHandlerHost;
import net.synovo.um.android.helper.ActivityRequestListener;
import net.synovo.um.android.helper.AddFavoriteResultListener;
import net.synovo.um.android.helper.BundleResultListener;
import net.synovo.um.android.helper.ContactHelper;
import net.synovo.um.android.helper.AnalyticsHelper;
import net.synovo.um.android.helper.CallHelper;
import net.synovo.um.android.helper.FavoritesHelper;
import net.synovo.um.android.helper.ActivityLifeCycleHost;
import net.synovo.um.android.helper.UserStoreListener;
import net.synovo.um.android.helper.ActivityListener;
import net.synovo.um.android.helper.ChangeListener;
import net.synovo.um.android.helper.ButtonClickHost;
import net.synovo.um.android.helper.NavigationEventListener;
import net.synovo.um.android.helper.PhoneNumberHelper;
import net.synovo.um.android.ui.dialog.BaseDialogFragment;
import net.synovo.um.android.ui.dialog.BossShareSelectDialogFragment;
import net.synovo.um.android.ui.dialog.ContactProfileDialogFragment;
import net.synovo.um.android.ui.dialog.ContactRecentDialogFragment;
import net.synovo.um.android.ui.dialog.FriendForeverSelectDialogFragment;
import net.synovo.um.android.ui.dialog.MaskDialogFragment;
import net.synovo.um.android.ui.dialog.P2PDialogBuilder;
import net.synovo.um.android.ui.fragment.BaseFragment;
import net.synovo.um.android.ui.fragment.CallTypeToolbarFragment;
import net.synovo.um.android.ui.fragment.ContactActivityFragment;
import net.synovo.um.android.ui.fragment.ContactHeroFragment;
import net.synovo.um.android.ui.fragment.ConversationInfoFragment;
import net.synovo.um.android.ui.fragment.EditFavoritesFragment;
import net.synovo.um.android.ui.fragment.RecentDetailFragment;
import net.synovo.um.android.ui.fragment.TabBossSearchableFragment;
import net.synovo.um.android.ui.fragment.TabContactsListFragment;
import net.synovo.um.android.ui.fragment.TabFavoriteListFragment;
import net.synovo.um.android.ui.listener.SingleClickListener;
import net.synovo.um.android.ui.widget.CallTypeToolBar;

/**
 * Home page activity hosting the contacts, favorites and boss contacts tabs and their child fragments/dialogs.
 */
public final class ContactsListActivity extends MessageActivity
		implements 
			KeyboardDismissListener,
			KeyboardHandlerHost,
			ActivityLifeCycleHost,
				CallTypeToolBar.CallTypeToolBarImpl {
	//a reference to custom toolbar at onCreate
	private Toolbar toolbar;
	//fragment or view caches
	private ContactListActivityListenerImpl listenerImpl;
	/**
	 * holds the dialog.
	 */
	private P2PDialogBuilder p2pDialogBuilder;
	/**
	 * holds the pending contact lookup task
	 */
	AsyncTask<Void, Void, Void> contactsQueryTask;
	/**
	 * holds the funding dialogFragment
	 */
	BaseDialogFragment shareFundingDialog;
	/**
	 * holds the tab host
	 */
	private FragmentTabHost tabHost;
	/**
	 * holds the toolBar fragment
	 */
	CallTypeToolbarFragment callTypeToolbarFragment;
	/**
	 * holds the recentsDetail fragment
	 */
	BaseFragment recentDetailFragment;
	/**
	 * holds the conversation information fragment.
	 */
	BaseFragment conversationInfoFragment;
	/**
	 * holds the favorite editor  fragment
	 */
	BaseFragment editFavoritesFragment;
	/**
	 * holds the contact profile dialog
	 */
	Fragment contactProfileFragment;
	/**
	 * holds the contact recent dialog
	 */
	BaseDialogFragment contactRecentDialog;
	/**
	 * holds a mask fragment for the menu button
	 */
	MaskDialogFragment maskFragment;
	/**
	 * holds a dialogFragment displaying options to send a request
	 */
	FriendForeverSelectDialogFragment friendForeverDialog;
	//views
	//containerView(viewGroup) to attachFragment
	private View containerView;
	//bottomNavigationView viewGroup;
	private View bottomView;
	//doneToolbarView(viewGroup), displays childView 'Done'
	private View doneToolbarView;
	//applyChangeButton
	private View applyChangeButton;
	//tab container, keeping a reference to observe globalLayoutChange
	View tabContainerView;
	//applyChangeButton - click listener
	private SingleClickListener singleClickListener = new SingleClickListener() {
		private ContactsListActivity activity = ContactsListActivity.this;

		@Override
		public void onSingleClick(View view) {
			a_2.c("ContactsListActivity - clickListener", 5);
			if(activity.isFinishing() || view == null)
				return;
			// Clicks are ignored once the activity is finishing; only the view whose id is the one
			// applyChangeButton was found with is forwarded, to whatever ChangeListener a fragment
			// last set through setApplyChangeListener, so with none set the click does nothing.
			int viewId = view.getId();
			if(viewId == as.op) {
				if(activity.applyChangeListener != null)
					activity.applyChangeListener.applyChange();
			}
		}
	};
	//applyChangeButton - callback
	ChangeListener applyChangeListener;
	//globalLayoutListener - pseudo height
	int contentHeight = -1;
	//measures the content height once the tab container is laid out
	private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
		private ContactsListActivity activity = ContactsListActivity.this;

		@Override
		public void onGlobalLayout() {
			//only needed once
			if(activity.tabContainerView != null) {
				// The listener removes itself on its first call, so contentHeight is computed at
				// most once per registration; JELLY_BEAN and later use the renamed removal method.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
					activity.tabContainerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				else
					activity.tabContainerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
			// The toolbar fragment is looked up lazily by id because it may not be attached when
			// onCreate ran; checkNetwork does the same lookup.
			if(activity.callTypeToolbarFragment == null) {
				FragmentManager manager = activity.getSupportFragmentManager();
				if(manager != null)
					activity.callTypeToolbarFragment = (CallTypeToolbarFragment) manager.findFragmentById(as.oh);
			}
			View toolbarView = (activity.callTypeToolbarFragment != null)
					? activity.callTypeToolbarFragment.getView() : null;
			// If any of the three is missing on this first pass, the listener is already removed
			// and contentHeight stays -1. Example: a tab container measured at 1200 px with a 150
			// px toolbar view gives 1050, which fragments read through getContentHeight.
			if(activity.callTypeToolbarFragment != null &&
					activity.tabContainerView != null
					&& toolbarView  != null) {
				//updates the height details
				activity.contentHeight = activity.tabContainerView.getMeasuredHeight() - toolbarView.getMeasuredHeight();
			}
		}
	};
	/**
	 * Posts tab-selection messages back to this activity; once onDestroy sets it to null, the tab
	 * requests in onResume and initTabHost are skipped.
	 */
	private ContactsListHandler handler3;
	private AnalyticsHelper sessionHelper;
	/**
	 * Set by a fragment through setAddFavoriteResultListener; onActivityResult calls it only when
	 * request 202 comes back RESULT_CANCELED, and onDestroy drops it.
	 */
	private AddFavoriteResultListener favoriteResultListener;
	//navigation link passed in by the starting intent
	private String navigationLink;
	/**
	 * Set by startActivityForResult and consumed by the next onResume, which then reselects the
	 * tab saved under PrefContactLastTabIndex.
	 */
	private boolean resetTabSelection = false;
	/**
	 * Keeps the intent navigation in onResume to one run per instance even though onResume
	 * repeats.
	 */
	private boolean navigationHandled = false;
	//info from an activity that started this activity using an intent
	private int fromActivity = 0;
	//map of attached keyboard dismiss call backs
	private Hashtable<String, KeyboardDismissListener> keyboardHandlers;
	/**
	 * Listeners keyed by fragment tag and notified by notifyUserStored; putting the same tag again
	 * replaces the earlier listener.
	 */
	private Hashtable<String, UserStoreListener> lifeCycleListeners;
	/**
	 * Filled by the //placecall navigation and read by contactQueryCallback once the lookup ends,
	 * so it must be set before the query starts.
	 */
	String numberToCall = null;
	/**
	 * Navigation listeners keyed by tag; they receive bottom navigation clicks, user tab changes
	 * and the menu-mask detach. Hashtable rejects null values, which is why
	 * setButtonClickEventListener removes the tag instead of storing null.
	 */
	Hashtable<String, NavigationEventListener> buttonClickListeners;
	private BaseFragment.OnDetachListener detachListener;
	private DialogInterface.OnDismissListener dismissListener;

	/**
	 * constructor
	 */
	public ContactsListActivity() {
		super();
		// The maps are built in the constructor, so they already exist before super.onCreate runs.
		buttonClickListeners = new Hashtable<String, NavigationEventListener>();
		keyboardHandlers = new Hashtable<String, KeyboardDismissListener>();
		lifeCycleListeners = new Hashtable<String, UserStoreListener>();

		//clears the cached fragment once it is detached
		detachListener = new BaseFragment.OnDetachListener() {
			private ContactsListActivity activity = ContactsListActivity.this;

			@Override
			public void onDetach(int baseFragmentType, int viewId, Bundle args) {
				a_2.c("ContactsListActivity - detchListener", 5);
				// The first argument is the type code given to setOnDetachListener: 1 recent
				// detail, 2 conversation info, 3 contact profile or hero, 4 edit favorites, 5 menu
				// mask, 6 contact recent. Clearing a field is what lets the matching request
				// method open a new instance, since each returns early while its field is
				// non-null.
				if(baseFragmentType == 1) {
					activity.recentDetailFragment = null;					
				} else if(baseFragmentType == 2) {
					activity.conversationInfoFragment = null;					
				} else if(baseFragmentType == 3) {
					activity.contactProfileFragment = null;					
				} else if(baseFragmentType == 4) {
					activity.editFavoritesFragment = null;					
				} else if(baseFragmentType == 5) {
					activity.maskFragment = null;
					// Closing the mask also counts as a menu back press, so each registered
					// navigation listener gets OnMenuBackPressEvent after maskFragment is cleared.
					if(activity.buttonClickListeners != null
							&& !activity.buttonClickListeners.isEmpty()) {
						Enumeration<NavigationEventListener> listeners = activity.buttonClickListeners.elements();
						NavigationEventListener eventListener;
						while(listeners.hasMoreElements()) {
							eventListener = listeners.nextElement();
							if(eventListener == null)
								continue;
							eventListener.OnMenuBackPressEvent();
						}	
					}					
				} else if(baseFragmentType == 6) {
					activity.contactRecentDialog = null;					
				}
			}
		};

		//a dismiss listener
		dismissListener = new DialogInterface.OnDismissListener() {
			private ContactsListActivity activity = ContactsListActivity.this;

			@Override
			public void onDismiss(DialogInterface dialog) {
				// Clearing the field lets requestFriendInvite show the dialog again; onCreate
				// attaches this listener to a restored dialog.
				activity.friendForeverDialog = null;					
			}
		};
	}

	/**
	 * result of the contact lookup for a number to call
	 */
	private final BundleResultListener contactQueryCallback = new BundleResultListener() {
		private ContactsListActivity activity = ContactsListActivity.this;

		@Override
		public void onResult(int resultCode, ArrayList<Bundle> results) {
			// The task is done, so its reference is dropped and onDestroy has nothing to cancel.
			activity.contactsQueryTask = null;
			String contactId = null;
			// Only resultCode 0 with at least one row gives a contact id, taken from the first
			// row; any other outcome still places the call, with a null contact id and
			// numberToCall alone.
			if(resultCode == 0) {
				Bundle result = (results != null && results.size() > 0) ? results.get(0) : null;
				if(result != null)
					contactId = result.getString("ContactId");
			}
			CallHelper.placeCall(activity, "HomeContacts", contactId, activity.numberToCall);
		}
	};

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		a_2.c("ContactsListActivity - onCreate", 5);
		//init app
		AppManager.getInstance().init(getApplicationContext());
		// Must be created before initTabHost below, which posts the preselected tab through it;
		// created later, that first selection message would be skipped.
		handler3 = new ContactsListHandler(this);
		initSyncHDMDataTask(false);
		//init screen
		setContentView(bi.I);
		containerView = findViewById(as.aC);
		bottomView = findViewById(as.mG);
		tabContainerView = findViewById(as.ni);
		attachPanelMenu();
		setToolbarVisibility(View.VISIBLE);
		setToolbarWithData(2, a_2.cH, null, null);
		toolbar = (Toolbar) findViewById(as.ou);
		enableNetworkReceiver(true);

		//tab host setup
		tabHost = (FragmentTabHost)findViewById(android.R.id.tabhost);
		// Relies on tabHost found with the framework tabhost id; if it is missing, initTabHost
		// returns and no tabs are added.
		initTabHost(savedInstanceState);
		//restore the fragments that survived a recreation
		FragmentManager manager = getSupportFragmentManager();
		if(manager != null) {
			// The fields are null on a fresh instance, so these lookups find only fragments the
			// FragmentManager restored; the tags must match those used when each fragment was
			// added.
			if(recentDetailFragment == null)
				recentDetailFragment = (BaseFragment) manager.findFragmentByTag(RecentDetailFragment.TAG);
			if(conversationInfoFragment == null)
				conversationInfoFragment = (BaseFragment) manager.findFragmentByTag(ConversationInfoFragment.TAG);
			if(contactProfileFragment == null)
				contactProfileFragment = manager.findFragmentByTag("ContactProfileDialogFragment");
			if(friendForeverDialog == null)
				friendForeverDialog = (FriendForeverSelectDialogFragment) manager.findFragmentByTag(FriendForeverSelectDialogFragment.TAG);
			//important to grab - doneToolbarView is dependent
			if(maskFragment == null)
				maskFragment = (MaskDialogFragment) manager.findFragmentByTag("menuMask");
			if(contactRecentDialog == null)
				contactRecentDialog = (BaseDialogFragment) manager.findFragmentByTag("ContactRecentDialogFragment");
			// Each found fragment gets this instance's detachListener with the type code it was
			// opened with, so its field is cleared when it goes away; without this the field would
			// stay set and the matching request method would keep returning early.
			if(recentDetailFragment != null
					) {
				recentDetailFragment.setOnDetachListener
					(1,
							detachListener);
			}
			if(conversationInfoFragment != null
					) {
				conversationInfoFragment.setOnDetachListener
						(2,
								detachListener);
			}
			// The profile slot can hold either a dialog fragment or a hero BaseFragment (see
			// requestContactDetail), so the listener is attached through whichever type matches.
			if(contactProfileFragment != null) {
				if(contactProfileFragment instanceof BaseDialogFragment)
					((BaseDialogFragment)contactProfileFragment).setOnDetachListener
						(3,
								detachListener);
				else if(contactProfileFragment instanceof BaseFragment)
					((BaseFragment)contactProfileFragment).setOnDetachListener
						(3,
								detachListener);

			}
			// The friend invite dialog is tracked by a dismiss listener rather than a detach code.
			if(friendForeverDialog != null
					) {
				friendForeverDialog.setOnDismissListener
					(dismissListener);
			}
			if(maskFragment != null
					) {
				maskFragment.setOnDetachListener
					(5,
							detachListener);
			}
			if(contactRecentDialog != null
					) {
				contactRecentDialog.setOnDetachListener
					(6,
							detachListener);
			}

		}//---manager is not null
		listenerImpl = new ContactListActivityListenerImpl();
		//inject listener to fragment
		setActivityListener(listenerImpl);
		//find done toolbar & apply change
		doneToolbarView = findViewById(as.oq);
		applyChangeButton = findViewById(as.op);
		// Without this button, the apply change can still be triggered through notifyChange.
		if(applyChangeButton != null)
			applyChangeButton.setOnClickListener(singleClickListener);
		//add listener for detecting global layout changes
		if(tabContainerView != null && tabContainerView.getViewTreeObserver() != null)
			tabContainerView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
		//init tracking data
		sessionHelper = AnalyticsHelper.getInstance(this);
		//try to resolve the intent navigation
		Intent intent = getIntent();
		Bundle extras = null;
		if(intent != null) {
			// fromActivity stays 0 without this extra, and 0 matches none of the codes checked
			// below or in onResume.
			if(intent.hasExtra("net.synovo.um.android.ui.activity.FROM_ACTIVITY"))
				fromActivity = intent.getIntExtra("net.synovo.um.android.ui.activity.FROM_ACTIVITY", 0);
			extras = intent.getExtras();
		}
		//handle bundle
		if(extras != null && !extras.isEmpty()) {
			// The link is taken only when FROM_ACTIVITY is also present. It is cached here and
			// used in onResume, and both navigation keys are removed from the intent, so a later
			// getIntent no longer carries them; the ContactId, PhoneNumber and other extras stay.
			if(extras.containsKey("net.synovo.um.android.ui.activity.FROM_ACTIVITY")
					&& extras.containsKey("net.synovo.um.android.ui.activity.NAVIGATION_LINK"))
			{
				//cache link | delay execution till onResume silently
				navigationLink = extras.getString("net.synovo.um.android.ui.activity.NAVIGATION_LINK");
				@SuppressWarnings("unused")
				String tmpDetails = (extras.containsKey("net.synovo.um.android.ui.activity.NAVIGATION_DETAIL"))
						? extras.getString("net.synovo.um.android.ui.activity.NAVIGATION_DETAIL")
								: null;
				//delete intent navigation details
				if(intent != null) {
					intent.removeExtra("net.synovo.um.android.ui.activity.NAVIGATION_LINK");
					intent.removeExtra("net.synovo.um.android.ui.activity.NAVIGATION_DETAIL");
					setIntent(intent);
				}
			} else if(fromActivity == 1
					&& extras.containsKey("request_makeCall")
					) {
				//delete handle
				if(intent != null) {
					// With fromActivity 1, the request_makeCall flag (the same key
					// initMakeCallActivity puts in its request data) is removed so it is not seen
					// again.
					intent.removeExtra("request_makeCall");
					setIntent(intent);
				}
			}
		}
		a_2.c("ContactsListActivity - onCreate - fromActivity: " + fromActivity, 5);
		// Codes 2, 5, 22 and 56 run ActivityInitializer; any other value, including the default 0,
		// skips it.
		boolean fBoolean = fromActivity == 5
				|| fromActivity == 22
				|| fromActivity == 56
				|| fromActivity == 2;
		if(fBoolean) {
			ActivityInitializer.initialize(this);
		}
	}

	@Override
	protected final void init() {
		super.init();
		StringBuilder stringBuilder = new StringBuilder("ContactsListActivity - init");
		Context appContext = getApplicationContext();
		if(appContext == null) {
			a_2.c(stringBuilder.append(" - appContext is null").toString(), 5);
			return;
		}
		AccountData accountData = AccountData.getInstance(appContext);
		ContactHelper contactHelper = ContactHelper.getInstance(this);
		// Messaging login is attempted only while the helper reports not logged in, so repeated
		// init calls do not log in again.
		if(contactHelper != null && !contactHelper.isLoggedIn() && accountData != null) {
			a_2.c(stringBuilder.append(" - loginMessaging").toString(), 5);
			contactHelper.login(accountData);
		}
		String name = null;
		SharedPreferences appPreferences = getAppPreferences();
		// HomePageSelection falls back to KeyboardHelper's default; only when it equals this
		// activity's tag HomeContacts does getClassName request the contacts permission.
		String defValue = KeyboardHelper.getDefaultHomePage(this);
		if(appPreferences != null)
			name = appPreferences.getString("HomePageSelection", defValue);
        if(!TextUtils.isEmpty(name) && name.equals("HomeContacts"))
            getClassName();
	}

	@Override
	protected final void onStart() {
		super.onStart();
		a_2.c("ContactsListActivity - onStart", 5);
	}
	@Override
	protected final void onResume() {
		super.onResume();
		a_2.c("ContactsListActivity - onResume", 5);
		// While isRestarting is true the whole method is skipped, the pending tab reset included.
		if(isRestarting())
			return;
		//handle navigation once
		boolean navigationFileName = fromActivity == 49 
				&& !this.navigationHandled;
		// Runs only for fromActivity 49 and only once: navigationHandled is set before any branch,
		// so an exception caught below still prevents a retry.
		if(navigationFileName) {
			try {
				a_2.c("ContactsListActivity - activateNavigation - navigationLink " + this.navigationLink, 5);
				this.navigationHandled = true;
				if(this.navigationLink != null){
					// Links are compared ignoring case, and an unknown link does nothing.
					// //calloptions reads ContactId, DisplayName, PhoneNumber and IsP2P from the
					// intent extras, calling by contact when ContactId is non-empty and otherwise
					// by number with an empty contact id; a missing extras bundle throws and lands
					// in the Throwable handler.
					if(this.navigationLink.equalsIgnoreCase("//calloptions")) {
						a_2.c("ContactsListActivity - activateNavigation - navigationLink calloptions - extras:" + getIntent().getExtras().toString(), 5);
						boolean isP2P = getIntent().getExtras().getBoolean("IsP2P", false);
						if( !TextUtils.isEmpty(getIntent().getExtras().getString("ContactId", ""))){
							CallHelper.placeCall(this, "HomeContacts", getIntent().getExtras().getString("ContactId", ""), null, getIntent().getExtras().getString("DisplayName", ""), null, isP2P, null);
						}
						else{
							CallHelper.placeCall(this, "HomeContacts", "", getIntent().getExtras().getString("PhoneNumber", ""), getIntent().getExtras().getString("DisplayName", ""), null, isP2P, null);
						}
					}
					else if(this.navigationLink.equalsIgnoreCase("//calltypewidget")){
						a_2.c("ContactsListActivity - activateNavigation - calltypewidget", 5);
						// The //calltypewidget link goes straight to the inherited
						// clickToolBarCallType.
						clickToolBarCallType();
					}
					else if(this.navigationLink.equalsIgnoreCase("//placecall")){
						a_2.c("ContactsListActivity - activateNavigation - navigationLink placecall - extras:" + getIntent().getExtras().toString(), 5);
						//get MobileNumber
						this.numberToCall = getIntent().getExtras().getString("msisdn");

						// Without an msisdn extra, the number falls back to the msisdn entry
						// parsed from the NAVIGATION_DETAIL preference, which is removed with
						// commit() first so it is used only once.
						if (TextUtils.isEmpty(this.numberToCall)) {
							SharedPreferences appPreferences = getAppPreferences();
							if(appPreferences != null) {
								String navigationDetail = appPreferences.getString("net.synovo.um.android.ui.activity.NAVIGATION_DETAIL", "");
								a_2.c("ContactsListActivity - activateNavigation - navDetail=" + navigationDetail, 5);
								if(!TextUtils.isEmpty(navigationDetail)) {
									appPreferences.edit().remove("net.synovo.um.android.ui.activity.NAVIGATION_DETAIL").commit();
									Map navDetailMap = KeyboardHelper.parseNavigationDetail(navigationDetail);
									a_2.c("ContactsListActivity - activateNavigation -navDetailMap=" + navDetailMap.toString(), 5);
									if(navDetailMap.containsKey("msisdn")) {
										this.numberToCall = (String) navDetailMap.get("msisdn");
									}
								}
							}
						}
						
						a_2.c("ConstactsListActivity - activateNavigation - numToCall=" + this.numberToCall, 5);
						if (!TextUtils.isEmpty(this.numberToCall)) {
							//placeCall
							final Activity activity = this;
							final String number = this.numberToCall;

							// check parameters
							if (activity != null && !TextUtils.isEmpty(number)) {
								String contactId = "";

								// The number is normalised and matched on PhoneNumberNormalized;
								// contactId is always the empty string here, so the ContactId
								// clause is never added. sqlEscapeString wraps the value in
								// quotes, e.g. 555 becomes '555'. An empty normalised number skips
								// the query, and then no call is placed.
								String phoneNumberModified = PhoneNumberHelper.normalize(number);
								if (!TextUtils.isEmpty(phoneNumberModified)) {
									CallHelper.QueryParams myParams = new CallHelper.QueryParams();
									myParams.projection = new String[]{"*"};
									String strFilter = "IsHeader = 0";
									if (!TextUtils.isEmpty(phoneNumberModified))
										strFilter = "IsHeader = 0 AND PhoneNumberNormalized = " + DatabaseUtils.sqlEscapeString(phoneNumberModified);
									if (!TextUtils.isEmpty(contactId))
										strFilter += " AND ContactId = " + DatabaseUtils.sqlEscapeString(contactId);
									myParams.selection = strFilter;
									// Grouping by ContactId and sorting by display name makes each
									// row one contact, and the callback uses the first row.
									myParams.groupBy = new String[]{"ContactId"};
									myParams.sortOrder = "PrimaryDisplayName COLLATE LOCALIZED ASC";

									// execute query
									this.contactsQueryTask = CallHelper.queryContacts(activity, myParams, this.contactQueryCallback);

									// Kept in contactsQueryTask so onDestroy can cancel it;
									// HONEYCOMB and later run it on the thread pool executor,
									// older versions use execute().
									if (this.contactsQueryTask != null) {
										if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
											this.contactsQueryTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
										else
											this.contactsQueryTask.execute();
									}
								}
							}
						}

					}
					else if(this.navigationLink.equalsIgnoreCase("//contacts")) {
						a_2.c("ContactsListActivity - activateNavigation - navigationLink contacts", 5);
						if(handler3 != null) {
							// The three tab links post what 1 with arg1 set to the tab index in
							// initTabHost's order.
							Message message = new Message();
							message.what = 1;
							message.arg1 = 0;
							handler3.sendMessage(message);
						}
					} else if(this.navigationLink.equalsIgnoreCase("//bosscontacts")) {
						a_2.c("ContactsListActivity - activateNavigation - navigationLink bosscontacts", 5);
						if(handler3 != null) {
							Message message = new Message();
							message.what = 1;
							message.arg1 = 2;
							handler3.sendMessage(message);
						}
					} else if(this.navigationLink.equalsIgnoreCase("//favorites")) {
						a_2.c("ContactsListActivity - activateNavigatio - navigationLink favorites", 5);
						if(handler3 != null) {
							Message message = new Message();
							message.what = 1;
							message.arg1 = 1;
							handler3.sendMessage(message);
						}
					}
				}
			} catch(Throwable throwable) {
				a_2.a(throwable);
			}
		}//---navigation
		a_2.c("ContactsListActivity - onResume - resetTabSelection:" + resetTabSelection, 5);
		// Reselects the tab saved before an activity was started for a result, defaulting to 0. It
		// runs after the navigation block, so if a link also posted a tab message, this one is
		// queued second and its tab is the one left selected.
		if(resetTabSelection) {
			resetTabSelection = false;
			//read last tab from shared
			int setTabIndex = getAppPreferences().getInt("PrefContactLastTabIndex", 0);
			if(handler3 != null) {
				a_2.c("ContactsListActivity - onResume"
						+ " - request tabChange"
						+ " - lastTabIndex=" + setTabIndex, 5);
				Message message = new Message();
				message.what = 1;
				message.arg1 = setTabIndex;
				handler3.sendMessage(message);						
			}
		}
	}

	@Override
	protected final void onPostResume() {
		super.onPostResume();
		StringBuilder stringBuilder = new StringBuilder("ContactListActivity - onPostResume");
	}
	@Override
	protected final void onPause() {
		super.onPause();
		a_2.c("ContactsListActivity - onPause", 5);
		//dismiss the funding dialog when leaving
		if(this.isFinishing() && this.shareFundingDialog != null) {
			try {
				this.shareFundingDialog.dismiss();
			} catch(IllegalStateException ise) {
				try {
					this.shareFundingDialog.dismissAllowingStateLoss();
				} catch(Throwable ignored) {

				}
			} catch(Throwable ignored) {

			}
			this.shareFundingDialog = null;
		}
	}
	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		a_2.c("ContactsListActivity - onSaveInstanceState", 5);
		//store current tab for the recreation
		if(tabHost != null && outState != null)
			outState.putInt("lastTAG", tabHost.getCurrentTab());
	}
	@Override
	protected final void onStop() {
		super.onStop();
		a_2.c("ContactsListActivity - onStop", 5);
	}
	@Override
	protected final void onDestroy() {
		super.onDestroy();
		a_2.c("ContactsListActivity - onDestroy", 5);
		//cancel contact query
		if(this.contactsQueryTask != null) {
			this.contactsQueryTask.cancel(true);
			this.contactsQueryTask = null;
		}
		//remove listener
		favoriteResultListener = null;
		if(p2pDialogBuilder != null) {
			p2pDialogBuilder.destroy();
			p2pDialogBuilder = null;
		}
		// Messages already queued still reach the handler, which holds the activity only through a
		// weak reference.
		if(handler3 != null) {
			handler3 = null;
		}
		// The layout listener normally removes itself on the first layout; removing it here covers
		// an instance that was destroyed before any layout pass.
		if(tabContainerView != null && this.globalLayoutListener != null) {
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
				tabContainerView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
			else
				tabContainerView.getViewTreeObserver().removeGlobalOnLayoutListener(globalLayoutListener);
		}
		if(keyboardHandlers != null)
			keyboardHandlers.clear();
	}
	@Override
	protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		a_2.c("ContactsListActivity - onActivityResult", 5);
		// Only a cancelled result for request 202 (started by initAddFavoriteActivity) reaches
		// favoriteResultListener, with null data; other results for 202 and every result for 302
		// are not forwarded.
		if(requestCode == 202
				&& resultCode == Activity.RESULT_CANCELED) {
            if (favoriteResultListener != null)
                favoriteResultListener.onResult(resultCode, null);
		}		
	}
	@Override
	public final void onBackPressed() {
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("ContactsListActivity - onBackPressed");
		FragmentManager manager = getSupportFragmentManager();
		// While a fragment tagged menuMask is attached, back removes the mask and is consumed;
		// otherwise the default back handling runs.
		if(manager != null 
				&& manager.findFragmentByTag("menuMask") != null) {
			setMenuMaskVisible(false);
			stringBuilder.append(" - MenuMaskTag found - remove fragment and block back press");
			a_2.c(stringBuilder.toString(), 5);			
		}else {
			a_2.c(stringBuilder.toString(), 5);
			super.onBackPressed();
		}
	}

	@Override
	protected final void checkNetwork() {
		super.checkNetwork();
		// Network changes are passed to the call type toolbar fragment, looked up lazily by id; if
		// it is not attached, nothing is notified.
		if(callTypeToolbarFragment == null) {
			FragmentManager manager = getSupportFragmentManager();
			if(manager != null)
				callTypeToolbarFragment = (CallTypeToolbarFragment)
						manager.findFragmentById(as.oh);
		}
		if(callTypeToolbarFragment != null)
			callTypeToolbarFragment.notifyNetworkChanges();
	}


	@Override
	protected final synchronized void notifyUserStored() {
		super.notifyUserStored();
		// Hashtable's elements() enumeration is not fail-fast, so a listener that changes
		// registrations during onUserStored does not cause a ConcurrentModificationException.
		if(lifeCycleListeners != null && !lifeCycleListeners.isEmpty()) {
			Enumeration<UserStoreListener> listeners = lifeCycleListeners.elements();
			UserStoreListener storeListener;
			while(listeners.hasMoreElements()) {
				storeListener = listeners.nextElement();
				if(storeListener == null)
					continue;
				storeListener.onUserStored();
			}
		}
	}
	
	/**
	 * notifies though event listeners the action of bottom navigation clicks
	 */
	@Override
	protected final synchronized void notifyBottomNavigationClick() {
		super.notifyBottomNavigationClick();
		// Each navigation listener is notified after the parent class has handled the click, under
		// the activity's lock like the other dispatchers.
		if(buttonClickListeners != null && !buttonClickListeners.isEmpty()) {
			Enumeration<NavigationEventListener> listeners = buttonClickListeners.elements();
			NavigationEventListener eventListener;
			while(listeners.hasMoreElements()) {
				eventListener = listeners.nextElement();
				if(eventListener == null)
					continue;
				eventListener.OnBottomNavigationClickEvent();
			}
		}
	}

	//override parent
	@Override
	protected final boolean isHomePageActivity() {
		// Marks this activity as a home page for the parent class.
		return true;
	}

	@Override
	protected final String getHomePageTag() {
		// The same value init compares with the HomePageSelection preference and passes to
		// CallHelper.placeCall as the call origin.
		return "HomeContacts";
	}

	/**
	 * inits the tab host
	 * @param savedInstance a fragments bundle
	 */
	private void initTabHost(Bundle savedInstance) {
		a_2.c("ContactsListActivity - initTabHost", 5);
		if(tabHost == null || getSupportFragmentManager() == null)
			return;
		// The tab fragments go into the container that tabContainerView also refers to, so the
		// layout listener measures the area that hosts them.
		tabHost.setup(this, getSupportFragmentManager(), as.ni);
		TabSpec tab1 = tabHost.newTabSpec(TabContactsListFragment.TAG);
		
		TabSpec tab2 = tabHost.newTabSpec(TabFavoriteListFragment.TAG);
		
		TabSpec tab3 = tabHost.newTabSpec(TabBossSearchableFragment.TAG);
		
		// Labels are in tab order; indicators are applied only when exactly three views come back,
		// and a null slot leaves that tab without a custom indicator.
		String[] tags = new String[] {
				getStringById(a_2.cG),
				getLabel(getStringById(a_2.aG)),
				getStringById(a_2.cF)
		};
		ArrayList<View> views = createTabIndicators(this, tags);
		if(views != null
				&& views.size()  == 3) {
			if(views.get(0) != null)
				tab1.setIndicator(views.get(0));		
			if(views.get(1) != null)
				tab2.setIndicator(views.get(1));	
			if(views.get(2) != null)
				tab3.setIndicator(views.get(2));			
		}
		Bundle args1 = new Bundle();
		Bundle args2 = new Bundle();
		Bundle args3 = new Bundle();
		// This addTab order defines the index used in every what 1 message: 0 contacts, 1
		// favorites, 2 boss searchable.
		tabHost.addTab(tab1, TabContactsListFragment.class, args1);
		tabHost.addTab(tab2, TabFavoriteListFragment.class, args2);
		tabHost.addTab(tab3, TabBossSearchableFragment.class, args3);

		//preselect the favorite tab if there are favorites, else the restored tab
		int defaultTabIndex = FavoritesHelper.getFavoriteCount(this) > 0 ? 1 : 0;
		// A saved lastTAG wins; otherwise favorites (1) is preselected when FavoritesHelper counts
		// at least one favorite, else contacts (0). Example: a fresh start with 3 favorites posts
		// arg1 = 1.
		int lastSelectedTabPosition = (savedInstance != null
				&& savedInstance.containsKey("lastTAG"))
				? savedInstance.getInt("lastTAG")
						: defaultTabIndex;
		//change to preselect tab
		if(handler3 != null) {
			// The selection is posted rather than applied at once, so it runs after onCreate
			// returns and goes through selectTab.
			Message message = new Message();
			message.what = 1;
			message.arg1 = lastSelectedTabPosition;
			handler3.sendMessage(message);						
		}
		// Set last, so none of the setup above sends OnTabChangeEvent to the navigation listeners.
		tabHost.setOnTabChangedListener(tabChangeListener);
	}

	/**
	 * Created in onCreate with the no-argument constructor, so it is bound to the main thread's
	 * Looper and handleActivityMessage runs on the UI thread.
	 */
	class ContactsListHandler extends Handler {
		private WeakReference<ContactsListActivity> activityRef;
		ContactsListHandler(ContactsListActivity activity) {
			activityRef = new WeakReference<ContactsListActivity>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			a_2.c("ContactsListHandler - handleMessage", 5);
			super.handleMessage(msg);
			// A message is dropped once the activity has been garbage collected.
			if(activityRef == null
					|| msg == null)
				return;
			ContactsListActivity activity = activityRef.get();
			if(activity == null)
				return;
			activity.handleActivityMessage(msg);
		}
	}
	/**
	 * static helper
	 * @param context this
	 * @param labels the tab labels
	 * @return the tab indicator views
	 */
	@SuppressLint("InflateParams")
	private static ArrayList<View> createTabIndicators(Context context, String[] labels) {
		// Returns null only for a null context. Otherwise the loop runs exactly three times and
		// adds one entry per pass, null when inflation failed; a labels array shorter than three
		// throws inside the try, and the partial list is returned.
		ArrayList<View> views = null;
		if(context == null)
			return views;
		try {
			views = new ArrayList<View>();
			LayoutInflater inflater = LayoutInflater.from(context);
			for(int i=0; i < 3; i++) {
				String text = labels[i];
				View view =  null;
				if(inflater != null) {
					try {
						// The layout is inflated with a null parent, hence the InflateParams
						// suppression.
						view = inflater.inflate(bi.cN, null);
					} catch(Throwable throwable) {
						view = null;
					}
				}
				if(view != null) {
					//change label if set
					TextView textView = (TextView) view.findViewById(as.nZ);
					// A null or empty label keeps the text from the layout.
					if(textView != null && text != null && !text.isEmpty())
						textView.setText(text);
					//change linear selector
					try {
						// The last indicator (index 2) gets a different background resource than
						// the first two; a failed resource lookup keeps the layout's background.
						if(i == 2)
							view.setBackgroundResource(ao.g);
						else
							view.setBackgroundResource(ao.f);
					} catch(Throwable throwable) {
					}
				}
				views.add(view);
			}
		} catch(Throwable throwable) {
			a_2.a(throwable);
		}
		return views;
	}
	/**
	 * selects a tab without firing the tab change listener
	 * @param index the tab id
	 * @return true if success otherwise false
	 */
	private boolean selectTab(int index) {
		// Returns false while finishing or without a tab host, or when setCurrentTab throws;
		// handleActivityMessage ignores the result.
		boolean fBoolean = false;
		a_2.c("ContactsListActivity - setCurrentTab", 5);
		if(!isFinishing() && tabHost != null) {
			try {
				// The change listener is detached around setCurrentTab, so a selection made in
				// code does not send OnTabChangeEvent, and only user tab changes reach the
				// navigation listeners.
				tabHost.setOnTabChangedListener(null);
				tabHost.setCurrentTab(index);
				tabHost.setOnTabChangedListener(tabChangeListener);	
				fBoolean = true;
			} catch(IllegalStateException ise) {
				
			} catch(Throwable throwable) {
				a_2.a(throwable);
			}
		}
		return fBoolean;
	}
	/**
	 * tab host listener
	 * detects tab changes
	 */
	private TabHost.OnTabChangeListener tabChangeListener = new TabHost.OnTabChangeListener() {
		private ContactsListActivity activity = ContactsListActivity.this;

		@Override
		public void onTabChanged(String tabId) {
			// An empty tab id is ignored; otherwise every navigation listener receives
			// OnTabChangeEvent.
			if(TextUtils.isEmpty(tabId))
				return;
			//fire callBackEvent
			boolean homepage_RefreshEvent = activity.buttonClickListeners != null
					&& !activity.buttonClickListeners.isEmpty();
			if(homepage_RefreshEvent) {
				Enumeration<NavigationEventListener> listeners = activity.buttonClickListeners.elements();
				NavigationEventListener eventListener;
				while(listeners.hasMoreElements()) {
					eventListener = listeners.nextElement();
					if(eventListener == null)
						continue;
					eventListener.OnTabChangeEvent();
				}
			}
		}
	};
	/**
	 * shows the funding options popup or the display of a specific funding method
	 */
	private synchronized void handleFundingRequest(String fundingModel, Bundle requestData) {
		StringBuilder stringBuilder =  new StringBuilder("ContactsListActivity - onHandleRequstFunding");
		stringBuilder.append(" - method:") ;
		stringBuilder.append(fundingModel);
		//test for null
		if(requestData == null
				|| requestData.isEmpty()
				|| this.isFinishing()
				) {
			stringBuilder.append(" - requestData is empty/isFinishing container is null");
			a_2.c(stringBuilder.toString(), 5);
			return;
		}
		// Missing keys give a null contact id and number; each is passed to the popup only when
		// non-empty.
		String contactId = requestData.getString("ContactId", null);
		String mobileNumber = requestData.getString("PhoneNumber", null);
		stringBuilder.append(" - method:") ;
		stringBuilder.append(fundingModel);
		stringBuilder.append(" - contactId:") ;
		stringBuilder.append(contactId);
		stringBuilder.append(" - mobileNumber:") ;
		stringBuilder.append(mobileNumber);
		// An empty or "all" funding model shows the options popup; any other value goes to
		// BossShareSelectDialogFragment.initFundingDisplay for that one method, and its return
		// value replaces shareFundingDialog.
		if(TextUtils.isEmpty(fundingModel)
				|| fundingModel.equals("all")) {
			FragmentManager manager = this.getSupportFragmentManager();
			if(manager == null || manager.isDestroyed()) {
				stringBuilder.append(" - invalid fragmentManager");
				a_2.c(stringBuilder.toString(), 5);
				return;
			}
			// After recreation the field is null while the popup may still be attached as
			// BossShareFundingPopUp, so it is found by tag and given a listener that clears the
			// field; when found, no second popup is shown.
			if(this.shareFundingDialog == null) {
				Fragment virtualF = manager.findFragmentByTag("BossShareFundingPopUp");
				if(virtualF != null
						&& virtualF instanceof BaseDialogFragment) {
					stringBuilder.append(" - found dialog");
					this.shareFundingDialog = (BaseDialogFragment) virtualF;
					this.shareFundingDialog.setOnDetachListener(new BaseFragment.OnDetachListener() {
						@Override
						public void onDetach(int baseFragmentType, int viewId, Bundle args) {
							shareFundingDialog = null;
						}
					});
				}
			}
			if(this.shareFundingDialog != null) {
				stringBuilder.append(" - dialog is not null");
				a_2.c(stringBuilder.toString(), 5);
			} else {
				a_2.c(stringBuilder.toString(), 5);
				//create new dialog
				BossShareSelectDialogFragment boss = new BossShareSelectDialogFragment();
				Bundle bundle = new Bundle();
				bundle.putString("option", fundingModel);
				if(!TextUtils.isEmpty(contactId))
					bundle.putString("ContactId", contactId);
				if(!TextUtils.isEmpty(mobileNumber))
					bundle.putString("PhoneNumber", mobileNumber);
				bundle.putString("mode", "partialscreen");
				// The detach listener clears shareFundingDialog so the next request builds a new
				// popup; the field is set only after show() returns, and a failed show is
				// swallowed, leaving it null.
				boss.setOnDetachListener(new BaseFragment.OnDetachListener() {
					private ContactsListActivity activity = ContactsListActivity.this;

					@Override
					public void onDetach(int baseFragmentType, int viewId, Bundle args) {
						this.activity.shareFundingDialog = null;
					}
				});
				boss.setArguments(bundle);
				try {
					boss.show(manager, "BossShareFundingPopUp");
					this.shareFundingDialog = boss;
				} catch(Throwable throwable) {

				}
			}//----show new dialogFragment
		}//---show options popup menu
		else {
			a_2.c(stringBuilder.append(" - specific method").toString(), 5);
			this.shareFundingDialog = BossShareSelectDialogFragment.initFundingDisplay(this,
					contactId,
					mobileNumber, fundingModel);
		}
	}

    @Override
	public final void startActivityForResult(Intent intent, int requestCode, Bundle options) {
		a_2.c("ContactsListActivity - startActivityForResult", 5);
		//restore the tab on the next resume
		resetTabSelection = true;
		//use pref to store tab change
		if(tabHost != null) {
			// Every startActivityForResult call passes through here, including requests 202 and
			// 302, saving the current tab and setting resetTabSelection so the next onResume
			// restores it. Without a tab host nothing is saved, and onResume then reads the older
			// stored value or 0.
			SharedPreferences appPreferences = getAppPreferences();
			SharedPreferences.Editor editor = null;
			if(appPreferences != null)
				editor = getAppPreferences().edit();
			if(editor != null)
				PrefsUtils.save(editor.putInt("PrefContactLastTabIndex", tabHost.getCurrentTab()));
		}
		super.startActivityForResult(intent, requestCode, options);
		a_2.c("ContactsListActivity - startActivityForResult", 5);
	}

	@Override
	public final void requestTypePopupRemove() {
		// Does nothing until the toolbar fragment has been found by the layout listener or
		// checkNetwork.
		if(callTypeToolbarFragment != null)
			callTypeToolbarFragment.requestRemoveCallTypeSetting();
	}
	/**
	 * request to dismiss the keyboards of all fragments
	 */
	@Override
	public final void requestKeyboardDismiss() {
		// Called before each overlay is shown; every registered fragment's listener is asked to
		// hide its keyboard.
		if(keyboardHandlers == null
				|| keyboardHandlers.isEmpty())
			return;
		KeyboardDismissListener listener;
		for(Map.Entry<String, KeyboardDismissListener> entry : keyboardHandlers.entrySet()) {
			//validate object
			if(entry == null)
				continue;
			//get the value/listener
			listener = entry.getValue();
			if(listener == null)
				continue;
			listener.requestKeyboardDismiss();
		}
	}

	@Override
	public final void addKeyboardHandler(String fragmentTag, KeyboardDismissListener newListener) {
		// Empty tags and null listeners are ignored, and re-adding a tag replaces the earlier
		// handler.
		if(keyboardHandlers == null
				|| TextUtils.isEmpty(fragmentTag)
				|| newListener == null)
			return;
		keyboardHandlers.put(fragmentTag, newListener);
	}

	@Override
	public final void removeKeyboardHandler(String fragmentTag) {
		// Removing an unregistered tag does nothing.
		if(keyboardHandlers == null
				|| TextUtils.isEmpty(fragmentTag))
			return;
		keyboardHandlers.remove(fragmentTag);
	}

	@Override
	public final void addActivityLifeCycleListener(String fragmentTag, UserStoreListener newListener) {
		// Same rules as the keyboard map: empty tags and null listeners are ignored, and a
		// repeated tag replaces the earlier listener.
		if(lifeCycleListeners == null
				|| TextUtils.isEmpty(fragmentTag)
				|| newListener == null)
			return;
		lifeCycleListeners.put(fragmentTag, newListener);
	}
	@Override
	public final void removeActivityLifeCycleListener(String fragmentTag) {
		// Unregistered tags are a no-op.
		if(lifeCycleListeners == null
				|| TextUtils.isEmpty(fragmentTag))
			return;
		lifeCycleListeners.remove(fragmentTag);
	}

	private synchronized void setMenuMaskVisible(boolean visible) {
		FragmentManager manager = getSupportFragmentManager();
		// Showing does nothing while a mask exists and hiding does nothing without one, so
		// repeated calls have no effect. Nothing happens while finishing or without the container.
		if(isFinishing() == false
				&& containerView != null
				&& manager != null) {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			if(visible) {
				if(maskFragment != null)
					return;
				maskFragment = MaskDialogFragment.newInstance(this, null);
				//fragment listener
				maskFragment.setOnDetachListener
				(5,
						detachListener);
				transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
				// The mask goes into the shared container under menuMask, the tag that
				// onBackPressed and onCreate look for, and is hidden in the same transaction.
				transaction.add(as.aC, maskFragment, "menuMask");
				transaction.hide(maskFragment);
			} else {
				if(maskFragment == null)
					return;
				transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
				// maskFragment is not cleared here; only the type 5 detach callback clears it.
				transaction.remove(maskFragment);
			}
			try {
				// onSaveInstance picks commitAllowingStateLoss after state has been saved, where
				// commit() would throw IllegalStateException.
				if(onSaveInstance == false)
					transaction.commit();
				else
					transaction.commitAllowingStateLoss();
			} catch(Throwable throwable) {
				a_2.a(throwable);
			}
		}//---container activity is present
	}
	/**
	 * requests the contacts permission if it is not granted yet
	 * @return true if the permission was requested - false otherwise
	 */
	private synchronized boolean getClassName() {
		// Requests READ_CONTACTS with request code 1 when the a_2.Q(this) check returns false, and
		// returns true only in that case; a finishing activity requests nothing.
		boolean fBoolean = false;
		if(!this.isFinishing()) {
			ArrayList<String> permissions = new ArrayList<String>();
	        if(!a_2.Q(this)){
	            permissions.add(Manifest.permission.READ_CONTACTS);
	        }
	        if(permissions.size() > 0){
	            String[] requestPermissions = new String[permissions.size()];
	            for(int i=0; i<permissions.size(); i++){
	                requestPermissions[i] = permissions.get(i);
	            }
	            requestPermissions(null, requestPermissions, 1);
	            fBoolean = true;
	        }
		}
		return fBoolean;
	}


	/**
	 * present the popup for recent item
	 * @param requestData the contact data
	 */
	private synchronized void handleStartConversation(Bundle requestData) {
		if(this.isFinishing()) {
			a_2.c("ContactsListActivity - onHandleRequestContactRecent" + " - invalid state", 5);
			return;
		}
		if(requestData == null
				|| requestData.isEmpty()
				|| this == null
				) {
			a_2.c("ContactsListActivity - onHandleRequestContactRecent" + " - invalid args", 5);
			return;
		}
		BaseDialogFragment newFragment;
		FragmentManager manager = this.getSupportFragmentManager();
		if(manager == null || manager.isDestroyed()) {
			a_2.c("ContactsListActivity - onHandleRequestContactRecent" + " - fragmentManager is inavlid", 5);
			return;
		}
		// Only one contact recent overlay at a time: an existing one blocks the request until the
		// type 6 detach callback clears the field.
		if(this.contactRecentDialog != null) {
			a_2.c("ContactsListActivity - onHandleRequestContactRecent" + " - fragment exist", 5);
			return;
		} 
		else if(findViewById(as.aC) == null) {
			a_2.c("ContactsListActivity - onHandleRequestContactRecent" + " - containerLayout is null", 5);
			return;
		}
		
		a_2.c("ContactsListActivity - onHandleRequestContactRecent", 5);
		//hide keyboard for fragment | ignore return
		requestKeyboardDismiss();
		newFragment = new ContactRecentDialogFragment();
		newFragment.setArguments(requestData);
		newFragment.setOnDetachListener
			(6,
					detachListener);
		FragmentTransaction transaction = manager.beginTransaction();
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		transaction.setCustomAnimations(a_2.o, a_2.p, a_2.o, a_2.p);
		transaction.add(as.aC, newFragment, "ContactRecentDialogFragment");
		// On the back stack, so back pops it; the field is set only when the commit call returns
		// without throwing.
		transaction.addToBackStack("ContactRecentDialogFragment");
		try {
			// Same commit choice as in setMenuMaskVisible: commitAllowingStateLoss once state has
			// been saved.
			if(this.onSaveInstance == false)
				transaction.commit();
			else
				transaction.commitAllowingStateLoss();
			this.contactRecentDialog = newFragment;
		} catch(Throwable throwable) {
			a_2.c("ContactsListActivity - onHandleRequestContactRecent" + " -Throwable", 5);
		}
	}

	/**
	 * shows the favorites editor below the toolbar
	 */
	private void handleEditFavoriteRequest() {
		a_2.c("ContactsListActivity - onHandleRequestEditFavorite", 5);
		// Refuses while finishing, without the container, or while an editor is already open; only
		// the type 4 detach callback clears editFavoritesFragment.
		if(isFinishing()
				|| containerView == null
				|| editFavoritesFragment != null) {
			return;
		}
		editFavoritesFragment = EditFavoritesFragment.newInstance(this, null);
		Bundle args = new Bundle();
		if(editFavoritesFragment == null || getSupportFragmentManager() == null)
			return;
		//space between the toolbar bottom and the tab container
		int[] toolbarLocation = new int[2];
		// The margin is the gap between the toolbar's bottom edge and the tab container's top,
		// both in screen coordinates, and is passed only when positive. Example: toolbar at y 60
		// with height 112 gives bottom 172; a container at y 284 gives margin 112. Without a
		// toolbar the bottom stays 0, so the margin is the container's own screen y.
		int[] tabLocation = new int[2];
		int toolbarBottom = toolbarLocation[1];
		if(toolbar != null) {
			toolbar.getLocationOnScreen(toolbarLocation);
			toolbarBottom = toolbarLocation[1] + toolbar.getMeasuredHeight();
		}
		if(tabContainerView != null)
			tabContainerView.getLocationOnScreen(tabLocation);
		int margin = tabLocation[1] - toolbarBottom;
		if(margin > 0)
			args.putInt("margin", margin);
		editFavoritesFragment.setArguments(args);
		editFavoritesFragment.setOnDetachListener(4, detachListener);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		transaction.add(as.aC, editFavoritesFragment, EditFavoritesFragment.TAG);
		// Added to the back stack so back removes the editor.
		transaction.addToBackStack(EditFavoritesFragment.TAG);
		if(onSaveInstance == false)
			transaction.commit();
		else
			transaction.commitAllowingStateLoss();
	}

	/**
	 * handles the messages posted to the activity handler
	 * @param result handler message
	 */
	private synchronized void handleActivityMessage(Message result) {
		a_2.c("ContactsListActivity - onHandleActivityMessage", 5);
		if(result == null)
			return;
		// Only what 1 is handled, selecting tab arg1; other message codes are ignored.
		if(result.what == 1) {
			a_2.c("TabTimeLineActivity - onHandleActivityMessage - handlerRequest_tabChange - msg.arg1=" + result.arg1, 5);
			selectTab(result.arg1);
		}//---tab changed
	}

	/*
	 * delegates
	 */
	class ContactListActivityListenerImpl implements CallRequester,
	FundingListener,
	ActivityRequestListener, ButtonClickHost,
	ContactListActivityListener,
	ContactActivityFragment.ContactActivityFragmentListener{
		/**
		 * Every request is forwarded to this outer activity, whose cached fields decide whether a
		 * new overlay may open.
		 */
		private ContactsListActivity activity = ContactsListActivity.this;

		
		@Override
		public void setApplyChangeListener(ChangeListener listener) {
			// Replaces any earlier listener; the apply change button and notifyChange both call
			// whichever one is current.
			this.activity.applyChangeListener = listener;
		}
		@Override
		public void notifyChange() {
			a_2.c("ContactsListActivity - notifyChange", 5);
			if(activity.applyChangeListener != null)
				activity.applyChangeListener.applyChange();
		}

		@Override
		public void requestDoneToolBar(boolean visible) {
			a_2.c("ContactsListActivity - requestDoneToolBar", 5);
			if(this.activity.isFinishing())
				return;
			View view = null;
			// Acts only when the contact profile overlay has a view: the done toolbar and that
			// view swap visibility, so exactly one of them is shown.
			if(this.activity.contactProfileFragment != null)
				view = this.activity.contactProfileFragment.getView();
			if(this.activity.doneToolbarView == null
					|| view == null)
				return;
			if(visible) {
				//done toolbar
				this.activity.doneToolbarView.setVisibility(View.VISIBLE);
				//content container
				view.setVisibility(View.GONE);
			}else {
				//done toolbar
				this.activity.doneToolbarView.setVisibility(View.GONE);
				//content container
				view.setVisibility(View.VISIBLE);
			}			
		}

		@Override
		public void requestRecentDetail(Bundle args) {
			a_2.c("ContactsListActivity - requestRecentDetail", 5);
			// Refuses while a recent detail is open; the type 1 detach callback clears the field.
			if(this.activity.isFinishing()
					|| this.activity.containerView == null
					|| this.activity.recentDetailFragment != null
					|| this.activity == null
					) {
				return;
			}
			//create new instance
			this.activity.recentDetailFragment = (BaseFragment) RecentDetailFragment.newInstance(this.activity);
			if(args != null)
				this.activity.recentDetailFragment.setArguments(args);
			if(this.activity.recentDetailFragment == null || this.activity.getSupportFragmentManager() == null)
				return;
			//set finished listener
			this.activity.recentDetailFragment.setOnDetachListener
				(1,
						this.activity.detachListener);
			FragmentTransaction transaction = this.activity.getSupportFragmentManager().beginTransaction();
			transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
			transaction.setCustomAnimations(a_2.o, a_2.p, a_2.o, a_2.p);
			transaction.add(as.aC, this.activity.recentDetailFragment, RecentDetailFragment.TAG);
			transaction.addToBackStack(RecentDetailFragment.TAG);

			if(this.activity.onSaveInstance == false)
				transaction.commit();
			else
				transaction.commitAllowingStateLoss();
		}

		@Override
		public synchronized
			void requestChat(String conversationId) {
			a_2.c("ContactsListActivity - requestChat", 5);
			if(this.activity.isFinishing()
					|| this.activity == null
					|| TextUtils.isEmpty(conversationId)
					) {
				return;
			}
			// An empty conversation id is ignored; otherwise ChatActivity gets it under the
			// conversationId extra.
			Intent intent = new Intent(this.activity, ChatActivity.class);
			intent.putExtra("conversationId", conversationId);
			//start activity
			activity.startActivity(intent);
		}
		
		@Override
		public synchronized
		void requestConversationInfoDialog(String conversationId) {
			a_2.c("ContactsListActivity - requestConversationInfoDialog", 5);
			// Refuses while a conversation info overlay is open or the id is empty; the type 2
			// detach callback clears the field.
			if(this.activity.isFinishing()
					|| this.activity.containerView == null
					|| this.activity.conversationInfoFragment != null
					|| TextUtils.isEmpty(conversationId)
					|| this.activity == null
					) {
				return;
			}
			//create new instance
			this.activity.conversationInfoFragment = (BaseFragment) ConversationInfoFragment.newInstance(this.activity);
			Bundle args = new Bundle();
			args.putString("conversationId", conversationId);
			
			if(this.activity.conversationInfoFragment == null || this.activity.getSupportFragmentManager() == null)
				return;
			this.activity.conversationInfoFragment.setArguments(args);
			//set finished listener
			this.activity.conversationInfoFragment.setOnDetachListener
				(2,
						this.activity.detachListener);
			FragmentTransaction transaction = this.activity.getSupportFragmentManager().beginTransaction();
			transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
			transaction.setCustomAnimations(a_2.o, a_2.p, a_2.o, a_2.p);
			transaction.add(as.aC,
					this.activity.conversationInfoFragment,
					ConversationInfoFragment.TAG);
			transaction.addToBackStack(ConversationInfoFragment.TAG);
			//safe commit
			if(this.activity.onSaveInstance == false)
				transaction.commit();
			else
				transaction.commitAllowingStateLoss();
		}
		/**
		 * shows the contact profile, or the hero fragment for customer service/hero requests
		 * @param args the contact data
		 */
		@Override
		public synchronized void requestContactDetail(Bundle args) {
			boolean isCustomerService = false;
			ContactsListActivity context = this.activity;
			FragmentManager manager;
			String baseLog_withId;
			String phoneNumber;
			//hero request
			boolean contactProfileNewUI;
			// An open profile blocks the request here and again after the manager lookup, both
			// times with an early return.
			if(this.activity.isFinishing()
					|| this.activity.contactProfileFragment != null
					){
				a_2.c("ContactsListActivity - requestContactDetail" + " - invalid state", 5);
				return;
			}
			if(args == null
					|| args.isEmpty()
					|| context == null
					) {
				a_2.c("ContactsListActivity - requestContactDetail" + " - invalid args", 5);
				return;
			}
			String contactId = args.getString("ContactId", null);
			phoneNumber = args.getString("PhoneNumber", null);
			// BRHeroRequest counts as false when absent.
			contactProfileNewUI = (args.containsKey("BRHeroRequest")) 
					? args.getBoolean("BRHeroRequest", false) : false;
			//validate
			if(TextUtils.isEmpty(contactId)) {
				isCustomerService = KeyboardHelper.isCustomerService(context, phoneNumber);
			} 
			manager = this.activity.getSupportFragmentManager();
			if(manager == null || manager.isDestroyed()) {
				a_2.c("ContactsListActivity - requestContactDetail" + " - fragmentManager is inavlid", 5);
				return;
			}
			baseLog_withId = "ContactsListActivity - requestContactDetail";
			Fragment newFragment;
			if(this.activity.contactProfileFragment != null) {
				a_2.c("ContactsListActivity - requestContactDetail" + " - fragment exist", 5);
				return;
			} 
			else if(this.activity.findViewById(as.aC) == null) {
				a_2.c("ContactsListActivity - requestContactDetail" + " - containerLayout is null", 5);
				return;
			}
			//hide keyboard for fragment | ignore return
			this.activity.requestKeyboardDismiss();
			// A customer service number or a hero request gets the hero fragment, any other
			// request the profile dialog fragment. Both use the ContactProfileDialogFragment tag
			// and detach type 3, which is why onCreate's restore accepts either type.
			if(isCustomerService || contactProfileNewUI) {
				baseLog_withId += " - customerService/hero";
				BaseFragment heroFragment = (BaseFragment) ContactHeroFragment.newInstance(context);
				heroFragment.setArguments(args);
				heroFragment.setOnDetachListener
					(3,
							this.activity.detachListener);
				newFragment = heroFragment;
			}else {
				baseLog_withId += " - contact profile dialog";
				ContactProfileDialogFragment profileFragment = new ContactProfileDialogFragment();
				newFragment = profileFragment;
				profileFragment.setArguments(args);
				profileFragment.setOnDetachListener
					(3,
							this.activity.detachListener);
			}
			a_2.c(baseLog_withId, 5);
			FragmentTransaction transaction = manager.beginTransaction();
			transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
			transaction.setCustomAnimations(a_2.o, a_2.p, a_2.o, a_2.p);
			transaction.add(as.aC,
					newFragment,
					"ContactProfileDialogFragment");
			transaction.addToBackStack("ContactProfileDialogFragment");
			try {
				if(this.activity.onSaveInstance == false)
					transaction.commit();
				else
					transaction.commitAllowingStateLoss();
				// Set only when the commit call does not throw, so a failed commit leaves the slot
				// free for a retry.
				this.activity.contactProfileFragment = newFragment;
			} catch(Throwable throwable) {
				a_2.c(baseLog_withId + " -Throwable", 5);
			}
		}

		@Override
		public void requestContactRecent(Bundle args) {
			//hand off control to activity
			this.activity.handleStartConversation(args);
		}
		@Override
		public void requestFriendInvite(Bundle args) {
			Bundle requestData;
			a_2.c("ContactsListActivity -requestFriendInvite", 5);
			if(this.activity.isFinishing()
					|| this.activity.friendForeverDialog != null
					|| this.activity.getSupportFragmentManager() == null) {
				return;
			}
			requestData = new Bundle();
			if(args != null
					&& !args.isEmpty()) {
				requestData.putAll(args);
			}
			// bottomMargin is the bottom navigation view's measured height, passed only when
			// positive; before layout it measures 0 and the key is left out.
			int bottomPadding = -1;
			if(this.activity.bottomView != null)
				bottomPadding = this.activity.bottomView.getMeasuredHeight();
			if(bottomPadding > 0)
				requestData.putInt("bottomMargin", bottomPadding);
			//enable popup header
			requestData.putBoolean("header", true);
			//dismiss keyboard before display
			this.activity.requestKeyboardDismiss();
        	this.activity.friendForeverDialog = FriendForeverSelectDialogFragment.newInstance(this.activity);
        	if(!requestData.isEmpty())
        		this.activity.friendForeverDialog.setArguments(requestData);
			this.activity.friendForeverDialog.setOnDismissListener(this.activity.dismissListener);
			try {
				this.activity.friendForeverDialog.show(this.activity.getSupportFragmentManager(), FriendForeverSelectDialogFragment.TAG);
			} catch(IllegalStateException e) {
				this.activity.friendForeverDialog = null;
			} catch(Throwable throwable) {
				a_2.a(throwable);
			}
		}
		@Override
		public void requestMaskStack() {
			// Both mask requests go to setMenuMaskVisible, which ignores a show while a mask
			// exists and a hide without one.
			activity.setMenuMaskVisible(true);
		}
		@Override
		public void requestMaskStackRemove() {
			activity.setMenuMaskVisible(false);
		}
		
		@Override
		public void initMakeCallActivity() {
			if(this.activity.isFinishing() == true) {
				a_2.c("ContactsListActivity - initMakeCallActivity" + " - invalid state", 5);
				return;
			}
			a_2.c("ContactsListActivity - initMakeCallActivity", 5);
			Bundle requestData = new Bundle();
			// Carries request_makeCall, the same key onCreate strips when an intent arrives with
			// fromActivity 1.
			requestData.putString("request_makeCall", "true");
			this.activity.startActivity(28, Integer.valueOf(1),
					requestData, true);
		}
		
		@Override
		public Object requestCall(Context context, Bundle requestData, BaseDialogFragment.DialogBuildListener dialogListener) {
			StringBuilder stringBuilder;
			P2PDialogBuilder objectValue_p2pDialog = null;
			//print call trace
			stringBuilder = new StringBuilder();
			stringBuilder.append("ContactsListActivity - requestCall");
			if(this.activity.isFinishing()) {
				a_2.c(stringBuilder.append(" - isFinishing").toString(), 5);
				return objectValue_p2pDialog;
			}
			if(context == null
					|| requestData == null
					|| requestData.isEmpty()
					) {
				a_2.c(stringBuilder.append(" - context is null/bundle is empty").toString(), 5);
				return objectValue_p2pDialog;
			}
			String contactId = requestData.getString("ContactId", null);
			String displayName = requestData.getString("DisplayName", null);
			String mobileNumber = requestData.getString("PhoneNumber", null);
			//analytical data - location where call request is initiated
			String callAttemptType = requestData.getString("CallAttemptType", null);
			boolean isP2P = requestData.getBoolean("IsP2P", false);
			// level defaults to contactLevel.
			String level = requestData.getString("level", "contactLevel");
			Integer callType = 28;
			stringBuilder.append(" - contactId:").append(contactId);
			stringBuilder.append(" - mobileNumber:").append(mobileNumber);
			// At least one of contact id or phone number is needed.
			if(TextUtils.isEmpty(contactId)
					&& TextUtils.isEmpty(mobileNumber)
					) {
				stringBuilder.append(" - contactId is empty/mobileNumber is empty");
				a_2.c(stringBuilder.toString(), 5);
				return objectValue_p2pDialog;
			}
			//hide keyboard for fragment | ignore return
			this.activity.requestKeyboardDismiss();
			//clean up
			if(this.activity.p2pDialogBuilder != null) {
				this.activity.p2pDialogBuilder.destroy();
				this.activity.p2pDialogBuilder = null;
			}
			stringBuilder.append(" - isP2P:").append(isP2P);
			// At contactLevel, a number with no contact id and IsP2P true builds a P2P dialog that
			// is returned to the caller; other contact-level requests place the call directly with
			// name, P2P flag and CallAttemptType. Any other level places a plain call with only id
			// and number. Only the P2P case returns non-null.
			if(level.equals("contactLevel")) {
				stringBuilder.append(" - contactLevel");
				//call a number without contact via p2p
				if(TextUtils.isEmpty(contactId)
						&& isP2P) {
					this.activity.p2pDialogBuilder = CallHelper.buildP2PDialog(context, callType, 
						mobileNumber,
						dialogListener);
					a_2.c(stringBuilder.toString(), 5);
					objectValue_p2pDialog = this.activity.p2pDialogBuilder;
				} else {
					a_2.c(stringBuilder.toString(), 5);
					CallHelper.placeCall(context, callType, 
							contactId,
							mobileNumber,
							displayName, null, isP2P, callAttemptType);
				}
			} else {
				stringBuilder.append(" - phoneLevel");
				a_2.c(stringBuilder.toString(), 5);
				CallHelper.placeCall(context, callType, contactId, mobileNumber);
			}
			return objectValue_p2pDialog;
		}
		public P2PDialogBuilder requestCallViaP2P(Context context, Bundle requestData, BaseDialogFragment.DialogBuildListener dialogListener) {
			P2PDialogBuilder objectValue_p2pDialog = null;
			a_2.c("ContactsListActivity -requestCallViaP2P", 5);
			return objectValue_p2pDialog;
		}

		@Override
		public void requestChat(Context context, Bundle requestData) {
			a_2.c("ContactsListActivity -requestChat", 5);
			if(this.activity.isFinishing()
				||
					context == null
					|| requestData == null
					|| (requestData != null && requestData.isEmpty())
					) {
				return;
			}
			// Non-empty request data is passed to the inherited initChat.
			activity.initChat(requestData);
		}

		@Override
		public void requestMessageExtraData(ArrayList<String> phoneNumbers) {
		}
		@Override
		public int getContentHeight() {
			// -1 until the layout listener has measured the tab area.
			return activity.contentHeight;
		}
		@Override
		public void setAddFavoriteResultListener(
				AddFavoriteResultListener listener) {
			// Only one listener is held; onActivityResult calls it for a cancelled request 202.
			this.activity.favoriteResultListener = listener;
		}

		@Override
		public void initAddFavoriteActivity() {
			a_2.c("ContactsListActivity -initAddFavoriteActivity", 5);
			if(activity != null 
					&& !activity.isFinishing()) {
				Intent intent = new Intent(activity, AddFavoriteActivity.class);
				//start activity
				activity.startActivityForResult(intent, 202);
			}
		}

		@Override
		public void initSendInviteActivity() {
			a_2.c("ContactsListActivity - initASendInviteActivity", 5);
			if(activity != null
					&& !activity.isFinishing()) {
				Intent intent = new Intent(activity, FriendForeverActivity.class);
				//start activity
				activity.startActivityForResult(intent, 302);
			}
		}
		@Deprecated
		@Override
		public void requestMenu() {
			
		}

		@Override
		public void requestEditFavorite() {
			a_2.c("ContactsListActivity - requestEditFavorite", 5);
			// handleEditFavoriteRequest opens the editor only when none is open.
			this.activity.handleEditFavoriteRequest();
		}

		@Override
		public void setButtonClickEventListener(String tag,
                                                NavigationEventListener buttonClickListener) {
			// An empty tag is ignored, and a null listener unregisters the tag.
			if(this.activity.buttonClickListeners == null
					|| TextUtils.isEmpty(tag)) {
				return;
			}
			if(buttonClickListener != null) {
				this.activity.buttonClickListeners.put(tag, buttonClickListener);
			}else {
				this.activity.buttonClickListeners.remove(tag);
			}
		}

		@Override
		public void requestFunding(String method, Bundle requestData) {
			//handle request
			activity.handleFundingRequest(method, requestData);
		}

	}

	/**
	 * Contact-list requests added to ActivityListener; ContactListActivityListenerImpl implements
	 * them, and that is the object passed to setActivityListener.
	 */
	public interface ContactListActivityListener extends ActivityListener {
		void requestMenu();
		void requestEditFavorite();
		void setApplyChangeListener(ChangeListener changeListener);
		void notifyChange();
		/**
		 * UI
		 * show/remove the done toolbar
		 * @param visible true to show the done toolbar and hide the contact view, otherwise false
		 */
		void requestDoneToolBar(boolean visible);
		/**
		 * The tab area height minus the call type toolbar's height, or -1 before measurement.
		 */
		int getContentHeight();
		void initAddFavoriteActivity();
        void setAddFavoriteResultListener(AddFavoriteResultListener addFavoriteResultListener);
        void initSendInviteActivity();
	}
}
