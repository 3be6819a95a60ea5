/*
 * Shows the signed-in user's conversations in a RecyclerView, with a search field, swipeable row
 * menus, a new-conversation button and an empty view. Conversation and message changes call
 * ensureHandler, which starts SyncDataTask to read the list in the background. Its result goes to
 * handleData, which stores the list and starts ConversationDataProcessTask to build contact
 * bundles by mobile number, a list of numbers lacking delivery data, and per-conversation bundles.
 * That task's onPostExecute saves the bundles and calls updateAdapter, which feeds everything to
 * ConversationListAdapter and then filters by the search text or sorts and toggles the empty view.
 * Typing in the search field goes straight to handleData without a list, reusing the stored data,
 * and listeners are added in onResume and removed in onPause.
 */
package net.synovo.um.android.ui.fragment;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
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
import com.obnezo.sdk.app.ConversationListener;
import com.obnezo.sdk.app.ConversationManager;
import com.obnezo.sdk.app.UserManager;
import com.obnezo.sdk.data.ChatMessage;
import com.obnezo.sdk.data.Contact;
import com.obnezo.sdk.data.Conversation;
import com.obnezo.sdk.data.ExternalData;
import com.obnezo.sdk.data.MessageDelivery;
import com.obnezo.sdk.data.TypingData;
import com.obnezo.sdk.data.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;

import net.synovo.um.android.api.com.config.AppSettings;
import net.synovo.um.android.api.com.data.AccountData;
import net.synovo.um.android.application.MainApplication;
import net.synovo.um.android.dataholder.uri.ContactUris;
import net.synovo.um.android.helper.ContactHelper;
import net.synovo.um.android.helper.ContactHelper2;
import net.synovo.um.android.helper.CallHelper;
import net.synovo.um.android.helper.ActivityListener;
import net.synovo.um.android.helper.ActivityRequestListener;
import net.synovo.um.android.helper.ButtonClickHost;
import net.synovo.um.android.helper.CloseAllListener;
import net.synovo.um.android.helper.KeyboardDismissListener;
import net.synovo.um.android.helper.KeyboardHandlerHost;
import net.synovo.um.android.helper.NavigationEventListener;
import net.synovo.um.android.object.ConversationItem;
import net.synovo.um.android.ui.adapter.ConversationsAdapter;
import net.synovo.um.android.ui.adapter.sort.ConversationListAdapter;
import net.synovo.um.android.ui.activity.BaseActivity;
import net.synovo.um.android.ui.activity.TabConversationActivity;
import net.synovo.um.android.ui.listener.SingleClickListener;
import net.synovo.um.android.ui.widget.SearchEditText;
import net.synovo.um.android.util.KeyboardHelper;

import prirovan.ColorResources;

/**
 * Of the ContactListener and ConversationListener callbacks, most are empty; only stored contacts
 * and conversation or message changes cause work here.
 */
public final class ConversationsFragmentV2 extends BaseFragment implements ContactListener, ConversationListener, CloseAllListener {

