/*
 * Lets the user pick contacts either to start a new conversation or, when an existing conversation
 * id is passed in, to add people to it. On every resume an InitTask loads, in the background, the
 * user, the conversation and a merged, sorted list of items. The list holds SDK contacts and
 * deliverable address book numbers, leaving out the user's own number, current members and numbers
 * already listed. The result refills the adapter through its filter, and the remembered selection
 * is then reapplied to the header. The start button sends a create or add request and keeps its
 * id, and the conversation listener finishes the activity with the resulting conversation id. The
 * request id, selected numbers, topic and search text survive recreation through the saved state.
 */
package com.obnezo.app.conversations;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obnezo.app.App;
import com.obnezo.app.R;
import com.obnezo.app.util.KeyboardHider;
import com.obnezo.app.util.ListDialogFragment;
import com.obnezo.app.util.ListDialogItem;
import com.obnezo.app.util.ListDialogListener;
import com.obnezo.sdk.app.AppManager;
import com.obnezo.sdk.app.AppResponse;
import com.obnezo.sdk.app.ContactManager;
import com.obnezo.sdk.app.ConversationCallbacks;
import com.obnezo.sdk.app.ConversationManager;
import com.obnezo.sdk.app.UserManager;
import com.obnezo.sdk.data.AddressBookContact;
import com.obnezo.sdk.data.Contact;
import com.obnezo.sdk.data.Conversation;
import com.obnezo.sdk.data.MessageDelivery;
import com.obnezo.sdk.data.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ConvContactsActivity extends AppCompatActivity
        implements ConvContactsFilterListener, ListDialogListener {

    private static final String TAG = "app_ConvContactsActivity";

    /**
     * Set only from an InitTask result.
     */
    private User user;
    /**
     * Null for a new conversation; loaded when conversationId names one, and its presence decides
     * between create and add in handleStartButton.
     */
    private Conversation conversation;
    /**
     * Starts empty and is replaced by each init result; the adapter builds a new filter whenever
     * this reference changes.
     */
    private List<ConvContactsItem> convContacts;
    private String conversationId;
    /**
     * Id of the outstanding create or add request, with 0 meaning none; a non-zero value blocks
     * the start button and triggers the pending check in onResume.
     */
    private int convRequestId;

    private ConversationCallbacks convCallbacks;

    private ConvContactsAdapter adapter;
    private ConvContactsHeader header;
    private InitTask initTask;

    // Items that have been selected in the header.
    private ArrayList<ConvContactsItem> selAdapterList;

    // Numbers of the selected items. This is used to remember the selection during a screen
    // rotation.
    private ArrayList<String> selectedNumbers;

    private Button startButton;
    private ListView listView;

    /**
     * Item whose number-choice dialog is open; onListDialogClicked consumes it and clears it.
     */
    private ConvContactsItem pendingSelectedItem;

    /**
     * Set once an init result has been applied; until then the start button does nothing.
     */
    private boolean initialized;
    /**
     * Lets a late init result be dropped while paused, since onResume starts a fresh load anyway.
     */
    private boolean paused;

    private Comparator<ConvContactsItem> comparator = new ConvContactsItemComparator();

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its fonts to views inflated by this
        // activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String topic = null;
        String searchText = null;

        super.onCreate(savedInstanceState);

        // Default result, so backing out returns RESULT_CANCELED; only a successful request
        // replaces it with RESULT_OK.
        setResult(RESULT_CANCELED);

        convContacts = new ArrayList<ConvContactsItem>();

        setContentView(R.layout.convcontacts_activity);

        // A bundle written by onSaveInstanceState always has the conversationid key, even when its
        // value is null, so it takes precedence over the intent.
        if (savedInstanceState != null && savedInstanceState.containsKey("conversationid")) {
            conversationId = savedInstanceState.getString("conversationid");
            convRequestId = savedInstanceState.getInt("conv_requestid");

            selectedNumbers = savedInstanceState.getStringArrayList("selected_numbers");
            topic = savedInstanceState.getString("topic");
            searchText = savedInstanceState.getString("search_text");
        } else {
            conversationId = getIntent().getStringExtra("conversationid");
            selectedNumbers = new ArrayList<String>();
        }

        // The header receives the restored topic and search text, and its selection list is the
        // one storeSelectedNumbers later reads.
        initCallbacks();
        initStartButton();
        initHeaderView(topic, searchText);
        initListView();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // When the user is logged out the app exits here, so the listener is not registered and
        // nothing is loaded.
        if (App.exitOnLoggedOut()) {
            return;
        }

        paused = false;

        // The progress bar is hidden first; handlePendingConvRequest shows it again if a request
        // is still running.
        setLoading(false);

        // Registered only while resumed, matching the removal in onPause, so a result that arrives
        // while paused is caught up by handlePendingConvRequest instead.
        AppManager.getConversationManager().addListener(convCallbacks);

        // A non-zero id here means a request was sent before a pause or recreation: either keep
        // waiting for it or, if it is no longer pending, finish.
        if (convRequestId != 0) {
            handlePendingConvRequest();
        }

        // The list is reloaded on every resume, so contact changes made elsewhere show up.
        startInitTask();
    }

    @Override
    protected void onPause() {
        super.onPause();

        paused = true;

        AppManager.getConversationManager().removeListener(convCallbacks);

        if (initTask != null) {
            // Interrupting the running task stops the load, and onPostExecute is not called for a
            // cancelled task.
            initTask.cancel(true);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("conversationid", conversationId);
        outState.putInt("conv_requestid", convRequestId);

        // Converts the header selection into numbers, because the items themselves are rebuilt by
        // the next init task.
        storeSelectedNumbers();
        outState.putStringArrayList("selected_numbers", selectedNumbers);
        outState.putString("topic", header.getTopic());
        outState.putString("search_text", header.getSearchText());
    }

    private void initCallbacks() {
        convCallbacks = new ConversationCallbacks() {
            @Override
            public void onConversationRequestFinished(AppResponse response) {
                handleOnConversationRequestFinished(response);
            }
        };
    }

    /* Package */ final void handleOnConversationRequestFinished(AppResponse response) {
        // On an authentication error that makes the app exit for logout, nothing else is done.
        if (response.hasAuthenticationError() && App.exitOnLoggedOut()) {
            return;
        }

        // Only the request this activity sent is handled; clearing the id allows the start button
        // to send again.
        if (response.isRequest(convRequestId)) {
            convRequestId = 0;

            if (response.isSuccess()) {
                String conversationId = response.data.getString("key_conversationid");

                Intent intent = new Intent();
                intent.putExtra("conversationid", conversationId);
                setResult(RESULT_OK, intent);

                finish();
            } else {
                // A failed request shows only a dialog, and both its close button and a cancel
                // finish the activity.
                setLoading(false);
                showErrorDialog(R.string.app_dialog_conversation_create_failed, true);
            }
        }
    }

    public List<ConvContactsItem> getConversationContacts() {
        return convContacts;
    }

    /* Package */ boolean isInitialized() {
        return initialized;
    }

    /* Package */ boolean hasConversation() {
        // True for any non-empty id, even before the conversation itself has been loaded.
        return !TextUtils.isEmpty(conversationId);
    }

    /* Package */ boolean isGroupConversation() {
        return conversation != null && conversation.isGroup;
    }

    /* Package */ int getNrConversationMembers() {
        // Returns 0 for a new conversation and while the conversation is not yet loaded.
        return conversation != null ? conversation.members.size() : 0;
    }

    /**
     * Records each header item's chosen number, in header order.
     */
    private void storeSelectedNumbers() {
        selectedNumbers.clear();
        for (ConvContactsItem item : selAdapterList) {
            selectedNumbers.add(item.selectedNumber);
        }
    }

    private void initStartButton() {
        startButton = (Button) findViewById(R.id.action_button);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleStartButton();
            }
        });

        // With no conversation id the button starts a conversation; otherwise it adds to one.
        if (TextUtils.isEmpty(conversationId)) {
            startButton.setText(R.string.app_button_start);
        } else {
            startButton.setText(R.string.app_button_add);
        }
    }

    private void initHeaderView(String topic, String searchText) {
        selAdapterList = new ArrayList<ConvContactsItem>();
        header = new ConvContactsHeader(this, selAdapterList, topic, searchText);
    }

    private void initListView() {
        listView = (ListView) findViewById(R.id.filtered_list);
        adapter = new ConvContactsAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                handleListItemClick(position);
            }
        });
    }

    /* Package */ final void handleListItemClick(int position) {
        // A tap toggles the item: a selected item is cleared; an unselected item with several
        // numbers asks which one to use, and otherwise its first number is selected.
        ConvContactsItem item = adapter.getItem(position);
        if (item != null) {
            if (item.isSelected()) {
                deselectItem(item);
            } else {
                if (item.normalizedNumbers.size() > 1) {
                    showSelectionDialog(item);
                } else {
                    selectItem(item, item.normalizedNumbers.get(0));
                }
            }
        }
    }

    /* Package */ void filter(CharSequence prefix) {
        adapter.filter(prefix);
    }

    private void startInitTask() {
        if (initTask != null) {
            // Cancelling without interrupting lets the old background work run on, but only
            // onCancelled runs for it afterwards, and that leaves the new initTask in place.
            initTask.cancel(false);
        }
        initTask = new InitTask();
        // The thread pool executor keeps the load from queuing behind other AsyncTasks on the
        // serial default; the conversation id is the only parameter and may be null.
        initTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                new String[]{ conversationId });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;

        switch(item.getItemId()) {
            case android.R.id.home:
                getSupportFragmentManager();
                // Up navigation behaves like Back, so the result stays as set so far.
                super.onBackPressed();
                handled = true;
                break;

            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    private void handlePendingConvRequest() {
        ConversationManager mgr = AppManager.getConversationManager();

        // A request that is still pending keeps the spinner up until its callback arrives.
        if (mgr.isPending(convRequestId)) {
            setLoading(true);
        } else {
            // The request is no longer pending, so exit the activity.
            finish();
        }
    }

    private void resetSelectedItems() {
        // For each remembered number, every list item that contains it is marked selected with
        // that number and added to the header, so header order follows selectedNumbers.
        for (String number : selectedNumbers) {
            for (ConvContactsItem item : convContacts) {
                if (item.containsNormalizedNumber(number)) {
                    item.setSelected(number);
                    header.addSelectedItem(item);
                }
            }
        }
    }

    private void handleInitTaskResult(List<Object> data) {
        // Results that arrive while paused are dropped; the next onResume loads again.
        if (paused) {
            return;
        }

        // Null data means the load failed or was abandoned, and the current list and selection are
        // left as they are.
        if (data != null) {
            // The indexes follow the order in which handleInitTaskBackground builds the list.
            user = (User)data.get(0);
            conversation = (Conversation)data.get(1);
            convContacts = (List<ConvContactsItem>)data.get(2);

            Collections.sort(convContacts, comparator);

            // Header items belong to the previous list, so they are cleared here and rebuilt from
            // selectedNumbers in resetSelectedItems.
            header.clearSelectedItems();

            // Reset the list view filter. Clearing the adapter shows an empty list view, and the
            // filter result then fills in the contacts.
            adapter.clear();
            adapter.filter(header.getSearchText());

            initialized = true;

            // Filtering completes later, but the matching items are the same objects marked here,
            // so their checkboxes show as selected.
            resetSelectedItems();
        }
    }

    private List<Object> handleInitTaskBackground(InitTask task, String conversationId) {
        Conversation conversation = null;

        // Address book numbers count only if they can be reached by IP or SMS.
        List<MessageDelivery.DeliveryVia> deliveryVias =
                new ArrayList<MessageDelivery.DeliveryVia>();
        deliveryVias.add(MessageDelivery.DeliveryVia.IP);
        deliveryVias.add(MessageDelivery.DeliveryVia.SMS);

        ContactManager cm = AppManager.getContactManager();
        UserManager um = AppManager.getUserManager();
        ConversationManager conversationMgr = AppManager.getConversationManager();

        User user = um.getUser();

        if (!TextUtils.isEmpty(conversationId)) {
            conversation = conversationMgr.getConversation(conversationId, true, false);
            if (conversation == null) {
                // The conversation could not be fetched, so there is no way to continue.
                return null;
            }
        }

        List<String> deliveryNumbers = cm.getMessageDeliveryMsisdns(deliveryVias);
        List<Contact> contacts = cm.getContacts(true);
        List<AddressBookContact> addrBook = cm.getAddressBookContacts();

        // Keeps track of all numbers that have been included in our conversation contacts list so
        // that we don't add the same number twice. The first entry is our own number as we
        // don't want to include it in the list.
        HashSet<String> processedNumbers = new HashSet<String>();
        if (user != null) {
            processedNumbers.add(user.mobileNumber);
        }

        // A missing part or a cancelled task gives a null result; this is the only cancellation
        // check in the load.
        if (addrBook == null || contacts == null || user == null || deliveryNumbers == null ||
                task.isCancelled()) {
            return null;
        }

        List<ConvContactsItem> convContacts = new ArrayList<ConvContactsItem>();

        // SDK contacts go first, so a number that is both an SDK contact and in the address book
        // appears once, as the SDK contact.
        addContacts(convContacts, processedNumbers, contacts, conversation);
        addAddressBookContacts(convContacts, processedNumbers, addrBook, conversation,
                deliveryNumbers);

        List<Object> data = new ArrayList<Object>();
        data.add(user);
        data.add(conversation);
        data.add(convContacts);

        return data;
    }

    private void addContacts(List<ConvContactsItem> convContacts, final HashSet<String> numbers,
                             List<Contact> contacts, Conversation conversation) {
        for (Contact contact : contacts) {
            // Contacts without a mobile number, and numbers already taken (including the user's
            // own), are skipped.
            if (!TextUtils.isEmpty(contact.mobileNumber) && !numbers.contains(contact.mobileNumber)) {

                if (conversation != null) {
                    // Filter contacts that are already in the conversation.
                    if (conversation.isMember(contact.userId) ||
                            conversation.containsMemberWithMobileNumber(contact.mobileNumber)) {
                        continue;
                    }
                }

                convContacts.add(new ConvContactsItem(contact));
                numbers.add(contact.mobileNumber);
            }
        }
    }

    private void addAddressBookContacts(List<ConvContactsItem> convContacts,
                                        final HashSet<String> numbers,
                                        List<AddressBookContact> addrBook,
                                        Conversation conversation, List<String> deliveryNumbers) {
        // tempNumbers is cleared and reused for each contact; addNumbers is replaced rather than
        // cleared after being passed to an item.
        ArrayList<String> tempNumbers = new ArrayList<String>();
        List<String> addNumbers = new ArrayList<String>();

        for (AddressBookContact c : addrBook) {
            tempNumbers.clear();
            c.getNormalizedNumbers(tempNumbers);

            for (String number : tempNumbers) {
                // Example: for an address book entry with numbers A and B, where A is already a
                // member and B can receive messages, the item gets only B; if neither qualifies,
                // no item is added.
                if (!numbers.contains(number)) {
                    // Filter out numbers that can't be used for delivering messages.
                    if (!deliveryNumbers.contains(number)) {
                        continue;
                    } else if (conversation != null &&
                            conversation.containsMemberWithMobileNumber(number)) {
                        // Filter out numbers that are already in the conversation.
                        continue;
                    }

                    // Marking the number as taken keeps a later address book entry with the same
                    // number from being listed again.
                    numbers.add(number);
                    addNumbers.add(number);
                }
            }

            if (addNumbers.size() > 0) {
                convContacts.add(new ConvContactsItem(c, addNumbers));
                addNumbers = new ArrayList<String>();
            }
        }
    }

    private void deselectItem(ConvContactsItem item) {
        header.removeSelectedItem(item);

        item.clearSelection();

        adapter.notifyDataSetChanged();
    }

    private void selectItem(ConvContactsItem item, String number) {
        // setSelected reports whether the item took the number; only then does the header gain the
        // item and the list redraw.
        if (item.setSelected(number)) {
            header.addSelectedItem(item);

            adapter.notifyDataSetChanged();
        }
    }

    private void showSelectionDialog(ConvContactsItem item) {
        // Only address book contacts get a number selection dialog.
        if (item.isPrestoContact()) {
            return;
        }

        List<String> numbers = item.normalizedNumbers;
        pendingSelectedItem = item;

        Resources res = getResources();

        // Each dialog entry carries its index as its action, and onListDialogClicked uses that
        // index to look the number up again.
        ArrayList<ListDialogItem> contacts = new ArrayList<ListDialogItem>();
        for (int i = 0, size = numbers.size(); i < size; i++ ) {
            contacts.add(new ListDialogItem(i, numbers.get(i)));
        }

        // Request code 0 and the contact's lookup key as tag identify the dialog.
        ListDialogFragment.newInstance(contacts,
                        res.getString(R.string.app_title_select_number),
                        0, item.addrBookContact.lookupKey)
                .show(getSupportFragmentManager(), "list_dialog");
    }

    @Override
    public void onListDialogClicked(ListDialogItem item, String title, int requestCode,
                                    String tag) {
        if (pendingSelectedItem != null) {
            // An empty number selects nothing, but the pending item is cleared either way.
            String number = pendingSelectedItem.getNormalizedNumber(item.action);
            if (!TextUtils.isEmpty(number)) {
                selectItem(pendingSelectedItem, number);
            }

            pendingSelectedItem = null;
        }
    }

    private void setLoading(boolean isLoading) {
        View progressView = findViewById(R.id.progressbar);

        if (isLoading) {
            progressView.setVisibility(View.VISIBLE);
        } else {
            progressView.setVisibility(View.GONE);
        }
    }

    /* Package */ final void handleStartButton() {
        if (!initialized) {
            // It doesn't make any sense to invoke this when the activity has not been initialized
            // properly.
            return;
        }

        KeyboardHider.hideKeyboard(this);

        // While a request is outstanding, taps do nothing.
        if (convRequestId == 0) {
            if (selAdapterList.size() == 0) {
                // Nothing has been selected.
                showErrorDialog(R.string.app_dialog_conversation_non_selected, false);
            } else {
                if (conversation == null) {
                    handleCreateNewConversation();
                } else {
                    handleAddContacts();
                }
            }
        }
    }

    private void handleCreateNewConversation() {
        ConversationManager conversationMgr = AppManager.getConversationManager();

        ArrayList<Contact> contacts = getSelectedContacts();

        String topic = null;
        // One selected contact makes a one-to-one conversation without a topic; two or more make a
        // group that needs one. For example, two selections and an empty topic show the topic
        // error and send nothing.
        if (contacts.size() > 1) {
            topic = header.getTopic();
            if (TextUtils.isEmpty(topic)) {
                // A group conversation needs a topic.
                showErrorDialog(R.string.app_dialog_conversation_new_topic, false);
                return;
            }
        }

        // The returned id is matched in handleOnConversationRequestFinished.
        convRequestId = conversationMgr.createConversation(contacts, topic);
        setLoading(true);
    }

    private void handleAddContacts() {
        ConversationManager conversationMgr = AppManager.getConversationManager();

        ArrayList<Contact> contacts = getSelectedContacts();
        // A group gets the contacts added directly; a one-to-one conversation is instead turned
        // into a new group of the selected people plus its existing contacts, under a required
        // topic.
        if (conversation.isGroup) {
            convRequestId = conversationMgr.addContactsToConversation(conversation.id, contacts);
        } else {
            String topic = header.getTopic();
            if (TextUtils.isEmpty(topic)) {
                // A group conversation needs a topic.
                showErrorDialog(R.string.app_dialog_conversation_new_topic, false);
                return;
            }

            contacts.addAll(conversation.contacts);

            convRequestId = conversationMgr.createConversation(contacts, topic);
        }

        setLoading(true);
    }

    private ArrayList<Contact> getSelectedContacts() {
        ArrayList<Contact> contacts = new ArrayList<Contact>();

        for (ConvContactsItem item : selAdapterList) {
            Contact contact;

            // Address book entries become a Contact built from the given name, family name and
            // chosen number, with null as the first argument.
            if (item.isPrestoContact()) {
                contact = item.prestoContact;
            } else {
                contact = new Contact(null, item.addrBookContact.givenName,
                        item.addrBookContact.familyName, item.selectedNumber);
            }

            contacts.add(contact);
        }

        return contacts;
    }

    @Override
    public void onFilterResult(String searchString, int nrMatches) {
        TextView emptyView = (TextView) findViewById(R.id.label_empty_list);

        // The empty label is hidden whenever there are matches.
        if (nrMatches > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            // A search made only of spaces counts as no search, so the generic empty-list text is
            // shown.
            if (searchString.trim().length() > 0) {
                emptyView.setText(R.string.app_label_no_results);
            } else {
                emptyView.setText(R.string.app_contacts_list_empty);
            }
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both the close button and cancelling the dialog finish the activity when finishOnDismiss is
     * set.
     */
    private void showErrorDialog(int msgId, final boolean finishOnDismiss) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setMessage(msgId);

        builder.setNeutralButton(R.string.app_button_close,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (finishOnDismiss) {
                            finish();
                        }
                    }
                });

        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (finishOnDismiss) {
                    finish();
                }
            }
        });

        builder.show();
    }

    /* Package */ void showKeyboard(EditText scrollView) {
        // Must explicitly tell the system to show the keyboard.
        InputMethodManager imm =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        if (imm != null && scrollView != null) {
            // SHOW_FORCED asks the system to keep the keyboard open.
            imm.toggleSoftInputFromWindow(
                    scrollView.getWindowToken(),
                    InputMethodManager.SHOW_FORCED, 0
            );
        }

        // Give focus back to the search field.
        scrollView.requestFocus();
    }

    /**
     * Loads the list off the main thread; doInBackground, onCancelled and onPostExecute connect it
     * to the activity's fields.
     */
    class InitTask extends AsyncTask<String, Void, List<Object>> {
        private InitTask() {
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected List<Object> doInBackground(String... param) {
            // param[0] is the activity's conversationId and may be null or empty for a new
            // conversation.
            return handleInitTaskBackground(this, param[0]);
        }

        @Override
        protected void onCancelled() {
            // Clears the reference only if no newer load has replaced this task.
            if (initTask == this) {
                initTask = null;
            }
        }

        @Override
        protected void onPostExecute(List<Object> data) {
            // Runs on the main thread, and only for a task that was not cancelled.
            handleInitTaskResult(data);
            initTask = null;
        }
    }
}
