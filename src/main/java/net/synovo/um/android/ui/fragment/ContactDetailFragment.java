/*
 * Shows one contact's detail screen: an avatar and title header with a favorite mark, a grid of
 * action options (chat, call and funding), and a two-tab host holding an info tab and an activity
 * tab. The contact's identity fields come first from fragment arguments, then from saved state,
 * and are then completed by a background SyncDataTask that queries the app's contact provider and
 * by a ContactHelper2 cache bundle read in onPostExecute, after which updateActionButtons and
 * updateTitle redraw from those shared fields. startDataSync is triggered by a content observer,
 * by ContactManager callbacks and on resume; it starts a new task only when none is running and
 * instead flags a rerun for forced requests. The scroll view locks once the tab host reaches the
 * top, and the back button or pullTop unlocks it and scrolls back up. The listener and the
 * observer are registered in onResume and removed in onPause.
 */
package net.synovo.um.android.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTabHost;
import androidx.core.view.MotionEventCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TabHost;
import android.widget.TextView;

import bo.app.a_2;
import bo.app.ao;
import bo.app.as;
import bo.app.bi;

import com.obnezo.sdk.app.AppManager;
import com.obnezo.sdk.app.AppResponse;
import com.obnezo.sdk.app.ContactListener;
import com.obnezo.sdk.app.ContactManager;
import com.obnezo.sdk.app.UserManager;
import com.obnezo.sdk.data.Contact;
import com.obnezo.sdk.data.MessageDelivery;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import net.synovo.um.android.application.IdtApplication;
import net.synovo.um.android.dataholder.uri.ContactUris;
import net.synovo.um.android.helper.AnalyticsHelper;
import net.synovo.um.android.helper.ActivityRequestListener;
import net.synovo.um.android.helper.CallHelper;
import net.synovo.um.android.helper.CallRequester;
import net.synovo.um.android.helper.ContactHelper;
import net.synovo.um.android.helper.ContactHelper2;
import net.synovo.um.android.helper.FundingListener;
import net.synovo.um.android.helper.PhoneNumberHelper;
import net.synovo.um.android.helper.PullTopListener;
import net.synovo.um.android.object.BaseViewHolder;
import net.synovo.um.android.object.DelayedContentObserver;
import net.synovo.um.android.ui.activity.BaseActivity;
import net.synovo.um.android.ui.adapter.OptionGridAdapter;
import net.synovo.um.android.ui.dialog.BossShareSelectDialogFragment;
import net.synovo.um.android.ui.listener.SingleClickListener;
import net.synovo.um.android.ui.widget.AvatarImageLayout;
import net.synovo.um.android.ui.widget.BaseScrollView;

@Deprecated
public final class ContactDetailFragment extends BaseFragment implements ContactListener
{
    public static final String TAG = ContactDetailFragment.class.getSimpleName();

    /**
     * Read from and written to saved state under "IsBR", and overwritten from the ContactHelper2
     * cache bundle after every sync, defaulting to false when the bundle lacks the key.
     */
    private boolean isBr = false;
    /**
     * Chooses between requestChat and a friend invite for the chat option, blocks the
     * direct-number call path, and selects the chat option flags in updateActionButtons; reset
     * from the cache bundle after each sync, default false.
     */
    boolean isP2p = false;
    /**
     * Starts from arguments or saved state, but onPostExecute replaces it with the cache's
     * "DisplayName", which can be null; used as a title fallback and passed to calls and the info
     * tab.
     */
    String displayName = null;
    /**
     * Only ever set from saved state here; it is the preferred title when level is "contactLevel".
     */
    private String primaryDisplayName;
    /**
     * Empty or null means the contact is unknown; SyncDataTask fills it from the first matching
     * row and onPostExecute from the cache, each only while it is still empty.
     */
    String contactId;
    /**
     * Defaults to -1; always passed to the info tab, and saved only when non-zero, so -1 survives
     * a restore.
     */
    private int photoId = -1;
    private String avatarUrl;
    String lookUpKey;
    String phoneNumber;
    /**
     * The number under the "PhoneNumberHDMNormalized" key, used as the last lookup key in
     * SyncDataTask and as the funding and invite argument.
     */
    String normalizedPhoneNumber;
    private String userId;
    /**
     * Set to "contactLevel" whenever an arguments bundle exists; when it stays null, updateTitle
     * skips primaryDisplayName and onPostExecute prefers user and number lookups over contactId.
     */
    private String level;
    /**
     * -1 means not yet counted; SyncDataTask stores the number of distinct normalized numbers, a
     * value above 0 enables the call option, and exactly 1 on a non-P2P contact makes a call dial
     * the number directly.
     */
    int phoneCount = -1;
    /**
     * Set only when the IsFavorite column of the first matching row equals 1, and it controls
     * favoriteView visibility.
     */
    private boolean isFavorite = false;

    /**
     * Gets this fragment added as a ContactListener in onResume and removed in onPause; nulled in
     * onDestroy.
     */
    private ContactManager contactManager;

    private GridView optionsGrid;
    private OptionGridAdapter optionsAdapter;
    private View favoriteView;
    private TextView titleView;
    TextView headerTitle;
    private View scrollDownView;
    private View actionView;
    private ImageButton backButton;
    private AvatarImageLayout avatarLayout;
    /**
     * Locked and unlocked with setScrollingEnabled so the tab content can take over scrolling once
     * the tab host reaches the top.
     */
    BaseScrollView scrollView;

    /**
     * Assigned in onActivityCreated; onResume calls its a method with "APPC" and "APEC" when it is
     * set.
     */
    private AnalyticsHelper sessionHelper;

    /**
     * Source of the cache bundle that onPostExecute uses to fill display name, P2P and BR flags
     * and missing identifiers.
     */
    private ContactHelper2 contactDataHelper;

    /**
     * Its Y position is the scroll stop used by every lock path; it is nulled in onDestroy, which
     * is why each scroll handler checks it first.
     */
    FragmentTabHost tabHost;

    private UserManager userManager;

