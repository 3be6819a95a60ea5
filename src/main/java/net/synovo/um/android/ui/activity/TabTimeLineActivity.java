package net.synovo.um.android.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import bo.app.a_2;
import bo.app.as;
import bo.app.bi;

import com.obnezo.sdk.app.AppManager;
import com.obnezo.sdk.app.AppResponse;
import com.obnezo.sdk.app.ConversationManager;
import com.obnezo.sdk.app.UserManager;
import com.obnezo.sdk.data.Conversation;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

import net.synovo.um.android.api.com.data.AccountData;
import net.synovo.um.android.application.IdtApplication;
import net.synovo.um.android.dataholder.uri.CallAttemptUri;
import net.synovo.um.android.helper.AnalyticsHelper;
import net.synovo.um.android.helper.ApiCallIdHelper;
import net.synovo.um.android.helper.ActivityRequestListener;
import net.synovo.um.android.helper.BundleResultListener;
import net.synovo.um.android.helper.ButtonClickHost;
import net.synovo.um.android.helper.CallHelper;
import net.synovo.um.android.helper.CallRequester;
import net.synovo.um.android.helper.ContactHelper;
import net.synovo.um.android.helper.FundingListener;
import net.synovo.um.android.helper.KeyboardDismissListener;
import net.synovo.um.android.helper.KeyboardHandlerHost;
import net.synovo.um.android.helper.NavigationEventListener;
import net.synovo.um.android.helper.PhoneNumberHelper;
import net.synovo.um.android.object.DelayedContentObserver;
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
import net.synovo.um.android.ui.fragment.RecentDetailFragment;
import net.synovo.um.android.ui.widget.CountTextLayout;
import net.synovo.um.android.util.ActivityInitializer;
import net.synovo.um.android.util.FeatureUtils;
import net.synovo.um.android.util.KeyboardHelper;
import net.synovo.um.android.util.PrefsUtils;

public final class TabTimeLineActivity extends MessageActivity implements KeyboardDismissListener, KeyboardHandlerHost
{
    // Variables
    public static final String TAG = TabTimeLineActivity.class.getSimpleName();

    static class TabTimeLineHandler extends Handler {
        private WeakReference<TabTimeLineActivity> activityRef;

