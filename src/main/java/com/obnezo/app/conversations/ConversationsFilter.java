package com.obnezo.app.conversations;

import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import com.obnezo.app.util.AppUtils;
import com.obnezo.sdk.data.Contact;
import com.obnezo.sdk.data.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class is used to filter conversations based on the Conversation title, Contact display name, or Member mobile number.
 */
public class ConversationsFilter extends Filter {

    private static final String TAG = ConversationsFilter.class.getSimpleName();
    private static final boolean EXCLUDE_DELETED_PROFILES = true;
    private static final boolean EXCLUDE_MEMBER_PROFILES = false;
    private ArrayAdapter adapter;
    private List<ConversationsItem> srcList;
    private ConversationsFilterListener listener;
    private Comparator comparator;
    private User user;

    /**
     * Create a new conversations filter.
     *
     * @param adapter    the {@link ArrayAdapter} for the filter
     * @param srcList    the source list representing the data to be filtered
     * @param listener   the conversations filter listener
     * @param comparator the conversations comparator determining the order of results
     */
    public ConversationsFilter(ArrayAdapter adapter, List<ConversationsItem> srcList, ConversationsFilterListener listener, Comparator comparator, User user) {
        this.adapter = adapter;
        this.srcList = srcList;
        this.listener = listener;
        this.comparator = comparator;
        this.user = user;
    }

    /**
     * Update the filter list using the latest filter results.
     *
     * @param constraint the latest filter constraint
     * @param results    the latest filter results
     */
    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        adapter.clear();

        // A null result or zero results leaves the adapter empty after the clear above.
        if (results != null && results.count > 0) {
            List items = (List) results.values;
            adapter.addAll(items);
        }

        adapter.notifyDataSetChanged();

