/*
 * Filters DisplayDetails items in an RxJava stream by whether an address-book contact is attached.
 * In strict mode that is the only test. Otherwise items that isEquivalent matches against the
 * address-book entry are also rejected.
 */
package unnamed;

import android.text.TextUtils;

import com.obnezo.sdk.conversations.ConversationController;
import com.obnezo.sdk.data.Contact;

import io.reactivex.functions.Predicate;

import java.util.Iterator;

public class ContactInvitePredicate implements Predicate {
    public final boolean strict;

    public ContactInvitePredicate(ConversationController conversationController, boolean strict) {
        this.strict = strict;
    }

    @Override // io.reactivex.functions.Predicate
    public boolean test(Object obj) throws Exception {
        DisplayDetails displayDetails = (DisplayDetails) obj;
        if (!this.strict) {
            return (displayDetails.addressBookContact == null || isEquivalent(displayDetails)) ? false : true;
        }
        return displayDetails.addressBookContact != null;
    }

    /**
     * Returns true when the contact and its participants match the address-book entry. It first
     * counts participants whose userId differs from the contact's and how many of them are
     * confirmed. A confirmed contact matches when another participant is confirmed and its own
     * number differs from the entry's first normalized number. An unconfirmed contact matches when
     * any counted participant is confirmed, or when its number differs from a non-empty entry
     * number that some participant's number equals.
     */
    private boolean isEquivalent(DisplayDetails displayDetails) {
        Contact contact = displayDetails.contact;
        if (contact == null || !contact.containsMobileNumber()) {
            return false;
        }
        int size = 0;
        int iCountConfirmed = 0;
        for (Contact participant : displayDetails.contacts) {
            // With an empty contact userId every participant is counted, the contact included.
            if (TextUtils.isEmpty(displayDetails.contact.userId) || !displayDetails.contact.userId.equals(participant.userId)) {
                size++;
                if (participant.status == Contact.Status.CONFIRMED) {
                    iCountConfirmed++;
                }
            }
        }
        if (size == 0) {
            return false;
        }
        String firstNormalizedMobileNumber = displayDetails.addressBookContact.getFirstNormalizedMobileNumber();
        String mobileNumber = displayDetails.contact.mobileNumber;
        if (displayDetails.contact.status == Contact.Status.CONFIRMED) {
            if (iCountConfirmed != 0) {
                return true ^ mobileNumber.equals(firstNormalizedMobileNumber);
            }
            return false;
        }
        if (iCountConfirmed > 0) {
            return true;
        }
        boolean numbersDiffer = !mobileNumber.equals(firstNormalizedMobileNumber);
        if (!numbersDiffer || TextUtils.isEmpty(firstNormalizedMobileNumber)) {
            return false;
        }
        Iterator<Contact> it = displayDetails.contacts.iterator();
        while (it.hasNext()) {
            if (firstNormalizedMobileNumber.equals(it.next().mobileNumber)) {
                return true;
            }
        }
        return false;
    }
}
