/*
 * Shows a searchable, swipeable list of contacts loaded through two cursor loaders, and starts
 * calls from swiped rows. Typing in the search field switches between the unfiltered loader
 * (ALL_CONTACTS) and a filtered one (SOME_CONTACTS) whose SQL selection is built in
 * onCreateLoader. onLoadFinished hands each cursor to the adapter and toggles the empty view,
 * which is inflated lazily through uiHandler. onResume registers the text watcher, contact,
 * keyboard, navigation, lifecycle and scroll listeners under TAG, and onPause removes them, so the
 * two must stay paired. onPause also snapshots the logged-in user so that the next onResume
 * rebinds rows only when that user's details changed.
 */
package net.synovo.um.android.ui.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import bo.app.a_2;
import bo.app.as;
import bo.app.bi;

import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.obnezo.sdk.app.AppManager;
import com.obnezo.sdk.app.AppResponse;
import com.obnezo.sdk.app.ContactListener;
import com.obnezo.sdk.app.ContactManager;
import com.obnezo.sdk.app.UserManager;
import com.obnezo.sdk.data.Contact;
import com.obnezo.sdk.data.MessageDelivery;
import com.obnezo.sdk.data.User;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.synovo.um.android.application.IdtApplication;
import net.synovo.um.android.dataholder.uri.ContactUris;
import net.synovo.um.android.helper.ActivityLifeCycleHost;
import net.synovo.um.android.helper.AnalyticsHelper;
import net.synovo.um.android.helper.ButtonClickHost;
import net.synovo.um.android.helper.CallHelper;
import net.synovo.um.android.helper.CallRequester;
import net.synovo.um.android.helper.KeyboardDismissListener;
import net.synovo.um.android.helper.KeyboardHandlerHost;
import net.synovo.um.android.helper.KeypadListener;
import net.synovo.um.android.helper.NavigationEventListener;
import net.synovo.um.android.helper.PermissionActivity;
import net.synovo.um.android.helper.UserStoreListener;
import net.synovo.um.android.object.ContactSection;
import net.synovo.um.android.ui.activity.ContactsListActivity;
import net.synovo.um.android.ui.activity.FriendForeverActivity;
import net.synovo.um.android.ui.adapter.ContactCursorAdapter2;
import net.synovo.um.android.ui.dialog.BaseDialogFragment;
import net.synovo.um.android.ui.dialog.P2PDialogBuilder;
import net.synovo.um.android.ui.listener.SingleClickListener;
import net.synovo.um.android.ui.widget.SearchEditText;
import net.synovo.um.android.util.KeyboardHelper;

/**
 * Receives cursors as the LoaderCallbacks for both loader ids and contact-store events as a
 * ContactListener, and both kinds of callback feed the same adapter.
 */
public final class TabBossSearchableFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor>, ContactListener {

    public static final String TAG = TabBossSearchableFragment.class.getSimpleName();

    /**
     * These are used as loader ids, so the two values must differ: each branch destroys the other
     * id before restarting its own, which leaves only one loader feeding the adapter at a time.
     */
    public static final int ALL_CONTACTS       = 0x01;
    public static final int SOME_CONTACTS      = 0x02;

    /**
     * It is created during construction, so its messages are handled on the thread that built the
     * fragment, and it holds the fragment only weakly.
     */
    private final mUIHandler uiHandler = new mUIHandler(this);

    /**
     * Stays null when onCreate runs without an activity, and every use is null-checked.
     */
    private AnalyticsHelper appStateManager;

    /**
     * Starts null and is filled either in onCreateView or by message 200, which inflates
     * emptyViewStub; onLoadFinished posts that message only while this is still null.
     */
    private View emptyView = null;
    private View permissionLinkView;
    private ViewStub emptyViewStub = null;

    /**
     * Copy of the logged-in user taken in onPause and compared in refreshCurrentUser. It is null
     * before the first pause and after onDestroy, and a null value turns that comparison off.
     */
    private Contact currentUserSnapshot = null;

    @Nullable
    P2PDialogBuilder p2pDialog;
    ContactCursorAdapter2 adapter;
    RecyclerView contactList;
    SearchEditText searchEditText;
    View clearSearchButton;

