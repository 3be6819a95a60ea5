/*
 * Drives the messages home tab. onCreate reads and strips one-shot navigation extras, finds
 * overlay fragments again by tag after a restart, and re-attaches their detach listeners. onResume
 * acts on the saved navigation link once: it opens a contact overlay, starts a call, looks up a
 * number before placing a call, or opens a chat. Fragments reach the activity through the inner
 * ConversationActivityListener, whose requests go to synchronized handlers. Each handler adds at
 * most one overlay of its kind to the shared container. The overlay's field is set when it is
 * shown and cleared by a detach callback keyed by a type code.
 */
package net.synovo.um.android.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import bo.app.a_2;
import bo.app.as;
import bo.app.bi;

import com.obnezo.sdk.app.AppManager;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

import net.synovo.um.android.api.com.data.AccountData;
import net.synovo.um.android.util.ActivityInitializer;
import net.synovo.um.android.util.FeatureUtils;
import net.synovo.um.android.util.KeyboardHelper;
import net.synovo.um.android.util.PrefsUtils;
import net.synovo.um.android.helper.ActivityListener;
import net.synovo.um.android.helper.AnalyticsHelper;
import net.synovo.um.android.helper.BundleResultListener;
import net.synovo.um.android.helper.CallHelper;
import net.synovo.um.android.helper.CallRequester;
import net.synovo.um.android.helper.ContactHelper;
import net.synovo.um.android.helper.CloseAllListener;
import net.synovo.um.android.helper.FundingListener;
import net.synovo.um.android.helper.KeyboardDismissListener;
import net.synovo.um.android.helper.KeyboardHandlerHost;
import net.synovo.um.android.helper.ActivityRequestListener;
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
import net.synovo.um.android.ui.fragment.ContactActivityFragment;
import net.synovo.um.android.ui.fragment.ContactHeroFragment;
import net.synovo.um.android.ui.fragment.ConversationInfoFragment;
import net.synovo.um.android.ui.fragment.RecentDetailFragment;

/**
 * A final activity that is also a keyboard-handler host. It keeps named KeyboardDismissListener
 * entries and forwards requestKeyboardDismiss to each of them.
 */
