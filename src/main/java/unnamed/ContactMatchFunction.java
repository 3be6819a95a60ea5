/*
 * Finds the cached display details for a phone number in a conversation item cache and returns the
 * first item that matches. In loose mode, any item that reports the number matches. In exact mode,
 * the item must also have an address book contact whose normalized numbers contain the number.
 * When nothing matches, it throws instead of returning null.
 */
package unnamed;

import com.obnezo.sdk.conversations.ConversationController;
import com.obnezo.sdk.data.AddressBookContact;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Iterator;

public final class ContactMatchFunction implements Function {
    public final String msisdn;
    public final boolean exactMatch;

    public ContactMatchFunction(String msisdn, boolean exactMatch) {
        this.msisdn = msisdn;
        this.exactMatch = exactMatch;
    }

    @Override
    public final Object apply(Object obj) {
        String msisdn = this.msisdn;
        boolean match = this.exactMatch;
        Iterator it = ((ConversationController.ItemCache)obj).getAll().iterator();
        while (it.hasNext()) {
            DisplayDetails info = (DisplayDetails)it.next();
            if (info.hasPhoneNumber(msisdn)) {
                // Loose mode returns at the first item whose hasPhoneNumber is true.
                if (!match) {
                    return info;
                }
                AddressBookContact contact = info.addressBookContact;
                // In exact mode, an item with no address book contact is skipped and the search
                // goes on.
                if (contact != null) {
                    if (contact.getNormalizedNumbers(new ArrayList()).contains(msisdn)) {
                        return info;
                    }
                } 
            }
        }
        // An empty cache, or one with no match, always ends here.
        throw new RuntimeException("not found");
    }
}