    /**
     * Set by restoreState; nothing in this class clears it, so every later onResume starts a
     * non-forced sync.
     */
    private boolean needsRefresh = false;

    /**
     * Handles clicks from three views: the action view, the back button and the scroll-down view,
     * each matched by view id.
     */
    private SingleClickListener clickListener = new SingleClickListener()
    {
        @Override
        public void onSingleClick(View v)
        {
            StringBuilder logBuilder = new StringBuilder();
            logBuilder.append("ContactDetailFragment - onSingleClick");
            // Clicks that arrive while the fragment is detaching or the activity is finishing are
            // dropped before any id is handled.
            if(v == null || getActivity() == null || getActivity().isFinishing() || isRemoving())
            {
                a_2.c(logBuilder.append(" - v is null/activity is null/isRemoveing").toString(), 5);
                return;
            }
            int viewId = v.getId();
            if(viewId == as.or)
            {
                a_2.c(logBuilder.append(" - contactId:").append(contactId).append(" - lookupKey").append(lookUpKey).toString(), 5);
                // Hands the current contactId and lookUpKey to CallHelper.a with the activity.
                CallHelper.a(getActivity(), contactId, lookUpKey);
            }
            else if(viewId == as.ov)
            {
                // While the scroll view reports it is scrollable, back goes to the activity;
                // otherwise ensureHandler re-enables scrolling and returns to the top, so the
                // first press undoes the lock instead of leaving.
                if(scrollView.isScrollable())
                {
                    if(getActivity() != null)
                        getActivity().onBackPressed();
                }
                else
                    ensureHandler();
            }
            else if(viewId == as.fT)
            {
                if(scrollView != null && tabHost != null)
                {
                    // Scrolls so the tab host sits at the top, truncating its float Y to int, then
                    // locks scrolling exactly as a manual scroll to that point would.
                    scrollView.scrollTo(0, (int)tabHost.getY());
                    scrollView.setScrollingEnabled(false);
                }
            }
        }
    };

    /**
     * Locks scrolling when the user scrolls exactly onto the tab host and reveals the header title
     * at the same moment.
     */
    private BaseScrollView.BaseScrollViewListener scrollListener = new BaseScrollView.BaseScrollViewListener()
    {

        @Override
        public void onScrollChanged(BaseScrollView scrollView, int x, int y, int oldX, int oldY)
        {
            if(getActivity() == null || getActivity().isFinishing() || isRemoving())
                return;

            if(scrollView == null || tabHost == null)
                return;

            // The int scroll position is compared with the float Y, so the lock fires only on an
            // exact hit, e.g. Y 480.0 locks at scrollY 480 but not at 479 or 481; the scrollY > 0
            // test keeps it from locking at the very top.
            if(scrollView.getScrollY() > 0 && (scrollView.getScrollY() == tabHost.getY()))
            {
                scrollView.setScrollingEnabled(false);
                if(headerTitle != null)
                    headerTitle.setVisibility(View.VISIBLE);
            }
        }

    };


    /**
     * Built with a new Handler and 1000; its onContentChanged hook, not onChange, is what starts a
     * forced sync.
     */
    private DelayedContentObserver contentObserver = new DelayedContentObserver(new Handler(), 1000)
    {
        @Override
        public void onChange(boolean selfChange, Uri uri)
        {
            super.onChange(selfChange, uri);
        }

        @Override
        public void onContentChanged()
        {
            a_2.c("ContactDetailFragment - onContentChanged -", 5);
            startDataSync(true);
        }

    };

