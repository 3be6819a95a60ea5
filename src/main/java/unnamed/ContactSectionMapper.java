/*
 * Turns a list of contacts into rows grouped under letter headers, in one of two modes chosen by
 * which constructor was used. With a ContactSelectionViewModel it yields one ContactSectionItem
 * per phone number and marks the numbers already picked. With an InviteViewModel it yields one
 * InviteContactItem per contact, re-sorted by ItemOrderComparator. Within one call, a HashMap
 * shares one header per letter key, and every contact whose name does not start with a letter goes
 * under "Other".
 */
package unnamed;

import android.text.TextUtils;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;

public final /* synthetic */ class ContactSectionMapper implements Function {
    /**
     * Read by apply only when selection is null; the selection constructor leaves it null.
     */
    public final InviteViewModel presenter;
    /** Set instead of presenter when the rows are for picking calling plan numbers. */
    public final ContactSelectionViewModel selection;

    public ContactSectionMapper(InviteViewModel inviteViewModel) {
        this.presenter = inviteViewModel;
        this.selection = null;
    }

    public ContactSectionMapper(ContactSelectionViewModel selection) {
        this.presenter = null;
        this.selection = selection;
    }

    /**
     * The contacts as number rows for the calling plan number picker: one row per number, under
     * the contact's letter header, checked when that number is already picked.
     */
    public final List<ContactSectionItem> toSelectionRows(List<DisplayDetails> contacts) {
        ContactSelectionViewModel viewModel = this.selection;
        // Sorting a copy leaves the caller's list in its original order.
        List<DisplayDetails> sorted = new ArrayList<>(contacts);
        Collections.sort(sorted, new ContactNameComparator());
        // With an empty query no pattern is built, and every row receives null.
        Pattern pattern = TextUtils.isEmpty(viewModel.query) ? null : SearchPatterns.buildPhrasePattern(viewModel.query);
        HashMap<String, ContactHeaderItem2> headers = new HashMap<>();
        List<ContactSectionItem> rows = new ArrayList<>();
        for (DisplayDetails contact : sorted) {
            String name = contact.getDisplayName();
            // Only the display name sets the key: "bob" gives "B", while an empty name or one
            // starting with a digit gives "Other".
            String key = !TextUtils.isEmpty(name) && Character.isLetter(name.charAt(0))
                    ? name.substring(0, 1).toUpperCase() : "Other";
            ContactHeaderItem2 header = headers.get(key);
            if (header == null) {
                // The header's order value is 28 for "Other" and otherwise the letter's distance
                // from 'A', so "B" gives 1.
                header = new ContactHeaderItem2(key, key.equals("Other") ? 28 : Character.toUpperCase(key.charAt(0)) - 'A');
                headers.put(key, header);
            }
            // Looked up by unique id. A contact never picked gives null, so all its rows start
            // unchecked.
            ContactSelectionViewModel.SelectedContact picked = viewModel.selectedContacts.get(contact.getUniqueId());
            // A contact with no numbers adds no row.
            for (String number : contact.getPhoneNumbers()) {
                boolean selected = picked != null && picked.numbers.contains(number);
                rows.add(new ContactSectionItem<>(contact, number, header, viewModel, pattern, selected));
            }
        }
        return rows;
    }

    @Override // io.reactivex.functions.Function
    public final Object apply(Object obj) {
        if (this.selection != null) {
            return toSelectionRows((List<DisplayDetails>) obj);
        }
        InviteViewModel inviteViewModel = this.presenter;
        // Throws NullPointerException when the invite view model passed in was null.
        Objects.requireNonNull(inviteViewModel);
        List list = (List) obj;
        // Sorts the incoming list in place, so the caller's list is reordered.
        Collections.sort(list, new ContactNameComparator());
        ArrayList arrayList = new ArrayList(list.size());
        HashMap hashMap = new HashMap();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            DisplayDetails displayDetails = (DisplayDetails) it.next();
            String headerKey = "Other";
            // A non-empty first name decides alone. If it starts with a non-letter the key stays
            // "Other", even when the family name starts with a letter; the family name is used
            // only when the first name is empty.
            if (!TextUtils.isEmpty(displayDetails.getFirstName())) {
                if (Character.isLetter(displayDetails.getFirstName().charAt(0))) {
                    headerKey = displayDetails.getFirstName().substring(0, 1).toUpperCase();
                }
            } else if (!TextUtils.isEmpty(displayDetails.getFamilyName()) && Character.isLetter(displayDetails.getFamilyName().charAt(0))) {
                headerKey = displayDetails.getFamilyName().substring(0, 1).toUpperCase();
            }
            // Reuses this key's header if it exists, otherwise makes one with the same order rule
            // as toSelectionRows (28 for "Other", else the letter offset).
            ContactHeaderItem2 contactHeaderItem = hashMap.get(headerKey) != null ? (ContactHeaderItem2) hashMap.get(headerKey) : new ContactHeaderItem2(headerKey, headerKey.equals("Other") ? 28 : Character.toUpperCase(headerKey.charAt(0)) - 'A');
            hashMap.put(headerKey, contactHeaderItem);
            arrayList.add(new InviteContactItem(displayDetails, contactHeaderItem, inviteViewModel));
        }
        // Reorders the rows with ItemOrderComparator, then returns them in a new list, which is
        // empty when there were no contacts.
        Collections.sort(arrayList, new ItemOrderComparator(inviteViewModel));
        ArrayList arrayList2 = new ArrayList();
        if (arrayList.size() > 0) {
            arrayList2.addAll(arrayList);
        }
        return arrayList2;
    }
}