        TabTimeLineHandler(TabTimeLineActivity activity) {
            activityRef = new WeakReference<TabTimeLineActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef != null && msg != null) {
                TabTimeLineActivity activity = activityRef.get();
                if (activity != null) {
                    activity.handleActivityMessage(msg);
                }
            }
        }
    }


    // Indicates from which activity this activity was called
    private int fromActivity = 0;

    // Indicates if the navigation link was already activated
    private boolean navigationActivated = false;

    // Indicates the navigation link
    private String navigationLink;

    private View containerLayout;

    private View bottomNavigationView;

    private String conversationId = null;

    /* Container Fragment controller */
    BaseFragment recentDetailFragment;
    BaseFragment conversationInfoFragment;
    Fragment contactDetailFragment;
    BaseDialogFragment contactRecentDialog;
    MaskDialogFragment menuMaskFragment;
    FriendForeverSelectDialogFragment friendForeverDialog;
    BaseDialogFragment fundingDialog;

    /* Toolbar controller */
    private CallTypeToolbarFragment callTypeToolbar;

    /* Count layouts */
    private CountTextLayout chatCountLayout;
    private CountTextLayout recentCountLayout;

    /* Number to call for navigation */
    String numberToCall = null;

    /* Contact search for the number to call */
    AsyncTask<Void, Void, Void> contactSearchTask;

    /* Handler */
    Hashtable<String, NavigationEventListener> buttonClickHandlers = new Hashtable<String, NavigationEventListener>();
    private Hashtable<String, KeyboardDismissListener> keyboardHandlers = new Hashtable<String, KeyboardDismissListener>();

    /* Activity listener object - initializes all listeners */
    private final TimeLineActiviyListener activityListener4 = new TimeLineActiviyListener();

    /*
     * (non-Javadoc)
     * @see net.synovo.um.android.ui.activity.MessageActivity#onCreate(android.os.Bundle)
     */
    @Override
    public final void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        new TabTimeLineHandler(this);

        AppManager.getInstance().init(getApplicationContext());

        initSyncHDMDataTask(false);

        a_2.c("TabTimeLineActivity -onCreate", 5);

        // Handle arguments
        final Intent intent = getIntent();

        if (intent != null)
        {
            this.fromActivity = intent.getIntExtra("net.synovo.um.android.ui.activity.FROM_ACTIVITY", 5);
            final Bundle bundle = getIntent().getExtras();
            if (bundle != null && bundle.containsKey("net.synovo.um.android.ui.activity.FROM_ACTIVITY")
                    && bundle.containsKey("net.synovo.um.android.ui.activity.NAVIGATION_LINK"))
            {
                this.navigationLink = bundle.getString("net.synovo.um.android.ui.activity.NAVIGATION_LINK");
                if (bundle.containsKey("net.synovo.um.android.ui.activity.NAVIGATION_DETAIL"))
                {
                    bundle.getString("net.synovo.um.android.ui.activity.NAVIGATION_DETAIL");
                }
                if (bundle.containsKey("extra_conversationId"))
                {
                    conversationId = bundle.getString("extra_conversationId");
                }

                // remove handled navigation extras
                intent.removeExtra("net.synovo.um.android.ui.activity.NAVIGATION_LINK");
                intent.removeExtra("net.synovo.um.android.ui.activity.NAVIGATION_DETAIL");
                intent.removeExtra("extra_conversationId");
                intent.removeExtra("extra_senderUserId");
                setIntent(intent);
            }
        }

        setContentView(bi.F);

        bottomNavigationView = findViewById(as.mG);

        setToolbarVisibility(View.VISIBLE);

        setToolbarWithIds(2, a_2.fx);

        // Init panel menu
        attachPanelMenu();

        // Register network state receiver
        enableNetworkReceiver(true);

        // Save the activity listener
        setActivityListener(activityListener4);

        containerLayout = findViewById(as.aC);

        // Retain Container Fragments references on restart
        final FragmentManager fragmentManager = getSupportFragmentManager();

        if (fragmentManager != null)
        {
            // If instance isn't null check if available instances should be retained
            if (recentDetailFragment == null)
            {
                recentDetailFragment = (BaseFragment) fragmentManager.findFragmentByTag(RecentDetailFragment.TAG);
            }
            if (conversationInfoFragment == null)
            {
                conversationInfoFragment = (BaseFragment) fragmentManager.findFragmentByTag(ConversationInfoFragment.TAG);
            }
            if (contactDetailFragment == null)
            {
                contactDetailFragment = fragmentManager.findFragmentByTag("ContactProfileDialogFragment");
            }
            if (friendForeverDialog == null)
            {
                friendForeverDialog = (FriendForeverSelectDialogFragment) fragmentManager.findFragmentByTag(FriendForeverSelectDialogFragment.TAG);
            }
            if (menuMaskFragment == null)
            {
                menuMaskFragment = (MaskDialogFragment) fragmentManager.findFragmentByTag("menuMask");
            }
            if (contactRecentDialog == null)
            {
                contactRecentDialog = (BaseDialogFragment) fragmentManager.findFragmentByTag("ContactRecentDialogFragment");
            }

            // If instances aren't null assign a listener
            if (recentDetailFragment != null)
            {
                recentDetailFragment.setOnDetachListener(1, detachListener);
            }
            if (contactDetailFragment != null)
            {
                if (contactDetailFragment instanceof BaseDialogFragment)
                {
                    ((BaseDialogFragment) contactDetailFragment).setOnDetachListener(3, detachListener);
                }
                else if (contactDetailFragment instanceof BaseFragment)
                {
                    ((BaseFragment) contactDetailFragment).setOnDetachListener(3, detachListener);
                }
            }
            if (contactRecentDialog != null)
            {
                contactRecentDialog.setOnDetachListener(5, detachListener);
            }
            if (conversationInfoFragment != null)
            {
                conversationInfoFragment.setOnDetachListener(2, detachListener);
            }
            if (friendForeverDialog != null)
            {
                friendForeverDialog.setOnDismissListener(dismissListener);
            }
            if (menuMaskFragment != null)
            {
                menuMaskFragment.setOnDetachListener(4, detachListener);
            }
        }

        a_2.c("TabTimeLineActivity - onCreate - FromActivity: " + fromActivity, 5);

        if (fromActivity == 5 || fromActivity == 22 || fromActivity == 56 || fromActivity == 2)
        {
            ActivityInitializer.initialize(this);
        }
    }

    // Clears the fragment references by their detach ids
    private final BaseFragment.OnDetachListener detachListener = new BaseFragment.OnDetachListener()
    {
        @Override
        public void onDetach(final int id, final int containerId, final Bundle result)
        {
            if (id == 1)
            {
                recentDetailFragment = null;
            }
            else if (id == 2)
            {
                conversationInfoFragment = null;
            }
            else if (id == 3)
            {
                contactDetailFragment = null;
            }
            else if (id == 4)
            {
                menuMaskFragment = null;

                if (buttonClickHandlers != null)
                {
                    for (final NavigationEventListener navigationEventListener : buttonClickHandlers.values())
                    {
                        if (navigationEventListener != null)
                        {
                            navigationEventListener.OnMenuBackPressEvent();
                        }
                    }
                }
            }
            else if (id == 5)
            {
                contactRecentDialog = null;
            }
        }
    };

    private final DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener()
    {
        @Override
        public void onDismiss(final DialogInterface dialog)
        {
            friendForeverDialog = null;
        }
    };

    /**
     * Content observer registered while the activity is resumed
     */
    private DelayedContentObserver contentObserver = new DelayedContentObserver(new Handler(), 1000)
    {
        @Override
        public void onContentChanged()
        {
            a_2.c("TabTimeLineActivity - onContentChanged", 5);

            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    clearReferences();
                }
            });
        }
    };

    /*
     * (non-Javadoc)
     * @see net.synovo.um.android.ui.activity.MessageActivity#init()
     */
    @Override
    protected final void init()
    {
        super.init();
        final StringBuilder reason = new StringBuilder();
        reason.append("TabTimeLineActivity - init");

        final Context appContext = getApplicationContext();

        if (appContext == null)
        {
            reason.append(" - appContext is null");
            a_2.c(reason.toString(), 5);
        }
        else
        {
            final AccountData accountData = AccountData.getInstance(appContext);

            final ContactHelper contactHelper = ContactHelper.getInstance(this);

            // Login idt messaging if is not already logged in
            if (contactHelper != null && !contactHelper.isLoggedIn() && accountData != null)
            {
                reason.append(" - loginMessaging");
                a_2.c(reason.toString(), 5);
                contactHelper.login(accountData);
            }

            String defaultButtonOnAppLaunch = null;
            final SharedPreferences sharedPreferences = getAppPreferences();

            if (sharedPreferences != null)
            {
                defaultButtonOnAppLaunch = sharedPreferences.getString("HomePageSelection", KeyboardHelper.getDefaultHomePage(this));
            }

            if (!TextUtils.isEmpty(defaultButtonOnAppLaunch) && defaultButtonOnAppLaunch
                    .equals("HomeTimeLine"))
            {
                handleInit();
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see androidx.fragment.app.FragmentActivity#onStart()
     */
    @Override
    protected final void onStart()
    {
        super.onStart();

        a_2.c("TabTimeLineActivity - onStart", 5);
    }

    /*
     * (non-Javadoc)
     * @see androidx.fragment.app.FragmentActivity#onStop()
     */
    @Override
    protected final void onStop()
    {
        super.onStop();

        a_2.c("TabTimeLineActivity - onStop", 5);
    }

    /*
     * (non-Javadoc)
     * @see net.synovo.um.android.ui.activity.MessageActivity#onResume()
     */
    @Override
    protected final void onResume()
    {
        a_2.c("TabTimeLineActivity -onResume", 5);

        super.onResume();

        updateToolBar();

        // Skip when the activity is restarting
        if (!isRestarting())
        {
            final AnalyticsHelper analyticsHelper = AnalyticsHelper.getInstance(getApplicationContext());
            analyticsHelper.trackView("APPC");
            analyticsHelper.trackView("APEC");
            analyticsHelper.trackView("ASRC");

            // Check if the language has been changed within settings
            if (getAppPreferences().getBoolean("LanguageChanged", false))
            {
                // Reset language changed flag
                PrefsUtils.apply(getAppPreferences().edit().putBoolean("LanguageChanged", false));

                a_2.c(TAG + " Language Changed - Restarting Activity", 5);
                startActivity(1, Integer.valueOf(1), true);
            }
            else
            {
                updateToolBar();
                a_2
                        .c("TabTimeLineActivity - FromActivity=" + this.fromActivity + " activateNavigation=" + this.navigationActivated,
                                5);

                // Navigation mode and the navigation link wasn't already activated
                if (this.fromActivity == 49 && !this.navigationActivated)
                {
                    try
                    {
                        a_2.c("TabTimeLineActivity - activateNavigation - navigationLink " + this.navigationLink, 5);
                        this.navigationActivated = true;

                        if (this.navigationLink != null)
                        {
                            if (this.navigationLink.equalsIgnoreCase("//contactdetail"))
                            {
                                handleContactDetailRequest(getIntent().getExtras());
                            }
                            else if (this.navigationLink.equalsIgnoreCase("//calloptions"))
                            {
                                a_2.c("TabTimeLineActivity - activateNavigation - navigationLink calloptions - extras:" + getIntent()
                                        .getExtras().toString(), 5);

                                final boolean isButtonP2P = getIntent().getExtras().getBoolean("IsP2P", false);
                                if (!TextUtils.isEmpty(getIntent().getExtras().getString("ContactId", "")))
                                {
                                    CallHelper.showCallOptions(this, "HomeTimeLine", getIntent().getExtras()
                                            .getString("ContactId", ""), null, getIntent().getExtras().getString("DisplayName", ""), null,
                                            isButtonP2P, null);
                                }
                                else
                                {
                                    CallHelper.showCallOptions(this, "HomeTimeLine", "", getIntent().getExtras().getString("PhoneNumber", ""),
                                            getIntent().getExtras().getString("DisplayName", ""), null, isButtonP2P, null);
                                }
                            }
                            else if (this.navigationLink.equalsIgnoreCase("//placecall"))
                            {
                                a_2.c("TabTimeLineActivity - activateNavigation - navigationLink placecall - extras:" + getIntent()
                                        .getExtras().toString(), 5);

                                this.numberToCall = getIntent().getExtras().getString("msisdn");

                                if (TextUtils.isEmpty(this.numberToCall))
                                {
                                    final SharedPreferences sharedPreferences = getAppPreferences();
                                    if (sharedPreferences != null)
                                    {
                                        final String navDetail = sharedPreferences
                                                .getString("net.synovo.um.android.ui.activity.NAVIGATION_DETAIL", "");
                                        a_2.c("TabTimeLineActivity - activateNavigation - navDetail=" + navDetail, 5);
                                        if (!TextUtils.isEmpty(navDetail))
                                        {
                                            // reset saved value
                                            sharedPreferences.edit()
                                                    .remove("net.synovo.um.android.ui.activity.NAVIGATION_DETAIL").commit();
                                            // get saved details for the call from string to map
                                            final Map navDetailMap = KeyboardHelper.toMap(navDetail);
                                            a_2.c("TabTimeLineActivity - activateNavigation -navDetailMap="
                                                    + navDetailMap.toString(), 5);
                                            if (navDetailMap.containsKey("msisdn"))
                                            {
                                                this.numberToCall = (String) navDetailMap.get("msisdn");
                                            }
                                        }
                                    }
                                }
                                a_2.c("TabTimeLineActivity - activateNavigation - numToCall=" + this.numberToCall, 5);
                                if (!TextUtils.isEmpty(this.numberToCall))
                                {
                                    final String remoteId = PhoneNumberHelper.normalize(this.numberToCall);

                                    if (!TextUtils.isEmpty(remoteId))
                                    {
                                        // Search for a contact with this number
                                        final CallHelper.QueryParams queryParams = new CallHelper.QueryParams();

                                        final String[] projection = { "*" };
                                        String selection = "IsHeader" + " = 0";

                                        if (!TextUtils.isEmpty(remoteId))
                                        {
                                            selection += " AND " + "PhoneNumberNormalized" + " = " + DatabaseUtils.sqlEscapeString(remoteId);
                                        }
                                        if (!TextUtils.isEmpty(""))
                                        {
                                            selection += " AND " + "ContactId" + " = '" + "" + "'";
                                        }

                                        queryParams.projection = projection;
                                        queryParams.selection = selection;
                                        queryParams.groupBy = new String[] { "ContactId" };
                                        queryParams.sortOrder = "PrimaryDisplayName" + " COLLATE LOCALIZED " + "ASC";

                                        contactSearchTask = CallHelper.createContactQueryTask(this, queryParams, new BundleResultListener()
                                        {
                                            @Override
                                            public void onResult(final int requestCode, final ArrayList<Bundle> result)
                                            {
                                                contactSearchTask = null;
                                                String contactId = null;

                                                if (requestCode == 0)
                                                {
                                                    final Bundle data = result != null && result.size() > 0 ? result.get(0) : null;

                                                    if (data != null)
                                                    {
                                                        contactId = data.getString("ContactId");
                                                    }
                                                }

                                                CallHelper.placeCall(TabTimeLineActivity.this, "HomeTimeLine", contactId,
                                                        TabTimeLineActivity.this.numberToCall);
                                            }
                                        });

                                        if (contactSearchTask != null)
                                        {
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                                            {
                                                contactSearchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                            }
                                            else
                                            {
                                                contactSearchTask.execute();
                                            }
                                        }
                                    }
                                }
                            }
                            else if (this.navigationLink.equalsIgnoreCase("//calltypewidget"))
                            {
                                a_2.c("TabTimeLineActivity - activateNavigation - calltypewidget", 5);

                                clickToolBarCallType();
                            }
                            else if (this.navigationLink.equalsIgnoreCase("//conversations") && !TextUtils.isEmpty(conversationId))
                            {
                                final Intent chatIntent = new Intent(this, ChatActivity.class);
                                chatIntent.putExtra("conversationId", conversationId);
                                startActivity(chatIntent);
                            }
                        }
                    }
                    catch (final Throwable e)
                    {
                        a_2.a(e);
                    }
                }

                final ContentResolver contentResolver = getContentResolver();
                final Context applicationContext = getApplicationContext();
                final String userId = applicationContext != null ? ((IdtApplication) applicationContext).getAccountUserId() : null;
                Uri uri = (!TextUtils.isEmpty(userId)) ? CallAttemptUri.forUser(userId) : null;

                if (contentResolver != null && uri != null)
                {
                    try
                    {
                        contentResolver.registerContentObserver(uri, true, contentObserver);
                    }
                    catch (final Throwable e)
                    {
                        a_2.a(e);
                    }
                }
                getClassName();
                clearReferences();
            }
        }
    }

    /* Life cycle override methods */

    @Override
    protected final void onPostResume()
    {
        super.onPostResume();

        a_2.c("TabTimeLineActivity - onPostResume", 5);
    }

    /*
     * (non-Javadoc)
     * @see net.synovo.um.android.ui.activity.MessageActivity#onPause()
     */
    @Override
    protected final void onPause()
    {
        super.onPause();

        a_2.c("TabTimeLineActivity - onPause", 5);

        // Cancel the content observer if exist
        final ContentResolver contentResolver = getContentResolver();

        if (contentResolver != null)
        {
            try
            {
                contentResolver.unregisterContentObserver(contentObserver);
            }
            catch (final Throwable e)
            {
                a_2.a(e);
            }
        }

        FeatureUtils.release(this);

        /** Dismiss dialogs */
        if (this.isFinishing())
        {
            try
            {
                if (friendForeverDialog != null)
                {
                    if (!super.onSaveInstance)
                    {
                        friendForeverDialog.dismiss();
                    }
                    else
                    {
                        friendForeverDialog.dismissAllowingStateLoss();
                    }
                }
            }
            catch (final Throwable e)
            {
                a_2.a(e);
            }

            if (fundingDialog != null)
            {
                try
                {
                    try
                    {
                        fundingDialog.dismiss();
                    }
                    catch (final IllegalStateException e)
                    {
                        fundingDialog.dismissAllowingStateLoss();
                    }
                }
                catch (final Throwable e)
                {
                }
                fundingDialog = null;
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see androidx.fragment.app.FragmentActivity#onSaveInstanceState(android.os.Bundle)
     */
    @Override
    protected final void onSaveInstanceState(final Bundle outState)
    {
        super.onSaveInstanceState(outState);

        a_2.c("TabTimeLineActivity -onSaveInstanceState", 5);
    }

    /*
     * (non-Javadoc)
     * @see androidx.fragment.app.FragmentActivity#onDestroy()
     */
    @Override
    protected final void onDestroy()
    {
        super.onDestroy();

        a_2.c("TabTimeLineActivity - onDestroy", 5);

        // Cancel the search task
        if (contactSearchTask != null)
        {
            contactSearchTask.cancel(true);
            contactSearchTask = null;
        }

        // Destroy content observer
        if (contentObserver != null)
        {
            contentObserver.onDestroy();
        }

        recentCountLayout = null;
        chatCountLayout = null;

        if (keyboardHandlers != null)
        {
            keyboardHandlers.clear();
        }

        FeatureUtils.release(this);
    }

    /**
     * Notifies about the click on the bottom navigation.
     */
    @Override
    protected final synchronized void notifyBottomNavigationClick()
    {
        if (buttonClickHandlers != null)
        {
            for (final NavigationEventListener navigationEventListener : buttonClickHandlers.values())
            {
                if (navigationEventListener != null)
                {
                    navigationEventListener.OnBottomNavigationClickEvent();
                }
            }
        }
    }

    @Override
    protected final void checkNetwork()
    {
        super.checkNetwork();

        // Get an instance of the CallTypeToolbarFragment
        if (callTypeToolbar == null)
        {
            final FragmentManager fragmentManager = getSupportFragmentManager();

            if (fragmentManager != null)
            {
                final Fragment toolbarFragment = fragmentManager.findFragmentById(as.oh);

                // Fragment is an instance of CallTypeToolbarFragment
                if (toolbarFragment != null && toolbarFragment instanceof CallTypeToolbarFragment)
                {
                    callTypeToolbar = (CallTypeToolbarFragment) toolbarFragment;
                }
            }
        }
        if (callTypeToolbar != null)
        {
            callTypeToolbar.notifyNetworkChanges();
        }
    }

    @Override
    public final void onBackPressed()
    {
        final StringBuilder reason = new StringBuilder();
        reason.append("TabTimeLineActivity - onBackPressed");

        final FragmentManager fragmentManager = getSupportFragmentManager();

        if (fragmentManager != null && fragmentManager.findFragmentByTag("menuMask") != null)
        {
            showMenuMask(false);
            reason.append(" - MenuMaskTag found - remove fragment and block back press");
            a_2.c(reason.toString(), 5);
        }
        else
        {
            a_2.c(reason.toString(), 5);

            super.onBackPressed();
        }
    }

    /**
     * This is the homepage activity
     */
    @Override
    protected final boolean isHomePageActivity()
    {
        return true;
    }


    @Override
    protected final String getHomePageTag()
    {
        return "HomeTimeLine";
    }

    public final Bitmap getScreenshot()
    {
        return null;
    }

    @Override
    public final void requestKeyboardDismiss()
    {
        if (keyboardHandlers != null && !keyboardHandlers.isEmpty())
        {
            for (final Map.Entry<String, KeyboardDismissListener> keyboardDismissListener : keyboardHandlers.entrySet())
            {
                if (keyboardDismissListener != null)
                {
                    final KeyboardDismissListener keyboardDismissListenerValue = keyboardDismissListener.getValue();
                    if (keyboardDismissListenerValue != null)
                    {
                        keyboardDismissListenerValue.requestKeyboardDismiss();
                    }
                }
            }
        }
    }

    @Override
    public final void addKeyboardHandler(final String key, final KeyboardDismissListener listener)
    {
        if (keyboardHandlers != null && !TextUtils.isEmpty(key) && listener != null)
        {
            keyboardHandlers.put(key, listener);
        }
    }

    @Override
    public final void removeKeyboardHandler(final String key)
    {
        if (keyboardHandlers != null && !TextUtils.isEmpty(key))
        {
            keyboardHandlers.remove(key);
        }
    }

    /**
     * The activity listener for communication with hosted fragments
     */
    class TimeLineActiviyListener implements CallRequester, FundingListener, ActivityRequestListener, ButtonClickHost,
            ContactActivityFragment.ContactActivityFragmentListener
    {
        private TabTimeLineActivity activity = TabTimeLineActivity.this;

        /**
         * Set a button click listener for the navigation event
         *
         * @param tag      - with this tag it is possible to remove the handler
         * @param listener - the event listener
         */
        @Override
        public void setButtonClickEventListener(final String tag, final NavigationEventListener listener)
        {
            if (activity.buttonClickHandlers != null && !TextUtils.isEmpty(tag))
            {
                if (listener != null)
                {
                    activity.buttonClickHandlers.put(tag, listener);
                }
                else
                {
                    activity.buttonClickHandlers.remove(tag);
                }
            }
        }

        @Override
        public void requestFunding(String method, Bundle data)
        {
            handleFundingRequest(method, data);
        }

        /**
         * MakeCall call Request
         */
        @Override
        public Object requestCall(final Context context, final Bundle bundle, final BaseDialogFragment.DialogBuildListener callback)
        {
            a_2.c("TabTimeLineActivity - requestCall", 5);

            if (!activity.isFinishing() && context != null && bundle != null && (bundle == null || !bundle.isEmpty()))
            {
                String contactId = null;
                String displayName = null;
                String phoneNumber = null;
                String callAttemptType = null;

                boolean isP2P;
                if (bundle != null && !bundle.isEmpty())
                {
                    contactId = bundle.getString("ContactId", null);
                    displayName = bundle.getString("DisplayName", null);
                    phoneNumber = bundle.getString("PhoneNumber", null);
                    callAttemptType = bundle.getString("CallAttemptType", null);
                    isP2P = bundle.getBoolean("IsP2P", false);
                }
                else
                {
                    isP2P = false;
                }

                if (!TextUtils.isEmpty(contactId) || !TextUtils.isEmpty(phoneNumber))
                {
                    final Integer dismissDialog = 1;

                    if (!TextUtils.isEmpty(callAttemptType))
                    {
                        if (callAttemptType.equalsIgnoreCase("p2p") && isP2P)
                        {
                            CallHelper.startP2PCall(context, dismissDialog, null, phoneNumber);
                        }
                        else
                        {
                            CallHelper.showCallOptions(context, dismissDialog, null, phoneNumber, null, null, isP2P, callAttemptType);
                        }
                    }
                    else
                    {
                        CallHelper.showCallOptions(context, dismissDialog, contactId, phoneNumber, displayName, null, isP2P, callAttemptType);
                    }
                }
            }
            return null;
        }

        public P2PDialogBuilder requestCallViaP2P(final Context context, final Bundle bundle, final BaseDialogFragment.DialogBuildListener callback)
        {
            a_2.c("TabTimeLineActivity - requestCallViaP2P", 5);

            return null;
        }

        @Override
        public void requestRecentDetail(final Bundle bundle)
        {
            a_2.c("TabTimeLineActivity - requestRecentDetail", 5);

            handleStartConversation(bundle);
        }

        /**
         * Chat Request
         */
        @Override
        public synchronized void requestChat(final String conversationId)
        {
            a_2.c("TabTimeLineActivity - requestChat", 5);

            if (!activity.isFinishing() && activity != null && !TextUtils.isEmpty(conversationId))
            {
                final Intent intent = new Intent(activity, ChatActivity.class);
                intent.putExtra("conversationId", conversationId);
                activity.startActivity(intent);
            }
        }

        @Override
        public void requestConversationInfoDialog(final String conversationId)
        {
            a_2.c("TabTimeLineActivity - requestConversationInfoDialog", 5);

            startChat(conversationId);
        }

        @Override
        public void requestContactDetail(final Bundle bundle)
        {
            a_2.c("TabTimeLineActivity - requestContactDetail", 5);

            handleContactDetailRequest(bundle);
        }

        @Override
        public void requestContactRecent(final Bundle bundle)
        {
            a_2.c("TabTimeLineActivity - requestContactProfileRecent", 5);
            handleContactRecentRequest(bundle);
        }

        @Override
        public void requestFriendInvite(final Bundle args)
        {
            a_2.c("TabTimeLineActivity - requestFriendInvite", 5);

            // Check if the activity is finishing or it has already a friend picker instance
            if (activity.isFinishing() || friendForeverDialog != null || activity.getSupportFragmentManager() == null)
            {
                return;
            }

            final Bundle bundle = new Bundle();

            if (args != null && !args.isEmpty())
            {
                bundle.putAll(args);
            }

            int bottomNavigationHeight = -1;
            if (activity.bottomNavigationView != null)
            {
                bottomNavigationHeight = activity.bottomNavigationView.getMeasuredHeight();
            }

            if (bottomNavigationHeight > 0)
            {
                bundle.putInt("bottomMargin", bottomNavigationHeight);
            }

            bundle.putBoolean("header", true);

            activity.friendForeverDialog = FriendForeverSelectDialogFragment.newInstance(activity);

            if (!bundle.isEmpty())
            {
                activity.friendForeverDialog.setArguments(bundle);
            }

            activity.friendForeverDialog.setOnDismissListener(activity.dismissListener);
            try
            {
                activity.friendForeverDialog.show(activity.getSupportFragmentManager(), FriendForeverSelectDialogFragment.TAG);
            }
            catch (final IllegalStateException e)
            {
                activity.friendForeverDialog = null;
            }
            catch (final Throwable e)
            {
                a_2.a(e);
            }
        }

        @Override
        public void requestMaskStack()
        {
            showMenuMask(true);
        }

        @Override
        public void requestMaskStackRemove()
        {
            showMenuMask(false);
        }

        @Override
        public void initMakeCallActivity()
        {
            if (activity.isFinishing())
            {
                a_2.c(new StringBuilder().append("TabTimeLineActivity - initMakeCallActivity").append(" - invalid state").toString(),
                        5);

                return;
            }

            a_2.c("TabTimeLineActivity - initMakeCallActivity", 5);

            final Bundle extras = new Bundle();
            extras.putString("request_makeCall", "true");
            startActivity(28, Integer.valueOf(1), extras, true);
        }

        // Will be called by fragment that is hosted withing the TabTimeLine view
        @Override
        public void requestChat(final Context context, final Bundle extras)
        {
            a_2.c("TabTimeLineActivity - requestChat", 5);

            if (activity.isFinishing())
            {
                return;
            }

            if (context == null || extras == null || (extras != null && extras.isEmpty()))
            {
                a_2.c("TabTimeLineActivity - requestChat - bundle empty", 5);

                return;
            }

            initChat(extras);
        }

        @Override
        public void requestMessageExtraData(ArrayList<String> keys)
        {
            handleMessageExtras(keys);
        }
    }

    private synchronized void handleMessageExtras(ArrayList<String> keys)
    {
        requestMessageData(keys);
    }


    private synchronized void handleStartConversation(final Bundle extras)
    {
        final StringBuilder reason = new StringBuilder();
        reason.append("TabTimeLineActivity - onHandleRequestRecentDetail");

        if (isFinishing() || containerLayout == null || recentDetailFragment != null)
        {
            reason.append(" - invalid state");

            a_2.c(reason.toString(), 5);
            return;
        }

        recentDetailFragment = (BaseFragment) RecentDetailFragment.newInstance(this);

        if (extras != null)
        {
            recentDetailFragment.setArguments(extras);
        }

        final FragmentManager fragmentManager = getSupportFragmentManager();

        if (fragmentManager != null && !fragmentManager.isDestroyed())
        {
            if (recentDetailFragment == null)
            {
                reason.append(" - fragment is null");
                a_2.c(reason.toString(), 5);
                return;
            }

            a_2.c(reason.toString(), 5);

            recentDetailFragment.setOnDetachListener(1, detachListener);

            final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            fragmentTransaction
                    .setCustomAnimations(a_2.o, a_2.p, a_2.o, a_2.p);
            fragmentTransaction.add(as.aC, recentDetailFragment, RecentDetailFragment.TAG);
            fragmentTransaction.addToBackStack(RecentDetailFragment.TAG);

            if (!super.onSaveInstance)
            {
                fragmentTransaction.commit();
            }
            else
            {
                fragmentTransaction.commitAllowingStateLoss();
            }
        }
        else
        {
            reason.append(" - invalid fragmentManager");
            a_2.c(reason.toString(), 5);
        }
    }

    private synchronized void startChat(final String conversationId)
    {
        if (!isFinishing() && containerLayout != null && conversationInfoFragment == null && !TextUtils.isEmpty(conversationId))
        {
            conversationInfoFragment = (BaseFragment) ConversationInfoFragment.newInstance(this);

            final Bundle newArgs = new Bundle();
            newArgs.putString("conversationId", conversationId);

            final FragmentManager fragmentManager = getSupportFragmentManager();

            if (fragmentManager != null && !fragmentManager.isDestroyed() && conversationInfoFragment != null)
            {
                conversationInfoFragment.setArguments(newArgs);
                conversationInfoFragment.setOnDetachListener(2, detachListener);

                final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                fragmentTransaction
                        .setCustomAnimations(a_2.o, a_2.p, a_2.o, a_2.p);
                fragmentTransaction.add(as.aC, conversationInfoFragment, ConversationInfoFragment.TAG);
                fragmentTransaction.addToBackStack(ConversationInfoFragment.TAG);

                if (!super.onSaveInstance)
                {
                    fragmentTransaction.commit();
                }
                else
                {
                    fragmentTransaction.commitAllowingStateLoss();
                }
            }
        }
    }

    private synchronized void handleContactDetailRequest(final Bundle extras)
    {
        final StringBuilder reason = new StringBuilder();
        reason.append("TabTimeLineActivity - onHandleRequestContactDetail");

        if (isFinishing() || contactDetailFragment != null)
        {
            reason.append(" - invalid state");

            a_2.c(reason.toString(), 5);
            return;
        }

        if (extras == null || extras.isEmpty() || this == null)
        {
            reason.append(" - invalid args");

            a_2.c(reason.toString(), 5);
            return;
        }

        final String contactId = extras.getString("ContactId", null);
        final String phoneNumber = extras.getString("PhoneNumber", null);

        boolean isCustomerService = false;
        boolean newIntegratedCode = false;

        if (extras.containsKey("BRHeroRequest"))
        {
            newIntegratedCode = extras.getBoolean("BRHeroRequest", false);
        }

        if (TextUtils.isEmpty(contactId))
        {
            isCustomerService = KeyboardHelper.isCustomerService(this, phoneNumber);
        }

        final FragmentManager fragmentManager = getSupportFragmentManager();

        if (fragmentManager == null || fragmentManager.isDestroyed())
        {
            reason.append(" - fragmentManager is inavlid");

            a_2.c(reason.toString(), 5);
            return;
        }

        BaseFragment baseFragment = null;
        Fragment fragment = null;

        if (contactDetailFragment != null)
        {
            reason.append(" - fragment exist");
            a_2.c(reason.toString(), 5);
            return;
        }

        if (findViewById(as.aC) == null)
        {
            reason.append(" - containerLayout is null");
            a_2.c(reason.toString(), 5);
            return;
        }

        requestKeyboardDismiss();

        if (isCustomerService || newIntegratedCode)
        {
            reason.append(" - customerService/hero");

            baseFragment = (BaseFragment) ContactHeroFragment.newInstance(this);
            baseFragment.setArguments(extras);
            baseFragment.setOnDetachListener(3, detachListener);
        }
        else
        {
            reason.append(" - contact profile dialog");
            final BaseDialogFragment dialogFragment = new ContactProfileDialogFragment();
            dialogFragment.setArguments(extras);
            dialogFragment.setOnDetachListener(3, detachListener);

            fragment = dialogFragment;
        }

        a_2.c(reason.toString(), 5);

        // Select fragment to add
        Fragment fragmentToAdd = baseFragment != null ? baseFragment : (fragment != null ? fragment : null);

        final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction
                .setCustomAnimations(a_2.o, a_2.p, a_2.o, a_2.p);
        fragmentTransaction.add(as.aC, fragmentToAdd, "ContactProfileDialogFragment");
        fragmentTransaction.addToBackStack("ContactProfileDialogFragment");

        try
        {
            if (!super.onSaveInstance)
            {
                fragmentTransaction.commit();
            }
            else
            {
                fragmentTransaction.commitAllowingStateLoss();
            }

            contactDetailFragment = fragmentToAdd;
        }
        catch (final Throwable e)
        {
            a_2.c(reason.toString() + " -Throwable", 5);
        }
    }

    private synchronized void handleContactRecentRequest(final Bundle extras)
    {
        if (isFinishing())
        {
            final StringBuilder reason = new StringBuilder();
            reason.append("TabTimeLineActivity - onHandleRequestContactRecent");
            reason.append(" - invalid state");
            a_2.c(reason.toString(), 5);
            return;
        }

        if (extras == null || extras.isEmpty() || this == null)
        {
            final StringBuilder reason = new StringBuilder();
            reason.append("TabTimeLineActivity - onHandleRequestContactRecent");
            reason.append(" - invalid args");
            a_2.c(reason.toString(), 5);
            return;
        }

        final FragmentManager fragmentManager = getSupportFragmentManager();

        if (fragmentManager == null || fragmentManager.isDestroyed())
        {
            final StringBuilder reason = new StringBuilder();
            reason.append("TabTimeLineActivity - onHandleRequestContactRecent");
            reason.append(" - fragmentManager is inavlid");
            a_2.c(reason.toString(), 5);
            return;
        }

        final BaseDialogFragment dialog;

        if (contactRecentDialog != null)
        {
            final StringBuilder reason = new StringBuilder();
            reason.append("TabTimeLineActivity - onHandleRequestContactRecent");
            reason.append(" - fragment exist");
            a_2.c(reason.toString(), 5);
            return;
        }

        if (findViewById(as.aC) == null)
        {
            final StringBuilder reason = new StringBuilder();
            reason.append("TabTimeLineActivity - onHandleRequestContactRecent");
            reason.append(" - containerLayout is null");
            a_2.c(reason.toString(), 5);
            return;
        }

        a_2.c("TabTimeLineActivity - onHandleRequestContactRecent", 5);

        requestKeyboardDismiss();

        dialog = new ContactRecentDialogFragment();
        dialog.setArguments(extras);
        dialog.setOnDetachListener(5, detachListener);

        final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.setCustomAnimations(a_2.o, a_2.p, a_2.o, a_2.p);
        fragmentTransaction.add(as.aC, dialog, "ContactRecentDialogFragment");
        fragmentTransaction.addToBackStack("ContactRecentDialogFragment");

        try
        {
            if (!super.onSaveInstance)
            {
                fragmentTransaction.commit();
            }
            else
            {
                fragmentTransaction.commitAllowingStateLoss();
            }

            contactRecentDialog = dialog;
        }
        catch (final Throwable e)
        {
            final StringBuilder reason = new StringBuilder();
            reason.append("TabTimeLineActivity - onHandleRequestContactRecent");
            reason.append(" -Throwable");
            a_2.c(reason.toString(), 5);
        }
    }

    private synchronized void showMenuMask(final boolean show)
    {
        // Find the fragment
        final FragmentManager fragmentManager = getSupportFragmentManager();

        if (isFinishing() || containerLayout == null || fragmentManager == null || fragmentManager.isDestroyed())
        {
            return;
        }

        final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        if (show)
        {
            if (menuMaskFragment != null)
            {
                return;
            }

            menuMaskFragment = MaskDialogFragment.newInstance(this, null);
            menuMaskFragment.setOnDetachListener(4, detachListener);

            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            fragmentTransaction.add(as.aC,
                    menuMaskFragment,
                    "menuMask");
            fragmentTransaction.hide(menuMaskFragment);
        }
        else
        {
            if (menuMaskFragment == null)
            {
                return;
            }

            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
            fragmentTransaction.remove(menuMaskFragment);
        }

        try
        {
            if (!super.onSaveInstance)
            {
                fragmentTransaction.commit();
            }
            else
            {
                fragmentTransaction.commitAllowingStateLoss();
            }
        }
        catch (final Throwable e)
        {
            a_2.a(e);
            return;
        }
    }

    private synchronized void handleFundingRequest(final String method, final Bundle requestData)
    {
        final StringBuilder reason = new StringBuilder();
        reason.append("TabTimeLineActivity - onHandleRequstFunding");
        reason.append(" - method:" + method);
        if (requestData == null || requestData.isEmpty() || isFinishing())
        {
            reason.append(" - requestData is empty/isFinishing container is null");
            a_2.c(reason.toString(), 5);
            return;
        }

        final String contactId = requestData.getString("ContactId", null);
        final String mobileNumber = requestData.getString("PhoneNumber", null);

        reason.append(" - method:");
        reason.append(method);
        reason.append(" - contactId:");
        reason.append(contactId);
        reason.append(" - mobileNumber:");
        reason.append(mobileNumber);

        if (TextUtils.isEmpty(method) || method.equals("all"))
        {
            final FragmentManager fragmentManager = getSupportFragmentManager();

            if (fragmentManager == null || fragmentManager.isDestroyed())
            {
                reason.append(" - invalid fragmentManager");
                a_2.c(reason.toString(), 5);
                return;
            }

            // Check for existing fragment
            if (fundingDialog == null)
            {
                final Fragment fragment = fragmentManager.findFragmentByTag("BossShareFundingPopUp");

                if (fragment != null && fragment instanceof BaseDialogFragment)
                {
                    reason.append(" - found dialog");
                    fundingDialog = (BaseDialogFragment) fragment;
                    fundingDialog.setOnDetachListener(new BaseFragment.OnDetachListener()
                    {
                        @Override
                        public void onDetach(int id, int containerId, Bundle result)
                        {
                            fundingDialog = null;
                        }
                    });
                }
            }

            if (fundingDialog != null)
            {
                reason.append(" - dialog is not null");
                a_2.c(reason.toString(), 5);
            }
            else
            {
                a_2.c(reason.toString(), 5);

                final BossShareSelectDialogFragment mDialog = new BossShareSelectDialogFragment();
                final Bundle args = new Bundle();
                args.putString("option", method);

                if (!TextUtils.isEmpty(contactId))
                {
                    args.putString("ContactId", contactId);
                }

                if (!TextUtils.isEmpty(mobileNumber))
                {
                    args.putString("PhoneNumber", mobileNumber);
                }

                args.putString("mode", "partialscreen");

                mDialog.setOnDetachListener(new BaseFragment.OnDetachListener()
                {

                    @Override
                    public void onDetach(int id, int containerId, Bundle result)
                    {
                        fundingDialog = null;

                    }
                });

                mDialog.setArguments(args);

                try
                {
                    mDialog.show(fragmentManager, "BossShareFundingPopUp");
                    fundingDialog = mDialog;
                }
                catch (Throwable e)
                {

                }

            }
        }
        else
        {
            reason.append(" - specific method");
            a_2.c(reason.toString(), 5);

            fundingDialog = BossShareSelectDialogFragment.initFundingDisplay(this, contactId, mobileNumber, method);
        }
    }

    @Override
    public final void startActivityForResult(final Intent intent, final int requestCode, final Bundle options)
    {
        try
        {
            super.startActivityForResult(intent, requestCode, options);
        }
        catch (final ActivityNotFoundException e)
        {
            // Activity was not found
        }

        a_2.c("TabTimeLineActivity - startActivityForResult", 5);
    }

    @Override
    public final void onConversationStored(final Conversation conversation)
    {
        super.onConversationStored(conversation);

        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                getClassName();
            }
        });
    }

    @Override
    public final void onConversationDeleted(final String conversationId)
    {
        super.onConversationDeleted(conversationId);

        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                getClassName();
            }
        });
    }

    @Override
    public final void onConversationRequestFinished(final AppResponse appResponse)
    {
        super.onConversationRequestFinished(appResponse);

        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                getClassName();
            }
        });
    }

    final synchronized void getClassName()
    {
        if (this == null || isFinishing())
        {
            return;
        }
        // Get the unread count
        final UserManager userManager = AppManager.getUserManager();
        final ConversationManager conversationManager = AppManager.getConversationManager();

        // Current user is valid
        if (userManager != null && conversationManager != null && userManager.getUser() != null && userManager.isLoggedIn())
        {
            conversationManager.getTotalUnreadMessageCount();
        }
    }

    final synchronized void clearReferences()
    {
        if (isFinishing())
        {
            return;
        }

        a_2.c("TabTimeLineActivity - onHandleOnContentChanged - recentUnreadCount=" + ApiCallIdHelper.getRecentUnreadCount(this), 5);
    }

    // Messages of the activity handler are not processed
    private synchronized void handleActivityMessage(final Message msg)
    {
    }

    private synchronized boolean handleInit()
    {
        if (isFinishing())
        {
            return false;
        }

        final ArrayList<String> permissions = new ArrayList<String>();

        if (!a_2.Q(this))
        {
            permissions.add("android.permission.READ_CONTACTS");
        }

        if (permissions.size() > 0)
        {
            final String[] array = new String[permissions.size()];
            for (int i = 0; i < permissions.size(); i++)
            {
                array[i] = permissions.get(i);
            }
            requestPermissions(null, array, 1);
            return true;
        }
        else
        {
            return false;
        }
    }
}