    /**
     * Listeners are built here and stored in fields that have no initializer, so these assignments
     * survive. searchTextWatcher and uiHandler have initializers, which Java runs before this body
     * no matter where they are declared.
     */
    public TabBossSearchableFragment() {
        super();

        new BaseDialogFragment.DialogBuildListener() {

            private final TabBossSearchableFragment fragment = TabBossSearchableFragment.this;

            @Override
            public void buildDialog(@Nullable BaseDialogFragment dialog) {
                fragment.p2pDialog = null;

                Activity activity = fragment.getActivity();
                if (activity == null || activity.isFinishing() || fragment.isRemoving() || fragment.getFragmentManager() == null) {
                    return;
                }
                if (dialog != null) {
                    dialog.show(fragment.getFragmentManager(), "p2pDialog");
                }
            }

        };

        new KeypadListener() {

            private final TabBossSearchableFragment fragment = TabBossSearchableFragment.this;

            @Override
            public void dismissKeypad() {
                fragment.hideKeyboard();
            }

        };

        // Each navigation event (bottom navigation, tab change, menu back) closes any open swipe
        // rows.
        buttonClickListener = new NavigationEventListener() {

            private final TabBossSearchableFragment fragment = TabBossSearchableFragment.this;

            @Override
            public void OnBottomNavigationClickEvent() {
                fragment.closeSwipeItems();
            }

            @Override
            public void OnTabChangeEvent() {
                fragment.closeSwipeItems();
            }

            @Override
            public void OnMenuBackPressEvent() {
                fragment.closeSwipeItems();
            }

        };

        keyboardDismissListener = new KeyboardDismissListener() {

            private final TabBossSearchableFragment fragment = TabBossSearchableFragment.this;

            @Override
            public void requestKeyboardDismiss() {
                fragment.hideKeyboard();
            }

        };

        // Handles clicks on the two views inside the empty view; onHandleMessage2 case 200 wires
        // both of them.
        emptyViewClickListener = new SingleClickListener() {

            private final TabBossSearchableFragment fragment = TabBossSearchableFragment.this;

            @Override
            public void onSingleClick(@Nullable final View v) {
                Activity activity = fragment.getActivity();
                if (v == null || activity == null || activity.isFinishing()) {
                    a_2.c("TabBossSearchableFragment - onSingleClick" + " - invalid state", 5);
                    return;
                }
                int vId = v.getId();
                // A click on the as.db view goes to sendUserToSettings, which opens app settings
                // only when isContactsPermissionMissing reports true.
                if (vId == as.db) {
                    a_2.c("TabBossSearchableFragment - onSingleClick" + " = contact empty permission link", 5);
                    fragment.sendUserToSettings();
                }
                else if (vId == as.bK) {
                    a_2.c("TabBossSearchableFragment - onSingleClick" + " - contact empty ref", 5);
                    fragment.startProgressDialog2();
                    fragment.hideProgressDialog(true);

                    Intent intent = new Intent(activity, FriendForeverActivity.class);
                    fragment.startActivity(intent);
                }
            }

        };

        // Runs when the host activity reports a stored user, and rebinds the visible rows without
        // restarting any loader.
        lifeCycleListener = new UserStoreListener() {

            private final TabBossSearchableFragment fragment = TabBossSearchableFragment.this;

            @Override
            public void onUserStored() {
                if (fragment.adapter != null) {
                    fragment.adapter.notifyDataSetChanged();
                }
            }

        };

        scrollListener = new RecyclerView.OnScrollListener() {

            private final TabBossSearchableFragment fragment = TabBossSearchableFragment.this;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Acts only when a drag begins, not on settle or idle, so the keyboard and any
                // open swipe rows close as soon as the user starts scrolling.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    fragment.hideKeyboard();
                    if (fragment.adapter != null) {
                        fragment.adapter.closeAllItems();
                    }
                }
            }

        };

        swipeListener = new SwipeLayoutListener();
    }

    private NavigationEventListener buttonClickListener;

    private KeyboardDismissListener keyboardDismissListener;

    private SingleClickListener emptyViewClickListener;

    private UserStoreListener lifeCycleListener;

    private RecyclerView.OnScrollListener scrollListener;

    private SwipeLayoutListener swipeListener;

    /**
     * Registered in onResume and removed in onPause. While it is attached, every edit re-runs a
     * loader, including setText("") from the clear button.
     */
    private TextWatcher searchTextWatcher = new TextWatcher() {

        private final TabBossSearchableFragment fragment = TabBossSearchableFragment.this;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                if (fragment.getLoaderManager() == null || s == null) {
                    return;
                }
                // The length test uses the untrimmed text, so typing "  " takes the else branch
                // and searches for the trimmed name "". For the same text, restartSearchLoader
                // trims first and loads ALL_CONTACTS instead.
                if (s.length() == 0) {
                    fragment.getLoaderManager().destroyLoader(SOME_CONTACTS);
                    fragment.getLoaderManager().restartLoader(ALL_CONTACTS, null, fragment);
                }
                else {
                    Bundle args = new Bundle();
                    args.putString("name", s.toString().trim());
                    // Destroying the other id first leaves only one loader delivering cursors to
                    // the adapter. restartLoader then discards any earlier query still running
                    // under the same id.
                    fragment.getLoaderManager().destroyLoader(ALL_CONTACTS);
                    fragment.getLoaderManager().restartLoader(SOME_CONTACTS, args, fragment);
                }

                // The button is visible exactly while the field holds at least one character,
                // whitespace included.
                if (fragment.clearSearchButton != null) {
                    if (s.length() > 0) {
                        fragment.clearSearchButton.setVisibility(View.VISIBLE);
                    }
                    else {
                        fragment.clearSearchButton.setVisibility(View.GONE);
                    }
                }
            }
            catch (Throwable e) {
                // Any Throwable is handed to a_2.a, and the loader state stays wherever the steps
                // above left it.
                a_2.a(e);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        a_2.c("TabBossSearchableFragment - onCreate", 5);
        super.onCreate(savedInstanceState);

        // The adapter is created with no cursor and receives one only from onLoadFinished. The
        // swipe listener is attached before any row is bound.
        adapter = new ContactCursorAdapter2(getActivity(), null);
        adapter.setSwipeListener(swipeListener);

        Activity activity = getActivity();
        Context appContext = null;
        if (activity != null) {
            appContext = activity.getApplicationContext();
        }

        if (appContext != null) {
            appStateManager = AnalyticsHelper.getInstance(appContext);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        a_2.c("TabBossSearchableFragment - onCreateView", 5);
        View rootView = null;

        rootView = super.onCreateView(inflater, container, savedInstanceState);

        // Without a container, the super result is returned unchanged, possibly null, and none of
        // the view fields below are looked up.
        if (container == null) {
            return rootView;
        }
        // Inflates only when the base class supplied no view. An inflation failure is swallowed
        // and leaves rootView null.
        if (rootView == null && inflater != null) {
            try {
                rootView = inflater.inflate(bi.bw, container, false);
            }
            catch (Throwable e) {
            }
        }

        if (rootView != null) {
            contactList = (RecyclerView)rootView.findViewById(as.is);
            searchEditText = (SearchEditText)rootView.findViewById(as.ns);
            clearSearchButton = rootView.findViewById(as.cy);
            emptyViewStub = (ViewStub)rootView.findViewById(as.gj);
            emptyView = rootView.findViewById(as.fY);
            // Reset so that case 200 looks the link up again inside the empty view of this new
            // view hierarchy.
            permissionLinkView = null;
        }

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // When the host's listener is a ContactListActivityListener, the done toolbar is turned
        // off and any apply-change listener is cleared.
        if (activityListener != null && activityListener instanceof ContactsListActivity.ContactListActivityListener) {
            ContactsListActivity.ContactListActivityListener listener = (ContactsListActivity.ContactListActivityListener)activityListener;
            listener.requestDoneToolBar(false);
            listener.setApplyChangeListener(null);
        }

        ensureHandler();

        // setHasFixedSize(true) lets RecyclerView skip re-measuring itself when the adapter
        // contents change. The adapter attached here is the one onCreate built.
        if (contactList != null) {
            contactList.setHasFixedSize(true);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            contactList.setLayoutManager(layoutManager);
            contactList.setAdapter(adapter);
        }

        if (adapter != null) {
            adapter.setActivityListener(activityListener);
        }

        if (clearSearchButton != null) {
            // Clearing the text fires searchTextWatcher when it is registered, which switches back
            // to ALL_CONTACTS and hides this button. Focus then moves to the list and the keyboard
            // is hidden.
            clearSearchButton.setOnClickListener(new View.OnClickListener() {

                private final TabBossSearchableFragment fragment = TabBossSearchableFragment.this;

                @Override
                public void onClick(View view) {
                    Activity activity = fragment.getActivity();
                    // The handler returns if the fragment is no longer attached to a live
                    // activity, if the clicked view is not as.cy, or if either view is gone.
                    if (activity == null || activity.isFinishing() || !fragment.isAdded() || fragment.isRemoving() || fragment.isDetached()) {
                        return;
                    }
                    if (view == null || view.getId() != as.cy || fragment.searchEditText == null || fragment.contactList == null) {
                        return;
                    }
                    fragment.searchEditText.setText("");
                    fragment.searchEditText.clearFocus();
                    fragment.contactList.requestFocus();
                    KeyboardHelper.setKeyboardVisible(activity, fragment.searchEditText, false);
                }

            });
        }
    }

    /**
     * Starts the unfiltered load when the base class calls init. Using restartLoader drops any
     * loader already registered under ALL_CONTACTS.
     */
    @Override
    protected void init() {
        super.init();
        if (getLoaderManager() != null) {
            getLoaderManager().restartLoader(ALL_CONTACTS, null, this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        a_2.c("TabBossSearchableFragment - onResume", 5);

        // ensureHandler runs on every resume and re-requests the menu and toolbar data.
        ensureHandler();

        if (searchEditText != null) {
            searchEditText.addTextChangedListener(searchTextWatcher);
        }

        UserManager uManager = AppManager.getUserManager();
        // The contact listener is added only for a logged-in user who has a User object, but
        // onPause removes it whenever a ContactManager exists.
        if (uManager != null && uManager.isLoggedIn() && uManager.getUser() != null) {
            AppManager.getContactManager().addListener(this);
        }

        FragmentActivity activity = getActivity();
        // When there is no activity or isActivityRestarting() is true, everything below is skipped
        // for this resume: the analytics refresh, host registrations, user check and scroll
        // listener.
        if (activity == null || isActivityRestarting()) {
            return;
        }

        // Refreshes three keys; onMessageDeliveriesStored later refreshes one of them again.
        if (appStateManager != null) {
            appStateManager.refresh("ARSC");
            appStateManager.refresh("APPC");
            appStateManager.refresh("APEC");
        }

        if (activity instanceof KeyboardHandlerHost) {
            ((KeyboardHandlerHost)activity).addKeyboardHandler(TAG, keyboardDismissListener);
        }

        ButtonClickHost buttonClickHost = null;

        // ButtonClickHost is looked up on activityListener, while the keyboard and lifecycle hosts
        // are looked up on the activity itself. Each registration is keyed by TAG, and onPause
        // clears the same keys.
        if (activityListener != null && activityListener instanceof ButtonClickHost) {
            buttonClickHost = (ButtonClickHost)activityListener;
        }

        if (buttonClickHost != null) {
            buttonClickHost.setButtonClickEventListener(TAG, buttonClickListener);
        }

        if (activity instanceof KeyboardHandlerHost) {
            ((KeyboardHandlerHost)activity).addKeyboardHandler(TAG, keyboardDismissListener);
        }

        if (activity instanceof ActivityLifeCycleHost) {
            ((ActivityLifeCycleHost)activity).addActivityLifeCycleListener(TAG, lifeCycleListener);
        }

        // This must run before onPause writes a new snapshot, so that it compares the current user
        // against the one captured at the last pause.
        refreshCurrentUser();

        if (contactList != null) {
            // Added here and removed in onPause. RecyclerView keeps a list of scroll listeners, so
            // an unpaired add would deliver each drag event more than once.
            contactList.addOnScrollListener(scrollListener);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // With the watcher removed first, text that changes while the fragment is paused does not
        // restart any loader.
        if (searchEditText != null) {
            searchEditText.removeTextChangedListener(searchTextWatcher);
        }

        FragmentActivity activity = getActivity();
        KeyboardHelper.setKeyboardVisible(activity, searchEditText, false);

        ContactManager cManager = AppManager.getContactManager();
        if (cManager != null) {
            cManager.removeListener(this);
        }

        if (activity != null && activity instanceof KeyboardHandlerHost) {
            ((KeyboardHandlerHost)activity).removeKeyboardHandler(TAG);
        }

        ButtonClickHost buttonClickHost = null;

        if (activityListener != null && activityListener instanceof ButtonClickHost) {
            buttonClickHost = (ButtonClickHost)activityListener;
        }

        if (buttonClickHost != null) {
            // Passing null under TAG clears the navigation listener that onResume set.
            buttonClickHost.setButtonClickEventListener(TAG, null);
        }

        if (activity != null && activity instanceof KeyboardHandlerHost) {
            ((KeyboardHandlerHost)activity).removeKeyboardHandler(TAG);
        }

        if (activity != null && activity instanceof ActivityLifeCycleHost) {
            ((ActivityLifeCycleHost)activity).removeActivityLifeCycleListener(TAG);
        }

        // The snapshot is rebuilt on every pause. It is null when no one is logged in or there is
        // no User; otherwise it is a Contact copying the id, names, number and avatar URI for
        // refreshCurrentUser to compare.
        UserManager uManager = AppManager.getUserManager();
        currentUserSnapshot = null;

        if (uManager != null && uManager.isLoggedIn()) {
            User user = uManager.getUser();
            if (user != null) {
                currentUserSnapshot = new Contact(user.id, user.firstName, user.lastName, user.mobileNumber);
                currentUserSnapshot.avatarUri = user.avatarUri;
            }
        }

        if (contactList != null) {
            contactList.removeOnScrollListener(scrollListener);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Destroys the dialog, and the snapshot is dropped below, so refreshCurrentUser has
        // nothing left to compare.
        if (p2pDialog != null) {
            p2pDialog.destroy();
            p2pDialog = null;
        }

        currentUserSnapshot = null;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The URI key comes from the application object, so the fragment must be attached to an
        // activity when a loader is created.
        String uriKey = ((IdtApplication) getActivity().getApplicationContext()).getContactsUriKey();
        // TEMPPHONECOUNT counts distinct normalized numbers and BossShareCount takes the maximum
        // bossShare. placeCallFromBundle reads TEMPPHONECOUNT, PrimaryContactType, ContactId and
        // PrimaryDisplayName under these same column names.
        String[] projection = {"*", "count(DISTINCT PhoneNumberNormalized) as TEMPPHONECOUNT",
                "MAX(bossShare) AS BossShareCount"};
        // This base filter is shared by both ids: ALL_CONTACTS uses it unchanged, and
        // SOME_CONTACTS appends a name-or-number match.
        String where = "IsPhone=1 AND MeetTnRules = 1 AND PrimaryContactType = 2 AND ContactId IS NOT NULL AND IsHeader = 0";
        switch (id) {
            case SOME_CONTACTS:
                String name = null;
                if (args != null) {
                    name = args.getString("name");
                }
                // A missing name becomes "", which yields LIKE patterns of '%%'.
                if (name == null) {
                    name = "";
                }
                // ASCII letters are upper-cased to match the UPPER() applied to both columns in the
                // LIKE clauses.
                name = KeyboardHelper.toAsciiUpperCase(name);
                // phoneName drops parentheses, #, +, whitespace and dashes so a typed number can
                // match the normalized column; for example, "(555) 123-4567" becomes "5551234567".
                // When nothing is left, as with "+-()", the plain name is used instead.
                String phoneName = name.replaceAll("[()#\\+\\s-]+", "");

                if (TextUtils.isEmpty(phoneName)) {
                    phoneName = name;
                }
                // sqlEscapeString wraps the text in single quotes and doubles any inner ones.
                // Stripping the outer pair leaves text that can be spliced inside the quoted
                // '%...%' literal: O'NEIL gives 'O''NEIL' and then O''NEIL.
                name = DatabaseUtils.sqlEscapeString(name);
                name = name.substring(1, name.length() - 1);
                phoneName = DatabaseUtils.sqlEscapeString(phoneName);
                phoneName = phoneName.substring(1, phoneName.length() - 1);
                where = "IsPhone=1 AND MeetTnRules = 1 AND PrimaryContactType = 2 AND ContactId IS NOT NULL AND IsHeader = 0 AND ( (UPPER(PrimaryDisplayName) LIKE ('%"
                        + name + "%')) OR (UPPER(PhoneNumberNormalized) LIKE ('%" + phoneName + "%')) )";
                a_2.c("TabBossSearchableFragment - onCreateLoader - where=" + where, 5);
                break;

            default:
                break;
        }
        // the provider receives the grouping column through the selection arguments
        String[] selectionArgs = {"ContactId"};
        // Rows sort by display name using the localized collation, and rows that share a name sort
        // by PrimaryContactType descending.
        return new CursorLoader(getActivity(), ContactUris.getContactsUri(uriKey), projection, where, selectionArgs,
                "PrimaryDisplayName COLLATE LOCALIZED ASC, PrimaryContactType DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        a_2.c("TabBossSearchableFragment - onLoadFinished", 5);
        if (adapter == null) {
            return;
        }
        if (loader != null) {
            // Only the unfiltered load drives the empty view. An all-contacts load with 0 rows
            // shows it, or first posts message 200 to inflate it, and more than 0 rows hide it. A
            // search with no hits leaves the empty view as it is.
            if (loader.getId() == ALL_CONTACTS) {
                int count = 0;
                if (data != null && !data.isClosed()) {
                    count = data.getCount();
                }
                if (count == 0) {
                    if (emptyView == null) {
                        // Posting defers the ViewStub inflation to a later pass of the message
                        // loop, where onHandleMessage2 performs it.
                        uiHandler.sendEmptyMessage(200);
                    }
                    else if (emptyView != null) {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
                else if (count > 0 && emptyView != null) {
                    emptyView.setVisibility(View.GONE);
                }
            }
        }

        if (data != null && !data.isClosed()) {
            if (contactList != null) {
                // For either loader id, an empty cursor hides the list with INVISIBLE, which keeps
                // its layout space.
                if (data.getCount() == 0) {
                    contactList.setVisibility(View.INVISIBLE);
                }
                else {
                    contactList.setVisibility(View.VISIBLE);
                }
            }

            // The cursor is handed over only when it is open; a null or closed one clears the
            // adapter instead.
            adapter.changeCursor(data);
            ensureHandler();
        }
        else {
            adapter.changeCursor(null);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // The loader is about to release its cursor, so the adapter drops it here.
        if (adapter != null) {
            adapter.changeCursor(null);
        }
    }

    @Override
    public void onContactRequestFinished(AppResponse appResponse) {

    }

    @Override
    public void onContactsStored(List<Contact> updatedContacts) {
        // Newly stored contacts re-run whichever loader matches the current search text.
        restartSearchLoader();
    }

    @Override
    public void onAddressBookChanged(boolean hasChanges, Uri uri) {

    }

    /**
     * Looks up AnalyticsHelper afresh in a local variable that shadows the appStateManager field,
     * refreshes one key, and rebinds the visible rows.
     */
    @Override
    public void onMessageDeliveriesStored(List<MessageDelivery> updatedMessageDeliveries) {
        Activity activity = getActivity();
        Context appContext = null;
        if (activity != null) {
            appContext = activity.getApplicationContext();
        }

        AnalyticsHelper appStateManager = null;
        if (appContext != null) {
            appStateManager = AnalyticsHelper.getInstance(appContext);
        }

        if (appStateManager != null) {
            appStateManager.refresh("APPC");
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds call arguments from a row's Bundle and hands them to the CallRequester host. Nothing
     * happens when the fragment is leaving, args is null or empty, or activityListener is not a
     * CallRequester.
     */
    private synchronized void placeCallFromBundle(final Bundle args) {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing() || isRemoving()) {
            return;
        }

        CallRequester callRequester = null;

        if (activityListener != null && activityListener instanceof CallRequester) {
            callRequester = (CallRequester)activityListener;
        }

        if (args == null || args.isEmpty() || callRequester == null) {
            return;
        }

        // we need to hide the keyboard here
        hideKeyboard();

        String contactId = args.getString("ContactId", null);
        String displayName = args.getString("PrimaryDisplayName", null);

        String sValue = args.getString("PrimaryContactType", "");
        int type = 0;
        // PrimaryContactType must be all digits; anything else, a negative number included, leaves
        // type 0. Only the value 2 marks the call as P2P.
        if (!TextUtils.isEmpty(sValue) && TextUtils.isDigitsOnly(sValue)) {
            try {
                type = Integer.parseInt(sValue);
            }
            catch (Throwable e) {
            }
        }
        boolean isP2P = (type == 2) ? true : false;

        // phoneCount stays -1 when TEMPPHONECOUNT is missing or not all digits, and then no call
        // is requested.
        int phoneCount = -1;
        sValue = args.getString("TEMPPHONECOUNT");
        if (!TextUtils.isEmpty(sValue) && TextUtils.isDigitsOnly(sValue)) {
            phoneCount = Integer.parseInt(sValue);
        }
        // With exactly one number, sValue is reused to hold PhoneNumberHDMNormalized for callArgs.
        if (phoneCount == 1) {
            sValue = args.getString("PhoneNumberHDMNormalized", null);
        }

        Bundle callArgs = new Bundle();
        callArgs.putString("ContactId", contactId);
        callArgs.putString("DisplayName", displayName);
        callArgs.putBoolean("IsP2P", isP2P);

        // Worked cases: TEMPPHONECOUNT "1" with type "1" stops the progress dialog and adds
        // PhoneNumber. "1" with type "2", or "3" with any type, sends only ContactId, DisplayName
        // and IsP2P. "0" requests no call.
        if (phoneCount > 0) {
            if (phoneCount == 1) {
                if (!isP2P) {
                    stopProgressDialogWithState();
                    hideProgressDialog(true);
                    callArgs.putString("PhoneNumber", sValue);
                }
            }
            callRequester.requestCall(activity, callArgs, null);
        }
    }

    /**
     * Needs a live activity and both views. The search field gives up focus only when its text is
     * empty, so a typed query keeps focus while the keyboard is hidden.
     */
    final void hideKeyboard() {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing() || isRemoving() || searchEditText == null || contactList == null) {
            return;
        }

        CharSequence cs = searchEditText.getText();
        if (cs == null || cs.length() == 0) {
            searchEditText.clearFocus();
            contactList.requestFocus();
        }

        KeyboardHelper.setKeyboardVisible(activity, searchEditText, false);
    }

    final synchronized void closeSwipeItems() {
        if (adapter != null) {
            adapter.closeAllItems();
        }
    }

    /**
     * Opens app settings only while isContactsPermissionMissing is true. A missing settings
     * activity is caught and only passed to a_2.c.
     */
    final synchronized void sendUserToSettings() {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing() || !isContactsPermissionMissing()) {
            return;
        }
        Intent intent = KeyboardHelper.getAppSettingsIntent(activity);
        if (intent != null) {
            try {
                startActivity(intent);
            }
            catch (ActivityNotFoundException e) {
                a_2.c("TabBossSearchableFragment - checkAndSendUserToSetting - activity not found", 5);
            }
        }
    }

    /**
     * Returns false unless the activity is alive and is a PermissionActivity, whatever the
     * permission state. Otherwise READ_CONTACTS counts as missing when a_2.Q(activity) returns
     * false.
     */
    private synchronized boolean isContactsPermissionMissing() {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        PermissionActivity permActivity = null;
        if (activity instanceof PermissionActivity) {
            permActivity = (PermissionActivity)activity;
        }
        if (permActivity == null) {
            return false;
        }
        // check for necessary permission here
        ArrayList<String> permList = new ArrayList<String>();

        if (!a_2.Q(activity)) {
            permList.add(android.Manifest.permission.READ_CONTACTS);
        }

        return (permList.size() > 0);
    }

    /**
     * Compares the current user with currentUserSnapshot field by field and rebinds the rows on
     * any difference; a null snapshot skips the check.
     */
    private synchronized void refreshCurrentUser() {
        UserManager uManager = AppManager.getUserManager();
        if (uManager == null || !uManager.isLoggedIn()) {
            return;
        }

        User user = uManager.getUser();

        if (user == null || currentUserSnapshot == null) {
            return;
        }

        boolean needsRefresh = false;

        String userId = user.id;
        String firstName = user.firstName;
        String lastName = user.lastName;
        String avatarUrl = user.getAvatarUrl();

        // Every field follows the same rule, with empty and null counting as equal. A current
        // lastName of "" against a snapshot lastName of null is no change, while "X" against "Y"
        // is a change.
        if (!TextUtils.isEmpty(userId)) {
            if (!userId.equals(currentUserSnapshot.userId)) {
                needsRefresh = true;
            }
        }
        else {
            if (!TextUtils.isEmpty(currentUserSnapshot.userId)) {
                needsRefresh = true;
            }
        }

        if (!TextUtils.isEmpty(firstName)) {
            if (!firstName.equals(currentUserSnapshot.firstName)) {
                needsRefresh = true;
            }
        }
        else {
            if (!TextUtils.isEmpty(currentUserSnapshot.firstName)) {
                needsRefresh = true;
            }
        }

        if (!TextUtils.isEmpty(lastName)) {
            if (!lastName.equals(currentUserSnapshot.lastName)) {
                needsRefresh = true;
            }
        }
        else {
            if (!TextUtils.isEmpty(currentUserSnapshot.lastName)) {
                needsRefresh = true;
            }
        }

        // The avatar is compared through getAvatarUrl on both sides, although onPause filled the
        // snapshot from avatarUri.
        if (!TextUtils.isEmpty(avatarUrl)) {
            if (!avatarUrl.equals(currentUserSnapshot.getAvatarUrl())) {
                needsRefresh = true;
            }
        }
        else {
            if (!TextUtils.isEmpty(currentUserSnapshot.getAvatarUrl())) {
                needsRefresh = true;
            }
        }

        if (!needsRefresh) {
            return;
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Calls requestMenu on a ContactListActivityListener host, then sets the toolbar data to an
     * empty section list. It runs from onActivityCreated, onResume and onLoadFinished each time an
     * open cursor arrives.
     */
    private void ensureHandler() {
        boolean isHidden = isVisible();

        a_2.c("TabBossSearchableFragment - setToolBar" + " - isVisible:" + isHidden, 5);
        if (activityListener != null && activityListener instanceof ContactsListActivity.ContactListActivityListener) {
            ContactsListActivity.ContactListActivityListener listener = (ContactsListActivity.ContactListActivityListener)activityListener;
            listener.requestMenu();
        }

        ArrayList<ContactSection.Entry> sectionsList = new ArrayList<ContactSection.Entry>();
        ContactSection sectionHandler = new ContactSection(sectionsList, null);
        setToolbarData(sectionHandler);
    }

    /**
     * Re-runs the search for the field's current text after trimming it. Non-empty text restarts
     * SOME_CONTACTS with that text, and empty or missing text restarts ALL_CONTACTS; as in
     * searchTextWatcher, the other id is destroyed first.
     */
    private synchronized void restartSearchLoader() {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        LoaderManager loaderManager = getLoaderManager();
        if (loaderManager == null) {
            return;
        }

        String query = null;

        if (searchEditText != null) {
            Editable e = searchEditText.getText();
            if (e != null) {
                query = e.toString();
            }
        }

        try {
            if (query != null) {
                query = query.trim();
            }
            if (!TextUtils.isEmpty(query)) {
                Bundle args = new Bundle();
                args.putString("name", query);
                loaderManager.destroyLoader(ALL_CONTACTS);
                loaderManager.restartLoader(SOME_CONTACTS, args, this);
            }
            else {
                loaderManager.destroyLoader(SOME_CONTACTS);
                loaderManager.restartLoader(ALL_CONTACTS, null, this);
            }
        }
        catch (Throwable e) {
            a_2.a(e);
        }
    }

    /**
     * Reacts to swipe rows opening and closing. A row opened from its left edge places a call at
     * once and then closes every open row.
     */
    class SwipeLayoutListener extends SimpleSwipeListener {

        private final TabBossSearchableFragment fragment = TabBossSearchableFragment.this;

        @Override
        public void onOpen(SwipeLayout layout) {
            View placeCallView = null;
            View settingsView = null;
            Bundle args = null;
            SwipeLayout.DragEdge dragEdge = null;
            if (layout != null) {
                placeCallView = layout.findViewById(as.lC);
                settingsView = layout.findViewById(as.ld);
                dragEdge = layout.getDragEdge();

                // The row's Bundle is read from the view tag under key as.bl. A tag of any other
                // type leaves args null, and placeCallFromBundle then returns without calling.
                Object tag = layout.getTag(as.bl);

                if (tag != null) {
                    if (tag instanceof Bundle) {
                        args = (Bundle)tag;
                    }
                }
            }
            if (placeCallView != null) {
                placeCallView.setVisibility(View.VISIBLE);
            }
            if (settingsView != null) {
                settingsView.setVisibility(View.GONE);
            }

            ContactActivityFragment.ContactActivityFragmentListener listener = null;

            if (fragment.activityListener != null && fragment.activityListener instanceof ContactActivityFragment.ContactActivityFragmentListener) {
                listener = (ContactActivityFragment.ContactActivityFragmentListener)fragment.activityListener;
            }

            // Every open requests the mask, whichever edge was used.
            if (listener != null) {
                listener.requestMaskStack();
            }

            // Only a left-edge open triggers the call; other edges just reveal the row.
            if (dragEdge == SwipeLayout.DragEdge.Left) {
                fragment.placeCallFromBundle(args);
                fragment.closeSwipeItems();
            }
        }

        @Override
        public void onClose(SwipeLayout layout) {
            View placeCallView = null;
            View settingsView = null;
            if (layout != null) {
                placeCallView = layout.findViewById(as.lC);
                settingsView = layout.findViewById(as.ld);
            }
            if (placeCallView != null) {
                placeCallView.setVisibility(View.GONE);
            }
            if (settingsView != null) {
                settingsView.setVisibility(View.VISIBLE);
            }
            // The mask is removed only when no row is still open, so closing one of two open rows
            // keeps it.
            boolean open = false;
            if (fragment.adapter != null) {
                open = fragment.adapter.isAnyItemOpen();
            }

            if (!open) {
                ContactActivityFragment.ContactActivityFragmentListener listener = null;

                if (fragment.activityListener != null && fragment.activityListener instanceof ContactActivityFragment.ContactActivityFragmentListener) {
                    listener = (ContactActivityFragment.ContactActivityFragmentListener) fragment.activityListener;
                }

                if (listener != null) {
                    listener.requestMaskStackRemove();
                }
            }
        }

    }

    /**
     * Handles two message codes and ignores all others. Code 200 makes the empty view exist and
     * wires its click targets, and 201 starts a call from a Bundle.
     */
    private synchronized void onHandleMessage2(final Message msg) {
        if (msg == null) {
            return;
        }
        switch (msg.what) {
            case 200:
                // ViewStub.inflate works only once and throws afterwards, because the stub leaves
                // its parent. That error is swallowed, and the view is then looked up by as.fY
                // instead.
                if (emptyView == null && emptyViewStub != null) {
                    try {
                        emptyView = emptyViewStub.inflate();
                    }
                    catch (Throwable e) {
                    }
                }
                if (emptyView == null && getView() != null) {
                    emptyView = getView().findViewById(as.fY);
                }
                if (emptyView != null) {
                    emptyView.setVisibility(View.VISIBLE);

                    if (permissionLinkView == null) {
                        permissionLinkView = emptyView.findViewById(as.db);
                    }
                    // Before Android M, the as.db view gets no click listener.
                    if (permissionLinkView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        permissionLinkView.setOnClickListener(emptyViewClickListener);
                    }
                    View refView = emptyView.findViewById(as.bK);
                    if (refView != null) {
                        refView.setOnClickListener(emptyViewClickListener);
                    }
                }
                break;

            case 201:
                // let's stop the progress dialog
                showProgressDialog(false);

                // we need to get the message and get the object that user wants to display now
                Object mObj = msg.obj;
                Activity activity = getActivity();
                // The progress dialog was hidden above, so it stays closed even when this returns
                // early for a missing object or a finished activity.
                if (activity == null || activity.isFinishing() || mObj == null) {
                    return;
                }

                int type = -1;
                String phoneNumber = null;
                String contactId = null;
                String displayName = null;
                String callAttemptType = null;

                // Only a Bundle payload fills the call fields; any other object leaves them null
                // with type -1. A PhoneNumberType that fails to parse also leaves type -1.
                if (mObj instanceof Bundle) {
                    Bundle args = (Bundle)mObj;
                    phoneNumber = args.getString("PhoneNumber", null);
                    contactId = args.getString("ContactId", null);
                    String mString = args.getString("PhoneNumberType", null);
                    callAttemptType = args.getString("CallAttemptType", null);
                    if (mString != null) {
                        try {
                            type = Integer.parseInt(mString);
                        }
                        catch (Exception e) {
                        }
                    }

                    displayName = args.getString("DisplayName", null);
                }

                CallHelper.startCall(activity, getTag(), contactId, phoneNumber, displayName, type, false, callAttemptType);
                break;
        }
    }

    /**
     * A WeakReference keeps a queued message from holding the fragment alive; once the fragment is
     * collected, its messages are dropped.
     */
    static class mUIHandler extends Handler {

        private final WeakReference<TabBossSearchableFragment> fragmentRef;

        public mUIHandler(TabBossSearchableFragment fragment) {
            this.fragmentRef = new WeakReference<TabBossSearchableFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {

            if (this.fragmentRef.get() != null) {
                this.fragmentRef.get().onHandleMessage2(msg);
            }
        }

    }

}
