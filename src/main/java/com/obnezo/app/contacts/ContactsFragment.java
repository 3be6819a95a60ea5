/*
 * Shows the address book as a searchable, sorted list. Each row gets a badge or an invite button,
 * based on known message deliveries. Each onResume registers the contact callbacks and starts an
 * InitTask, which loads contacts and deliveries off the UI thread. handleInitTaskResult then sorts
 * the items, reapplies the search text through the adapter's filter and sets initialized. Until
 * that flag is set, address book changes start no reload and new deliveries are only stored.
 * onPause removes the callbacks and cancels the task, and a contact created through the system
 * editor is opened once the next load completes.
 */
package com.obnezo.app.contacts;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import androidx.fragment.app.ListFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obnezo.app.App;
import com.obnezo.app.MainActivity;
import com.obnezo.app.R;
import com.obnezo.app.util.CircleTransform;
import com.obnezo.app.util.Highlighter;
import com.obnezo.app.util.KeyboardHider;
import com.obnezo.app.util.SearchBoxView;
import com.obnezo.sdk.app.AppManager;
import com.obnezo.sdk.app.ContactCallbacks;
import com.obnezo.sdk.app.ContactManager;
import com.obnezo.sdk.data.AddressBookContact;
import com.obnezo.sdk.data.MessageDelivery;
import com.obnezo.sdk.util.SdkUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

public final class ContactsFragment extends ListFragment implements ContactsFilterListener {
    private static final String SEARCH_TEXT = "search_text";

    private static final String TAG = "app_ContactsFragment";

    /**
     * Request code shared by handleCreateNewContact, which starts the editor, and
     * onActivityResult, which reads the created contact's URI back.
     */
    private static final int REQ_CREATE_CONTACT = 1;

    MainActivity mainActivity;

    ContactsAdapter adapter;

    private boolean initialized;

    private boolean paused;

    private TextView addThisContactLayout;

    private SearchBoxView searchBox;

    /**
     * Replaced as a whole by each InitTask result, so ContactsAdapter.getFilter compares it by
     * identity to decide when its filter must be rebuilt.
     */
    private List<ContactsItem> contacts;
    /**
     * Keyed by mobile number, so a later delivery for the same number overwrites the earlier one;
     * ContactsItem.update reads it to choose each row's delivery method.
     */
    private HashMap<String, MessageDelivery> msgDeliveries;

    private Comparator<ContactsItem> comparator = new ContactsComparator();

    // Open a specific contact activity when resuming after a contact created
    private String contactUri;

    private SearchBoxView.SearchBoxListener searchBoxListener;

    private Pattern highlightPattern;

    private ContactCallbacks contactCallbacks;

    private InitTask initTask;