    /**
     * Dispatches the option tags produced by the grid ("chat", "call", "topup", "moneyTrans",
     * "bossShare", "fundMore") to the host activity through the interfaces it implements.
     */
    private OptionGridAdapter.OptionItemClickListener itemClickListener = new OptionGridAdapter.OptionItemClickListener()
    {
        @Override
        public void onItemClickEvent(String tag)
        {
            StringBuilder logBuilder = new StringBuilder();
            logBuilder.append("ContactDetailFragment - onItemClickEvent - tag=" + tag);
            // An empty tag is logged and ignored; note that every early return below also skips
            // the final log call at the end.
            if(TextUtils.isEmpty(tag))
            {
                a_2.c(logBuilder.toString(), 5);
                return;
            }
            if(getActivity() == null || getActivity().isFinishing() || isRemoving())
            {
                a_2.c(logBuilder.append(" - activity is null/finish/removing").toString(), 5);
                return;
            }
            ActivityRequestListener requestListener = null;

            // Each branch needs the activity listener to implement a particular interface and
            // returns silently when it does not.
            FundingListener fundingListener = null;
            if(activityListener != null && activityListener instanceof FundingListener)
                fundingListener = (FundingListener)activityListener;

            // Shared argument bundle used only by the four funding branches.
            final Bundle dataArg = new Bundle();
            if(!TextUtils.isEmpty(contactId))
                dataArg.putString("ContactId", contactId);
            if(!TextUtils.isEmpty(normalizedPhoneNumber))
                dataArg.putString("PhoneNumber", normalizedPhoneNumber);

            if(tag.equals("chat"))
            {
                // P2P contacts open a chat through ActivityRequestListener, passing only the
                // identifiers that are non-empty.
                if(isP2p)
                {
                    if(activityListener != null && activityListener instanceof ActivityRequestListener)
                        requestListener = (ActivityRequestListener)activityListener;

                    if(requestListener == null)
                        return;

                    final Bundle args = new Bundle();
                    if(!TextUtils.isEmpty(contactId))
                        args.putString("ContactId", contactId);
                    if(!TextUtils.isEmpty(lookUpKey))
                        args.putString("LookUpKey", lookUpKey);
                    if(!TextUtils.isEmpty(phoneNumber))
                        args.putString("PhoneNumber", phoneNumber);
                    if(!TextUtils.isEmpty(normalizedPhoneNumber))
                        args.putString("PhoneNumberHDMNormalized", normalizedPhoneNumber);

                    requestListener.requestChat(getActivity(), args);
                }
                else
                {
                    // Non-P2P contacts get a friend invite instead; ContactId falls back to "-1"
                    // so the receiver always finds that key.
                    logBuilder.append(" - NOT p2p - do INVITE");
                    if(activityListener != null && activityListener instanceof ContactActivityFragment.ContactActivityFragmentListener)
                    {
                        logBuilder.append(" - INVITE activityListener correct");
                        final Bundle args = new Bundle();
                        if(!TextUtils.isEmpty(contactId))
                            args.putString("ContactId", contactId);
                        else
                            args.putString("ContactId", "-1");
                        if(!TextUtils.isEmpty(lookUpKey))
                            args.putString("LookUpKey", lookUpKey);
                        if(!TextUtils.isEmpty(phoneNumber))
                            args.putString("PhoneNumber", phoneNumber);
                        if(!TextUtils.isEmpty(normalizedPhoneNumber))
                            args.putString("PhoneNumberHDMNormalized", normalizedPhoneNumber);
                        ((ContactActivityFragment.ContactActivityFragmentListener)activityListener).requestFriendInvite(args);
                    }
                }
            }
            else if(tag.equals("call"))
            {
                logBuilder.append(" - requestCall");
                CallRequester callRequester = null;
                if(activityListener != null && activityListener instanceof CallRequester)
                    callRequester = (CallRequester) activityListener;

                // Prefers the raw number and falls back to the normalized one, e.g. phoneNumber ""
                // and normalized "+15550100" gives "+15550100".
                String number = phoneNumber;
                if(TextUtils.isEmpty(phoneNumber))
                    number = normalizedPhoneNumber;
                logBuilder.append(" - number:" + number);

                // Nothing to call when neither a contact id nor any number is known.
                if(TextUtils.isEmpty(contactId) && TextUtils.isEmpty(number))
                    return;

                logBuilder.append(" - contactId:" + contactId);

                if(callRequester == null)
                    return;

                // The contact id takes priority; a PhoneNumber entry is added only when there is
                // no id.
                final Bundle argData = new Bundle();
                if(!TextUtils.isEmpty(contactId))
                    argData.putString("ContactId", contactId);
                else
                    argData.putString("PhoneNumber", number);

                argData.putString("DisplayName", displayName);
                argData.putBoolean("IsP2P", isP2p);

                // A single known number is dialled directly instead of by contact
                boolean easyFlag = false;
                // Example: phoneCount 1, not P2P and a known number, so ContactId is removed, the
                // number is dialled directly, and the fragment is closed after the request; with
                // phoneCount -1 (not yet synced) or 2 the call goes by contact.
                if(TextUtils.isEmpty(number) == false && phoneCount == 1 && isP2p == false)
                {
                    easyFlag = true;
                    argData.remove("ContactId");
                    argData.putString("PhoneNumber", number);
                }

                callRequester.requestCall(getActivity(), argData, null);
                if(easyFlag)
                    finishFragment2();
            }
            else if(tag.equals("topup"))
            {
                if(fundingListener == null)
                    return;
                // The grid tags map to request types here: "topup" to "topUp", "moneyTrans" to
                // "moneyTransfer", "bossShare" to "bossShare", and "fundMore" to "all", mirroring
                // the mapping in updateActionButtons.
                fundingListener.requestFunding("topUp", dataArg);
            }
            else if(tag.equals("moneyTrans"))
            {
                if(fundingListener == null)
                    return;
                fundingListener.requestFunding("moneyTransfer", dataArg);
            }
            else if(tag.equals("bossShare"))
            {
                if(fundingListener == null)
                    return;
                fundingListener.requestFunding("bossShare", dataArg);
            }
            else if(tag.equals("fundMore"))
            {
                if(fundingListener == null)
                    return;
                fundingListener.requestFunding("all", dataArg);
            }
            a_2.c(logBuilder.toString(), 5);
        }
    };