public final class TabConversationActivity extends MessageActivity
                                           implements
                                           KeyboardDismissListener,
                                           KeyboardHandlerHost {

	/**
	 * Each overlay field below is non-null while that overlay is attached. The matching handler
	 * refuses to open a second one while its field is set, and onDetachListener sets it back to
	 * null.
	 */
	BaseFragment conversationInfoFragment = null;
	/**
	 * Typed as Fragment because this slot can hold either a ContactProfileDialogFragment or a
	 * ContactHeroFragment. Both are added under the tag "ContactProfileDialogFragment".
	 */
	Fragment contactProfileFragment = null;
	BaseFragment recentDetailFragment = null;
    BaseDialogFragment contactRecentDialog = null;
    /**
     * Looked up in onCreate by the same id the overlays are added to. Handlers that check it
     * return early while it is null.
     */
    private View containerLayout = null;
    /**
     * Only read for its measured height, which is passed as a bottom margin to the friend-invite
     * dialog.
     */
    private View bottomBarView = null;
    FriendForeverSelectDialogFragment friendForeverDialog = null;
    MaskDialogFragment menuMaskFragment = null;
    /**
     * Filled lazily by closeConversationListMenu from the fragment found by container id, then
     * reused without a new lookup.
     */
    private BaseFragment conversationListFragment = null;

    /**
     * Set while a funding dialog is shown. It is cleared by that dialog's detach listener, or
     * dismissed and cleared in onPause when the activity is finishing.
     */
    BaseDialogFragment fundingDialog = null;

    /**
     * Copied from the start intent in onCreate and read only in onResume when fromActivity is 49.
     */
    private String navigationLink = null;
    /**
     * Stops the navigation link from being handled again on later resumes of the same instance.
     */
    private boolean navigationActivated = false;
    private String conversationId = null;
    /**
     * Defaults to 5 when the intent has no FROM_ACTIVITY extra; 5 is one of the values that run
     * ActivityInitializer at the end of onCreate.
     */
    private int fromActivity = 0;
    /**
     * Kept in a field because contactLookupCallback reads it after the asynchronous contact query
     * finishes.
     */
    String phoneNumberToCall = null;
    /**
     * Hashtable rejects null keys and values, so addKeyboardHandler checks both before putting.
     */
    private Hashtable<String, KeyboardDismissListener> keyboardHandlers = new Hashtable<String, KeyboardDismissListener>();
    /**
     * Keyed by tag, so a listener registered again under the same tag replaces the old one;
     * setButtonClickEventListener removes the entry when given null.
     */
    Hashtable<String, NavigationEventListener> buttonClickListeners = new Hashtable<String, NavigationEventListener>();

    /**
     * Adds the contact-detail and conversation-info requests to the base ActivityListener;
     * ConversationActivityListener implements both.
     */
    public interface TabConversationActivityListener extends ActivityListener {
        void requestContactDetail(Bundle args);
        void requestConversationInfoDialog(String conversationId);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a_2.c("TabConversationActivity - onCreate", 5);

        // Initialised with the application context rather than the activity, since the application
        // context lives as long as the process.
        AppManager.getInstance().init(this.getApplicationContext());

        initSyncHDMDataTask(false);

        Intent startIntent = getIntent();
        if(startIntent != null) {
            // A missing extra yields 5, so an intent without FROM_ACTIVITY still passes the
            // initializer check at the end of onCreate.
            fromActivity = startIntent.getIntExtra("net.synovo.um.android.ui.activity.FROM_ACTIVITY", 5);

            Bundle extras = this.getIntent().getExtras();
            if (extras != null && !extras.isEmpty()) {
                // Navigation data is taken only when both FROM_ACTIVITY and NAVIGATION_LINK are
                // present; a link without a source is ignored.
                if (extras.containsKey("net.synovo.um.android.ui.activity.FROM_ACTIVITY")
                        && extras.containsKey("net.synovo.um.android.ui.activity.NAVIGATION_LINK")) {
                    navigationLink = extras.getString("net.synovo.um.android.ui.activity.NAVIGATION_LINK");

                    if (extras.containsKey("net.synovo.um.android.ui.activity.NAVIGATION_DETAIL")) {
                        String strNavDetail = extras.getString("net.synovo.um.android.ui.activity.NAVIGATION_DETAIL");
                    }

                    // The //conversations link in onResume needs this id; without it that link
                    // does nothing.
                    if (extras.containsKey("extra_conversationId")) {
                        conversationId = extras.getString("extra_conversationId");
                    }
                    // The consumed navigation keys are removed and the intent is written back, so
                    // later getIntent() calls in this instance no longer carry them. ContactId,
                    // PhoneNumber, IsP2P, msisdn and DisplayName stay, because onResume still
                    // reads them.
                    startIntent.removeExtra("net.synovo.um.android.ui.activity.NAVIGATION_LINK");
                    startIntent.removeExtra("net.synovo.um.android.ui.activity.NAVIGATION_DETAIL");
                    startIntent.removeExtra("extra_conversationId");
                    startIntent.removeExtra("extra_senderUserId");
                    this.setIntent(startIntent);
                }
            }
        }

        // A failure while setting the layout is caught so onCreate continues. The view lookups
        // below then find nothing, and handlers that check containerLayout or the container view
        // return early.
        try {
            setContentView(bi.J);
        }
        catch (Throwable e) {
            a_2.a(e);
        }

        bottomBarView = findViewById(as.mG);

        setToolbarVisibility(View.VISIBLE);

        setToolbarWithIds(2, a_2.fw);
        
        attachPanelMenu();

        enableNetworkReceiver(true);

        // Installs the single ConversationActivityListener instance created with this activity.
        setActivityListener(activityListener3);

        containerLayout=this.findViewById(as.aC);

        // After a restart the fragment manager brings back attached fragments, but these fields
        // start as null. Each fragment is found again by the tag it was added under.
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        if(fragmentManager != null){
            if(conversationInfoFragment==null){
                conversationInfoFragment = (BaseFragment) fragmentManager.findFragmentByTag(ConversationInfoFragment.TAG);
            }
            if(contactProfileFragment == null){
                contactProfileFragment=fragmentManager.findFragmentByTag("ContactProfileDialogFragment");
            }
            if(recentDetailFragment==null){
                recentDetailFragment = (BaseFragment) fragmentManager.findFragmentByTag(RecentDetailFragment.TAG);
            }
            if(friendForeverDialog==null){
                friendForeverDialog=(FriendForeverSelectDialogFragment)fragmentManager.findFragmentByTag(FriendForeverSelectDialogFragment.TAG);
            }
            if(menuMaskFragment==null){
                menuMaskFragment = (MaskDialogFragment) fragmentManager.findFragmentByTag("menuMask");
            }
            if(contactRecentDialog==null){
                contactRecentDialog=(BaseDialogFragment) fragmentManager.findFragmentByTag("ContactRecentDialogFragment");
            }
            // Detach listeners are set again with the same type codes the handlers use, so
            // callbacks from restored fragments reach this instance and clear its fields.
            if (conversationInfoFragment != null) {
                conversationInfoFragment.setOnDetachListener(2, onDetachListener);
            }
            if(contactProfileFragment != null){
                // The contact slot may hold a dialog fragment or a plain fragment, so both types
                // are checked before registering type 1.
                if(contactProfileFragment instanceof BaseDialogFragment){
                    ((BaseDialogFragment)contactProfileFragment).setOnDetachListener(1, onDetachListener);
                }
                else if(contactProfileFragment instanceof BaseFragment){
                    ((BaseFragment)contactProfileFragment).setOnDetachListener(1, onDetachListener);
                }
            }
            if(recentDetailFragment != null){
                recentDetailFragment.setOnDetachListener(3, onDetachListener);
            }
            if(contactRecentDialog != null){
                contactRecentDialog.setOnDetachListener(5, onDetachListener);
            }
            if(friendForeverDialog != null){
                // The friend-invite dialog reports closing through a dismiss listener rather than
                // a detach type code.
                friendForeverDialog.setOnDismissListener(onDismissListener);
            }
            if(menuMaskFragment != null){
                menuMaskFragment.setOnDetachListener(4, onDetachListener);
            }
        }

        a_2.c("TabConversationActivity - onCreate - FromActivity: " + fromActivity, 5);
        // Only these four sources run the initializer; 5 also covers the default for a missing
        // extra.
        if ((fromActivity == 5)
                || (fromActivity == 22)
                || (fromActivity == 56)
                || (fromActivity == 2)
                ) {
            ActivityInitializer.initialize(this);
        }
    }

    /**
     * Logs the contact helper in with the account data when it is not yet logged in. It then asks
     * for contacts permission if the saved home page is the messages tab.
     */
    @Override
    protected final void init() {

        super.init();

        StringBuilder logAppend = new StringBuilder();
        logAppend.append("TabConversationActivity - init");

        Context appContext = getApplicationContext();
        // Without an application context neither the account data nor the login below can be
        // obtained, so init stops here.
        if(appContext == null) {
            a_2.c(logAppend.append(" - appContext is null").toString(), 5);
            return;
        }
        AccountData accountData = AccountData.getInstance(appContext);

        ContactHelper contacts = ContactHelper.getInstance(this);
        if ((contacts != null) && (!contacts.isLoggedIn()) &&
                (accountData != null)) {
            a_2.c(logAppend.append(" - loginMessaging").toString(), 5);
            contacts.login(accountData);
        }

        SharedPreferences appPrefs = this.getAppPreferences();
        String homePageTag = null;

        if (appPrefs != null) {
            // When no selection is stored, the value from KeyboardHelper.defaultHomePage decides
            // whether contacts permission is requested.
            homePageTag = appPrefs.getString("HomePageSelection",
                    KeyboardHelper.defaultHomePage(this));
        }

        if (!TextUtils.isEmpty(homePageTag)) {
            // The same "HomeMessages" tag that getHomePageTag returns.
            if (homePageTag.equals("HomeMessages")) {
                ensureContactsPermission();
            }
        }
    }

    @Override
    protected final void onStart() {
        super.onStart();

        a_2.c("TabConversationActivity - onStart", 5);

    }

    /**
     * Does nothing beyond super and the trace call when isRestarting() is true. Otherwise it
     * tracks three analytics events, then either restarts for a language change or updates the
     * toolbar and, for fromActivity 49, handles the navigation link once.
     */
    @Override
    protected final void onResume() {
        super.onResume();

        a_2.c("TabConversationActivity - onResume", 5);

        if (!isRestarting()) {
            AnalyticsHelper analytics = AnalyticsHelper.getInstance(this.getApplicationContext());
            analytics.track("APPC");
            analytics.track("APEC");
            analytics.track("ASRC");

            SharedPreferences pref = getAppPreferences();

            // The flag is cleared before restarting, so the restarted activity does not restart
            // again.
            if (pref.getBoolean("LanguageChanged", false)) {
                SharedPreferences.Editor editor = pref.edit();
                editor.putBoolean("LanguageChanged", false);
                PrefsUtils.applyEdit(editor);

                a_2.c(TAG + " Language Changed - Restarting Activity", 5);

                startActivity(53, Integer.valueOf(53), true);
            }
            else {
                this.updateToolBar();

                // Only a launch with FROM_ACTIVITY 49 handles the link; other sources ignore
                // navigationLink even if it was set.
                if ((fromActivity == 49)
                    && !navigationActivated) {
                    try {
                        a_2.c("TabConversationActivity - activateNavigation - navigationLink -"
                                + navigationLink + "-", 5);

                        // Set before dispatch and inside the try, so a link that throws is not
                        // retried on the next resume.
                        navigationActivated = true;

                        if (!TextUtils.isEmpty(navigationLink)) {

                            // Links are trimmed and compared ignoring case, so " //CallOptions "
                            // matches //calloptions.
                            navigationLink = navigationLink.trim();

                            if (navigationLink.equalsIgnoreCase("//contactdetail")) {
                                // Passes the whole start-intent extras as contact arguments.
                                // handleContactDetail rejects them if the bundle is empty.
                                handleContactDetail(getIntent().getExtras());
                            }
                            else if(navigationLink.equalsIgnoreCase("//calltypewidget")) {
                                a_2.c("TabConversationActivity - activateNavigation - " +
                                              "calltypewidget", 5);
                                clickToolBarCallType();
                            }
                            else if (navigationLink.equalsIgnoreCase("//calloptions")) {
                                a_2.c("TabConversationActivity - activateNavigation - " +
                                                "navigationLink calloptions - extras:"
                                                + getIntent().getExtras().toString(),
                                        5);

                                // IsP2P defaults to false when it is absent.
                                boolean isP2P = getIntent().getExtras().getBoolean("IsP2P", false);
                                // A non-empty ContactId takes precedence, and the call starts by
                                // contact with no phone number. Otherwise an empty contact id and
                                // the PhoneNumber extra are passed.
                                if(!TextUtils.isEmpty(getIntent().getExtras().getString("ContactId", ""))) {
                                    CallHelper.startCall(this,
                                            "HomeMessages",
                                            getIntent().getExtras().getString("ContactId", ""),
                                            null,
                                            getIntent().getExtras().getString("DisplayName", ""),
                                            null,
                                            isP2P,
                                            null);
                                }
                                else {
                                    CallHelper.startCall(this,
                                            "HomeMessages",
                                            "",
                                            getIntent().getExtras().getString("PhoneNumber", ""),
                                            getIntent().getExtras().getString("DisplayName", ""),
                                            null,
                                            isP2P,
                                            null);
                                }
                            }
                            else if (navigationLink.equalsIgnoreCase("//placecall")) {
                                a_2.c("TabConversationActivity - activateNavigation - " +
                                                "navigationLink placecall - extras:"
                                                + getIntent().getExtras().toString(),
                                        5);

                                // The number comes from the msisdn extra first. When that is
                                // empty, it falls back to a NAVIGATION_DETAIL string stored in
                                // preferences.
                                phoneNumberToCall = getIntent().getExtras().getString("msisdn");

                                if(TextUtils.isEmpty(phoneNumberToCall)) {
                                    SharedPreferences pref1 = getAppPreferences();
                                    if (pref1 != null) {
                                        String navDetail = pref1.getString("net.synovo.um.android.ui.activity.NAVIGATION_DETAIL", "");
                                        a_2.c("TabConversationActivity - activateNavigation - " +
                                                        "navDetail=" + navDetail,
                                                5);

                                        if (!TextUtils.isEmpty(navDetail)) {
                                            SharedPreferences.Editor pedit = pref1.edit();
                                            // The stored detail is removed with commit() before
                                            // parsing, so it is used only once even when it yields
                                            // no msisdn.
                                            pedit.remove("net.synovo.um.android.ui.activity.NAVIGATION_DETAIL").commit();

                                            Map<String, String> navDetailMap = KeyboardHelper.parseParams(navDetail);
                                            a_2.c("TabConversationActivity - activateNavigation -" +
                                                            "navDetailMap=" + navDetailMap.toString(),
                                                    5);

                                            // Only an msisdn key in the parsed detail replaces the
                                            // empty number; other keys are ignored.
                                            if (navDetailMap.containsKey("msisdn")) {
                                                phoneNumberToCall = navDetailMap.get("msisdn");
                                            }
                                        }
                                    }
                                }

                                a_2.c("TabConversationActivity - activateNavigation - " +
                                        "numToCall=" + phoneNumberToCall,
                                        5);

                                // An empty number after both sources skips the lookup, so no call
                                // is placed.
                                if (!TextUtils.isEmpty(phoneNumberToCall)) {

                                    String phoneNumberNormalized = phoneNumberToCall;
                                    Context context = this;
                                    if (context != null && !TextUtils.isEmpty(phoneNumberNormalized)) {
                                        // Only a number that is still non-empty after
                                        // normalization is looked up; otherwise no call is placed.
                                        phoneNumberNormalized = PhoneNumberHelper.normalize(phoneNumberNormalized);
                                        if (!TextUtils.isEmpty(phoneNumberNormalized)) {
                                            final CallHelper.QueryParams query = new CallHelper.QueryParams();
                                            query.columns = new String[] {"*"};
                                            // Rows with IsHeader set are excluded from the match.
                                            String selection = "IsHeader = 0";
                                            if (!TextUtils.isEmpty(phoneNumberNormalized)) {
                                                // the number comes from a navigation link, so it is escaped as an SQL literal
                                                selection += " AND " +
                                                        "PhoneNumberNormalized = " +
                                                        DatabaseUtils.sqlEscapeString(phoneNumberNormalized);
                                            }
                                            if (!TextUtils.isEmpty("")) {
                                                selection += " AND " +
                                                        "ContactId = '" +
                                                        "" + "'";
                                            }
                                            query.selection = selection;
                                            // Grouping by ContactId gives one row per contact.
                                            // With the ascending localized name sort, the callback
                                            // takes the first row, which is the alphabetically
                                            // first matching contact.
                                            query.groupBy = new String[] {"ContactId"};
                                            query.sortOrder = "PrimaryDisplayName COLLATE LOCALIZED ASC";

                                            // Kept in contactLookupTask so onDestroy can cancel
                                            // it; the callback clears the field when it runs.
                                            contactLookupTask = CallHelper.queryContacts(TabConversationActivity.this, query, contactLookupCallback);
                                            if (contactLookupTask != null) {
                                                // On API 11 and later the task runs on the thread
                                                // pool instead of the default serial executor, so it
                                                // does not wait behind other queued tasks.
                                                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                                    contactLookupTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                                } else {
                                                    contactLookupTask.execute();
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            else if (navigationLink.equalsIgnoreCase("//conversations")
                                    && (!TextUtils.isEmpty(conversationId))) {
                                // Opens ChatActivity directly with the id captured in onCreate.
                                Intent intent = new Intent(this, ChatActivity.class);
                                intent.putExtra("conversationId", conversationId);
                                startActivity(intent);
                            }
                            else if ((navigationLink.equalsIgnoreCase("//bosshero")
                                    || navigationLink.equalsIgnoreCase("//newsfeed"))
                                    && (this.getAppPreferences() != null)) {
                                // Both bosshero and newsfeed open the conversation stored under
                                // BRHeroConvId; nothing happens if none is stored.
                                String bossShareHero = this.getAppPreferences().getString("BRHeroConvId", "");
                                if ((!TextUtils.isEmpty(bossShareHero))) {
                                    Intent intent = new Intent(this, ChatActivity.class);
                                    intent.putExtra("conversationId", bossShareHero);
                                    startActivity(intent);
                                }
                            }
                        }
                    }
                    catch (Throwable e) {
                        a_2.a(e);
                    }
                }
            }
        }
    }

    /**
     * Handles the contact query result. A resultCode of 0 with at least one row gives the first
     * row's ContactId. In every case the call is placed, with a null contact id when nothing
     * matched, so phoneNumberToCall alone is used.
     */
    private final BundleResultListener contactLookupCallback = new BundleResultListener() {

            @Override
            public void onResult(int resultCode, ArrayList<Bundle> resultList) {
                // Cleared first so onDestroy does not cancel a task that has already delivered its
                // result.
                contactLookupTask = null;
                String contactId = null;
                if (resultCode == 0) {
                    Bundle resultItem = null;
                    if ((resultList != null) && (resultList.size() > 0)) {
                        resultItem = resultList.get(0);
                    }
                    if (resultItem != null) {
                        contactId = resultItem.getString("ContactId");
                    }
                }

                CallHelper.placeCall(TabConversationActivity.this,
                        "HomeMessages",
                                     contactId, phoneNumberToCall);

            }
    };
    /**
     * Non-null only while a placecall lookup is pending.
     */
    AsyncTask<Void, Void, Void> contactLookupTask = null;

    @Override
    protected final void onPostResume() {
        super.onPostResume();

        StringBuilder logAppend = new StringBuilder();
        logAppend.append("TabConversationActivity - onPostResume");

    }

    /**
     * When finishing, the funding dialog is dismissed and the reference dropped.
     */
    @Override
    protected final void onPause() {
        super.onPause();

        a_2.c("TabConversationActivity - onPause", 5);

        FeatureUtils.pause(this);

        if (isFinishing()) {
            if(fundingDialog != null){
                try {
                    // dismiss() throws IllegalStateException once state has been saved.
                    // dismissAllowingStateLoss then removes the dialog without that check.
                    try{
                        fundingDialog.dismiss();
                    }
                    catch(IllegalStateException e){
                        fundingDialog.dismissAllowingStateLoss();
                    }
                }
                catch(Throwable t){}
                finally{
                    // Cleared in finally, so the reference is dropped even if both dismiss calls
                    // throw.
                    fundingDialog = null;
                }
            }
        }

    }

    @Override
    protected final void onStop() {
        super.onStop();

        a_2.c("TabConversationActivity - onStop", 5);

    }

    /**
     * Cancels a pending contact lookup and empties the keyboard handlers, so neither outlives this
     * activity.
     */
    @Override
    protected final void onDestroy() {
        super.onDestroy();

        if (contactLookupTask != null) {
            // cancel(true) may interrupt the background work, and AsyncTask then calls onCancelled
            // instead of onPostExecute.
            contactLookupTask.cancel(true);
            contactLookupTask = null;
        }

        if(keyboardHandlers != null){
            keyboardHandlers.clear();
        }

    }

    /**
     * While a fragment tagged "menuMask" is attached, back only removes the mask and is consumed.
     * Otherwise the default handling runs, which also pops overlays added to the back stack.
     */
    @Override
    public final void onBackPressed() {

        StringBuilder logAppend = new StringBuilder();
        logAppend.append("TabConversationActivity - onBackPressed");

        FragmentManager fragmentManager = this.getSupportFragmentManager();
        if (fragmentManager != null && fragmentManager.findFragmentByTag("menuMask") != null) {
            setMenuMaskVisible(false);

            a_2.c(logAppend.append(" - MenuMaskTag found - remove fragment and block back press")
                            .toString(),
                    5);
        }
        else {
            a_2.c(logAppend.toString(), 5);
            super.onBackPressed();
        }
    }

    /**
     * Calls super first, then passes the bottom navigation click to every registered button
     * listener, skipping null entries.
     */
    @Override
    protected final synchronized void notifyBottomNavigationClick() {
        super.notifyBottomNavigationClick();
        if(buttonClickListeners != null){
            for(NavigationEventListener listener : buttonClickListeners.values()){
                if(listener != null){
                    listener.OnBottomNavigationClickEvent();
                }
            }
        }
    }

    @Override
    protected final boolean isHomePageActivity() {
        return true;
    }

    @Override
    protected final String getHomePageTag() {
        return "HomeMessages";
    }

    /**
     * Empty keys and null listeners are ignored; putting an existing key replaces its listener.
     */
    @Override
    public final void addKeyboardHandler(String key, KeyboardDismissListener dismissListener) {
        if (    (keyboardHandlers != null)
                && ((!(TextUtils.isEmpty(key))) &&
                (dismissListener != null))) {
            keyboardHandlers.put(key, dismissListener);
        }
    }

    /**
     * Removing a key that is not present does nothing.
     */
    @Override
    public final void removeKeyboardHandler(String key) {
        if(   ((keyboardHandlers != null))
                &&((!(TextUtils.isEmpty(key))))) {
            keyboardHandlers.remove(key);
        }
    }

    /**
     * Every registered handler gets the request. handleContactDetail and handleContactRecent call
     * this before adding their overlay.
     */
    @Override
    public final void requestKeyboardDismiss() {
        if((keyboardHandlers != null)
        && (!keyboardHandlers.isEmpty())) {
            for (Map.Entry<String, KeyboardDismissListener> entry : keyboardHandlers.entrySet())
            {
                if(entry != null) {
                    KeyboardDismissListener listener = entry.getValue();
                    if(listener != null) {
                        listener.requestKeyboardDismiss();
                    }
                }
            }
        }
    }



    /**
     * Routes requests from fragments and dialogs to this activity's private handlers. Most methods
     * only delegate; the call and chat requests check finishing state and arguments first.
     */
    public class ConversationActivityListener implements CallRequester,
                                                               FundingListener,
                                                               ActivityRequestListener,
                                                               ButtonClickHost,
                                                               TabConversationActivityListener,
                                                               ContactActivityFragment.ContactActivityFragmentListener {

        private TabConversationActivity activity = TabConversationActivity.this;

        /**
         * At most one P2P dialog builder is kept; each accepted call request destroys the previous
         * one.
         */
        private P2PDialogBuilder p2pDialogBuilder = null;

        /**
         * Returns a P2PDialogBuilder only when there is no contact id, IsP2P is true and a build
         * listener was given; any other accepted request starts the call at once and returns null.
         * Null is also returned while finishing, with no context, with empty args, or with neither
         * ContactId nor PhoneNumber.
         */
        @Override
        public Object requestCall(Context context, Bundle args, BaseDialogFragment.DialogBuildListener dialogBuildListener) {

            a_2.c("TabConversationActivity  - requestCall", 5);

            if(activity.isFinishing()){
                return null;
            }
            
            if(context == null){
                return null;
            }
            
            if((args == null) || (args.isEmpty())){
                return null;
            }
            
            String contactId = args.getString("ContactId", null);
            String dispName = args.getString("DisplayName", null);
            String phoneNum = args.getString("PhoneNumber", null);
            String callAttemptType = args.getString("CallAttemptType", null);

            // Passed to CallHelper as the id both for the P2P dialog and for startCall.
            Integer id = 53;

            boolean isP2P = args.getBoolean("IsP2P", false);

            if((TextUtils.isEmpty(contactId))
                    && (TextUtils.isEmpty(phoneNum))) {
                return null;
            }
            // The earlier builder is destroyed before branching, even when this request then
            // starts a call directly.
            if (p2pDialogBuilder != null) {
                p2pDialogBuilder.destroy();
                p2pDialogBuilder = null;
            }
            if ((TextUtils.isEmpty(contactId))
                    && (isP2P)
                    && (dialogBuildListener != null)) {
                p2pDialogBuilder = CallHelper.buildP2PDialog(context, id, phoneNum, dialogBuildListener);
                return p2pDialogBuilder;
            }
            CallHelper.startCall(context, id, contactId, phoneNum, dispName, null, isP2P, callAttemptType);
            return null;
        }

        public P2PDialogBuilder requestCallViaP2P(Context context, Bundle args, 
                                                  BaseDialogFragment.DialogBuildListener dialogBuildListener) {
            return null;
        }

        @Override
        public void requestRecentDetail(Bundle args) {
            activity.handleRecentDetail(args);
        }

        /**
         * Ignored while finishing or for an empty id; otherwise opens ChatActivity with the
         * conversationId extra, as the //conversations link does.
         */
        @Override
        public void requestChat(String conversationId) {
            a_2.c("TabConversationActivity - requestChat", 5);

            if(activity.isFinishing()){
                return;
            }
            if (TextUtils.isEmpty(conversationId)) {
                return;
            }

            Intent intent = new Intent(activity, ChatActivity.class);
            intent.putExtra("conversationId", conversationId);
            activity.startActivity(intent);
        }

        /**
         * Forwards to startChat, which adds ConversationInfoFragment to the overlay container
         * rather than opening ChatActivity.
         */
        @Override
        public void requestConversationInfoDialog(String conversationId) {
            activity.startChat(conversationId);
        }

        @Override
        public void requestContactDetail(Bundle args) {
            activity.handleContactDetail(args);
        }

        @Override
        public void requestContactRecent(Bundle args) {
            activity.handleContactRecent(args);
        }

        /**
         * Opens FriendForeverSelectDialogFragment through handleStartConversation.
         */
        @Override
        public void requestFriendInvite(Bundle args) {
            activity.handleStartConversation(args);
        }

        /**
         * The mask requests map to setMenuMaskVisible, which does nothing if the mask is already
         * in the requested state.
         */
        @Override
        public void requestMaskStack() {
            activity.setMenuMaskVisible(true);
        }

        @Override
        public void requestMaskStackRemove() {
            activity.setMenuMaskVisible(false);
        }

        /**
         * Starts activity id 28 with extra 1 and request_makeCall set to the string "true"; it
         * refuses while finishing.
         */
        @Override
        public void initMakeCallActivity() {
            if(activity.isFinishing()){
                a_2.c(new StringBuilder()
                        .append("TabConversationActivity - initMakeCallActivity")
                        .append(" - invalid state")
                        .toString(),
                        5);
                return;
            }
            a_2.c("TabConversationActivity - initMakeCallActivity", 5);

            Bundle mode = new Bundle();
            mode.putString("request_makeCall", "true");

            activity.startActivity(28, Integer.valueOf(1), mode, true);
        }

        /**
         * After the same finishing, context and empty-args checks, hands the arguments to
         * initChat.
         */
        @Override
        public void requestChat(Context context, Bundle args) {
            a_2.c("TabConversationActivity  - requestChat", 5);

            if(activity.isFinishing()){
                return;
            }
            if(context == null){
                return;
            }
            if ((args == null) || (args.isEmpty())) {
                return;
            }
            activity.initChat(args);
        }

        @Override
        public void requestMessageExtraData(ArrayList<String> conversationIds) {
            activity.handleMessageExtraData(conversationIds);
        }

        /**
         * A null listener unregisters the tag; an empty tag is ignored in both cases.
         */
        @Override
        public void setButtonClickEventListener(String tag, NavigationEventListener listener){
            if(activity.buttonClickListeners != null
                    && !TextUtils.isEmpty(tag)){
                if(listener != null) {
                    activity.buttonClickListeners.put(tag, listener);
                }
                else {
                    activity.buttonClickListeners.remove(tag);
                }
            }
        }

        /**
         * Forwarded as is; handleFundingRequest chooses between the selection dialog and a
         * specific method.
         */
        @Override
        public void requestFunding(String paymentMethod, Bundle args) {
            activity.handleFundingRequest(paymentMethod, args);
        }
    }
    /**
     * Created as part of this activity, so its activity field captures this instance.
     */
    private ConversationActivityListener activityListener3 = new ConversationActivityListener();

    /**
     * Clearing the field lets handleStartConversation open the dialog again.
     */
    private DialogInterface.OnDismissListener onDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            friendForeverDialog = null;
        }
    };

    // detach types: 1 contact profile, 2 conversation info, 3 recent detail, 4 menu mask, 5 contact recent
    private BaseFragment.OnDetachListener onDetachListener = new BaseFragment.OnDetachListener(){

        // Clears the field for the given type so the matching handler can show that overlay again;
        // unknown types are ignored. Closing the menu mask also sends OnMenuBackPressEvent to
        // every button listener.
        @Override
        public void onDetach(int type, int whichButton, Bundle results) {
            if(type == 2){
                conversationInfoFragment = null;
            }
            else if(type == 1){
                contactProfileFragment = null;
            }
            else if(type == 3){
                recentDetailFragment = null;
            }
            else if(type == 4){
                menuMaskFragment = null;

                if(buttonClickListeners != null){
                    for(NavigationEventListener listener : buttonClickListeners.values()){
                        if(listener != null){
                            listener.OnMenuBackPressEvent();
                        }
                    }
                }
            }
            else if(type == 5){
                contactRecentDialog = null;
            }
        }
    };

    /**
     * Adds the mask fragment when enabled and removes it when disabled. Each direction returns
     * early if the field already matches, so repeated calls do nothing.
     */
    private synchronized void setMenuMaskVisible(boolean enabled) {
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        if(isFinishing() || (containerLayout == null)|| (fragmentManager == null)) {
            return;
        }
        FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
        if (enabled) {
            if (menuMaskFragment != null) {
                return;
            }
            menuMaskFragment = MaskDialogFragment.newInstance(this, null);
            menuMaskFragment.setOnDetachListener(4, onDetachListener);
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            // Added under tag "menuMask", the tag that onCreate and onBackPressed look up.
            ft.add(as.aC, menuMaskFragment, "menuMask");
            // The mask is added hidden and without a back-stack entry, which is why onBackPressed
            // removes it explicitly.
            ft.hide(menuMaskFragment);
        }
        else {
            if (menuMaskFragment == null) {
                return;
            }
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
            ft.remove(menuMaskFragment);
        }
        try {
            // commit() after onSaveInstanceState throws IllegalStateException, so
            // commitAllowingStateLoss is used while onSaveInstance is set; the change may then be
            // lost if state is restored.
            if (!onSaveInstance) {
                ft.commit();
            }
            else {
                ft.commitAllowingStateLoss();
            }
        }
        catch (Throwable e) {
            a_2.a(e);
        }
    }

    private synchronized void handleMessageExtraData(ArrayList<String> conversationIds) {
        requestMessageData(conversationIds);
    }

    /**
     * Opens the friend-invite dialog unless the activity is finishing or a dialog is already
     * shown. The caller's args are copied and "header" is set to true.
     */
    private synchronized void handleStartConversation(Bundle args) {
        a_2.c("TabConversationActivity - onHandleRequestFriendInvite", 5);

        if(isFinishing()
           || (this.friendForeverDialog != null)
           || (this.getSupportFragmentManager() == null)){
            return;
        }

        Bundle fragArgs = new Bundle();
        if((args != null) && (!args.isEmpty())) {
            fragArgs.putAll(args);
        }

        // getMeasuredHeight is 0 before the bar is laid out, so bottomMargin is set only for a
        // positive height; for example, a 56 px bar gives bottomMargin 56.
        int bottomBarHeight = -1;
        if(this.bottomBarView != null) {
            bottomBarHeight = this.bottomBarView.getMeasuredHeight();
        }
        if(bottomBarHeight > 0) {
            fragArgs.putInt("bottomMargin", bottomBarHeight);
        }

        fragArgs.putBoolean("header", true);
        this.friendForeverDialog = FriendForeverSelectDialogFragment.newInstance(this);
        if(!fragArgs.isEmpty()) {
            this.friendForeverDialog.setArguments(fragArgs);
        }
        this.friendForeverDialog.setOnDismissListener(this.onDismissListener);

        try {
            // show() throws IllegalStateException after state is saved. The field is then cleared
            // so a later request can try again.
            this.friendForeverDialog.show(this.getSupportFragmentManager(), FriendForeverSelectDialogFragment.TAG);
        }
        catch(IllegalStateException e){
            this.friendForeverDialog = null;
        }
        catch(Throwable t){
            a_2.a(t);
        }
    }

    /**
     * Adds ConversationInfoFragment for the given conversation to the overlay container. It
     * refuses while finishing, without the container, with one already shown, or with an empty id.
     */
    private synchronized void startChat(String conversationId) {
        a_2.c("TabConversationActivity  - onHandleRequestConversationInfo", 5);

        if (isFinishing()
                || (containerLayout == null)
                || (conversationInfoFragment != null)
                || (TextUtils.isEmpty(conversationId))) {
            return;
        }

        conversationInfoFragment = (BaseFragment) ConversationInfoFragment.newInstance(this);

        Bundle b = new Bundle();
        b.putString("conversationId", conversationId);

        if ((conversationInfoFragment == null) || (this.getSupportFragmentManager() == null)) {
            return;
        }

        conversationInfoFragment.setArguments(b);

        conversationInfoFragment.setOnDetachListener(2, onDetachListener);

        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // Every overlay in this class uses the same pair of animations for enter and pop-enter and
        // for exit and pop-exit.
        transaction.setCustomAnimations(a_2.o,
                a_2.p,
                a_2.o,
                a_2.p);
        transaction.add(as.aC, conversationInfoFragment, ConversationInfoFragment.TAG);
        // On the back stack, so the back button pops it; its type 2 detach callback then clears
        // the field.
        transaction.addToBackStack(ConversationInfoFragment.TAG);

        if (!onSaveInstance) {
            transaction.commit();
        }
        else {
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Shows one contact overlay under tag ContactProfileDialogFragment. It refuses while
     * finishing, with empty args, without a live fragment manager, with a contact overlay already
     * open, or without the container view.
     */
    private synchronized void handleContactDetail(Bundle args) {
        StringBuilder logAppend = new StringBuilder();
        logAppend.append("TabConversationActivity - onHandleRequestContactDetail");

        if(isFinishing()){
            a_2.c(logAppend.append(" - invalid state").toString(), 5);
            return;
        }

        if ((args == null) || (args.isEmpty())) {
            a_2.c(logAppend.append(" - args is invalid").toString(), 5);
            return;
        }

        String contactId= args.getString("ContactId", null);
        String phoneNumber = args.getString("PhoneNumber", null);
        boolean brHeroCall = false;

        if(args.containsKey("BRHeroRequest")){
            brHeroCall=args.getBoolean("BRHeroRequest", false);
        }

        boolean isContact = false;
        // isContact is checked only when ContactId is empty. With ContactId "42" and no
        // BRHeroRequest, the profile dialog is chosen; an empty ContactId with a number
        // KeyboardHelper.isContactNumber accepts, or BRHeroRequest true, picks
        // ContactHeroFragment.
        if(TextUtils.isEmpty(contactId)){
            isContact =KeyboardHelper.isContactNumber(this, phoneNumber);
        }

        FragmentManager fm = this.getSupportFragmentManager();
        if(fm == null || fm.isDestroyed()){
            a_2.c(logAppend.append(" - fragmentManager is inavlid").toString(), 5);
            return;
        }
        if(contactProfileFragment != null){
            a_2.c(logAppend.append(" - fragment exist").toString(), 5);
            return;
        }
        if(this.findViewById(as.aC)==null){
            a_2.c(logAppend.append(" - containerLayout is null").toString(), 5);
            return;
        }

        // Any open keyboard is dismissed before the overlay is added.
        requestKeyboardDismiss();

        Fragment frag=null;

        if((!isContact) && (!brHeroCall)){
            logAppend.append(" - contact profile dialog");
            frag=new ContactProfileDialogFragment();
            frag.setArguments(args);
            ((ContactProfileDialogFragment)frag).setOnDetachListener(1, onDetachListener);
        } else {
            logAppend.append(" - customerService/hero");
            frag = (BaseFragment) ContactHeroFragment.newInstance(TabConversationActivity.this);
            ((BaseFragment)frag).setArguments(args);
            ((BaseFragment)frag).setOnDetachListener(1, onDetachListener);
        }

        a_2.c(logAppend.toString(), 5);

        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.setCustomAnimations(a_2.o,
                a_2.p,
                a_2.o,
                a_2.p);
        transaction.add(as.aC, frag, "ContactProfileDialogFragment");
        transaction.addToBackStack("ContactProfileDialogFragment");
        try {
            if (!onSaveInstance) {
                transaction.commit();
            }
            else {
                transaction.commitAllowingStateLoss();
            }

            // The field is set only after the commit call returns, so a commit that throws leaves
            // the slot free for another try.
            contactProfileFragment = frag;
        }
        catch (Throwable t) {
            logAppend.append(" -Throwable");
            a_2.c(logAppend.toString(), 5);
        }
    }

    /**
     * Same flow as handleContactDetail, but for ContactRecentDialogFragment with detach type 5 and
     * tag ContactRecentDialogFragment.
     */
    private synchronized void handleContactRecent(Bundle args) {
        StringBuilder logAppend = new StringBuilder();
        logAppend.append("TabConversationActivity - onHandleRequestContactRecent");

        if(isFinishing()){
            a_2.c(logAppend.append(" - invalid state").toString(), 5);
            return;
        }
        if ((args == null) || (args.isEmpty()) || (this == null)) {
            a_2.c(logAppend.append(" - invalid args").toString(), 5);
            return;
        }

        FragmentManager fm = this.getSupportFragmentManager();
        if((fm == null) || fm.isDestroyed()){
            a_2.c(logAppend.append(" - fragmentManager is inavlid").toString(), 5);
            return;
        }
        if(contactRecentDialog!=null){
            a_2.c(logAppend.append(" - fragment exist").toString(), 5);
            return;
        }
        if(this.findViewById(as.aC)==null){
            a_2.c(logAppend.append(" - containerLayout is null").toString(), 5);
            return;
        }

        a_2.c("TabConversationActivity - onHandleRequestContactRecent", 5);

        requestKeyboardDismiss();

        Fragment frag=new ContactRecentDialogFragment();
        frag.setArguments(args);
        ((ContactRecentDialogFragment)frag).setOnDetachListener(5, onDetachListener);

        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.setCustomAnimations(a_2.o,
                a_2.p,
                a_2.o,
                a_2.p);
        transaction.add(as.aC, frag, "ContactRecentDialogFragment");
        transaction.addToBackStack("ContactRecentDialogFragment");
        try {
            if (!onSaveInstance) {
                transaction.commit();
            }
            else {
                transaction.commitAllowingStateLoss();
            }

            // Set only after the commit call returns; a throwing commit leaves the slot free.
            contactRecentDialog = (BaseDialogFragment) frag;
        }
        catch (Throwable t) {
            logAppend.append(" -Throwable");
            a_2.c(logAppend.toString(), 5);
        }
    }

    /**
     * Adds RecentDetailFragment with detach type 3. Unlike the contact handlers, null args are
     * accepted and the fragment is then added without arguments.
     */
    private synchronized void handleRecentDetail(Bundle args) {
        a_2.c("TabConversationActivity - onHandleRequestRecentDetail", 5);

        if (isFinishing() || (containerLayout == null) || (recentDetailFragment != null)) {
            return;
        }

        recentDetailFragment = (BaseFragment) RecentDetailFragment.newInstance(this);

        if (args != null) {
            recentDetailFragment.setArguments(args);
        }

        if ((recentDetailFragment == null) || (getSupportFragmentManager() == null)) {
            return;
        }

        recentDetailFragment.setOnDetachListener(3, onDetachListener);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.setCustomAnimations(a_2.o,
                a_2.p,
                a_2.o,
                a_2.p);
        transaction.add(as.aC, recentDetailFragment, RecentDetailFragment.TAG);
        transaction.addToBackStack(RecentDetailFragment.TAG);

        if (!onSaveInstance) {
            transaction.commit();
        }
        else {
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Collects the missing permissions: READ_CONTACTS is added when a_2.Q(this) is false. Returns
     * true only when a request with code 1 was made.
     */
    private synchronized boolean ensureContactsPermission() {
        boolean result = false;

        if (!isFinishing()) {
            ArrayList<String> permissionList = new ArrayList<String>();
            boolean isReadContacts = a_2.Q(this);
            if (!isReadContacts) {
                permissionList.add(Manifest.permission.READ_CONTACTS);
            }

            if (permissionList.size() > 0) {
                // The list is copied into an array because requestPermissions takes a String
                // array.
                String[] permissionRequestStrings = new String[permissionList.size()];
                for (int i = 0; i < permissionList.size(); i++) {
                    permissionRequestStrings[i] = permissionList.get(i);
                }

                this.requestPermissions(null, permissionRequestStrings, 1);

                result = true;
            }
        }

        return result;
    }

    /**
     * The list fragment is found through its container and cached. The menu is only closed when
     * that fragment implements CloseAllListener.
     */
    public final synchronized void closeConversationListMenu() {
        if(conversationListFragment == null){
            FragmentManager fm = this.getSupportFragmentManager();
            if(fm != null) {
                conversationListFragment = (BaseFragment) fm.findFragmentById(as.gA);
            }
        }

        CloseAllListener slidingMenu = null;
        if(conversationListFragment != null){
            if(conversationListFragment instanceof CloseAllListener){
                slidingMenu = (CloseAllListener)conversationListFragment;
            }
        }

        if (slidingMenu != null) {
            slidingMenu.closeAll();
        }
    }

    /**
     * Used for a funding dialog found again by tag; it only clears fundingDialog.
     */
    private final BaseFragment.OnDetachListener fundingDetachListener = new BaseFragment.OnDetachListener() {
        @Override
        public void onDetach(int type, int whichButton, Bundle results) {
            fundingDialog = null;
        }
    };

    /**
     * An empty or "all" payment method opens BossShareSelectDialogFragment as a partial-screen
     * chooser, at most one at a time. Any other method goes to initFundingDisplay, whose return
     * value becomes fundingDialog.
     */
    private synchronized void handleFundingRequest(String paymentMethod, Bundle args){

        StringBuilder logAppend = new StringBuilder();
        logAppend.append("TabConversationActivity - onHandleRequstFunding").append(" - method:").append(paymentMethod);

        // Empty args end the request before any dialog is considered, even for a specific payment
        // method.
        if((args==null) || (args.isEmpty()) || (this.isFinishing())){
            a_2.c(logAppend.append(" - requestData is empty/isFinishing container is null").toString(), 5);
            return;
        }

        String contactId = args.getString("ContactId", null);
        String destination = args.getString("PhoneNumber", null);

        logAppend.append(" - method:").append(paymentMethod);
        logAppend.append(" - contactId:").append(contactId);
        logAppend.append(" - mobileNumber:").append(destination);

        if(TextUtils.isEmpty(paymentMethod)
           || paymentMethod.equals("all")) {

            FragmentManager fm = this.getSupportFragmentManager();
            if ((fm == null) || fm.isDestroyed()) {
                a_2.c(logAppend.append(" - invalid fragmentManager").toString(), 5);
                return;
            }
            // A dialog left from before a restart is adopted by its tag so a second one is not
            // shown; only a BossShareSelectDialogFragment gets the detach listener again.
            if (fundingDialog == null) {
                Fragment localFundingDialog = fm.findFragmentByTag("BossShareFundingPopUp");
                if ((localFundingDialog != null) && (localFundingDialog instanceof BaseDialogFragment)) {
                    logAppend.append(" - found dialog");
                    fundingDialog = (BaseDialogFragment) localFundingDialog;
                    if (localFundingDialog instanceof BossShareSelectDialogFragment) {
                        ((BossShareSelectDialogFragment) localFundingDialog).setOnDetachListener(fundingDetachListener);
                    }
                }
            }

            if(fundingDialog != null) {
                a_2.c(logAppend.append(" - dialog is not null").toString(), 5);
                return;
            }

            a_2.c(logAppend.toString(), 5);

            BossShareSelectDialogFragment fundingFragment = new BossShareSelectDialogFragment();
            Bundle extras = new Bundle();
            // Carries the raw method, which in this branch is empty or "all".
            extras.putString("option", paymentMethod);
            if (!TextUtils.isEmpty(contactId)) {
                extras.putString("ContactId", contactId);
            }
            if (!TextUtils.isEmpty(destination)) {
                extras.putString("PhoneNumber", destination);
            }
            extras.putString("mode", "partialscreen");
            // The new dialog clears fundingDialog itself on detach, so a later request can open
            // another.
            fundingFragment.setOnDetachListener(
                    new BaseFragment.OnDetachListener() {

                        @Override
                        public void onDetach(int type, int whichButton, Bundle results) {
                            fundingDialog = null;

                        }
                    });
            fundingFragment.setArguments(extras);
            try {
                fundingFragment.show(fm, "BossShareFundingPopUp");
                // fundingDialog is set only when show() did not throw.
                fundingDialog = fundingFragment;
            }
            catch (Throwable t) {
            }
        }
        else {
            a_2.c(logAppend.append(" - specific method").toString(), 5);
            // This branch has no single-dialog check, so the new display replaces whatever
            // fundingDialog held.
            fundingDialog = BossShareSelectDialogFragment.initFundingDisplay(this, contactId, destination, paymentMethod);
        }
    }
}