        // The listener is optional. It is called only after the adapter has been refilled and
        // notified.
        if (listener != null) {
            listener.onFilterResult();
        }
    }

    /**
     * Filter the conversations list.
     *
     * @param constraint the filter constraint
     */
    @Override
    protected FilterResults performFiltering(CharSequence constraint) {

        // Android runs this on a worker thread and publishResults on the UI thread. This method
        // only reads srcList and builds a new list, which is sorted with the parent's comparator.
        List<ConversationsItem> filterResults = new ArrayList<>();

        // With an empty constraint every source item is kept unchanged.
        if (TextUtils.isEmpty(constraint)) { // filter string empty => return all items
            filterResults.addAll(srcList);
        } else { // filter string not empty => go through all items and extract the matching attributes
            Pattern nameSearchPattern = AppUtils.createNameSearchPattern(constraint.toString());
            // The number pattern may be null; contacts are then matched by name only.
            Pattern mobileNumberSearchPattern = AppUtils.createNumberSearchPattern(constraint.toString());

            // go through all items
            for (ConversationsItem srcItem : srcList) {
                // Every source item must have a non-null conversation, since isGroup is read here
                // before any null check.
                if (srcItem.conversation.isGroup) {
                    checkMatchesFromGroup(filterResults, srcItem, nameSearchPattern, mobileNumberSearchPattern);
                } else {
                    checkMatchesFromOneToOne(filterResults, srcItem, nameSearchPattern, mobileNumberSearchPattern);
                }
            }
        }

        // sort items
        Collections.sort(filterResults, comparator);

        FilterResults results = new FilterResults();
        results.values = filterResults;
        results.count = filterResults.size();

        return results;
    }

    private void checkMatchesFromOneToOne(List<ConversationsItem> filterResults, ConversationsItem srcItem, Pattern nameSearchPattern, Pattern mobileNumberSearchPattern) {

        // check if this is a valid 1-1 conversation
        if (srcItem.conversation != null && srcItem.conversation.contacts != null) {

            // The loop does not stop at the first other contact. With several non-user contacts,
            // the last one is used.
            Contact contact = null;
            // consider first the non-user (i.e. the other) contact
            for (Contact srcContact : srcItem.conversation.contacts) {
                if (srcContact.userId.equals(user.id)) {
                    continue;
                }
                contact = srcContact;
            }

            if (contact != null) { // found other member
                // check if contact / member and add to results list
                if (checkContactMatches(contact, nameSearchPattern, mobileNumberSearchPattern)) {
                    // delete any profiles that contain this contact
                    checkAndRemoveContactProfile(filterResults, contact.userId);
                    // The first earlier profile for the same contact is removed before adding, so
                    // the contact appears once and carries this conversation.
                    filterResults.add(new ConversationsItem(ConversationsItem.CATEGORY.CONTACT, srcItem.conversation, contact, null, srcItem.conversation.getModifiedOn()));
                }
            }
        }
    }

    private void checkMatchesFromGroup(List<ConversationsItem> filterResults, ConversationsItem srcItem, Pattern nameSearchPattern, Pattern mobileNumberSearchPattern) {
        // check if this conversation contains matching description attributes
        if (srcItem.conversation.isGroup && srcItem.conversation.contacts != null && srcItem.conversation.members != null) {

            Set<String> matchingMembers = new HashSet<>();

            // check out all members
            for (String memberId : srcItem.conversation.members) {
                // The current user never counts as a matching member.
                if (user.id.equals(memberId)) { // exclude current user
                    continue;
                }

                Contact srcContact = srcItem.conversation.getContact(memberId);
                if (srcContact == null || !srcContact.containsMobileNumber()) {
                    // consider only members whose contact has a mobile number
                    continue;
                }

                // check if contact / member and add to results list
                if (checkContactMatches(srcContact, nameSearchPattern, mobileNumberSearchPattern)) {
                    matchingMembers.add(memberId); // keep member as matching

                    // do not save member as conversation item, but as contact profile
                    int index = findContactProfile(filterResults, memberId);
                    // There is one profile per contact across all groups. The first match adds it,
                    // and later matches replace it only when strictly more recent, so ties keep
                    // the existing one. One-to-one results also carry a contact, so they count as
                    // an existing profile here.
                    if (index < 0) {
                        // add a new contact profile since user doesn't already have one with this contact
                        filterResults.add(new ConversationsItem(ConversationsItem.CATEGORY.CONTACT, null, srcContact, null, srcItem.conversation.getModifiedOn()));
                    } else {
                        // replace contact profile containing the contact if the current one is more recent than existing one
                        if (filterResults.get(index).modifiedOn < srcItem.modifiedOn) {
                            filterResults.set(index, new ConversationsItem(ConversationsItem.CATEGORY.CONTACT, null, srcContact, null, srcItem.conversation.getModifiedOn()));
                        }
                    }
                }
            }

            // Title and member matching are independent. The group is added with its set of
            // matched member ids, which the adapter uses to show the matching names.
            Matcher titleMatcher = nameSearchPattern.matcher(srcItem.conversation.getTitle());

            // add conversation only if it contains matching string in title or at least one matching member
            if (titleMatcher.find() || matchingMembers.size() > 0) {
                filterResults.add(new ConversationsItem(ConversationsItem.CATEGORY.GROUP, srcItem.conversation, null, matchingMembers, srcItem.conversation.getModifiedOn()));
            }
        }
    }

    /**
     * Helper method used to check whether a {@link Contact} entity contains matching data or not.
     *
     * @param contact                  the {@link Contact} entity
     * @param nameSearchPattern        the search pattern used to check name
     * @param mobileNumberSearchPattern the search pattern used to check mobile number
     * @return true if the contact matches the search patterns, false otherwise
     */
    private boolean checkContactMatches(Contact contact, Pattern nameSearchPattern, Pattern mobileNumberSearchPattern) {
        boolean matchFound = false;
        // The display name is tried first. The mobile number is checked only when the name fails,
        // a number pattern exists and the contact has a number.
        Matcher nameMatcher = nameSearchPattern.matcher(contact.getDisplayName());
        matchFound = nameMatcher.find();
        if (!matchFound) {
            if (mobileNumberSearchPattern != null) {
                if (contact.containsMobileNumber()) {
                    Matcher mobileNumberMatcher = mobileNumberSearchPattern.matcher(contact.mobileNumber);
                    matchFound = mobileNumberMatcher.find();
                }
            }
        }
        return matchFound;
    }

    /**
     * Helper method used to find a {@link Contact} profile entry containing a {@link Contact}.
     *
     * @param items     list of {@link ConversationsItem} entities to be searched
     * @param contactId the contact id searched for
     * @return the position of the entity in the list or -1 if not found
     */
    private int findContactProfile(List<ConversationsItem> items, String contactId) {
        for (int index = 0; index < items.size(); index++) {
            ConversationsItem srcItem = items.get(index);
            // Returns the first match; callers keep at most one profile per contact.
            if (srcItem.contact != null && srcItem.contact.userId.equals(contactId)) {
                return index;
            }
        }
        return -1;
    }

    /**
     * Helper method used to check whether a {@link Contact} profile entry exists.
     *
     * @param items     list of {@link ConversationsItem} entities to be searched
     * @param contactId the contact id searched for
     * @return true if the contact profile exists, false otherwise
     */
    private boolean containsContactProfile(List<ConversationsItem> items, String contactId) {
        for (ConversationsItem srcItem : items) {
            if (srcItem.contact != null && srcItem.contact.userId.equals(contactId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Helper method used to delete a {@link Contact} profile entry containing a {@link Contact}.
     *
     * @param items     list of {@link ConversationsItem} entities to be searched
     * @param contactId the contact id searched for
     */
    private void checkAndRemoveContactProfile(List<ConversationsItem> items, String contactId) {
        // Only the first matching entry is removed, relying on there being at most one profile per
        // contact.
        Iterator<ConversationsItem> iterator = items.iterator();
        while (iterator.hasNext()) {
            ConversationsItem srcItem = iterator.next();
            if (srcItem.contact != null && srcItem.contact.userId.equals(contactId)) {
                iterator.remove();
                break;
            }
        }
    }
}