    /**
     * Returns null for a null context; the fragment gets no arguments here, so onCreate leaves
     * level null unless arguments are set later.
     */
    public static Fragment newInstance(Context context)
    {
        return context == null ? null : Fragment.instantiate(context, ContactDetailFragment.class.getName());
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        a_2.c("ContactDetailFragment - onCreate", 5);

        Bundle args = getArguments();
        if(args != null)
        {
            // Any arguments bundle, whatever keys it holds, selects the contact-level title and
            // cache lookups.
            level = "contactLevel";
            if(args.containsKey("DisplayName"))
                displayName = args.getString("DisplayName", null);
            if(args.containsKey("ContactId"))
                contactId = args.getString("ContactId", null);
            if(args.containsKey("PhotoId"))
                photoId = args.getInt("PhotoId", 0);
            if(args.containsKey("LookUpKey"))
                lookUpKey = args.getString("LookUpKey", null);
            if(args.containsKey("PhoneNumber"))
                phoneNumber = args.getString("PhoneNumber", null);
            if(args.containsKey("PhoneNumberHDMNormalized"))
                normalizedPhoneNumber = args.getString("PhoneNumberHDMNormalized", null);
            if(args.containsKey("userId"))
                userId = args.getString("userId", null);
            // When no normalized number was passed, it is derived with ContactHelper.b from the
            // activity and phoneNumber.
            if (TextUtils.isEmpty(normalizedPhoneNumber))
                normalizedPhoneNumber = ContactHelper.b(getActivity(), phoneNumber);
        }

        StringBuilder logBuilder = new StringBuilder();
        logBuilder.append("ContactDetailFragment - processSaveInstanceState");
        // Saved values override arguments key by key; since onSaveInstanceState skips empty
        // strings, a field that was empty keeps its argument value after a restore.
        if(savedInstanceState != null && !savedInstanceState.isEmpty())
        {
            a_2.c(logBuilder.toString(), 5);
            if(savedInstanceState.containsKey("IsBR"))
                isBr = savedInstanceState.getBoolean("IsBR");
            if(savedInstanceState.containsKey("IsP2P"))
                isP2p = savedInstanceState.getBoolean("IsP2P");

            if(savedInstanceState.containsKey("DisplayName"))
                displayName = savedInstanceState.getString("DisplayName", displayName);
            if(savedInstanceState.containsKey("PrimaryDisplayName"))
                primaryDisplayName = savedInstanceState.getString("PrimaryDisplayName", primaryDisplayName);
            if(savedInstanceState.containsKey("ContactId"))
                contactId = savedInstanceState.getString("ContactId", contactId);
            if(savedInstanceState.containsKey("avatarURL"))
                avatarUrl = savedInstanceState.getString("avatarURL", avatarUrl);
            if(savedInstanceState.containsKey("LookUpKey"))
                lookUpKey = savedInstanceState.getString("LookUpKey", lookUpKey);
            if(savedInstanceState.containsKey("PhoneNumber"))
                phoneNumber = savedInstanceState.getString("PhoneNumber", phoneNumber);
            if(savedInstanceState.containsKey("PhoneNumberHDMNormalized"))
                normalizedPhoneNumber = savedInstanceState.getString("PhoneNumberHDMNormalized", normalizedPhoneNumber);
            if(savedInstanceState.containsKey("phoneCount"))
                phoneCount = savedInstanceState.getInt("phoneCount", phoneCount);
            if(savedInstanceState.containsKey("userId"))
                userId = savedInstanceState.getString("userId", userId);

            if(savedInstanceState.containsKey("IsFavorite"))
                isFavorite = savedInstanceState.getBoolean("IsFavorite");
            if(savedInstanceState.containsKey("PhotoId"))
                photoId = savedInstanceState.getInt("PhotoId", photoId);


        }
        else
        {
            a_2.c(logBuilder.append(" - empty bundle").toString(), 5);
        }

        if(getActivity() != null)
            Picasso.with(getActivity());

        // Created before the views exist so updateActionButtons can fill it before
        // onActivityCreated attaches it to the grid.
        optionsAdapter = new OptionGridAdapter(getActivity(), as.fc, bi.bU, bi.bS);
        optionsAdapter.a(itemClickListener);

        contactManager = AppManager.getContactManager();
        userManager = AppManager.getUserManager();

        contactDataHelper = ContactHelper2.a(getContext());
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        a_2.c("ContactDetailFragment - onCreateView", 5);

        View v = null;
        try
        {
            // A null inflater or an inflation failure yields a null view; tabHost then stays null
            // and the tab setup below is skipped.
            v = inflater != null ? inflater.inflate(bi.aY, container, false) : null;
        }
        catch(Throwable t)
        {
            a_2.a(t);
        }

        if(v != null) {
            headerTitle = (TextView) v.findViewById(as.oB);
            titleView = (TextView) v.findViewById(as.fV);
            favoriteView = v.findViewById(as.fM);
            avatarLayout = (AvatarImageLayout) v.findViewById(as.fU);
            tabHost = (FragmentTabHost) v.findViewById(android.R.id.tabhost);
            scrollView = (BaseScrollView) v.findViewById(as.fX);
            scrollDownView = v.findViewById(as.fT);
            actionView = v.findViewById(as.or);
            backButton = (ImageButton) v.findViewById(as.ov);
            optionsGrid = (GridView) v.findViewById(as.fL);
        }

        a_2.c("ContactDetailFragment - initializeTabHost", 5);
        if(getActivity() == null || getActivity().isFinishing() || isRemoving() || tabHost == null)
            return v;

        // Child fragments are managed by this fragment's child fragment manager inside the as.fW
        // container.
        tabHost.setup(getActivity(), getChildFragmentManager(), as.fW);
        final TabHost.TabSpec tab1 = tabHost.newTabSpec("tab1");
        final TabHost.TabSpec tab2 = tabHost.newTabSpec("tab2");

        final String[] tabTags =
        {
            getString(a_2.cV),
            getString(a_2.cW)
        };

        final ArrayList<View> tabIndicators = createTabIndicators(getActivity(), tabTags);
        // Custom indicators are applied only when exactly two were built; an entry is skipped when
        // it is null.
        if(tabIndicators != null && tabIndicators.size() == 2)
        {
            if(tabIndicators.get(0) != null)
                tab1.setIndicator(tabIndicators.get(0));
            if(tabIndicators.get(1) != null)
                tab2.setIndicator(tabIndicators.get(1));
        }

        // Info tab arguments: identifiers are copied only when non-empty, while "blockContact" is
        // always true and PhotoId is always passed, even -1.
        final Bundle arg1 = new Bundle();
        a_2.c("ContactDetailFragment - initializeTabHost - arg1 set values - contactId=" + contactId + " lookupKey=" + lookUpKey + " mobileNumber=" + phoneNumber + " msisdn=" + normalizedPhoneNumber + " displayName=" + displayName, 5);
        if(!TextUtils.isEmpty(contactId))
            arg1.putString("ContactId", contactId);
        if(!TextUtils.isEmpty(lookUpKey))
            arg1.putString("LookUpKey", lookUpKey);
        if(!TextUtils.isEmpty(phoneNumber))
            arg1.putString("PhoneNumber", phoneNumber);
        if(!TextUtils.isEmpty(normalizedPhoneNumber))
            arg1.putString("PhoneNumberHDMNormalized", normalizedPhoneNumber);
        if(!TextUtils.isEmpty(displayName))
            arg1.putString("DisplayName", displayName);
        arg1.putBoolean("blockContact", true);
        arg1.putInt("PhotoId", photoId);
        tabHost.addTab(tab1, ContactDetailInfoFragment.class, arg1);

        final Bundle arg2 = new Bundle();
        // Activity tab arguments use operation 1 and "reachend" true, and carry a number under the
        // separate "PhoneNumberNormalized" key.
        arg2.putInt("contactActivityOperation", 1);
        a_2.c("ContactDetailFragment - initializeTabHost - arg2 set values - contactId=" + contactId + " lookupKey=" + lookUpKey + " mobileNumber=" + phoneNumber + " msisdn=" + normalizedPhoneNumber + " displayName=" + displayName, 5);
        if(!TextUtils.isEmpty(contactId))
            arg2.putString("ContactId", contactId);
        if(!TextUtils.isEmpty(lookUpKey))
            arg2.putString("LookUpKey", lookUpKey);


        // That number is built by PhoneNumberHelper.a from the raw number, or from the normalized
        // number when the raw one is empty.
        String normalizeNumber = null;
        if(!TextUtils.isEmpty(phoneNumber))
            normalizeNumber = PhoneNumberHelper.a(phoneNumber);
        else if(!TextUtils.isEmpty(normalizedPhoneNumber))
            normalizeNumber = PhoneNumberHelper.a(normalizedPhoneNumber);

        a_2.c("ContactDetailFragment - initializeTabHost - normalizeNumber=" + normalizeNumber, 5);

        if(!TextUtils.isEmpty(normalizeNumber))
            arg2.putString("PhoneNumberNormalized", normalizeNumber);

        arg2.putBoolean("reachend", true);

        tabHost.addTab(tab2, ContactActivityFragment.class, arg2);

        // Reopens the tab stored under "lastTAG", defaulting to the first tab.
        int lastTab = 0;
        if(savedInstanceState != null && savedInstanceState.containsKey("lastTAG"))
            lastTab = savedInstanceState.getInt("lastTAG");

        tabHost.setCurrentTab(lastTab);

        return v;
    }


