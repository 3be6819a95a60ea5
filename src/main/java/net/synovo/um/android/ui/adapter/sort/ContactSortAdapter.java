package net.synovo.um.android.ui.adapter.sort;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Filter;

import com.obnezo.sdk.data.Contact;
import com.obnezo.sdk.data.Conversation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import net.synovo.um.android.helper.ContactHelper;
import net.synovo.um.android.object.ListItem;
import net.synovo.um.android.ui.adapter.ContactAdapter;

/**
 * Chooses and orders the rows of the contact screen's activity list (ContactAdapter): the merged
 * conversations and calls, newest first, narrowed to one contact (by ContactId / LookUpKey of the
 * calls), to one number (calls of the number, conversations with it) or to a search text, and by
 * the text typed in the screen's search box. The empty-view listener learns whether anything is left.
 */
public final class ContactSortAdapter extends Filter {
    private final Context context;
    private final ContactAdapter adapter;
    private List<ListItem> items = new ArrayList<ListItem>();
    private List<String> normalizedNumbers = new ArrayList<String>();
    private ConversationListAdapter.EmptyViewListener emptyViewListener;
    private String contactId;
    private String lookupKey;
    private String normalizedNumber;
    private String searchText;

    private static final Comparator<ListItem> NEWEST_FIRST = new Comparator<ListItem>() {
        @Override
        public int compare(ListItem left, ListItem right) {
            return Long.compare(right.timeStamp, left.timeStamp);
        }
    };

    public ContactSortAdapter(Context context, ContactAdapter adapter, List<ListItem> items,
            List<String> normalizedNumbers) {
        this.context = context != null ? context.getApplicationContext() : null;
        this.adapter = adapter;
        updateData(items, normalizedNumbers);
    }

    /** The rows to choose from and the numbers of the contact the screen shows. */
    public synchronized void updateData(List<ListItem> items, List<String> normalizedNumbers) {
        this.items = items != null ? new ArrayList<ListItem>(items) : new ArrayList<ListItem>();
        this.normalizedNumbers = normalizedNumbers != null ? new ArrayList<String>(normalizedNumbers)
                : new ArrayList<String>();
    }

    public void setEmptyViewListener(ConversationListAdapter.EmptyViewListener listener) {
        this.emptyViewListener = listener;
    }

    /** Narrows the rows to a contact (contactId / lookupKey), a number or a search text. */
    public synchronized void applyFilter(String contactId, String lookupKey, String normalizedNumber, String searchText) {
        this.contactId = contactId;
        this.lookupKey = lookupKey;
        this.normalizedNumber = normalizedNumber;
        this.searchText = searchText;
    }

    public synchronized void resetFilter() {
        applyFilter(null, null, null, null);
    }

    /** Drops the calls of a number (after they were deleted) and shows the rest again. */
    public void removeRecentRecord(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            return;
        }
        synchronized (this) {
            List<ListItem> kept = new ArrayList<ListItem>();
            for (ListItem item : items) {
                if (!(item.isCall && item.extra != null && (phoneNumber.equals(item.extra.getString("PhoneNumberNormalized"))
                        || phoneNumber.equals(item.extra.getString("DialedNumber"))))) {
                    kept.add(item);
                }
            }
            items = kept;
        }
        filter("");
    }

    private static String column(ListItem item, String name) {
        return item.extra != null ? item.extra.getString(name) : null;
    }

    private boolean hasNumber(Conversation conversation, String number) {
        if (conversation == null || number == null) {
            return false;
        }
        String msisdn = ContactHelper.toMsisdn(context, number);
        return conversation.containsContactWithMobileNumber(msisdn)
                || conversation.containsMemberWithMobileNumber(msisdn);
    }

    private boolean matchesConstraint(ListItem item, String cId, String lKey, String number, List<String> numbers) {
        if (!TextUtils.isEmpty(cId) || !TextUtils.isEmpty(lKey)) {
            if (item.isCall) {
                return (!TextUtils.isEmpty(cId) && cId.equals(column(item, "ContactId")))
                        || (!TextUtils.isEmpty(lKey) && lKey.equals(column(item, "LookUpKey")))
                        || numbers.contains(column(item, "PhoneNumberNormalized"));
            }
            for (String contactNumber : numbers) {
                if (hasNumber(item.conversation, contactNumber)) {
                    return true;
                }
            }
            return false;
        }
        if (!TextUtils.isEmpty(number)) {
            return item.isCall ? number.equals(column(item, "PhoneNumberNormalized"))
                    || number.equals(column(item, "DialedNumber")) : hasNumber(item.conversation, number);
        }
        return true;
    }

    private static boolean matchesText(ListItem item, String text) {
        if (TextUtils.isEmpty(text)) {
            return true;
        }
        String needle = text.toLowerCase(Locale.getDefault());
        List<String> haystack = new ArrayList<String>();
        haystack.add(item.displayName);
        if (item.isCall) {
            haystack.add(column(item, "DialedNumber"));
            haystack.add(column(item, "DisplayName"));
        } else if (item.conversation != null) {
            haystack.add(item.conversation.topic);
            if (item.conversation.contacts != null) {
                for (Contact contact : item.conversation.contacts) {
                    if (contact != null) {
                        haystack.add(ContactHelper.getDisplayName(contact));
                        haystack.add(contact.mobileNumber);
                    }
                }
            }
        }
        for (String value : haystack) {
            if (value != null && value.toLowerCase(Locale.getDefault()).contains(needle)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        List<ListItem> source;
        List<String> numbers;
        String cId;
        String lKey;
        String number;
        String search;
        synchronized (this) {
            source = new ArrayList<ListItem>(items);
            numbers = new ArrayList<String>(normalizedNumbers);
            cId = contactId;
            lKey = lookupKey;
            number = normalizedNumber;
            search = searchText;
        }
        String typed = constraint != null ? constraint.toString() : null;
        List<ListItem> shown = new ArrayList<ListItem>();
        for (ListItem item : source) {
            if (item != null && matchesConstraint(item, cId, lKey, number, numbers)
                    && matchesText(item, search) && matchesText(item, typed)) {
                shown.add(item);
            }
        }
        Collections.sort(shown, NEWEST_FIRST);
        FilterResults results = new FilterResults();
        results.values = shown;
        results.count = shown.size();
        return results;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void publishResults(CharSequence constraint, FilterResults results) {
        List<ListItem> shown = results != null && results.values != null
                ? (List<ListItem>) results.values : new ArrayList<ListItem>();
        if (adapter != null) {
            adapter.setItems(shown);
            adapter.closeAllItems();
            adapter.notifyDataSetChanged();
        }
        if (emptyViewListener != null) {
            emptyViewListener.requestEmptyView(shown.isEmpty());
        }
    }
}