    /**
     * Also used as the key when registering with ButtonClickHost and KeyboardHandlerHost, so
     * onPause can remove exactly these entries.
     */
    public static final String TAG = ConversationsFragmentV2.class.getSimpleName();
    RecyclerView recyclerView;
    SearchEditText searchEditText;
    View clearSearchButton;
    FloatingActionButton fab;
    SwipeRefreshLayout refreshLayout;
    /**
     * Set in onActivityCreated only when the host activity's listener is a
     * TabConversationActivityListener; the other roles (ButtonClickHost, ActivityRequestListener,
     * ContactActivityFragmentListener) are reached by instanceof checks on this same object, and
     * each is skipped while it is null.
     */
    TabConversationActivity.TabConversationActivityListener activityListener5;
    ConversationManager conversationManager;
    UserManager userManager;
    private ContactManager contactManager;
    /**
     * Holds the current ConversationDataProcessTask; handleData cancels it before starting a
     * replacement, and the task clears it in onPostExecute or onCancelled.
     */
    private AsyncTask<Void, Void, List<Object>> processTask;
    /**
     * Non-null while a sync is pending; ensureHandler uses it to refuse a second concurrent sync.
     */
    private SyncDataTask syncDataTask;
    private AccountData accountData;
    /**
     * Phonebook rows keyed by mobile number; like conversationBundles below, it is replaced as a
     * whole by ConversationDataProcessTask.onPostExecute and stays null until that task's first
     * result.
     */
    private Hashtable<String, Bundle> contactBundles;
    /**
     * Keyed by conversation id, each bundle holds an int "size" and, when resolved, a string
     * "topic".
     */
    private Hashtable<String, Bundle> conversationBundles;
    /**
     * Inflated at most once by toggleEmptyView, which then drops this reference; emptyView may
     * instead be found directly in onCreateView.
     */
    private ViewStub emptyViewStub;
    private View emptyView;

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        a_2.c(TAG + " - onAttach", 5);
    }

    @Override
    @SuppressWarnings("ResourceType")
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        a_2.c(TAG + " - onCreate", 5);
        // The adapter is created here, before any view exists, so tasks and callbacks can reach it
        // even before onActivityCreated attaches it to the RecyclerView.
        conversationsAdapter = new ConversationsAdapter(getActivity());
        conversationsAdapter.setSwipeListener(swipeListener);
        // The managers are fetched once here and nulled in onDestroy; the background tasks fetch
        // their own from AppManager instead.
        conversationManager = AppManager.getConversationManager();
        contactManager = AppManager.getContactManager();
        userManager = AppManager.getUserManager();
        // start the conversation sync
        ensureHandler();
    }

    @Override
    @SuppressWarnings("ResourceType")
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        a_2.c(TAG + " - onCreateView", 5);
        // A view supplied by BaseFragment takes precedence; only when it returns null is bi.bf
        // inflated, and an inflation failure is swallowed so the method returns null.
        View rootView = super.onCreateView(inflater, container, bundle);
        if (rootView == null) {
            try {
                rootView = inflater.inflate(bi.bf, container, false);
            } catch (Throwable t) {}
        }
        // Each lookup may yield null when the id is absent, so later code checks these views
        // before most uses.
        if (rootView != null) {
            recyclerView = (RecyclerView) rootView.findViewById(as.gk);
            searchEditText = (SearchEditText) rootView.findViewById(as.ns);
            clearSearchButton = rootView.findViewById(as.cy);
            fab = (FloatingActionButton) rootView.findViewById(as.eH);
            refreshLayout = (SwipeRefreshLayout) rootView.findViewById(as.gl);
            emptyViewStub = (ViewStub) rootView.findViewById(as.gz);
            emptyView = rootView.findViewById(as.gq);
        }
        return rootView;
    }

    @Override
    @SuppressWarnings("ResourceType")
    public final void onActivityCreated(@Nullable Bundle bundle) {
        super.onActivityCreated(bundle);
        a_2.c(TAG + " - onActivityCreated", 5);
        if (recyclerView != null) {
            // setHasFixedSize tells RecyclerView that item changes do not alter its own size,
            // letting it skip relayouts; the LinearLayoutManager gives a vertical list.
            recyclerView.setHasFixedSize(true);
            LinearLayoutManager manager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(manager);
            recyclerView.setAdapter(conversationsAdapter);
        }
        // finding parent listener
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) getActivity();
            ActivityListener listener = activity.getActivityListener();
            if (listener != null && listener instanceof TabConversationActivity.TabConversationActivityListener) {
                activityListener5 = (TabConversationActivity.TabConversationActivityListener) listener;
            }
        }
        if (clearSearchButton != null) {
            clearSearchButton.setOnClickListener(clearSearchListener);
        }
        if (fab != null) {
            fab.setOnClickListener(newConversationListener);
        }
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(refreshListener);
            refreshLayout.setColorSchemeResources(ColorResources.refreshScheme);
        }
    }

    @Override
    protected final void init() {
        super.init();
        // Without an attached activity nothing beyond BaseFragment's part runs.
        Context context = (getActivity() != null) ? getActivity().getApplicationContext() : null;
        if (context != null) {
            accountData = AccountData.getInstance(context);
            AppSettings appSettings = AppSettings.getInstance(context);
            if (conversationsAdapter != null) {
                // The adapter gets the AppSettings and every row is redrawn with them before a
                // sync is attempted.
                conversationsAdapter.setAppSettings(appSettings);
                conversationsAdapter.notifyDataSetChanged();
            }
            // attempt to restart sync data task if need
            ensureHandler();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        a_2.c(TAG + " - onResume", 5);
        // When isActivityRestarting() reports true, the method returns before any listener is
        // added or a sync is started.
        if (isActivityRestarting()) {
            return;
        }
        // Manager listeners are added only for a logged-in user, so a logged-out fragment receives
        // no contact or conversation callbacks; onPause removes them without that check.
        if (userManager != null && userManager.getUser() != null && userManager.isLoggedIn()) {
            if (conversationManager != null) {
                a_2.c(TAG + " - onResume - add conversation listener", 5);
                conversationManager.addListener(this);
            }
            if (contactManager != null) {
                contactManager.addListener(this);
            }
        }
        // Restarts the sync, which onPause may have cancelled.
        ensureHandler();
        if (searchEditText != null) {
            searchEditText.addTextChangedListener(searchWatcher);
        }
        ButtonClickHost buttonClickHost = null;
        if (activityListener5 != null && activityListener5 instanceof ButtonClickHost) {
            buttonClickHost = (ButtonClickHost) activityListener5;
        }
        if (buttonClickHost != null) {
            // Registering under TAG routes bottom-navigation, tab-change and menu-back events to
            // navigationListener, which closes open swipe menus.
            buttonClickHost.setButtonClickEventListener(TAG, navigationListener);
        }
        if (getActivity() != null && getActivity() instanceof KeyboardHandlerHost) {
            ((KeyboardHandlerHost) getActivity()).addKeyboardHandler(TAG, keyboardListener);
        }
        if (conversationsAdapter != null) {
            // Row actions (call, delete, info, contact detail) reach the fragment only between
            // onResume and onPause.
            conversationsAdapter.setAdapterListener(adapterListener);
        }
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(scrollListener);
        }
        if (refreshLayout != null) {
            // Set again here because onPause clears it.
            refreshLayout.setOnRefreshListener(refreshListener);
        }
    }

    @Override
    public final void onPause() {
        // Undoes onResume: cancels pending tasks and removes each listener and host registration
        // added there.
        super.onPause();
        // The field is cleared right after cancelling, so onResume can start a fresh sync even
        // before onCancelled runs.
        if (syncDataTask != null) {
            syncDataTask.cancel(true);
            syncDataTask = null;
        }
        if (conversationManager != null) {
            conversationManager.removeListener(this);
        }
        if (contactManager != null) {
            contactManager.removeListener(this);
        }
        if (searchEditText != null) {
            searchEditText.removeTextChangedListener(searchWatcher);
        }
        KeyboardHelper.setKeyboardVisible(getActivity(), searchEditText, false);
        if (syncDataTask != null) {
            syncDataTask.cancel(true);
        }
        // A cancelled AsyncTask gets onCancelled instead of onPostExecute, so bundles from a run
        // interrupted by pausing are dropped.
        if (processTask != null) {
            processTask.cancel(true);
        }
        ButtonClickHost buttonClickHost = null;
        if (activityListener5 != null && activityListener5 instanceof ButtonClickHost) {
            buttonClickHost = (ButtonClickHost) activityListener5;
        }
        if (buttonClickHost != null) {
            // Passing null under TAG detaches navigationListener from the host.
            buttonClickHost.setButtonClickEventListener(TAG, null);
        }
        if (getActivity() != null && getActivity() instanceof KeyboardHandlerHost) {
            ((KeyboardHandlerHost) getActivity()).removeKeyboardHandler(TAG);
        }
        if (conversationsAdapter != null) {
            conversationsAdapter.setAdapterListener(null);
        }
        if (recyclerView != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(null);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Tasks are cancelled and their onCancelled clears the fields; the managers and
        // accountData are then nulled, so later paths that check them take their no-manager
        // branches.
        if (syncDataTask != null) {
            syncDataTask.cancel(true);
        }
        if (processTask != null) {
            processTask.cancel(true);
        }
        accountData = null;
        contactManager = null;
        userManager = null;
        conversationManager = null;
        if (conversationsAdapter != null) {
            conversationsAdapter.setAppSettings(null);
        }
        // Detaching emptyViewListener and dropping the list adapter means the next handleData or
        // updateAdapter would build a new one.
        if (conversationListAdapter != null) {
            conversationListAdapter.setEmptyViewListener(null);
            conversationListAdapter = null;
        }
        emptyViewStub = null;
        emptyView = null;
    }

    /**
     * Starts SyncDataTask unless the fragment is leaving or a sync is already pending. Being
     * synchronized, two callers cannot both see a null field and start two tasks. It is called
     * from onCreate, init, onResume and each conversation or message change callback, so while one
     * sync is pending those further calls return at once.
     */
    private synchronized void ensureHandler() {
        StringBuilder sb = new StringBuilder();
        sb.append(TAG + " - initSyncConversation");
        if (getActivity() == null || getActivity().isFinishing() || isRemoving()) {
            sb.append(" - invalid state");
            a_2.c(sb.toString(), 5);
            return;
        }
        if (syncDataTask != null) {
            sb.append(" - taskExist");
            a_2.c(sb.toString(), 5);
            return;
        }
        a_2.c(sb.toString(), 5);
        syncDataTask = new SyncDataTask();
        // From Honeycomb on, execute() queues on one serial executor shared by all AsyncTasks; the
        // thread pool lets this sync run alongside other tasks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            syncDataTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            syncDataTask.execute();
        }
    }

    @Override
    public final void onContactRequestFinished(AppResponse appResponse) {
        // NA
    }

    @Override
    public final void onContactsStored(List<Contact> contacts) {
        // With no contacts nothing changes. With no search text a redraw is enough; with search
        // text the filter is re-run through handleData's no-list branch so matches reflect the new
        // contacts.
        StringBuilder sb = new StringBuilder();
        sb.append(TAG + " - onContactsStored");
        if (contacts == null || contacts.isEmpty()) {
            sb.append(" - contacts is empty");
            a_2.c(sb.toString(), 5);
            return;
        }
        Editable editable = (searchEditText != null) ? searchEditText.getText() : null;
        String constraints = (editable != null) ? editable.toString() : null;
        sb.append(" - constraints:" + constraints);
        if (constraints == null || constraints.length() <= 0) {
            if (conversationsAdapter != null) {
                conversationsAdapter.notifyDataSetChanged();
            }
        } else {
            // re-apply the current search filter
            handleData(null, constraints);
        }
        a_2.c(sb.toString(), 5);
    }

    @Override
    public final void onAddressBookChanged(boolean b, Uri uri) {
        // NA
    }

    @Override
    public final void onMessageDeliveriesStored(List<MessageDelivery> deliveries) {
        // NA
    }

    @Override
    public final void closeAll() {
        if (conversationsAdapter != null) {
            conversationsAdapter.closeAllItems();
        }
    }

    @SuppressWarnings("unchecked")
    final synchronized void handleData(List<Object> dataList, CharSequence searchText) {
        StringBuilder sb = new StringBuilder();
        sb.append(TAG + " - onHandleData");
        sb.append(" - char:").append(searchText);
        if (getActivity() == null || isRemoving() || getActivity().isFinishing()) {
            sb.append(" - invalid state");
            a_2.c(sb.toString(), 5);
            return;
        }
        if (dataList != null) {
            sb.append(" - listSize:").append(dataList.size());
            a_2.c(sb.toString(), 5);
            // An empty dataList keeps the previous list; element 0 may itself be null when the
            // manager returned none, and that null is stored.
            if (dataList.size() > 0) {
                conversations = (List<Conversation>) dataList.get(0);
            }
            // Cancelling before the reassignment works because the old task's onCancelled runs
            // later and clears processTask only if it still refers to that task.
            if (processTask != null) {
                processTask.cancel(true);
            }
            processTask = new ConversationDataProcessTask(getActivity(), conversations);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                processTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                processTask.execute();
            }
            // initialized makes this happen for the first sync only; later results are shown
            // through the process task's updateAdapter.
            if (!initialized) {
                initialized = true;
                showConversations();
            }
        } else {
            a_2.c(sb.toString(), 5);
            if (conversationsAdapter != null) {
                // The comparator and list adapter are created lazily here and in updateAdapter,
                // whichever runs first.
                if (comparator == null) {
                    comparator = new ConversationsComparator();
                }
                if (conversationListAdapter == null) {
                    conversationListAdapter = new ConversationListAdapter(getActivity(), conversationsAdapter, conversations,
                            contactBundles, conversationBundles, comparator);
                } else {
                    conversationListAdapter.setData(conversations, contactBundles, conversationBundles);
                }
                conversationListAdapter.setEmptyViewListener(emptyViewListener);
                // searchText is null only when the watcher receives a null Editable; an emptied
                // field passes "" and so goes through filter.
                if (searchText == null) {
                    showConversations();
                } else {
                    conversationListAdapter.filter(searchText);
                }
            }
        }
    }

    /**
     * Dials the row's number, or for a hero contact the account's customer service number, and
     * makes an IP call only when the number's MessageDelivery says IP. Without a logged-in user or
     * any of the managers it falls back to an ordinary call.
     */
    private synchronized void startCallRequest(ConversationItem contactObject) {
        a_2.c(TAG + " - startCommunicationRequestViaCall", 5);
        if (contactObject == null || getActivity() == null || getActivity().isFinishing() || isRemoving()) {
            return;
        }
        dismissKeyboard();
        // first we try to get any dial number from the provided object
        String number = contactObject.getDialNumber();
        // then we get the manager necessary to make a request
        ContactManager contactManager = AppManager.getContactManager();
        // hero contact handler
        if (contactObject.isHeroContact()) {
            a_2.c(TAG + " - startCommunicationRequestViaCall - isBRHero:" + contactObject.isHeroContact(), 5);
            // hero contact is called on the customer service number
            number = (accountData != null) ? accountData.customerServiceNumber : null;
            // without a customer service number there is nothing to dial
            if (TextUtils.isEmpty(number)) {
                a_2.c(TAG + " - startCommunicationRequestViaCall - isBRHero - customerServiceNum:" + number, 5);
                return;
            }
        }
        // Example: a logged-out user tapping call still dials number as an ordinary call, with the
        // IP flag false and no IP address.
        if (userManager == null || conversationManager == null || contactManager == null
                || userManager.getUser() == null || !userManager.isLoggedIn()) {
            CallHelper.startCall(getActivity(), ConversationsFragmentV2.TAG, null, number, null, null, false, null);
            return;
        }
        // mdd handler
        MessageDelivery mdd = (!contactObject.isHeroContact()) ? ContactHelper.getMessageDelivery(getActivity(), number, false) : null;
        // deliveryVia handler
        MessageDelivery.DeliveryVia deliveryVia = (mdd != null) ? mdd.deliveryVia : null;
        // dial the retrieved phone number
        a_2.c(TAG + " - startCommunicationRequestViaCall - dialNumber:" + number, 5);
        // Only this branch passes the row's IP call address, with the flag true.
        if (deliveryVia != null && deliveryVia == MessageDelivery.DeliveryVia.IP) {
            CallHelper.startCall(getActivity(), ConversationsFragmentV2.TAG, null, number, contactObject.getIpCallAddress(), null, true, null);
        } else {
            CallHelper.startCall(getActivity(), ConversationsFragmentV2.TAG, null, number, null, null, false, null);
        }
    }

    @Override
    public final void onFavoriteConversationsStored(List<Conversation> conversations) {
        // NA
    }

    @Override
    public final void onConversationRequestFinished(AppResponse appResponse) {
        // NA
    }

    @Override
    public final void onConversationStored(Conversation conversation) {
        a_2.c(TAG + " - onConversationStored - convesations:" + conversation, 5);
        // attempt to restart sync data task if need
        ensureHandler();
    }

    @Override
    public final void onConversationDeleted(String conversationId) {
        // attempt to restart sync data task if need
        ensureHandler();
    }

    @Override
    public final void onMessagesStored(String conversationId, List<ChatMessage> messages) {
        // attempt to restart sync data task if need
        ensureHandler();
    }

    @Override
    public final void onMessagesDeleted(List<String> list) {
        // attempt to restart sync data task if need
        ensureHandler();
    }

    @Override
    public final void onMessageReplaced(String s, ChatMessage chatMessage) {
        // attempt to restart sync data task if need
        ensureHandler();
    }

    @Override
    public final void onMessageStateChanged(String messageId, String conversationId, ChatMessage.ChatMessageStatus messageStatus) {
        // NA
    }

    @Override
    public final void onReadUpToChanged(String conversationId, String messageId, long readUpTo) {
        // NA
    }

    @Override
    public final void onTyping(String conversationId, List<TypingData> typingDataList) {
        // NA
    }

    private SwipeLayoutListener swipeListener = new SwipeLayoutListener();

    /**
     * Swaps the two child views of a row when it opens or closes, and asks the host to add or
     * remove a mask when the host listener is a ContactActivityFragmentListener.
     */
    class SwipeLayoutListener extends SimpleSwipeListener {

        private ConversationsFragmentV2 fragment = ConversationsFragmentV2.this;

        @Override
        public void onOpen(SwipeLayout layout) {
            View baseView = null;
            View menuView = null;
            if (layout != null) {
                baseView = layout.findViewById(as.lC);
                menuView = layout.findViewById(as.ld);
            }
            if (baseView != null) {
                baseView.setVisibility(View.VISIBLE);
            }
            if (menuView != null) {
                menuView.setVisibility(View.GONE);
            }
            // Each opening requests a mask, even when another row is already open.
            ContactActivityFragment.ContactActivityFragmentListener listener = null;
            if (fragment.activityListener5 != null && fragment.activityListener5 instanceof ContactActivityFragment.ContactActivityFragmentListener) {
                listener = (ContactActivityFragment.ContactActivityFragmentListener) fragment.activityListener5;
            }
            if (listener != null) {
                listener.requestMaskStack();
            }
        }

        @Override
        public void onClose(SwipeLayout layout) {
            View baseView = null;
            View menuView = null;
            if (layout != null) {
                baseView = layout.findViewById(as.lC);
                menuView = layout.findViewById(as.ld);
            }
            if (baseView != null) {
                baseView.setVisibility(View.GONE);
            }
            if (menuView != null) {
                menuView.setVisibility(View.VISIBLE);
            }
            // The mask is removed only after the last open row closes; closing one of two open
            // rows leaves it in place.
            boolean isAnySwiped = (fragment.conversationsAdapter != null) ? fragment.conversationsAdapter.isAnyItemOpen() : false;
            if (!isAnySwiped) {
                ContactActivityFragment.ContactActivityFragmentListener listener = null;
                if (fragment.activityListener5 != null && fragment.activityListener5 instanceof ContactActivityFragment.ContactActivityFragmentListener) {
                    listener = (ContactActivityFragment.ContactActivityFragmentListener) fragment.activityListener5;
                }
                if (listener != null) {
                    listener.requestMaskStackRemove();
                }
            }
        }

    }

    /**
     * Receives row actions from ConversationsAdapter; onResume registers it and onPause replaces
     * it with null.
     */
    private ConversationsAdapter.AdapterListener adapterListener = new ConversationsAdapter.AdapterListener() {

        private ConversationsFragmentV2 fragment = ConversationsFragmentV2.this;

        @Override
        public void requestCall(ConversationItem contactObject) {
            a_2.c(TAG + " - requestCall", 5);
            if (contactObject == null || fragment.getActivity() == null || fragment.getActivity().isFinishing() || fragment.isRemoving()) {
                return;
            }
            fragment.startCallRequest(contactObject);
        }

        @Override
        public void requestDelete(ConversationItem contactObject) {
            a_2.c(TAG + " - requestDelete", 5);
            if (contactObject == null || fragment.getActivity() == null || fragment.getActivity().isFinishing() || fragment.isRemoving()) {
                return;
            }
            fragment.dismissKeyboard();
            // Deleting needs a logged-in user and the managers; otherwise the request is dropped
            // with no feedback.
            if (fragment.userManager == null || fragment.conversationManager == null
                    || fragment.userManager.getUser() == null || !fragment.userManager.isLoggedIn()) {
                return;
            }
            // A row without a conversation id cannot be deleted or left and is ignored.
            String conversationId = contactObject.getConversationId();
            if (TextUtils.isEmpty(conversationId)) {
                return;
            }
            // One-to-one conversations are deleted while group conversations are left; the list
            // itself is not edited here and changes only when a later sync runs.
            if (!contactObject.isGroup()) {
                fragment.conversationManager.deleteConversation(conversationId);
            } else {
                fragment.conversationManager.leaveConversation(conversationId);
            }
        }

        @Override
        public void requestConversationInfoDialog(String conversationId) {
            a_2.c(TAG + " - requestConversationsInfoDialog", 5);
            fragment.dismissKeyboard();
            if (fragment.activityListener5 != null) {
                fragment.activityListener5.requestConversationInfoDialog(conversationId);
            }
        }

        @Override
        public void requestContactDetail(Bundle args) {
            a_2.c(TAG + " - requestContactDetail", 5);
            fragment.dismissKeyboard();
            if (fragment.activityListener5 != null) {
                fragment.activityListener5.requestContactDetail(args);
            }
        }
    };

    /**
     * Shared by the fab and the empty view's start button; the id check accepts only those two
     * views, as.eH and as.bM.
     */
    private SingleClickListener newConversationListener = new SingleClickListener() {

        private ConversationsFragmentV2 fragment = ConversationsFragmentV2.this;

        @Override
        public void onSingleClick(View v) {
            Activity activity = fragment.getActivity();
            if (activity == null || activity.isFinishing() || !fragment.isAdded() || fragment.isRemoving() || fragment.isDetached() || v == null) {
                return;
            }
            int viewId = v.getId();
            if (viewId != as.eH && viewId != as.bM) {
                return;
            }
            if (activity instanceof TabConversationActivity) {
                TabConversationActivity tabConversationActivity = (TabConversationActivity) activity;
                // Hands fixed arguments to TabConversationActivity.startActivity and then closes
                // its conversation list menu; under any other host activity the click does
                // nothing.
                tabConversationActivity.startActivity(55, Integer.valueOf(53), false);
                tabConversationActivity.closeConversationListMenu();
            }
        }
    };

    private SingleClickListener clearSearchListener = new SingleClickListener() {

        private ConversationsFragmentV2 fragment = ConversationsFragmentV2.this;

        @Override
        public void onSingleClick(View v) {
            // Besides the lifecycle checks, the click is ignored when the view is not as.cy or
            // either needed view is missing.
            if (fragment.getActivity() == null
                    || fragment.getActivity() != null && fragment.getActivity().isFinishing()
                    || !fragment.isAdded() || fragment.isRemoving() || fragment.isDetached()
                    || v == null || v.getId() != as.cy || fragment.searchEditText == null
                    || fragment.recyclerView == null) {
                return;
            }
            // Setting "" fires searchWatcher while it is registered, which re-runs handleData and
            // hides this clear button.
            fragment.searchEditText.setText("");
            fragment.searchEditText.clearFocus();
            // Focus moves to the list so the search field no longer holds it.
            fragment.recyclerView.requestFocus();
            KeyboardHelper.setKeyboardVisible(fragment.getActivity(), fragment.searchEditText, false);
        }
    };

    private TextWatcher searchWatcher = new TextWatcher() {

        private ConversationsFragmentV2 fragment = ConversationsFragmentV2.this;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable s) {
            // Each edit re-filters through handleData's no-list branch, which uses the stored
            // conversations and bundles without a new sync; the clear button is visible only for
            // non-empty text.
            String text = (s != null) ? s.toString() : null;
            fragment.handleData(null, text);
            if (fragment.clearSearchButton != null) {
                if (!TextUtils.isEmpty(text)) {
                    fragment.clearSearchButton.setVisibility(View.VISIBLE);
                } else {
                    fragment.clearSearchButton.setVisibility(View.GONE);
                }
            }
        }
    };

    private NavigationEventListener navigationListener = new NavigationEventListener() {

        // All three host events close every open swipe menu.
        private ConversationsFragmentV2 fragment = ConversationsFragmentV2.this;

        @Override
        public void OnBottomNavigationClickEvent() {
            closeConversationMenu();
        }

        @Override
        public void OnTabChangeEvent() {
            closeConversationMenu();
        }

        @Override
        public void OnMenuBackPressEvent() {
            closeConversationMenu();
        }

        private void closeConversationMenu() {
            if (fragment.conversationsAdapter != null) {
                fragment.conversationsAdapter.closeAllItems();
            }
        }
    };

    /**
     * Lets the host activity, through KeyboardHandlerHost under TAG, ask this fragment to hide the
     * keyboard.
     */
    private KeyboardDismissListener keyboardListener = new KeyboardDismissListener() {

        private ConversationsFragmentV2 fragment = ConversationsFragmentV2.this;

        @Override
        public void requestKeyboardDismiss() {
            fragment.dismissKeyboard();
        }
    };

    /**
     * Always hides the keyboard, but moves focus to the list only when the search field is empty,
     * so a typed query keeps the field focused.
     */
    final synchronized void dismissKeyboard() {
        if (getActivity() == null || getActivity().isFinishing() || searchEditText == null || recyclerView == null) {
            return;
        }
        Editable searchEditable = searchEditText.getText();
        CharSequence constraints = (searchEditable != null) ? searchEditable : null;
        if (constraints == null || constraints.length() == 0) {
            searchEditText.clearFocus();
            recyclerView.requestFocus();
        }
        KeyboardHelper.setKeyboardVisible(getActivity(), searchEditText, false);
    }

    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {

        private ConversationsFragmentV2 fragment = ConversationsFragmentV2.this;

        // Pulling to refresh only stops the spinner at once; no data is reloaded by this listener.
        @Override
        public void onRefresh() {
            if (fragment.refreshLayout != null) {
                fragment.refreshLayout.setRefreshing(false);
            }
        }
    };

    /**
     * Passed to ConversationListAdapter; each request goes through showEmptyLayout, so an active
     * search still hides the empty view.
     */
    private ConversationListAdapter.EmptyViewListener emptyViewListener = new ConversationListAdapter.EmptyViewListener() {

        private ConversationsFragmentV2 fragment = ConversationsFragmentV2.this;

        @Override
        public void requestEmptyView(boolean show) {
            fragment.showEmptyLayout(show);
        }
    };

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        private ConversationsFragmentV2 fragment = ConversationsFragmentV2.this;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // hide the fab while dragging, show it again when the list is idle
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                // Starting a drag also hides the keyboard and closes open swipe menus.
                fragment.dismissKeyboard();
                showFab(false);
                if (fragment.conversationsAdapter != null) {
                    fragment.conversationsAdapter.closeAllItems();
                }
            } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // Reached only at IDLE; during SETTLING after a fling nothing changes, so the fab
                // stays hidden until the list stops.
                showFab(true);
            }
        }

        private synchronized void showFab(boolean show) {
            if (fragment.fab != null) {
                if (show) {
                    fragment.fab.show();
                } else {
                    fragment.fab.hide();
                }
            }
        }
    };

    /**
     * Reads the conversation list off the main thread. doInBackground returns a list with exactly
     * one element so handleData can read it at index 0; on early exits that element is an empty
     * list or the manager's own result, which may be null.
     */
    class SyncDataTask extends AsyncTask<Void, Void, List<Object>> {

        private ConversationsFragmentV2 fragment = ConversationsFragmentV2.this;

        @Override
        protected List<Object> doInBackground(Void... params) {
            StringBuilder sb = new StringBuilder();
            sb.append(TAG + " - syncDataTask");
            List<Conversation> conversations = new ArrayList<Conversation>();
            List<Object> mainList = new ArrayList<Object>();
            // Fetched from AppManager here, so the task does not depend on the fragment fields
            // that onDestroy sets to null.
            UserManager userManager = AppManager.getUserManager();
            if (userManager == null || isCancelled() || fragment.getActivity() == null) {
                sb.append("userManager is null/isCancelled/acitivity is null");
                a_2.c(sb.toString(), 5);
                mainList.add(conversations);
                return mainList;
            }
            if (userManager.getUser() == null || !userManager.isLoggedIn()) {
                sb.append("user is null/is not login");
                a_2.c(sb.toString(), 5);
                mainList.add(conversations);
                return mainList;
            }
            ConversationManager conversationManager = AppManager.getConversationManager();
            if (conversationManager != null) {
                conversations = conversationManager.getConversations(true);
            }
            // A cancelled sync still returns its list, but AsyncTask then calls onCancelled
            // instead of onPostExecute, so the list is dropped.
            if (conversations == null || isCancelled()) {
                sb.append("conversation is null/isCancel");
                a_2.c(sb.toString(), 5);
                mainList.add(conversations);
                return mainList;
            }
            a_2.c(sb.toString(), 5);
            mainList.add(conversations);
            return mainList;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void onPostExecute(List<Object> result) {
            // Cleared before handleData so that a change arriving afterward can start the next
            // sync through ensureHandler.
            fragment.syncDataTask = null;
            List<Object> dataList = result;
            String constraints = null;
            if (fragment.searchEditText != null) {
                Editable editable = fragment.searchEditText.getText();
                if (editable != null) {
                    constraints = editable.toString();
                }
            }
            // The search text is read when the result is delivered, not when the sync started.
            fragment.handleData(dataList, constraints);
        }

        @Override
        protected void onCancelled() {
            // Cancellation also clears the field if it still refers to this task; otherwise the
            // early return in ensureHandler would block every later sync after onPause.
            if (fragment.syncDataTask == this) {
                fragment.syncDataTask = null;
            }
        }
    }

    public final class ConversationsComparator implements Comparator<Conversation> {
        @Override
        public final int compare(Conversation lhs, Conversation rhs) {
            // Example: modifiedOn 200 against 100 gives -1, so the 200 conversation sorts first;
            // comparing instead of subtracting keeps the int result correct for any gap. A null
            // conversation makes this throw, which showConversations swallows.
            long dateob1 = lhs.modifiedOn;
            long dateob2 = rhs.modifiedOn;
            // newest first
            return dateob1 < dateob2 ? 1 : dateob1 == dateob2 ? 0 : -1;
        }
    }

    /**
     * Builds display data for a conversation list in three passes: collect the distinct mobile
     * numbers of other members and mark those lacking delivery or external data, query the
     * phonebook once per number for its first matching row, then count each conversation's
     * messages and resolve its display name. The result is [contactBundles, missingNumbers,
     * conversationBundles], and onPostExecute reads it by those indexes, so the order must stay in
     * step. Each cancellation check that fires returns null.
     */
    class ConversationDataProcessTask extends AsyncTask<Void, Void, List<Object>> {

        private ConversationsFragmentV2 fragment = ConversationsFragmentV2.this;
        private Context context = null;
        private List<Conversation> conversations = null;

        ConversationDataProcessTask(Context context, List<Conversation> conversations) {
            super();
            this.context = context;
            // The list is copied because showConversations sorts the fragment's list on the main
            // thread while this task iterates; a null list stays null and makes doInBackground
            // return null.
            this.conversations = (conversations != null) ? new ArrayList<Conversation>(conversations) : null;
        }

        @Override
        protected List<Object> doInBackground(Void... params) {
            UserManager userManager = null;
            List<Object> mainList = null;
            a_2.c(TAG + " - ConversationDataProcessTask", 5);
            // An empty list, a missing context, manager or resolver, or a logged-out user all
            // leave mainList null, which onPostExecute treats as no result, skipping
            // updateAdapter.
            if (conversations != null && !conversations.isEmpty() && context != null) {
                Context appContext = context.getApplicationContext();
                userManager = AppManager.getUserManager();
                ContentResolver contentResolver = context.getContentResolver();
                if (userManager != null && appContext != null && contentResolver != null) {
                    User user = userManager.getUser();
                    if (user != null && userManager.isLoggedIn()) {
                        String userId = user.id;
                        List<String> completeNumber = new ArrayList<String>();
                        List<String> missingNumber = new ArrayList<String>();
                        for (Conversation conversation : conversations) {
                            if (isCancelled()) {
                                return null;
                            }
                            if (conversation == null) {
                                continue;
                            }
                            List<String> conversationMembers = conversation.members;
                            if (conversationMembers != null) {
                                for (String uuid : conversationMembers) {
                                    if (isCancelled()) {
                                        return null;
                                    }
                                    // The signed-in user's own id is skipped, so only other
                                    // members contribute numbers.
                                    if (!TextUtils.isEmpty(uuid) && !uuid.equals(userId)) {
                                        Contact userContact = (fragment.contactManager != null) ? fragment.contactManager.getContact(uuid) : null;
                                        if (userContact != null) {
                                            String number = userContact.mobileNumber;
                                            // completeNumber keeps first-seen order without
                                            // duplicates. Example: members [self, A, B] where A
                                            // has mobile n1 and B has no stored contact give
                                            // completeNumber [n1], and n1 also joins missingNumber
                                            // if either its MessageDelivery or its ExternalData
                                            // lookup returns null.
                                            if (!TextUtils.isEmpty(number) && !completeNumber.contains(number)) {
                                                completeNumber.add(number);
                                                MessageDelivery mdd = ContactHelper.getMessageDelivery(context, number, false);
                                                ExternalData externalData = ContactHelper.getExternalData(context, number, false);
                                                if (mdd == null || externalData == null) {
                                                    missingNumber.add(number);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // The cast requires the application object to be a MainApplication; an
                        // empty phonebook name leaves the URI null and skips the phonebook pass,
                        // so contactBundles stays empty.
                        String uriString = ((MainApplication) appContext).getPhonebookName();
                        Uri phonebookUri = (!TextUtils.isEmpty(uriString)) ? ContactUris.buildUri(uriString) : null;
                        Hashtable<String, Bundle> contactBundles = new Hashtable<String, Bundle>();
                        if (completeNumber.size() > 0 && phonebookUri != null) {
                            for (String mobileNumber : completeNumber) {
                                if (isCancelled()) {
                                    return null;
                                }
                                if (TextUtils.isEmpty(mobileNumber)) {
                                    continue;
                                }
                                Bundle cBundle = null;
                                Cursor contactCursor = null;
                                try {
                                    String[] projection = new String[]{"*"};
                                    // sqlEscapeString wraps the number in single quotes and
                                    // doubles any quote inside it, so the value cannot end the SQL
                                    // literal early.
                                    String selection = "PhoneNumberHDMNormalized = " + DatabaseUtils.sqlEscapeString(mobileNumber);
                                    String[] selectionArgs = new String[]{"ContactId"};
                                    contactCursor = contentResolver.query(
                                            phonebookUri,
                                            projection,
                                            selection,
                                            selectionArgs,
                                            "PrimaryDisplayName COLLATE LOCALIZED ASC"
                                    );
                                    // When a number matches several rows, only the first under the
                                    // display-name sort order is kept.
                                    if (contactCursor != null && !contactCursor.isClosed() && contactCursor.getCount() > 0) {
                                        String[] columnNames = contactCursor.getColumnNames();
                                        if (contactCursor.moveToFirst()) {
                                            cBundle = new Bundle();
                                            for (String columnName : columnNames) {
                                                if (isCancelled()) {
                                                    return null;
                                                }
                                                // Each column is read as a string and stored only
                                                // when non-empty, so null or blank columns are
                                                // absent from the bundle rather than empty.
                                                if (!TextUtils.isEmpty(columnName)) {
                                                    String data = null;
                                                    int columnIndex = contactCursor.getColumnIndex(columnName);
                                                    if (columnIndex != -1) {
                                                        data = contactCursor.getString(contactCursor.getColumnIndex(columnName));
                                                    }
                                                    if (!TextUtils.isEmpty(data)) {
                                                        cBundle.putString(columnName, data);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } catch (Throwable e) {
                                    // A failure for one number is passed to a_2.a and that number
                                    // is left out; the loop continues with the next number.
                                    a_2.a(e);
                                } finally {
                                    // The cursor is closed even after an exception or a
                                    // cancellation return from inside the loop, since finally runs
                                    // on both.
                                    if (contactCursor != null && !contactCursor.isClosed()) {
                                        contactCursor.close();
                                    }
                                }
                                // A number with no matching row gets no entry, so lookups by that
                                // number find nothing.
                                if (cBundle != null && !cBundle.isEmpty()) {
                                    contactBundles.put(mobileNumber, cBundle);
                                }
                            }
                        }
                        Hashtable<String, Bundle> conversationBundles = new Hashtable<String, Bundle>();
                        ConversationManager conversationManager = AppManager.getConversationManager();
                        ContactHelper2 contactHelper2 = ContactHelper2.getInstance(fragment.getActivity());
                        // Without either helper conversationBundles stays empty, yet the result is
                        // still returned with all three entries.
                        if (conversationManager != null && contactHelper2 != null) {
                            for (Conversation conversation : conversations) {
                                if (isCancelled()) {
                                    return null;
                                }
                                if (conversation == null) {
                                    continue;
                                }
                                String cId = conversation.id;
                                if (!TextUtils.isEmpty(cId)) {
                                    List<ChatMessage.MessageType> typeList = new ArrayList<ChatMessage.MessageType>();
                                    // One-to-one conversations count text and attachment messages;
                                    // groups also count system messages.
                                    if (!conversation.isGroup) {
                                        if (!typeList.contains(ChatMessage.MessageType.TEXT)) {
                                            typeList.add(ChatMessage.MessageType.TEXT);
                                        }
                                        if (!typeList.contains(ChatMessage.MessageType.ATTACHMENT)) {
                                            typeList.add(ChatMessage.MessageType.ATTACHMENT);
                                        }
                                    } else {
                                        if (!typeList.contains(ChatMessage.MessageType.TEXT)) {
                                            typeList.add(ChatMessage.MessageType.TEXT);
                                        }
                                        if (!typeList.contains(ChatMessage.MessageType.SYSTEM)) {
                                            typeList.add(ChatMessage.MessageType.SYSTEM);
                                        }
                                        if (!typeList.contains(ChatMessage.MessageType.ATTACHMENT)) {
                                            typeList.add(ChatMessage.MessageType.ATTACHMENT);
                                        }
                                    }
                                    // getMessages runs once per conversation, so this pass grows
                                    // with the number of conversations.
                                    List<ChatMessage> mList = conversationManager.getMessages(cId, typeList);
                                    int size = (mList != null) ? mList.size() : 0;
                                    // The display name is derived from the conversation and the
                                    // contact bundles built above, so it can use phonebook data; a
                                    // conversation without one gets a bundle holding only "size".
                                    Bundle displayBundle = contactHelper2.getDisplayData(conversation, contactBundles);
                                    String topic = (displayBundle != null) ? displayBundle.getString("DisplayName", null) : null;
                                    Bundle b = new Bundle();
                                    b.putInt("size", size);
                                    if (!TextUtils.isEmpty(topic)) {
                                        b.putString("topic", topic);
                                    }
                                    // Example: a group whose messages are 3 text, 1 system and 2
                                    // attachments is stored under its id with size 6.
                                    conversationBundles.put(cId, b);
                                }
                            }
                        }
                        mainList = new ArrayList<Object>();
                        mainList.add(contactBundles);
                        mainList.add(missingNumber);
                        mainList.add(conversationBundles);
                    }
                }
            }
            return mainList;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void onPostExecute(List<Object> result) {
            // Cleared first so the next handleData sees no task to cancel; every early return
            // below still leaves the field clear.
            fragment.processTask = null;
            StringBuilder sb = new StringBuilder();
            sb.append(TAG + " - ConversationDataProcessTask - onPostExecute");
            if (fragment.getActivity() == null || fragment.getActivity().isFinishing() || fragment.isRemoving()) {
                sb.append(" - invalid state");
                a_2.c(sb.toString(), 5);
                return;
            }
            // A null result, from cancellation or an empty or unusable list, stops here, so the
            // stored bundles and the adapter keep their previous data.
            if (result == null || result.isEmpty()) {
                sb.append(" - result is empty");
                a_2.c(sb.toString(), 5);
                return;
            }
            if (fragment.conversationsAdapter == null) {
                sb.append(" - adapter is null");
                a_2.c(sb.toString(), 5);
                return;
            }
            List<String> missingNumbers = null;
            if (result.size() > 0) {
                // The size checks guard each index read; the unchecked casts depend on
                // doInBackground's element order.
                fragment.contactBundles = (Hashtable<String, Bundle>) result.get(0);
            }
            if (result.size() > 1) {
                missingNumbers = (ArrayList<String>) result.get(1);
            }
            if (result.size() > 2) {
                fragment.conversationBundles = (Hashtable<String, Bundle>) result.get(2);
            }
            // The adapter gets the new contact bundles before redrawing; the conversation bundles
            // reach the list only through updateAdapter.
            fragment.conversationsAdapter.setContactBundles(fragment.contactBundles);
            fragment.conversationsAdapter.notifyDataSetChanged();
            // inform any missing number, if any
            if (missingNumbers != null && missingNumbers.size() > 0) {
                ActivityRequestListener activityRequestListener = null;
                if (fragment.activityListener5 != null && fragment.activityListener5 instanceof ActivityRequestListener) {
                    activityRequestListener = (ActivityRequestListener) fragment.activityListener5;
                }
                if (activityRequestListener != null) {
                    // A copy of the list is handed over, so the host never holds the task's own
                    // list.
                    activityRequestListener.requestMessageExtraData(new ArrayList<String>(missingNumbers));
                }
            }
            a_2.c(sb.toString(), 5);
            fragment.updateAdapter();
        }

        @Override
        protected void onCancelled() {
            // The check matters because handleData may already have stored a newer task in
            // processTask; clearing it unconditionally would lose that reference and stop onPause
            // from cancelling it.
            if (fragment.processTask == this) {
                fragment.processTask = null;
            }
        }
    }

    /**
     * Pushes the current conversations and both bundle maps into ConversationListAdapter, creating
     * it on first use. It filters whenever a search text could be read, including an empty one,
     * and calls showConversations only when the field or its text is missing.
     */
    private synchronized void updateAdapter() {
        Editable editable = (searchEditText != null) ? searchEditText.getText() : null;
        String searchText = (editable != null) ? editable.toString() : null;
        StringBuilder sb = new StringBuilder();
        sb.append(TAG + " - updateAdapter");
        sb.append(" - str:").append(searchText);
        if (comparator == null) {
            comparator = new ConversationsComparator();
        }
        if (conversationListAdapter == null) {
            conversationListAdapter = new ConversationListAdapter(getActivity(), conversationsAdapter, conversations, contactBundles, conversationBundles, comparator);
        } else {
            conversationListAdapter.setData(conversations, contactBundles, conversationBundles);
        }
        conversationListAdapter.setEmptyViewListener(emptyViewListener);
        if (conversationListAdapter != null && searchText != null) {
            sb.append(" - use filter");
            a_2.c(sb.toString(), 5);
            conversationListAdapter.filter(searchText);
        } else {
            a_2.c(sb.toString(), 5);
            showConversations();
        }
    }

    // list trackers
    private boolean initialized = false;
    /**
     * Created lazily by handleData or updateAdapter and dropped in onDestroy.
     */
    private ConversationListAdapter conversationListAdapter;
    /**
     * Starts as an empty list so showConversations works before the first sync; handleData
     * replaces it and showConversations sorts it in place.
     */
    private List<Conversation> conversations = new ArrayList<Conversation>();
    private ConversationsComparator comparator;
    ConversationsAdapter conversationsAdapter;

    /**
     * Sorts the conversations and shows the empty layout when there are none.
     */
    private synchronized void showConversations() {
        Activity activity = getActivity();
        boolean show = true;
        StringBuilder sb = new StringBuilder();
        sb.append("ConversationsFragmentV2 - setConversationsData");

        if (activity == null || activity.isFinishing() || isRemoving()) {
            sb.append(" - invalid state");
            a_2.c(sb.toString(), 5);
            return;
        }

        if (conversationsAdapter == null ) {
            sb.append(" - adapter is null");
            a_2.c(sb.toString(), 5);
            return;
        }

        a_2.c(sb.toString(), 5);
        // Example: with conversations modified at 100 and 200 the list becomes [200, 100] and the
        // empty view is hidden; with none, or a null list, the empty view is requested.
        if (conversations != null && conversations.size() > 0) {
            if (comparator == null) {
                comparator = new ConversationsComparator();
            }
            // A sort failure, such as a null element, is swallowed and the list is shown in its
            // current order.
            try {
                Collections.sort(conversations, comparator);
            } catch (Throwable e) {}
            show = false;
        }
        showEmptyLayout(show);
    }

    // empty layout
    private synchronized void showEmptyLayout(boolean show) {
        // Any non-empty search text forces show to false, so a search with no matches never shows
        // the empty view. runOnUiThread runs the change at once on the UI thread and queues it
        // from any other thread.
        StringBuilder sb = new StringBuilder();
        sb.append(TAG + " - initDisplayEmptyLayout");
        sb.append(" - show:").append(show);
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            sb.append(" - invalid state");
            a_2.c(sb.toString(), 5);
            return;
        }
        Editable editable = (searchEditText != null) ? searchEditText.getText() : null;
        String text = (editable != null) ? editable.toString() : null;
        sb.append(" - searchText:").append(text);
        if (!TextUtils.isEmpty(text)) {
            sb.append(" - searchText is empty");
            a_2.c(sb.toString(), 5);
            show = false;
        }
        a_2.c(sb.toString(), 5);
        activity.runOnUiThread(new ShowEmptyViewRunnable(show));
    }

    /**
     * Carries the show flag decided in showEmptyLayout to toggleEmptyView on the UI thread.
     */
    class ShowEmptyViewRunnable implements Runnable {

        private ConversationsFragmentV2 fragment = ConversationsFragmentV2.this;
        private boolean show = false;

        ShowEmptyViewRunnable(boolean show) {
            this.show = show;
        }

        @Override
        public void run() {
            fragment.toggleEmptyView(show);
        }
    }

    /**
     * Inflates the stub on the first show and drops it, since a ViewStub can be inflated only
     * once; later calls reuse emptyView. If inflation throws, the stub is kept and the next show
     * tries again. The start button is wired to newConversationListener while visible and unwired
     * when hidden.
     */
    private synchronized void toggleEmptyView(boolean show) {
        if (show) {
            if (emptyViewStub != null) {
                try {
                    emptyView = emptyViewStub.inflate();
                    emptyViewStub = null;
                } catch (Throwable t) {}
            }
            if (emptyView != null) {
                emptyView.setVisibility(View.VISIBLE);
                View startTextMessageButton = emptyView.findViewById(as.bM);
                if (startTextMessageButton != null) {
                    startTextMessageButton.setOnClickListener(newConversationListener);
                }
            }
        } else {
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
                View startTextMessageButton = emptyView.findViewById(as.bM);
                if (startTextMessageButton != null) {
                    startTextMessageButton.setOnClickListener(null);
                }
            }
        }
    }
}