    @Override
    protected final void init()
    {
        // Refreshes the option grid whenever the base class runs init.
        super.init();
        updateActionButtons();
    }

    @Override
    public final void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        a_2.c("ContactDetailFragment - onActivityCreated", 5);

        showToolbarView(0);
        setFragToolbar2(0, 0, null);
        if(backButton != null)
        {
            backButton.setImageResource(ao.y);
            backButton.setOnClickListener(clickListener);
        }

        // The action view starts hidden and the header title stays hidden until the scroll lock
        // shows it.
        if(actionView != null)
            actionView.setVisibility(View.GONE);
        if(headerTitle != null)
            headerTitle.setVisibility(View.GONE);

        if(scrollDownView != null)
            scrollDownView.setOnClickListener(clickListener);
        if(scrollView != null)
            scrollView.setScrollViewListener(scrollListener);

        if(getActivity() != null && getActivity() instanceof BaseActivity)
        {
            getActivity();
        }

        if(optionsGrid != null)
            optionsGrid.setAdapter(optionsAdapter);

        if(actionView != null)
            actionView.setOnClickListener(clickListener);

        sessionHelper = AnalyticsHelper.a(getActivity());
    }

    @Override
    protected final void restoreState()
    {
        // Marks the fragment for a refresh on every later resume and starts a non-forced sync
        // immediately.
        needsRefresh = true;
        startDataSync(false);
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        a_2.c("ContactDetailFragment - onResume", 5);

        // The contact listener is registered only while a user is logged in and present.
        if(userManager != null && userManager.isLoggedIn() && userManager.getUser() != null && contactManager != null)
            contactManager.addListener(this);

        // While the activity is restarting, analytics, observer registration and the refresh are
        // all skipped.
        if(isActivityRestarting())
            return;

        if (sessionHelper != null) {
            sessionHelper.a("APPC");
            sessionHelper.a("APEC");
        }

        Context context = getActivity().getApplicationContext();
        if(context == null || contentObserver == null)
            return;

        // The observed URI is built by ContactUris.a from the authority returned by
        // IdtApplication.k, the same derivation SyncDataTask queries, so changes to those rows
        // lead to forced syncs; descendants are observed too.
        String authority = ((IdtApplication)context).k();
        ContentResolver cr = getActivity().getContentResolver();
        Uri uri = null;
        if(!TextUtils.isEmpty(authority))
            uri = ContactUris.a(authority);
        if(uri != null && cr != null)
            cr.registerContentObserver(uri, true, contentObserver);

        if(needsRefresh)
            startDataSync(false);
    }

    @Override
    public final void onPause()
    {
        // Undoes the onResume registrations and cancels a running sync; onCancelled then clears
        // syncTask so the next startDataSync can begin again.
        super.onPause();
        a_2.c("ContactDetailFragment - onPause", 5);

        if(contactManager != null)
            contactManager.removeListener(this);

        if(getActivity() != null)
        {
            ContentResolver cr = getActivity().getContentResolver();
            if(cr != null && contentObserver != null)
                cr.unregisterContentObserver(contentObserver);
        }

        if(syncTask != null)
            syncTask.cancel(true);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Empty strings are not written, phoneCount is skipped only when 0, and photoId is skipped
        // only when 0.
        if(outState == null)
            return;
        outState.putBoolean("IsBR", isBr);
        outState.putBoolean("IsP2P", isP2p);

        if(!TextUtils.isEmpty(displayName))
            outState.putString("DisplayName", displayName);
        if(!TextUtils.isEmpty(primaryDisplayName))
            outState.putString("PrimaryDisplayName", primaryDisplayName);
        if(!TextUtils.isEmpty(contactId))
            outState.putString("ContactId", contactId);
        if(!TextUtils.isEmpty(avatarUrl))
            outState.putString("avatarURL", avatarUrl);
        if(!TextUtils.isEmpty(lookUpKey))
            outState.putString("LookUpKey", lookUpKey);
        if(!TextUtils.isEmpty(phoneNumber))
            outState.putString("PhoneNumber", phoneNumber);
        if(!TextUtils.isEmpty(normalizedPhoneNumber))
            outState.putString("PhoneNumberHDMNormalized", normalizedPhoneNumber);
        if(phoneCount != 0)
            outState.putInt("phoneCount", phoneCount);
        if(!TextUtils.isEmpty(userId))
            outState.putString("userId", userId);

        outState.putBoolean("IsFavorite", isFavorite);
        if(photoId != 0)
            outState.putInt("PhotoId", photoId);
    }

    @Override
    public final void onDestroy()
    {
        super.onDestroy();
        a_2.c("ContactDetailFragment - onDestroy", 5);

        contactManager = null;
        userManager = null;

        // Lets the observer release its own resources; tabHost is nulled afterwards so any late
        // scroll or touch handler exits early.
        if(contentObserver != null)
            contentObserver.onDestroy();

        if(syncTask != null)
            syncTask.cancel(true);

        tabHost = null;
    }

    @Override
    public final void onContactRequestFinished(AppResponse response)
    {

    }

    @Override
    public final void onContactsStored(List<Contact> contacts)
    {
        // Newly stored contacts may change this contact's row, so the sync is forced.
        startDataSync(true);
    }

    @Override
    public final void onAddressBookChanged(boolean inserted, Uri contactUri)
    {

    }

    @Override
    public final void onMessageDeliveriesStored(List<MessageDelivery> messageDeliveries)
    {
        // Stored message deliveries also force a sync.
        startDataSync(true);
    }


    /**
     * Non-null while a task is running; onPostExecute and onCancelled clear it on the main thread.
     */
    private SyncDataTask syncTask = null;
    /**
     * Set when a forced sync arrives during a running task; onPostExecute then starts one more
     * sync.
     */
    private boolean pendingRefresh = false;

    /**
     * Example: a task is running and onContactsStored calls this with true, so pendingRefresh is
     * set and nothing else starts; when that task posts, a second, non-forced sync runs. A
     * non-forced call during a task is simply dropped.
     */
    private synchronized void startDataSync(boolean forceRefresh)
    {
        a_2.c("ContactDetailFragment - notifyDataSetChanged - force=" + forceRefresh, 5);
        try
        {
            Activity activity = getActivity();
            if(activity == null || activity.isFinishing() || isRemoving())
                return;

            if(syncTask != null)
            {
                // A sync is already running; remember to run again once it is done
                if(forceRefresh)
                {
                    pendingRefresh = true;
                }
            }
            else
            {
                pendingRefresh = false;
                SyncDataTask task = new SyncDataTask(activity);
                // From API 11 on, the thread pool executor is used so the query runs in parallel
                // rather than on the serial default executor.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                else
                    task.execute();
                syncTask = task;
            }
        }
        catch(Throwable t)
        {
            a_2.a(t);
        }
    }


    /**
     * Queries run in doInBackground and write contactId, lookUpKey, isFavorite and phoneCount
     * straight into the fragment's fields; onPostExecute runs on the main thread and applies the
     * cache and the UI.
     */
    class SyncDataTask extends AsyncTask
    {
        private Context context;

        SyncDataTask(Context context)
        {
            super();
            this.context = context;
        }

        @Override
        protected Object doInBackground(Object[] params)
        {
            StringBuilder logBuilder = new StringBuilder();
            logBuilder.append("ContactDetailFragment - SyncDataTask - ");

            if (context != null) {
                Context appContext = context.getApplicationContext();
                // With no identifier at all no query runs, but onPostExecute still tries the
                // cache.
                if(TextUtils.isEmpty(contactId) && TextUtils.isEmpty(lookUpKey) && TextUtils.isEmpty(normalizedPhoneNumber))
                {
                    a_2.c(logBuilder.append("look up table - no data").toString(), 5);
                }
                else
                {
                    logBuilder.append("[contactId=").append(contactId).append(", lookupKey=").append(lookUpKey).append(", msisdn").append(normalizedPhoneNumber).append("]");
                    Cursor cursor = null;
                    String authority = null;
                    if (appContext != null) {
                        authority = ((IdtApplication)appContext).k();
                    }
                    ContentResolver cr = context.getContentResolver();
                    Uri uri = null;
                    if(!TextUtils.isEmpty(authority))
                        uri = ContactUris.a(authority);
                    if(cr != null && uri != null)
                    {
                        String[] projection = new String[] {"*"};
                        String selection = null;
                        // The filter uses the first known key in the order contactId, lookUpKey,
                        // normalized number, escaped with sqlEscapeString, e.g. contactId 42 gives
                        // "ContactId = '42' AND IsHeader = 0", which leaves out header rows.
                        if(!TextUtils.isEmpty(contactId))
                            selection = "ContactId = " + DatabaseUtils.sqlEscapeString(contactId);
                        else if(!TextUtils.isEmpty(lookUpKey))
                            selection = "LookUpKey = " + DatabaseUtils.sqlEscapeString(lookUpKey);
                        else
                            selection = "PhoneNumberHDMNormalized = " + DatabaseUtils.sqlEscapeString(normalizedPhoneNumber);
                        selection = selection + " AND IsHeader = 0";

                        String[] selectionArg = new String[] {"ContactId"};

                        try
                        {
                            // Only the first row of the sorted result is read.
                            cursor = cr.query(uri, projection, selection, selectionArg, "PrimaryDisplayName COLLATE LOCALIZED ASC, PrimaryContactType DESC");
                            int columnIdx = -1;
                            if(cursor != null && !cursor.isClosed())
                            {
                                if(cursor.getCount() > 0 && cursor.moveToFirst())
                                {
                                    logBuilder.append(" - has data - ");
                                    // Identifiers are filled only when still empty, while the
                                    // favorite flag is always replaced; a missing IsFavorite
                                    // column leaves -1, which counts as not a favorite.
                                    if(TextUtils.isEmpty(contactId))
                                    {
                                        columnIdx = cursor.getColumnIndex("ContactId");
                                        if(columnIdx != -1)
                                            contactId = cursor.getString(columnIdx);
                                    }
                                    if(TextUtils.isEmpty(lookUpKey))
                                    {
                                        columnIdx = cursor.getColumnIndex("LookUpKey");
                                        if(columnIdx != -1)
                                            lookUpKey = cursor.getString(columnIdx);
                                    }

                                    int favoriteInt = -1;
                                    columnIdx = cursor.getColumnIndex("IsFavorite");
                                    if(columnIdx != -1)
                                        favoriteInt = cursor.getInt(columnIdx);
                                    if(favoriteInt == 1)
                                        isFavorite = true;
                                    else
                                        isFavorite = false;
                                }
                            }
                        }
                        catch(Throwable t)
                        {
                            a_2.a(t);
                        }
                        finally
                        {
                            // Closed in finally so the cursor is released even when reading a
                            // column throws.
                            if(cursor != null)
                                cursor.close();
                        }

                        // Count the distinct phone numbers of the contact
                        if(!TextUtils.isEmpty(contactId) || !TextUtils.isEmpty(lookUpKey))
                        {
                            String[] projectionPN = new String[] {"*", "count(DISTINCT PhoneNumberNormalized) as TEMPPHONECOUNT"};
                            String selectionPN = null;
                            if(!TextUtils.isEmpty(contactId))
                                selectionPN = "ContactId = " + DatabaseUtils.sqlEscapeString(contactId);
                            else
                                selectionPN = "LookUpKey = " + DatabaseUtils.sqlEscapeString(lookUpKey);
                            selectionPN = selectionPN + " AND IsHeader = 0";

                            String[] selectionArgPN = new String[] {"ContactId"};

                            try
                            {
                                cursor = cr.query(uri, projectionPN, selectionPN, selectionArgPN, null);
                                int columnIdx = -1;
                                if(cursor != null && !cursor.isClosed())
                                {
                                    if(cursor.getCount() > 0 && cursor.moveToFirst())
                                    {
                                        columnIdx = cursor.getColumnIndex("TEMPPHONECOUNT");
                                        if(columnIdx != -1)
                                            phoneCount = cursor.getInt(columnIdx);
                                    }
                                }
                            }
                            catch(Throwable t)
                            {
                                a_2.a(t);
                            }
                            finally
                            {
                                if(cursor != null)
                                    cursor.close();
                            }
                        }
                    }
                    a_2.c(logBuilder.toString(), 5);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result)
        {
            // syncTask is cleared before the pendingRefresh check so that startDataSync can
            // actually start the rerun.
            syncTask = null;
            if(pendingRefresh)
                startDataSync(false);

            BaseViewHolder viewHolder = new BaseViewHolder();
            viewHolder.setAvatarView(avatarLayout);
            viewHolder.setTitle(titleView);

            Bundle cache = null;
            if(contactDataHelper != null)
            {
                // Example: opened with arguments, contactId empty and userId set, so the cache is
                // looked up by b with the userId and "phoneLevel"; with a contactId it goes by a
                // with the contactId.
                if(!TextUtils.isEmpty(level) && level.equals("contactLevel"))
                {
                    if(TextUtils.isEmpty(contactId))
                    {
                        if(!TextUtils.isEmpty(userId))
                            cache = contactDataHelper.b(viewHolder, userId, "phoneLevel");
                        else if(!TextUtils.isEmpty(phoneNumber))
                            cache = contactDataHelper.a(viewHolder, phoneNumber, "phoneLevel");
                        else
                            cache = contactDataHelper.a(viewHolder, normalizedPhoneNumber, "phoneLevel");
                    }
                    else
                        cache = contactDataHelper.a(viewHolder, contactId);
                }
                else
                {
                    // Without contact level the order flips: userId, then raw number, then
                    // normalized number, and contactId only as the last resort.
                    if(!TextUtils.isEmpty(userId))
                        cache = contactDataHelper.b(viewHolder, userId, "phoneLevel");
                    else if(!TextUtils.isEmpty(phoneNumber))
                        cache = contactDataHelper.a(viewHolder, phoneNumber, "phoneLevel");
                    else if(!TextUtils.isEmpty(normalizedPhoneNumber))
                        cache = contactDataHelper.a(viewHolder, normalizedPhoneNumber, "phoneLevel");
                    else
                        cache = contactDataHelper.a(viewHolder, contactId);
                }

            }
            if(cache != null)
            {
                // Display name and both flags are taken from the cache as they are, while
                // identifiers are filled only where still empty.
                displayName = cache.getString("DisplayName", null);
                isP2p = cache.getBoolean("IsP2P", false);
                isBr = cache.getBoolean("IsBR", false);
                if(TextUtils.isEmpty(contactId))
                    contactId = cache.getString("ContactId", null);
                if(TextUtils.isEmpty(phoneNumber))
                    phoneNumber = cache.getString("PhoneNumber", null);
                if(TextUtils.isEmpty(normalizedPhoneNumber))
                    normalizedPhoneNumber = cache.getString("PhoneNumberHDMNormalized", null);
            }

            if(favoriteView != null)
            {
                if(isFavorite)
                    favoriteView.setVisibility(View.VISIBLE);
                else
                    favoriteView.setVisibility(View.GONE);
            }

            // Redrawn after the cache so option flags and the title reflect the new isP2p,
            // phoneCount and names.
            updateActionButtons();
            updateTitle();
        }

        @Override
        protected void onCancelled()
        {
            // Clearing here lets the next startDataSync create a task; a pending refresh is not
            // rerun on cancel.
            syncTask = null;
        }

    }


    /**
     * Builds exactly two indicators, so tags must hold at least two labels; the second one gets
     * ao.g as background and the first ao.f.
     */
    @SuppressLint("InflateParams")
    private ArrayList<View> createTabIndicators(Context context, String[] tags)
    {
        if(context == null)
            return null;

        ArrayList<View> tabIndicators = new ArrayList<View>();

        LayoutInflater inflater = LayoutInflater.from(context);
        for(int i = 0; i < 2; ++i)
        {
            final String tag = tags[i];
            View tabIndicator = null;

            try
            {
                tabIndicator = inflater != null ? inflater.inflate(bi.cN, null) : null;
            }
            catch(Throwable t)
            {
                a_2.a(t);
            }

            if(tabIndicator != null)
            {
                TextView tv = (TextView) tabIndicator.findViewById(as.nZ);
                if(tv != null)
                    tv.setText(tag);
                try
                {
                    if(i == 1)
                        tabIndicator.setBackgroundResource(ao.g);
                    else
                        tabIndicator.setBackgroundResource(ao.f);
                }
                catch(Throwable t2)
                {

                }

                // Touching a tab indicator scrolls the tab host to the top and locks scrolling on
                // ACTION_UP; returning false lets the tab host still handle the touch and switch
                // tabs.
                tabIndicator.setOnTouchListener(new View.OnTouchListener()
                {
                    @SuppressLint("ClickableViewAccessibility")
                    @Override
                    public boolean onTouch(View v, MotionEvent event)
                    {
                        if(v != null && event != null)
                        {
                            switch(MotionEventCompat.getActionMasked(event))
                            {
                                case MotionEvent.ACTION_UP:
                                {
                                    if(getActivity() == null || getActivity().isFinishing() || isRemoving())
                                        break;

                                    if(scrollView == null || tabHost == null)
                                        break;

                                    scrollView.scrollTo(0, (int)tabHost.getY());
                                    scrollView.setScrollingEnabled(false);

                                    break;
                                }
                            }
                        }
                        return false;
                    }
                });
                tabIndicators.add(tabIndicator);
            }
        }
        return tabIndicators;
    }


    /**
     * Rebuilds the option list from the current fields: "chat" and "call" always, plus one funding
     * entry based on BossShareSelectDialogFragment.checkContactFundOption for this contact.
     */
    private void updateActionButtons()
    {

        Activity activity = getActivity();
        if(optionsAdapter == null || activity == null || activity.isFinishing() || isRemoving())
            return;

        List<String> validOptions = new ArrayList<String>();
        validOptions.add("chat");
        validOptions.add("call");

        ArrayList<String> contactValidFundOptions = BossShareSelectDialogFragment.checkContactFundOption(activity, contactId, normalizedPhoneNumber, true);
        if(contactValidFundOptions != null && !contactValidFundOptions.isEmpty())
        {
            // Example: ["topUp", "bossShare"] adds "fundMore" and the grid gets 3 columns; a
            // single unknown type adds nothing, leaving 2 columns.
            if(contactValidFundOptions.size() > 1)
                validOptions.add("fundMore");
            else if(contactValidFundOptions.size() == 1)
            {
                String type = contactValidFundOptions.get(0);
                if(type.equals("topUp"))
                    validOptions.add("topup");
                else if(type.equals("moneyTransfer"))
                    validOptions.add("moneyTrans");
                else if(type.equals("bossShare"))
                    validOptions.add("bossShare");
            }
        }

        if(optionsGrid != null)
        {
            if(validOptions.size() == 2)
                optionsGrid.setNumColumns(2);
            else
                optionsGrid.setNumColumns(3);
        }

        // Notifications are off while the list is cleared and refilled, so the grid is redrawn
        // once by notifyDataSetChanged.
        optionsAdapter.setNotifyOnChange(false);
        optionsAdapter.clear();
        optionsAdapter.addAll(validOptions);
        // P2P passes ("chat", true) and then false; non-P2P depends on a_2.z for the activity:
        // false passes ("chat", true) and true, true passes ("chat", false) and false.
        if(isP2p)
        {
            optionsAdapter.a("chat", true);
            optionsAdapter.a(false);
        }
        else
        {
            if(a_2.z(getActivity()) == false)
            {
                optionsAdapter.a("chat", true);
                optionsAdapter.a(true);
            }
            else
            {
                optionsAdapter.a("chat", false);
                optionsAdapter.a(false);
            }
        }
        // Before a sync phoneCount is -1, so a number passed in by argument is what enables the
        // call option.
        boolean hasPhone = phoneCount > 0 || !TextUtils.isEmpty(phoneNumber) || !TextUtils.isEmpty(normalizedPhoneNumber);
        optionsAdapter.a("call", hasPhone);
        optionsAdapter.setNotifyOnChange(true);
        optionsAdapter.notifyDataSetChanged();
    }

    private synchronized void updateTitle()
    {
        Activity activity = getActivity();
        StringBuilder logBuilder = new StringBuilder();
        logBuilder.append("ContactDetailFragment - setTitle");
        if(activity == null || activity.isFinishing() || isRemoving())
        {
            a_2.c(logBuilder.append(" - activity is null/finish/isRemoving").toString(), 5);
            return;
        }

        logBuilder.append("[").append(" - contactDisplayName:").append(primaryDisplayName)
                .append(" - displayName:").append(displayName)
                .append(" - mobileNumber:").append(phoneNumber)
                .append(" - msisdn:").append(normalizedPhoneNumber)
                .append("]");

        // Title precedence: primaryDisplayName at contact level, then displayName, then the raw
        // number, then the normalized number, e.g. level null with empty names and empty raw
        // number shows the normalized number.
        String title = null;
        if (!TextUtils.isEmpty(level) && level.equals("contactLevel")) {
            title = primaryDisplayName;
        }

        if(TextUtils.isEmpty(title))
            title = displayName;

        if(TextUtils.isEmpty(title))
        {
            if(!TextUtils.isEmpty(phoneNumber))
                title = phoneNumber;
            else
                title = normalizedPhoneNumber;
        }
        logBuilder.append(" - title:").append(title);

        if(headerTitle != null)
            headerTitle.setText(title);
        if(titleView != null)
            titleView.setText(title);

        a_2.c(logBuilder.toString(), 5);
    }

    /**
     * Unlocks scrolling; it scrolls back to the top only when the view is not past the tab host,
     * e.g. tab host Y 480 and scrollY 480 while locked goes to 0, and the header title is hidden
     * again.
     */
    final synchronized void ensureHandler()
    {
        if(scrollView != null && tabHost != null) {
            scrollView.setScrollingEnabled(true);
            if (scrollView.getScrollY() <= tabHost.getY())
                scrollView.scrollTo(0, 0);
            if (headerTitle != null)
                headerTitle.setVisibility(View.GONE);
        }


    }

    /**
     * Pull-to-top events from the tab content unlock and rescroll through ensureHandler, the same
     * as a back press on a locked view.
     */
    class TabHostScrollEventListener implements PullTopListener
    {

        @Override
        public void pullTop()
        {
            ensureHandler();
        }

    }



}
