/*
 * Shows a checkable list of P2P contact phone numbers and sends the picked ones to the
 * conversation manager, either to create a conversation or, when conversationId is set, to add
 * them to that conversation. Lifecycle calls and observer or listener events run initSyncData,
 * whose SyncDataTask reads distinct normalized numbers from the account's contact URI. When it
 * finishes, the list is filtered or sorted into the adapter and ensureHandler starts
 * PostProcessTask, which builds per-number SDK Contact and row Bundle maps for the adapter and
 * then filters again. Each task field is non-null while its task runs, and a new task of that kind
 * is started only when the field is null. A click on the count button stores the returned request
 * id, which onConversationRequestFinished matches.
 */
package net.synovo.um.android.ui.fragment;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import bo.app.a_2;
import bo.app.ao;
import bo.app.as;
import bo.app.bi;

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
import com.obnezo.sdk.data.MessageDelivery;
import com.obnezo.sdk.data.ServiceError;
import com.obnezo.sdk.data.TypingData;
import com.obnezo.sdk.data.User;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import net.synovo.um.android.application.IdtApplication;
import net.synovo.um.android.dataholder.uri.CallAttemptUri;
import net.synovo.um.android.dataholder.uri.ContactUris;
import net.synovo.um.android.helper.AnalyticsHelper;
import net.synovo.um.android.helper.ContactHelper;
import net.synovo.um.android.helper.ContactHelper2;
import net.synovo.um.android.helper.KeyboardDismissListener;
import net.synovo.um.android.helper.KeyboardHandlerHost;
import net.synovo.um.android.object.BaseViewHolder;
import net.synovo.um.android.object.DelayedContentObserver;
import net.synovo.um.android.ui.adapter.sort.ContactFilter;
import net.synovo.um.android.ui.adapter.sort.ContactSorter;
import net.synovo.um.android.ui.activity.ChatActivity;
import net.synovo.um.android.ui.listener.SingleClickListener;
import net.synovo.um.android.ui.widget.AvatarImageLayout;
import net.synovo.um.android.ui.widget.CheckImageButton;
import net.synovo.um.android.ui.widget.CountButtonLayout;
import net.synovo.um.android.ui.widget.SearchEditText;
import net.synovo.um.android.util.KeyboardHelper;

/**
 * Lets the user pick P2P contacts to create a conversation or to add them to an existing one.
 */
public final class ConversationInviteFragment extends BaseFragment implements ContactListener, ConversationListener {
    
    /** Log tag for the class. */
    public static final String TAG = ConversationInviteFragment.class.getSimpleName();
    
    /**
     * View references set in onCreateView. They stay null when inflation fails, which is why every
     * later use checks for null.
     */
    ListView listView;
    SearchEditText searchEditText;
    View clearButton;
    private CountButtonLayout countButtonLayout;
    private ImageButton emptyStateButton;
    
    /**
     * Built on the first performFiltering call that passes the state check. Later calls only hand
     * it the current numbers and the adapter's current maps through setData.
     */
    private ContactFilter searchFilter;
    
    /**
     * Null or empty means create mode, where the count button creates a new conversation. Any
     * other value means add mode, where the selection is added to this conversation.
     */
    String conversationId;
    
    ContactAdapter adapter;
    
    /**
     * The list from the last finished SyncDataTask, and null until then. performFiltering fills
     * the adapter from it, and ensureHandler passes it to PostProcessTask.
     */
    private ArrayList<String> phoneNumbers;
    /**
     * Set to true when initSyncData is called while a sync is still running.
     * SyncDataTask.onPostExecute reads it to schedule one more reload, and the next initSyncData
     * that starts a task resets it to false.
     */
    private boolean syncPending = false;
    private ContactHelper2 avatarHelper;
    /**
     * Id of the outstanding create or add request, with 0 meaning none. It is saved under
     * "request" only when non-zero, and onConversationRequestFinished resets it to 0.
     */
    int pendingRequestId;
    
    private AnalyticsHelper analyticsHelper;
    UserManager userManager;
    ConversationManager conversationManager;
    private ContactManager contactManager;
    
    /**
     * Non-null only while a task runs. onPostExecute and onCancelled clear these fields, and
     * onPause clears them at once when it cancels.
     */
    private AsyncTask<Void, Void, List<Object>> syncDataTask;
    private AsyncTask<Void, Void, List<Object>> postProcessTask;
    
    /**
     * onChange is called from the provider registration, from onResume, from message delivery
     * callbacks and after a pending sync. Its onContentChanged callback runs initSyncData with the
     * conversationId current at that time.
     */
    private DelayedContentObserver contentObserver = new DelayedContentObserver(new Handler(), 1000){
        @Override
        public void onContentChanged(){
            initSyncData(conversationId);
        }
    };

