/*
 * Turns one contact's details into ContactDetailAdapter rows, once, in the constructor. Phone rows
 * get formatted labels, and the contact's own mobile number is moved to the top. E-mail rows take
 * their labels from the contact's emailLabels cache, which is filled on a miss by searching the
 * address book's e-mail fields.
 */
package unnamed;

import android.app.Dialog;
import android.text.TextUtils;

import com.obnezo.sdk.data.AddressBookField;
import com.obnezo.sdk.data.Contact;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Builds the list of one contact's phone numbers (when showPhoneNumbers is true) or e-mail addresses for a picker
 * dialog.
 */
public class ContactDetailDialogViewModel extends BaseViewModel {
    public Dialog dialog;
    public final String headerText;
    public ContactDetailAdapter items;

    public ContactDetailDialogViewModel(BaseActivity baseActivity, DisplayDetails contactInfo, String headerText, boolean showPhoneNumbers,  Dialog dialog, ContactDetailAdapter.OnContactSelectListener onContactSelectListener) {
        super(baseActivity);
        this.dialog = dialog;
        this.headerText = headerText;
        // Insertion order here is the order in which the dialog lists the rows.
        ArrayList arrayList = new ArrayList();
        if (showPhoneNumbers) {
            Iterator<String> iterator = contactInfo.getPhoneNumbers().iterator();
            while (iterator.hasNext()) {
                String phoneNumber = iterator.next();
                String labelFromNumber = AppUtils.formatPhoneLabel(contactInfo.getPhoneLabel(phoneNumber), activity);
                Contact contact = contactInfo.contact;
                // A match is inserted at the front, so numbers A, B, M, with M as the contact's
                // mobile, give M, A, B. With no Contact, every number keeps its order.
                if (contact != null && phoneNumber.equals(contact.mobileNumber)) {
                    arrayList.add(0, new ContactDetailAdapter.ContactDetail(labelFromNumber, phoneNumber, true, onContactSelectListener));
                } else {
                    arrayList.add(new ContactDetailAdapter.ContactDetail(labelFromNumber, phoneNumber, true, onContactSelectListener));
                }
            }
        } else {
            for (String emailAddress : contactInfo.getEmailAddresses()) {
                String label = null;
                if (!TextUtils.isEmpty(emailAddress) && contactInfo.addressBookContact != null) {
                    // containsKey, not get, decides a hit, because a null label is also cached and
                    // must not trigger a new address book search.
                    if (!contactInfo.emailLabels.containsKey(emailAddress)) {
                        // look up the label of the matching e-mail entry in the address book
                        Iterator<AddressBookField> fieldIterator = contactInfo.addressBookContact.getFields("vnd.android.cursor.item/email_v2",
                                new ArrayList<>()).iterator();
                        while (fieldIterator.hasNext()) {
                            AddressBookField field = fieldIterator.next();
                            String value1 = field.value1;
                            if (value1 != null && value1.equals(emailAddress)) {
                                label = field.label;
                                break;
                            }
                        }
                        // An empty label is cached as null, so later lookups yield null rather
                        // than an empty string.
                        if (TextUtils.isEmpty(label) && !contactInfo.emailLabels.containsKey(emailAddress)) {
                            contactInfo.emailLabels.put(emailAddress, null);
                        } else {
                            contactInfo.emailLabels.put(emailAddress, label);
                        }
                    } else {
                        label = contactInfo.emailLabels.get(emailAddress);
                    }
                }
                // Empty addresses and contacts without an address book entry still get a row, with
                // a null label.
                arrayList.add(new ContactDetailAdapter.ContactDetail(label, emailAddress, false, onContactSelectListener));
            }
        }
        this.items = new ContactDetailAdapter(arrayList);
    }
}