    public static ContactsFragment newInstance() {
        return new ContactsFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The hosting activity must be a MainActivity, otherwise this cast throws
        // ClassCastException; the search box uses it to hide the keyboard.
        mainActivity = (MainActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created here rather than at field declaration, so callbacks arriving before the first
        // load still have a map to merge into.
        contacts = new ArrayList<ContactsItem>();
        msgDeliveries = new HashMap<String, MessageDelivery>();

        initCallbacks();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getListView();

        // Floating layout to add the searched text as a new contact
        addThisContactLayout = (TextView) getView().findViewById(R.id.add_this_contact);
        addThisContactLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleAddThisContact();
            }
        });

        // Restores the text saved by onSaveInstanceState after recreation; on a first start the
        // box gets null.
        initSearchBox((savedInstanceState != null) ? savedInstanceState.getString(SEARCH_TEXT) : null);

        ImageButton newContactButton = (ImageButton) getActivity().findViewById(R.id.button_new_contact);
        newContactButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleCreateNewContact(null, null);
            }
        });

        adapter = new ContactsAdapter(getActivity(), R.layout.contacts_item);
        setListAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();

        // When the app exits on logout, no listener is registered and no load starts, so onPause's
        // removeListener and cancel then act on nothing new.
        if (App.exitOnLoggedOut()) {
            return;
        }

        paused = false;
        // Cleared so that address book changes during this load start no second task and
        // deliveries are stored but not applied, until handleInitTaskResult sets it again.
        initialized = false;

        // Refresh data during process
        ContactManager contactManager = AppManager.getContactManager();
        // Keep callbacks in memory
        contactManager.addListener(contactCallbacks);

        // Load initial data
        initTask = new InitTask();
        // contactUri is set by onActivityResult, which runs before onResume, so the task can look
        // up a contact just created in the editor.
        initTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, contactUri);
    }

    @Override
    public void onPause() {
        super.onPause();

        paused = true;
        // Clearing here loses nothing from a fresh editor result: onActivityResult sets the URI
        // again before the following onResume reads it.
        contactUri = null;

        // Be sure to remove listener to avoid leaking and getting callbacks
        // when not visible
        ContactManager contactManager = AppManager.getContactManager();
        contactManager.removeListener(contactCallbacks);

        if (initTask != null) {
            // A cancelled AsyncTask skips onPostExecute, so a stale result never reaches
            // handleInitTaskResult; onCancelled clears the reference instead.
            initTask.cancel(true);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Save the current searched string to be restored on recreation
        outState.putString(SEARCH_TEXT, searchBox.getText());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled editor, or one that returns no Intent, leaves contactUri untouched and
        // nothing is opened.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }

        switch (requestCode) {
        case REQ_CREATE_CONTACT:
            Uri uri = data.getData();
            if (uri != null) {
                // Consumed by the next onResume, whose InitTask resolves it into an
                // AddressBookContact.
                contactUri = uri.toString();
            }
            break;
        }
    }

    private void initCallbacks() {
        contactCallbacks = new ContactCallbacks() {
            @Override
            public void onAddressBookChanged(boolean selfChange, Uri uri) {
                handleOnAddressBookChanged(selfChange, uri);
            }

            @Override
            public void onMessageDeliveriesStored(List<MessageDelivery> deliveries) {
                handleOnMessageDeliveriesStored(deliveries);
            }
        };
    }

    private void initSearchBox(String searchText) {
        searchBoxListener = new SearchBoxView.SearchBoxListener() {
            @Override
            public void onTextChanged(CharSequence s) {
                // Each keystroke filters the current full list; it replaces a pending request.
                adapter.getFilter().filter(s);
            }
            @Override
            public void onAction() {
                KeyboardHider.hideKeyboard(mainActivity);
            }
            @Override
            public void onClear() {
                KeyboardHider.hideKeyboard(mainActivity);
            }
        };

        searchBox = new SearchBoxView(getView(), searchBoxListener, searchText);
    }

    /**
     * Only reloads after the first result has been applied. The new task gets no URI, so its
     * result carries no addressBookContact.
     */
    final void handleOnAddressBookChanged(boolean selfChange, Uri uri) {
        if (initialized) {
            initTask = new InitTask();
            initTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    final void handleOnMessageDeliveriesStored(List<MessageDelivery> deliveries) {
        // Merged even before initialization, so deliveries reported during the first load are kept
        // in the map for when the rows are filled.
        for (MessageDelivery delivery: deliveries) {
            msgDeliveries.put(delivery.mobileNumber, delivery);
        }

        if (initialized) {
            // Rows are recomputed only once contacts holds the loaded list; before that the list
            // has not been sorted and filtered yet.
            updateContactsItems();
            adapter.notifyDataSetChanged();
        }
    }

    private void updateContactsItems() {
        // One scratch list is reused for every item and cleared first, because update fills it
        // with the deliveries matching that item's numbers.
        final List<MessageDelivery> buf = new ArrayList<MessageDelivery>();
        for (ContactsItem item: contacts) {
            buf.clear();
            item.update(msgDeliveries, buf);
        }
    }

    final void handleCreateNewContact(String number, String name) {
        Intent intent = new Intent(Intent.ACTION_INSERT);
        intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);

        // Empty or null values are left out, so the editor opens blank for the new-contact button
        // and prefilled from the search text otherwise.
        if (!TextUtils.isEmpty(number)) {
            intent.putExtra(ContactsContract.Intents.Insert.PHONE, number);
        }
        if (!TextUtils.isEmpty(name)) {
            intent.putExtra(ContactsContract.Intents.Insert.NAME, name);
        }

        // Asks the contacts editor to finish on save, so control returns here with the result.
        intent.putExtra("finishActivityOnSaveCompleted", true);

        try {
            // The outcome arrives in onActivityResult under REQ_CREATE_CONTACT; if no activity can
            // take the insert Intent, the exception is caught and nothing opens.
            startActivityForResult(intent, REQ_CREATE_CONTACT);
        } catch (Exception ex){
        }
    }

    /**
     * Reapplies the current search text. After a reload, contacts is a new list, so getFilter
     * builds a filter over it.
     */
    private void filter() {
        CharSequence text = searchBox.getText();
        adapter.getFilter().filter(text);
    }

    private void setAvatar(AddressBookContact addressBookContact, ImageView image) {
        Picasso picasso = Picasso.with(getActivity());
        // Recycled rows may still have a load pending for another contact, so requests tagged with
        // this contact's lookup key and any request bound to this view are cancelled first.
        picasso.cancelTag(addressBookContact.lookupKey);
        picasso.cancelRequest(image);
        // Cleared so a recycled row never shows the previous contact's picture; with no avatarUri
        // the image stays empty.
        image.setImageDrawable(null);

        if (addressBookContact.avatarUri != null) {
            picasso.load(addressBookContact.avatarUri)
                .noPlaceholder()
                .resizeDimen(R.dimen.avatar_small_width, R.dimen.avatar_small_height)
                .centerCrop()
                .tag(addressBookContact.lookupKey)
                .transform(new CircleTransform())
                .into(image);
        }
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        // The position refers to the adapter's filtered contents, not to the full contacts list.
        ContactsItem contactsItem = adapter.getItem(position);
        if (contactsItem != null) {
            openContactActivity(contactsItem.contact.getDisplayName(), contactsItem.contact.lookupKey);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        return inflater.inflate(R.layout.contacts_fragment, container, false);
    }

    private void showWarningDialog(int resId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(resId);

        builder.setNeutralButton(R.string.app_button_close, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Nothing to do here
            }
        });

        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Nothing to do here
            }
        });

        builder.show();
    }

    private void openContactActivity(String displayName, String lookup) {
        startActivity(ContactActivity.createContactActivityIntent(getActivity(), displayName, lookup));
    }

    private void handleInitTaskResult(InitTaskResult result) {
        // A null result means a load stopped early because the manager returned no list; results
        // arriving after onPause are also dropped.
        if (paused || result == null) {
            return;
        }

        for (MessageDelivery delivery: result.messageDeliveries) {
            msgDeliveries.put(delivery.mobileNumber, delivery);
        }

        contacts = result.contactsItems;
        // Sorted in place before filtering, so filtered results keep the comparator's order.
        Collections.sort(contacts, comparator);

        filter();
        // Set only after the list is sorted and filtered, which re-enables reloads on address book
        // changes and delivery updates on rows.
        initialized = true;

        // For example, after the editor returns a new contact's URI, the contact opens here. If
        // the lookup found nothing, a warning is shown instead; either way the URI is cleared so a
        // later reload does not repeat this.
        if (!TextUtils.isEmpty(contactUri)) {
            AddressBookContact addressBookContact = result.addressBookContact;
            if (addressBookContact != null) {
                openContactActivity(addressBookContact.getDisplayName(), addressBookContact.lookupKey);
            } else {
                // Contact doesn't exist anymore
                showWarningDialog(R.string.app_dialog_contact_missing);
            }

            contactUri = null;
        }
    }

    /**
     * Cached in the row's tag by fillContactView, so each recycled row looks up its child views
     * only once.
     */
    class ViewHolder {
        TextView title;
        ImageView image;
        TextView initials;
        ImageButton badge;
        Button invite;
    }

    private void fillContactView(View view, ContactsItem contactsItem) {
        ViewHolder holder = (ViewHolder) view.getTag();
        if (holder == null) {
            holder = new ViewHolder();
            holder.title = (TextView) view.findViewById(R.id.title);
            holder.image = (ImageView) view.findViewById(R.id.avatar);
            holder.initials = (TextView) view.findViewById(R.id.initials);
            holder.badge = (ImageButton) view.findViewById(R.id.badge);
            holder.invite = (Button) view.findViewById(R.id.invite);
            view.setTag(holder);
        }

        Resources resources = getResources();

        String name = contactsItem.contact.getDisplayName();
        // An empty display name falls back to a placeholder string; the same is done for empty
        // initials.
        if (name.length() == 0) {
            name = resources.getString(R.string.app_name_empty);
        }
        holder.title.setText(name);
        // Uses the pattern from the last filter that had results, so the matching part of the name
        // is highlighted.
        Highlighter.highlightTextView(highlightPattern, holder.title.getText().toString(), holder.title);

        String initials = contactsItem.contact.getInitials();
        if (initials.length() == 0) {
            initials = resources.getString(R.string.app_initials_name_empty);
        }
        holder.initials.setText(initials.toUpperCase());
        setAvatar(contactsItem.contact, holder.image);

        int resource = contactsItem.getBadgeResource();
        // -1 means the delivery method has no badge or is not yet known, so the invite button
        // takes the badge's place.
        if (resource == -1) {
            holder.badge.setVisibility(View.GONE);
            holder.invite.setVisibility(View.VISIBLE);
        } else {
            holder.badge.setVisibility(View.VISIBLE);
            holder.badge.setImageResource(resource);
            holder.invite.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFilterResult(String filterText, int resultsCount) {
        // With results, the add-contact prompt is hidden and the highlight pattern follows the
        // text. With none and non-blank text, for example "zzz", the prompt appears. With none and
        // blank text, the prompt is left as it was.
        if (resultsCount > 0) {
            addThisContactLayout.setVisibility(View.GONE);
            highlightPattern = Highlighter.updateHighLightPattern(filterText);

        } else if (filterText.trim().length() > 0) {
            addThisContactLayout.setVisibility(View.VISIBLE);
        }
    }

    /*
     * If the filtered text contains only numbers use it as a phone number. If
     * there are other characters use as a name.
     */
    final void handleAddThisContact() {
        String number = null;
        String name = null;

        String filterText = searchBox.getText();
        // At least two characters are needed, each a digit except the first, which may be '+':
        // "+3312" and "12" become numbers, while "5", "+1 2" and "Anna" become names.
        if (Pattern.matches("(^[+\\d])\\d+", filterText)) {
            number = filterText;

        } else {
            name = filterText;
        }

        handleCreateNewContact(number, name);
    }

    /**
     * Orders names starting with an ASCII letter first, then those whose first character
     * SdkUtils.isDialable accepts, then the rest, comparing names ignoring case within each group.
     */
    class ContactsComparator implements Comparator<ContactsItem> {
        private ContactsComparator() {
        }

        @Override
        /*
         * Sort by name, taking care of retrieving alphabetic first, then
         * dialable, then others
         */
        public int compare(ContactsItem itemA, ContactsItem itemB) {
            int ret = 1;
            String displayNameA = itemA.contact.getDisplayName();
            String displayNameB = itemB.contact.getDisplayName();

            // Empty names keep '\0' and count as not starting with a letter. Non-ASCII letters
            // such as 'É' also fall into the later groups.
            char charA = '\0';
            boolean startWithLetterA = false;
            if (!TextUtils.isEmpty(displayNameA)) {
                charA = displayNameA.charAt(0);
                startWithLetterA = (charA >= 'a' && charA <= 'z' || charA >= 'A' && charA <= 'Z');
            }

            char charB = '\0';
            boolean startWithLetterB = false;
            if (!TextUtils.isEmpty(displayNameB)) {
                charB = displayNameB.charAt(0);
                startWithLetterB = (charB >= 'a' && charB <= 'z' || charB >= 'A' && charB <= 'Z');
            }

            // For example, "anna" against "+331" returns -1 at once, whatever the rest of the
            // names.
            if (startWithLetterA && !startWithLetterB) {
                ret = -1;
            } else if (startWithLetterB && !startWithLetterA) {
                ret = 1;
            } else {
                boolean isDialA = SdkUtils.isDialable(charA);
                boolean isDialB = SdkUtils.isDialable(charB);

                if (isDialA && !isDialB) {
                    ret = -1;
                } else if (isDialB && !isDialA) {
                    ret = 1;
                } else {
                    // Anything else
                    ret = displayNameA.compareToIgnoreCase(displayNameB);
                }
            }

            return ret;
        }
    }

    /**
     * Carries one load's output from the worker thread to handleInitTaskResult on the UI thread.
     */
    class InitTaskResult {
        List<MessageDelivery> messageDeliveries;
        List<ContactsItem> contactsItems;
        AddressBookContact addressBookContact;

        public InitTaskResult(List<MessageDelivery> messageDeliveries, List<ContactsItem> contactsItems,
                AddressBookContact addressBookContact) {
            this.messageDeliveries = messageDeliveries;
            this.contactsItems = contactsItems;
            this.addressBookContact = addressBookContact;
        }
    }

    /**
     * Loads the data on a worker thread and delivers it through onPostExecute; the fragment keeps
     * the latest instance in initTask so onPause can cancel it.
     */
    class InitTask extends AsyncTask<String, Void, InitTaskResult> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onCancelled() {
            initTask = null;
        }

        @Override
        protected InitTaskResult doInBackground(String... params) {
            InitTaskResult ret = null;
            ContactManager contactManager = AppManager.getContactManager();
            // Only a task started with a URI, as from onResume after the editor, looks up that
            // single contact; reloads pass no argument and get null.
            AddressBookContact addressBookContact = (params.length > 0 && params[0] != null ? contactManager
                    .getAddressBookContact(null, params[0]) : null);

            List<AddressBookContact> addressBookContacts = contactManager.getAddressBookContacts();
            // A null list ends the load with a null result, which handleInitTaskResult ignores.
            if (addressBookContacts == null) {
                return ret;
            }
            // Checked between the slow loads so a task cancelled by onPause stops early.
            if (isCancelled()) {
                return ret;
            }

            List<MessageDelivery> messageDeliveries = contactManager.getMessageDeliveries();
            if (messageDeliveries == null) {
                return ret;
            }
            if (isCancelled()) {
                return ret;
            }

            // Be sure external data is ready
            // Not used for now
            AppManager.getExternalDataManager().getExternalData();

            List<ContactsItem> contactsItems = new ArrayList<ContactsItem>();
            // Items start without delivery info; getView fills it in the first time a row with an
            // unknown method is shown.
            for (AddressBookContact addressBookContact_ : addressBookContacts) {
                ContactsItem contactsItem = new ContactsItem(addressBookContact_);
                contactsItems.add(contactsItem);
            }

            ret = new InitTaskResult(messageDeliveries, contactsItems, addressBookContact);
            return ret;
        }

        @Override
        protected void onPostExecute(InitTaskResult result) {
            // Runs on the UI thread, where the fragment's fields are safe to replace.
            handleInitTaskResult(result);
            initTask = null;
        }
    }
    
    /**
     * Shows the currently filtered ContactsItems; its contents are replaced only through
     * ContactsItemFilter.publishResults.
     */
    class ContactsAdapter extends ArrayAdapter<ContactsItem> {
        /**
         * Scratch list reused across getView calls, cleared before each update.
         */
        private List<MessageDelivery> buf = new ArrayList<MessageDelivery>();

        private Filter contactsFilter;

        private List<ContactsItem> contactsFilterList;

        public ContactsAdapter(Context context, int resId) {
            super(context, resId);
        }

        @Override
        public int getViewTypeCount() {
            // Every row uses the same contacts_item layout, so any recycled view fits any
            // position.
            return 1;
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;

            if (view == null) {
                LayoutInflater inflater = getActivity().getLayoutInflater();
                view = inflater.inflate(R.layout.contacts_item, parent, false);
            }

            ContactsItem contactsItem = null;
            contactsItem = getItem(position);
            if (contactsItem != null) {
                // Compute delivery stuff on the fly to be sure it's always
                // up-to-date (otherwise notifyDatasetChanged() never updates
                // view)
                if (contactsItem.deliveryVia == null) {
                    // update fills the buffer with this item's deliveries, so it must start empty
                    // for each row.
                    buf.clear();
                    contactsItem.update(msgDeliveries, buf);
                }
                fillContactView(view, contactsItem);
            }

            return view;
        }

        @Override
        public Filter getFilter() {
            // One filter is reused while the contacts list stays the same, so a newer request
            // replaces a pending one; a replaced list gets a new filter on the next call.
            if (contactsFilter == null || contactsFilterList != contacts) {
                // The comparison is by reference: sorting contacts in place keeps the current
                // filter, while a new list from InitTask gets a fresh one.
                contactsFilter = new ContactsItemFilter(this, contacts, ContactsFragment.this);
                contactsFilterList = contacts;
            }
            return contactsFilter;
        }
    }

}