    /**
     * A simple launch function
     *
     * @param context Any context, only used to access the package to create the fragment instance.
     * @return The new instance of this fragment.
     */
    public static Fragment newInstance(final Context context) {
        // No arguments bundle is attached, so conversationId stays unset unless saved state holds
        // it or setConversationId is called later.
        return context == null ? null : Fragment.instantiate(context, ConversationInviteFragment.class.getName());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Created in onCreate rather than with the views, so selections and maps stay in one
        // adapter across view recreation. getView inflates its own row layout and does not use the
        // resource id passed here.
        adapter = new ContactAdapter(getActivity(), as.lP);
        
        userManager = AppManager.getUserManager();
        conversationManager = AppManager.getConversationManager();
        contactManager = AppManager.getContactManager();
        
        // Restores the request id and conversation id that onSaveInstanceState wrote.
        // conversationId is restored only when its key exists.
        if(savedInstanceState != null){
            if(savedInstanceState.containsKey("conversationId"))
                conversationId = savedInstanceState.getString("conversationId", null);
            pendingRequestId = savedInstanceState.getInt("request", 0);
        }
        
        // The arguments bundle is read after saved state, so it replaces the restored id. If the
        // bundle exists but lacks the key, getString returns its null default and conversationId
        // becomes null.
        final Bundle arguments = getArguments();
        if (arguments != null) {
            conversationId = arguments.getString("conversationId", null);
        }
        
        avatarHelper = ContactHelper2.getInstance(getContext());
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public final View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        View view = null;
        
        if (inflater != null) {
            try {
                // A failed inflation is caught and leaves view null. The method then returns null
                // and none of the view fields are assigned.
                view = inflater.inflate(bi.bh, container, false);
            } catch (final Throwable t) {
                a_2.a(t);
            }
        }
        
        if (view != null) {
            listView = (ListView) view.findViewById(as.il);
            searchEditText = (SearchEditText) view.findViewById(as.ns);
            clearButton = view.findViewById(as.cy);
            countButtonLayout = (CountButtonLayout) view.findViewById(as.oi);
            emptyStateButton = (ImageButton) view.findViewById(as.ov);
        }
        
        return view;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public final void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        if (listView != null) {
            listView.setAdapter(adapter);
        }
        
        if (clearButton != null) {
            clearButton.setOnClickListener(clickListener);
        }
        
        if (adapter != null) {
            // The adapter receives the count button here, so setContactSelected can update the
            // count and enabled state as rows are checked.
            adapter.setCountButton(countButtonLayout);
        }
        
        if (countButtonLayout != null) {
            countButtonLayout.setOnClickListener(clickListener);
            // The button starts disabled. setContactSelected enables it only when at least one
            // number is selected.
            countButtonLayout.setEnabled(false);
        }
        
        analyticsHelper = AnalyticsHelper.getInstance(getActivity());
        
        showToolbarView(0);
        
        // Both modes set the same toolbar, and only create mode changes the empty-state button
        // image.
        if (TextUtils.isEmpty(conversationId)) {
            setFragToolbar2(0, a_2.dZ, "");
            if (emptyStateButton != null) {
                emptyStateButton.setImageResource(ao.C);
            }
        } else {
            setFragToolbar2(0, a_2.dZ, "");
        }
        
        // The first load starts here, once getActivity is available, because initSyncData returns
        // early without an activity.
        initSyncData(conversationId);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onResume() {
        super.onResume();
        
        // Nothing below runs when isActivityRestarting reports true. onPause still removes
        // listeners, the watcher and the observer in that case.
        if (!isActivityRestarting()) {
            if (analyticsHelper != null) {
                analyticsHelper.track("APPC");
                analyticsHelper.track("ASRC");
                analyticsHelper.track("ASHD");
            }
            
            // SDK listeners are registered only for a logged-in user with a User object. onPause
            // removes them without this check.
            if (userManager != null && userManager.getUser() != null && userManager.isLoggedIn()) {
                if (conversationManager != null) {
                    conversationManager.addListener(this);
                }
                
                if (contactManager != null) {
                    contactManager.addListener(this);
                }
            }
            
            if (getActivity() != null) {
                final String userId;
                if (getActivity().getApplicationContext() != null)
                    userId = ((IdtApplication) getActivity().getApplicationContext()).getAccountUserId();
                else
                    userId = null;

                final Uri contactUri;
                // The observer is bound to the per-account contact URI. Without an account user
                // id, contactUri stays null and no observer is registered.
                if (!TextUtils.isEmpty(userId)) {
                    contactUri = ContactUris.getUri(userId);
                    CallAttemptUri.getUri(userId);
                } else
                    contactUri = null;
                
                final ContentResolver contentResolver = getActivity().getContentResolver();
                
                if (contentResolver != null && contentObserver != null && contactUri != null) {
                    try {
                        // The true flag makes changes on URIs below contactUri notify the observer
                        // as well.
                        contentResolver.registerContentObserver(contactUri, true, contentObserver);
                    } catch (Throwable t2){
                    }
                }
                
            }
            
            if (searchEditText != null) {
                // Paired with the removal in onPause, so repeated resume cycles do not stack
                // several watchers that would each run performFiltering.
                searchEditText.addTextChangedListener(textWatcher);
            }
            
            if (contentObserver != null) {
                // Forces a reload on every resume, so contact changes made while the fragment was
                // paused reach the list.
                contentObserver.onChange(true);
            }
            
            // Registered under TAG, and onPause removes it with the same key.
            if (getActivity() != null && getActivity() instanceof KeyboardHandlerHost) {
                ((KeyboardHandlerHost) getActivity()).addKeyboardHandler(TAG, keyboardListener);
            }
        }
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public final void onPause() {
        super.onPause();
        
        if (conversationManager != null) {
            conversationManager.removeListener(this);
        }
        
        if (contactManager != null) {
            contactManager.removeListener(this);
        }
        
        if (searchEditText != null) {
            searchEditText.removeTextChangedListener(textWatcher);
        }
        
        if (listView != null) {
            // Focus moves to the list before the keyboard is hidden, so the search field no longer
            // holds focus after the pause.
            listView.requestFocus();
        }
        
        if (searchEditText != null) {
            KeyboardHelper.setKeyboardVisible(getActivity(), searchEditText, false);
        }
        
        final ContentResolver contentResolver;
        if (getActivity() != null)
            contentResolver = getActivity().getContentResolver();
        else
            contentResolver = null;
        
        if (contentResolver != null && contentObserver != null) {
            try {
                // Unregistering runs even if onResume skipped registration, and any exception from
                // the resolver is caught.
                contentResolver.unregisterContentObserver(contentObserver);
            } catch (Throwable t2){
            }
        }
        
        // The cancelled tasks' fields are cleared at once, so the next resume can start fresh
        // tasks before their onCancelled runs.
        if (syncDataTask != null) {
            syncDataTask.cancel(true);
            syncDataTask = null;
        }
        
        if (postProcessTask != null) {
            postProcessTask.cancel(true);
            postProcessTask = null;
        }
        
        if (getActivity() != null && getActivity() instanceof KeyboardHandlerHost) {
            ((KeyboardHandlerHost) getActivity()).removeKeyboardHandler(TAG);
        }
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public final void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        
        if (outState != null) {
            // Only non-default values are written, matching the defaults of 0 and null that
            // onCreate uses when the keys are missing.
            if (pendingRequestId != 0) {
                outState.putInt("request", pendingRequestId);
            }
            if(!TextUtils.isEmpty(conversationId))
                outState.putString("conversationId", conversationId);
        }
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public final void onStop() {
        super.onStop();
        
        
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        
        // Nulling the managers makes the click listener return early if a click arrives after this
        // point.
        hideProgressDialog(false);
        
        userManager = null;
        contactManager = null;
        conversationManager = null;
        
        if (syncDataTask != null) {
            // These cancels leave the fields set, and each task's onCancelled clears its own field
            // when it still points to that task.
            syncDataTask.cancel(true);
        }
        
        if(contentObserver != null){
            contentObserver.onDestroy();
        }
        if (syncDataTask != null) {
            syncDataTask.cancel(true);
        }
        
        if (postProcessTask != null) {
            postProcessTask.cancel(true);
        }
    }
    
    /**
     * System callback for contact request success or failure.
     *
     * @param response The response details from the SDK service.
     */
    @Override
    public final void onContactRequestFinished(final AppResponse response) {
        
    }
    
    /**
     * System callback for changes and insertions of contact resources.
     *
     * @param contacts The changed or inserted contact resources.
     */
    @Override
    public final void onContactsStored(final List<Contact> contacts) {
        // Starts a PostProcessTask on the current phoneNumbers only if none is running. Otherwise
        // the call has no effect.
        ensureHandler();
    }
    
    /**
     * System callback for address book changes.
     */
    @Override
    public final void onAddressBookChanged(final boolean isFirstSync, final Uri address) {
        
    }
    
    /**
     * System callback for message delivery changes.
     *
     * @param messageDeliveries The message delivery changes.
     */
    @Override
    public final void onMessageDeliveriesStored(final List<MessageDelivery> messageDeliveries) {
        if (contentObserver != null) {
            // A delivery change goes through the content observer, which runs initSyncData again.
            contentObserver.onChange(true);
        }
    }
    
    /**
     * System callback for stored favorite conversations.
     *
     * @param favoriteConversations list of favorite conversations.
     */
    @Override
    public final void onFavoriteConversationsStored(final List<Conversation> favoriteConversations) {
        
    }
    
    /**
     * System callback for on conversation request finished.
     * Opens the new chat or closes this screen on success.
     *
     * @param response app response.
     */
    @Override
    public final void onConversationRequestFinished(final AppResponse response) {
        // The outcome depends on the mode. In create mode a success counts only when
        // response.requestId equals pendingRequestId. For example, with pendingRequestId 7, a
        // success for id 7 whose data holds "key_conversationid" opens ChatActivity with that id
        // and finishes the host activity, while a success for id 8 is ignored. In add mode any
        // success hides the dialog and closes the fragment. A failure hides the dialog, resets the
        // id and reports the error text only when an activity is attached and an error exists.
        if (response != null) {
            final ServiceError error;
            // This local shadows the field. The mode check below uses this.conversationId, and the
            // local holds the id of the new conversation.
            final String conversationId;
            if (response.isSuccess()) {
                if (TextUtils.isEmpty(this.conversationId)) {
                    if (response.requestId == pendingRequestId) {
                        if (response.data != null) {
                            conversationId = response.data.getString("key_conversationid");
                        } else {
                            conversationId = null;
                        }
                        
                        // Reset before navigating, so a repeated response with the same id no
                        // longer matches.
                        pendingRequestId = 0;
                        hideProgressDialog(true);
                        
                        // The chat opens only when an id came back and the activity is not
                        // finishing. Without an id, the dialog is hidden and the screen stays
                        // open.
                        if (!TextUtils.isEmpty(conversationId) && getActivity() != null && !getActivity().isFinishing()) {
                            final Intent intent = new Intent(getActivity(), ChatActivity.class);
                            intent.putExtra("conversationId", conversationId);
                            startActivity(intent);
                            getActivity().finish();
                            
                        }
                        
                    }
                } else {
                    hideProgressDialog(true);
                    finishFragment2();
                }
            } else {
                if (response.hasError()) {
                    error = response.error;
                } else {
                    error = null;
                }
                
                hideProgressDialog(false);
                pendingRequestId = 0;
                
                if ((getActivity() != null) && (error != null)) {
                    a_2.c(error.toString(), 1);
                }
            }
        }
    }
    
    /**
     * System callback for changes and insertions of chat resources.
     *
     * @param conversations The changed or inserted chat resource.
     */
    @Override
    public final void onConversationStored(final Conversation conversations) {
        a_2.c("CreateConversationFragment - onConversationStored - convesations:" + conversations, 5);
    }
    
    /**
     * System callback for chat conversation deletions.
     *
     * @param uid The id of the deleted chat resource.
     */
    @Override
    public final void onConversationDeleted(final String uid) {
    }
    
    /**
     * System callback for messages changes and insertions.
     *
     * @param conversationId The conversation id that the message is related to.
     * @param messages The changed or inserted messages.
     */
    @Override
    public final void onMessagesStored(final String conversationId, final List<ChatMessage> messages) {
    }
    
    /**
     * System callback for message deletions.
     *
     * @param messageIds The deleted message ids.
     */
    @Override
    public final void onMessagesDeleted(final List<String> messageIds) {
    }
    
    /**
     * System callback for a replaced message.
     *
     * @param conversationId The conversation id that the message is related to.
     * @param message The replacing message.
     */
    @Override
    public final void onMessageReplaced(final String conversationId, final ChatMessage message) {
    }
    
    /**
     * System callback for message state changes.
     *
     * @param conversationId The conversation id that the message is related to.
     * @param messageId The id of the message that changed.
     * @param state The new state of the message.
     */
    @Override
    public final void onMessageStateChanged(final String conversationId, final String messageId, final ChatMessage.ChatMessageStatus state) {
    }
    
    /**
     * Group chats read up info changes.
     *
     * @param conversationId conversation id.
     * @param participantUserId Participant user id.
     * @param readUpToLastMessageDate read up to the last message date.
     */
    @Override
    public final void onReadUpToChanged(final String conversationId, final String participantUserId, final long readUpToLastMessageDate) {
    }
    
    /**
     * System callback for changes to typing information.
     *
     * @param conversationId The id of the conversation that the typing information is related to.
     * @param typingData the information about a user's typing status.
     */
    @Override
    public final void onTyping(final String conversationId, final List<TypingData> typingData) {
    }
    
    /**
     * Sets the conversation to add the contacts to and reloads the data.
     */
    public final void setConversationId(final String conversationId) {
        // Switches the fragment to add mode for this id and reloads the numbers at once.
        this.conversationId = conversationId;
        initSyncData(this.conversationId);
    }

    /**
     * Initialize the SyncDataTask to load numbers locally
     */
    private synchronized void initSyncData(final String conversationId) {
        String tag = "ConversationInviteFragment - initSyncData";
        
        tag += " - conversationId" + conversationId;
        
        // Returns without starting work when the fragment has no live activity or is being
        // removed. syncPending is left unchanged in that case.
        if (getActivity() == null || getActivity().isFinishing() || isRemoving()) {
            a_2.c(tag + " - illegal state", 5);
            return;
        }
        
        // Only one sync is started at a time. For example, if the observer fires twice, the first
        // call starts a task and the second sets syncPending, and that task's onPostExecute then
        // calls onChange to run one more load.
        if (syncDataTask != null) {
            a_2.c(tag + " - syncDataTask is not null", 5);
            syncPending = true;
        } else {
            syncPending = false;
            
            syncDataTask = new SyncDataTask(getActivity(), conversationId);
            // On HONEYCOMB and later, THREAD_POOL_EXECUTOR runs the task in parallel with other
            // AsyncTasks rather than on the default serial executor.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                syncDataTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                syncDataTask.execute();
            }
        }
    }

    /**
     * Starts the PostProcessTask for the loaded phone numbers unless one is running.
     */
    private synchronized void ensureHandler() {
        if (getActivity() == null || getActivity().isFinishing() || isRemoving()) {
            return;
        }
        
        if (postProcessTask == null) {
            // Gets a reference to the current phoneNumbers list. PostProcessTask returns null for
            // a null or empty list, and the adapter maps then stay as they are.
            postProcessTask = new PostProcessTask(getActivity(), phoneNumbers);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                postProcessTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                postProcessTask.execute();
            }
        }
    }
    
    /**
     * Filters the phone numbers by the keyword, or shows all of them sorted when it is empty.
     * A null keyword means the current search text.
     */
    final synchronized void performFiltering(String filterKeyWord) {
        String tag = "ConversationInviteFragment - performFiltering";
        
        tag += " - filterKeyWord:" + filterKeyWord;
        
        // Does nothing without an adapter or a live activity, so callbacks that arrive late after
        // detaching are ignored.
        if (adapter == null || getActivity() == null || getActivity().isFinishing() || isRemoving()) {
            a_2.c(tag + " - invalid state", 5);
            return;
        }
        
        // A null keyword, as sent by both tasks' onPostExecute, means the trimmed text of the
        // search box. A refresh therefore keeps the user's current filter.
        if (filterKeyWord == null && searchEditText != null) {
            final Editable inputText;
            inputText = searchEditText.getText();
            if (inputText != null) {
                filterKeyWord = inputText.toString().trim();
            }
        }
        
        // Filter
        if (searchFilter == null) {
            searchFilter = new ContactFilter(getActivity(), adapter, phoneNumbers, adapter.contactsByNumber, adapter.bundlesByNumber, null);
        } else {
            searchFilter.setData(phoneNumbers, adapter.contactsByNumber, adapter.bundlesByNumber);
        }
        
        
        // A non-empty keyword goes to ContactFilter. An empty one rebuilds the full list from
        // phoneNumbers.
        if (!TextUtils.isEmpty(filterKeyWord)) {
            searchFilter.filter(filterKeyWord);
        } else {
            // With notify off, clear, addAll and sort do not each redraw the list. A single
            // notifyDataSetChanged at the end shows the final, sorted state.
            adapter.setNotifyOnChange(false);
            adapter.clear();
            
            if (phoneNumbers != null && phoneNumbers.size() > 0) {
                adapter.addAll(phoneNumbers);
                
                // Sort
                final ContactSorter contactSorter = new ContactSorter(getContext(), adapter.contactsByNumber, adapter.bundlesByNumber, null);
                try {
                    adapter.sort(contactSorter);
                } catch (Throwable t){
                    a_2.a(t);
                }
            }
            
            adapter.setNotifyOnChange(true);
            adapter.notifyDataSetChanged();
        }
    }
    
    /**
     * Keyboard listener
     */
    private KeyboardDismissListener keyboardListener = new KeyboardDismissListener() {
        @Override
        public void requestKeyboardDismiss() {
            
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            
            // The keyboard is hidden through runOnUiThread, and the activity and field are checked
            // again once the runnable runs.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (searchEditText != null && getActivity() != null) {
                        KeyboardHelper.setKeyboardVisible(getActivity(), searchEditText, false);
                    }
                }
            });
        }
    };
    
    private SingleClickListener clickListener = new SingleClickListener() {
        @Override
        public void onSingleClick(final View v) {
            if (v == null || getActivity() == null || getActivity().isFinishing() || isRemoving()) {
                return;
            }
            
            final int id = v.getId();
            
            // Count button click. It needs a logged-in user, and getSelectContacts returns a list
            // holding a title first and the contacts second.
            if (id == as.oi) {
                if (conversationManager == null || userManager == null || adapter == null || userManager.getUser() == null || !userManager.isLoggedIn()) {
                    return;
                }
                
                final List<Object> list = adapter.getSelectContacts();
                if (list != null && list.size() >= 2) {
                    final String title = (String) list.get(0);
                    final ArrayList<Contact> contacts = (ArrayList<Contact>) list.get(1);
                    
                    // Add mode needs at least one contact. The request id that is returned is
                    // stored so the finish callback can match it.
                    if (!TextUtils.isEmpty(conversationId)) {
                        if (contacts == null || contacts.isEmpty()) {
                            return;
                        }
                        pendingRequestId = conversationManager.addContactsToConversation(conversationId, contacts);
                    } else {
                        // Create mode needs at least one contact, and with two or more it also
                        // needs a non-empty title. Since && binds tighter than ||, one contact
                        // with the empty title passes, while three contacts pass only if the group
                        // title string is not empty.
                        if (contacts == null || contacts.isEmpty() || contacts.size() >= 2 && TextUtils.isEmpty(title)) {
                            return;
                        }
                        pendingRequestId = conversationManager.createConversation(contacts, title);
                    }
                    
                    // The dialog stays up until onConversationRequestFinished hides it.
                    showProgressDialog(false);
                }
            } else if (id == as.cy) {
                if (searchEditText != null && listView != null) {
                    // Setting empty text fires the text watcher, which shows the full list again
                    // and hides this clear button.
                    searchEditText.setText("");
                    searchEditText.clearFocus();
                    listView.requestFocus();
                    KeyboardHelper.setKeyboardVisible(getActivity(), searchEditText, false);
                }
            }
        }
    };
    
    /**
     * System callback for changes to search box.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(final Editable s) {
        }
        
        @Override
        public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
        }
        
        @Override
        public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
            // Filters on the trimmed text, while the clear button checks the untrimmed length. For
            // example, "  " shows the clear button but still lists all numbers.
            String filterKeyWord = null;
            try {
                if (s != null) {
                    filterKeyWord = s.toString();
                }
                if (filterKeyWord != null) {
                    filterKeyWord = filterKeyWord.trim();
                    performFiltering(filterKeyWord);
                }
            } catch (final Throwable t) {
                a_2.a(t);
            }
            
            if (clearButton != null) {
                if (s != null && s.length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }
            }
        }
    };
    
    /**
     * Loads the phone numbers of the P2P contacts.
     */
    class SyncDataTask extends AsyncTask<Void, Void, List<Object>> {
        
        /**
         * Read from shared preferences before the load. Matching numbers are left out of the list.
         */
        private String brHeroMsisdn = null;
        
        private Context context;
        private ConversationInviteFragment fragment;

        SyncDataTask(final Context context, final String conversationId) {
            // Keeps a reference to the fragment so the callbacks can write the fragment's fields
            // and call its methods.
            fragment = ConversationInviteFragment.this;
            
            this.context = context;
        }
        
        @Override
        protected void onPreExecute() {
            // Runs on the main thread before doInBackground, so brHeroMsisdn is set before any row
            // is compared with it.
            final SharedPreferences sharedPreferences;
            if (context != null) {
                sharedPreferences = context.getSharedPreferences("IDT_UMA_PREFERENCES", Context.MODE_PRIVATE);
            } else {
                sharedPreferences = null;
            }
            
            if (sharedPreferences != null) {
                brHeroMsisdn = sharedPreferences.getString("BRHeroMsisdn", null);
            }
        }
        
        @Override
        protected List<Object> doInBackground(final Void... params) {
            return loadPhoneNumbers();
        }
        
        @Override
        protected void onPostExecute(final List<Object> list) {
            // Cleared before the reload logic, so a sync started from here is not mistaken for one
            // that is still running.
            fragment.syncDataTask = null;
            
            if (list != null) {
                if (list.size() > 0) {
                    // loadPhoneNumbers returns a one-element list, and this replaces the
                    // fragment's list with a new object. Older PostProcessTasks keep their own
                    // list reference.
                    fragment.phoneNumbers = (ArrayList<String>) list.get(0);
                }
                
                // A request that came in during this load is replayed through the observer rather
                // than by calling initSyncData directly.
                if (fragment.syncPending && fragment.contentObserver != null) {
                    fragment.contentObserver.onChange(true);
                }

                fragment.performFiltering(null);
                // Starts the Contact and Bundle lookup for the new numbers, unless a lookup is
                // already running.
                fragment.ensureHandler();
            }
        }
        
        @Override
        protected void onCancelled() {
            // Clears the field only if it still points to this task, because onPause may already
            // have cleared it and a newer task may now be stored there.
            if (fragment.syncDataTask == this) {
                fragment.syncDataTask = null;
            }
        }
        
        /**
         * Loads the distinct normalized P2P phone numbers, leaving out the user's own number and the hero number.
         */
        private List<Object> loadPhoneNumbers() {
            final User user;
            // Reads the user through AppManager rather than the fragment's fields, which onDestroy
            // sets to null.
            final UserManager userManager = AppManager.getUserManager();
            if (userManager != null && userManager.getUser() != null) {
                user = userManager.getUser();
            } else {
                user = null;
            }
            
            final ArrayList<String> phoneNumbers = new ArrayList<String>();
            
            String myNumber = null;
            if (user != null) {
                myNumber = user.mobileNumber;
            }
            
            if (context != null) {
                Cursor cursor = null;
                final ContentResolver contentResolver = context.getContentResolver();
                
                final String userId;
                if (context.getApplicationContext() != null)
                    userId = ((IdtApplication) context.getApplicationContext()).getAccountUserId();
                else
                    userId = null;
                
                final Uri contactUri;
                if (!TextUtils.isEmpty(userId)) {
                    contactUri = ContactUris.getUri(userId);
                } else
                    contactUri = null;
                
                if (contentResolver != null && contactUri != null) {
                    try {
                        // Reads only the normalized number column of rows that meet the shown
                        // flags and have a number. The order is left to the provider because
                        // sortOrder is null.
                        cursor = contentResolver.query(
                                contactUri,
                                new String[] { "PhoneNumberHDMNormalized" },
                                "MeetTnRules = 1 AND IsHeader = 0 AND IsP2P = 1 AND PhoneNumberHDMNormalized IS NOT NULL",
                                new String[] { "PhoneNumberHDMNormalized" },
                                null
                        );
                        if (cursor != null && !cursor.isClosed()) {
                            int columnIndex = -1;
                            String phoneNumberHDMNormalized;
                            // Rewinds the cursor to before the first row, so moveToNext starts at
                            // row 0.
                            cursor.moveToPosition(-1);
                            while (!cursor.isClosed() && cursor.moveToNext()) {
                                columnIndex = cursor.getColumnIndex("PhoneNumberHDMNormalized");
                                if (columnIndex != -1) {
                                    phoneNumberHDMNormalized = cursor.getString(columnIndex);
                                } else {
                                    phoneNumberHDMNormalized = null;
                                }
                                
                                // Leaves out the user's own number, then empty values,
                                // brHeroMsisdn and repeats. For example, rows "A", "B", "A" with
                                // myNumber "B" give ["A"]. contains is a linear scan, so the work
                                // grows with the square of the row count.
                                if (TextUtils.isEmpty(phoneNumberHDMNormalized) || !phoneNumberHDMNormalized.equals(myNumber)) {
                                    if (!TextUtils.isEmpty(phoneNumberHDMNormalized) && !phoneNumberHDMNormalized.equals(brHeroMsisdn) && !phoneNumbers.contains(phoneNumberHDMNormalized)) {
                                        phoneNumbers.add(phoneNumberHDMNormalized);
                                    }
                                    
                                    // Cancellation is checked once for each row that is not the
                                    // user's own number, so onPause's cancel can stop a long read.
                                    if (isCancelled()) {
                                        break;
                                    }
                                }
                            }
                        }
                    } catch (final Throwable t) {
                        a_2.a(t);
                    } finally {
                        // The cursor is closed in finally, so it is released even when reading
                        // throws.
                        if (cursor != null && !cursor.isClosed()) {
                            cursor.close();
                        }
                    }
                }
            }

            // The numbers are wrapped as element 0, the index that onPostExecute reads.
            final ArrayList<Object> result = new ArrayList<Object>();
            result.add(phoneNumbers);
            return result;
        }
    }
    
    /**
     * Looks up the SDK contact and the stored contact row for each phone number.
     */
    class PostProcessTask extends AsyncTask<Void, Void, List<Object>> {
        
        private ConversationInviteFragment fragment;
        private Context context;
        
        private ArrayList<String> phoneNumbers;
        
        PostProcessTask(final Context context, final ArrayList<String> phoneNumbers) {
            fragment = ConversationInviteFragment.this;
            
            this.context = context;
            // Stores a reference, not a copy. A later sync assigns a new list to the fragment and
            // does not change this one.
            this.phoneNumbers = phoneNumbers;
        }
        
        @Override
        protected List<Object> doInBackground(final Void... params) {
            final Uri contactUri;
            final User user;
            final Hashtable<String, Contact> allContacts;
            final Hashtable<String, Bundle> contactBundles;
            
            // Returns null when there are no numbers, and onPostExecute then leaves the adapter's
            // maps untouched.
            if (context != null && phoneNumbers != null && !phoneNumbers.isEmpty()) {
                final UserManager userManager = AppManager.getUserManager();
                final ContactManager contactManager;
                // SDK contacts are looked up only for a logged-in user. Row bundles are still
                // queried when no one is logged in.
                if (userManager != null && userManager.getUser() != null && userManager.isLoggedIn()) {
                    user = userManager.getUser();
                    contactManager = AppManager.getContactManager();
                } else {
                    user = null;
                    contactManager = null;
                }

                final ContentResolver contentResolver = context.getContentResolver();

                final String userId;
                if (context.getApplicationContext() != null)
                    userId = ((IdtApplication) context.getApplicationContext()).getAccountUserId();
                else
                    userId = null;
                
                if (!TextUtils.isEmpty(userId))
                    contactUri = ContactUris.getUri(userId);
                else
                    contactUri = null;
                
                allContacts = new Hashtable<String, Contact>();
                contactBundles = new Hashtable<String, Bundle>();
                
                // Get contact pairs
                for (final String phoneNumber : phoneNumbers) {
                    if (!TextUtils.isEmpty(phoneNumber)) {

                        // SDK Contact
                        if (!allContacts.containsKey(phoneNumber) && contactManager != null) {
                            final Contact contact = ContactHelper.findContact(contactManager, user, phoneNumber);
                            if (contact != null) {
                                allContacts.put(phoneNumber, contact);
                            }
                        }
                        
                        // Contact bundle
                        if (!contactBundles.containsKey(phoneNumber)) {
                            final Bundle contactBundle = queryContactBundle(contentResolver, contactUri, phoneNumber);
                            if (contactBundle != null) {
                                contactBundles.put(phoneNumber, contactBundle);
                            }
                        }
                    }
                }
                
                final List<Object> result = new ArrayList<Object>();
                result.add(allContacts);
                result.add(contactBundles);
                return result;
            }
            
            return null;
        }
        
        @Override
        protected void onPostExecute(final List<Object> list) {
            // Cleared first, so a later ensureHandler call can start a new lookup.
            fragment.postProcessTask = null;
            
            if (list != null && fragment.adapter != null) {
                final Hashtable<String, Contact> allContacts = list.size() > 0 ? ((Hashtable<String, Contact>) list.get(0)) : null;
                final Hashtable<String, Bundle> contactBundles = list.size() > 1 ? ((Hashtable<String, Bundle>) list.get(1)) : null;
                
                // Both maps are replaced as a whole, and the filter below then sorts or filters
                // with the new contact data.
                fragment.adapter.contactsByNumber = allContacts;
                fragment.adapter.bundlesByNumber = contactBundles;
                fragment.performFiltering(null);
            }
        }
        
        @Override
        protected void onCancelled() {
            // Clears the field only if it still points to this task, for the same reason as in
            // SyncDataTask.
            if (fragment.postProcessTask == this) {
                fragment.postProcessTask = null;
            }
        }
        
        /**
         * Reads all non-empty columns of the single matching contact row, or returns null.
         */
        private Bundle queryContactBundle(final ContentResolver contentResolver, final Uri contactUri, final String phoneNumber) {
            Cursor cursor = null;
            Bundle contactBundle = null;
            
            if (contentResolver != null && contactUri != null && !TextUtils.isEmpty(phoneNumber)) {
                // The number is quoted with sqlEscapeString and placed directly into the
                // selection. The sort order affects only which row comes first.
                final String selection = "MeetTnRules = 1 AND IsHeader = 0 AND PhoneNumberHDMNormalized = " + DatabaseUtils.sqlEscapeString(phoneNumber);
                
                try {
                    cursor = contentResolver.query(
                            contactUri,
                            new String[]{"*"},
                            selection,
                            new String[]{"ContactId"},
                            "PrimaryDisplayName COLLATE LOCALIZED ASC");
                    // A bundle is built only when exactly one row matches. Zero rows, or two or
                    // more rows for the same number, give null.
                    if (cursor != null && !cursor.isClosed() && cursor.getCount() == 1) {
                        final String[] columnNames = cursor.getColumnNames();
                        if (cursor.moveToFirst() && columnNames != null) {
                            contactBundle = new Bundle();
                            
                            String columnValue;
                            int columnIndex;
                            for (final String columnName : columnNames) {
                                if (!TextUtils.isEmpty(columnName)) {
                                    columnIndex = cursor.getColumnIndex(columnName);
                                    if (columnIndex != -1) {
                                        columnValue = cursor.getString(columnIndex);
                                    } else {
                                        columnValue = null;
                                    }
                                    // Every column is read as a string and empty values are left
                                    // out. For example, a row with PrimaryDisplayName "Ana" and an
                                    // empty ContactId gives a bundle holding only
                                    // PrimaryDisplayName and the other non-empty columns.
                                    if (!TextUtils.isEmpty(columnValue)) {
                                        contactBundle.putString(columnName, columnValue);
                                    }
                                }
                            }
                        } else {
                            contactBundle = null;
                        }
                    } else {
                        contactBundle = null;
                    }
                } catch (final Throwable t) {
                    a_2.a(t);
                } finally {
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                }
            } else {
                contactBundle = null;
            }
            
            return contactBundle;
        }
    }
    
    /**
     * Items are phone number strings. Selection is kept by number rather than by position, so
     * checked rows stay checked after filtering or re-sorting.
     */
    final class ContactAdapter extends ArrayAdapter<String> {
        
        /**
         * holderTagKey stores the ViewHolder on each row view, and checkTagKey stores the row
         * position on each check button.
         */
        private final int holderTagKey = as.bn;

        final int checkTagKey = as.bl;

        private ConversationInviteFragment fragment;

        private CountButtonLayout countButton;

        /**
         * Start empty and are replaced as a whole by PostProcessTask.onPostExecute. ContactFilter
         * and ContactSorter receive them by reference.
         */
        private Hashtable<String, Contact> contactsByNumber = new Hashtable<String, Contact>();
        private Hashtable<String, Bundle> bundlesByNumber = new Hashtable<String, Bundle>();

        /**
         * Selected numbers in the order they were checked, with no duplicates.
         */
        private ArrayList<String> selectedNumbers = new ArrayList<String>();
        
        final class ViewHolder extends BaseViewHolder {
            CheckImageButton checkButton;
        }
        
        public ContactAdapter(final Context context, final int resource) {
            super(context, resource);
            
            fragment = ConversationInviteFragment.this;
        }
        
        /**
         * {@inheritDoc}
         */
        @Override
        public final View getView(final int position, View convertView, final ViewGroup parent) {
            // A new row is inflated only when there is no view to recycle. Its holder is built
            // once and kept under holderTagKey.
            if (convertView == null) {
                final LayoutInflater inflater;
                if (getContext() != null)
                    inflater = LayoutInflater.from(getContext());
                else
                    inflater = null;
                
                if (inflater != null) {
                    try {
                        convertView = inflater.inflate(bi.ch, parent, false);
                    } catch (final Throwable t) {
                        a_2.a(t);
                    }
                }
                
                if (convertView != null) {
                    final ViewHolder viewHolder = new ViewHolder();
                    ((ViewHolder) viewHolder).checkButton = (CheckImageButton) convertView.findViewById(as.lp);
                    final AvatarImageLayout avatarImageLayout = (AvatarImageLayout) convertView.findViewById(as.ly);
                    final TextView titleTextView = (TextView) convertView.findViewById(as.lP);
                    final TextView subTitleTextView = (TextView) convertView.findViewById(as.lK);
                    
                    viewHolder.setAvatarView(avatarImageLayout);
                    viewHolder.setTitle(titleTextView);
                    viewHolder.setSubTitle(subTitleTextView);
                    
                    if (viewHolder.checkButton != null) {
                        // The listener is attached once per row view. The position it acts on
                        // comes from the tag that getView sets on each bind.
                        viewHolder.checkButton.setOnCheckedChangeListener(checkChangeListener);
                    }
                    
                    convertView.setTag(holderTagKey, viewHolder);
                }
            }
            
            if (convertView != null) {
                final String phoneNumber = getItem(position);
                final ViewHolder viewHolder = (ViewHolder) convertView.getTag(holderTagKey);
                
                if (viewHolder != null && !TextUtils.isEmpty(phoneNumber)) {
                    if (fragment.avatarHelper != null)
                        fragment.avatarHelper.bind(viewHolder, phoneNumber, "phoneLevel");

                    if (viewHolder.checkButton != null) {
                        // Rebound on every call, because a recycled row can show a different
                        // position than before.
                        viewHolder.checkButton.setTag(checkTagKey, Integer.valueOf(position));

                        if (selectedNumbers != null && selectedNumbers.contains(phoneNumber)) {
                            // Sets the check state without notifying, so restoring state during
                            // binding does not call setContactSelected.
                            viewHolder.checkButton.setCheckWithoutNotify(true);
                        } else {
                            viewHolder.checkButton.setCheckWithoutNotify(false);
                        }
                    }
                }
            }
            
            return convertView;
        }
        
        private final CheckImageButton.OnCheckedChangeListener checkChangeListener = new CheckImageButton.OnCheckedChangeListener() {
            @Override
            public void onCheckChanged(final CheckImageButton view, final boolean isChecked) {
                String tag = "CreateConversationFragment" + " - onCheckedChanged";
                
                if (view == null) {
                    a_2.c(tag + " - view is null", 5);
                    return;
                }
                
                final Object tagValue = view.getTag(checkTagKey);
                final int position;
                // A missing or non-Integer tag maps to -1, and the number is then empty, so the
                // change is dropped.
                if (tagValue != null && tagValue instanceof Integer) {
                    position = (Integer) tagValue;
                } else {
                    position = -1;
                }

                String phoneNumber = null;
                
                try {
                    // The bounds check keeps getItem from being called on a stale position after
                    // the list has shrunk, for example while filtering.
                    if (position != -1 && position >= 0 && position < getCount()) {
                        phoneNumber = getItem(position);
                    }
                } catch (final Throwable t) {
                    tag += " - Throwable";
                    a_2.c(tag, 5);
                    a_2.a(t);
                }
                
                tag += " - msisdn:" + phoneNumber;
                
                if (TextUtils.isEmpty(phoneNumber)) {
                    a_2.c(tag + " - msisdn is empty", 5);
                    return;
                }
                
                setContactSelected(phoneNumber, isChecked);
            }
        };
        
        public final void setCountButton(final CountButtonLayout countButton) {
            this.countButton = countButton;
        }
        
        /**
         * Create list which contains two objects: groupTitle and list of contacts.
         * The title is a default group name when two or more contacts are selected, else empty.
         */
        @Nullable
        public final List<Object> getSelectContacts() {
            // Builds a new Contact from each selected number only. For example, two selected
            // numbers give a list holding the group title string and the two contacts, while one
            // number gives "" and one contact.
            List<Object> result;
            if (selectedNumbers == null) {
                result = null;
            } else {
                final List<Contact> contacts = new ArrayList<Contact>();
                for (final String selectedNumber : selectedNumbers) {
                    if (!TextUtils.isEmpty(selectedNumber)) {
                        final Contact contact = new Contact(null, null, null, selectedNumber);
                        contacts.add(contact);
                    }
                }
                
                final String conversationTitle;
                if (contacts.size() >= 2) {
                    conversationTitle = fragment.getString(a_2.dy);
                } else {
                    conversationTitle = "";
                }

                result = new ArrayList<Object>();
                result.add(conversationTitle);
                result.add(contacts);
            }

            return result;
        }
        
        /**
         * Adds or removes a selected number and updates the count button. Called from checkboxes.
         */
        final synchronized void setContactSelected(final String phoneNumber, final boolean isChecked) {
            // Repeated checks of the same number are ignored, and unchecking a number that was
            // never selected changes nothing.
            if (selectedNumbers != null && !TextUtils.isEmpty(phoneNumber)) {
                if (isChecked) {
                    if (!selectedNumbers.contains(phoneNumber)) {
                        selectedNumbers.add(phoneNumber);
                    }
                } else {
                    selectedNumbers.remove(phoneNumber);
                }

                if (countButton != null) {
                    // The button is disabled, given the count, then enabled only when the count is
                    // positive. For example, checking A and B and then unchecking A leaves a count
                    // of 1 and the button enabled, and unchecking B leaves 0 and the button
                    // disabled.
                    final int selectedNumbersCount = selectedNumbers.size();
                    countButton.setEnabled(false);
                    countButton.setCount(selectedNumbersCount);
                    if (selectedNumbersCount > 0) {
                        countButton.setEnabled(true);
                    }
                }
            }
        }
    }
}
