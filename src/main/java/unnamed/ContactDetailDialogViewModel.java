package unnamed;

import android.app.Dialog;
import android.text.TextUtils;

import com.obnezo.sdk.data.AddressBookField;
import com.obnezo.sdk.data.Contact;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Builds the list of one contact's phone numbers (when z is true) or e-mail addresses for a picker
 * dialog.
 */
public class ContactDetailDialogViewModel extends BaseViewModel {
    public Dialog dialog;
    public final String headerText;
    public ContactDetailAdapter items;

    public ContactDetailDialogViewModel(BaseActivity baseActivity, DisplayDetails contactInfo, String str, boolean z,  Dialog dialog, ContactDetailAdapter.OnContactSelectListener onContactSelectListener) {
        super(baseActivity);
        this.dialog = dialog;
        this.headerText = str;
        ArrayList arrayList = new ArrayList();
        if (z) {
            Iterator<String> iterator = contactInfo.getPhoneNumbers().iterator();
            while (iterator.hasNext()) {
                String str2 = iterator.next();
                String labelFromNumber = AppUtils.formatPhoneLabel(contactInfo.getPhoneLabel(str2), activity);
                Contact contact = contactInfo.contact;
                // The contact's own mobile number is moved to the front; the other numbers keep
                // their order.
                if (contact != null && str2.equals(contact.mobileNumber)) {
                    arrayList.add(0, new ContactDetailAdapter.ContactDetail(labelFromNumber, str2, true, onContactSelectListener));
                } else {
                    arrayList.add(new ContactDetailAdapter.ContactDetail(labelFromNumber, str2, true, onContactSelectListener));
                }
            }
        } else {
            for (String str2 : contactInfo.getEmailAddresses()) {
                String str3 = null;
                // An empty address, or a contact with no address book entry, gets a null label and
                // nothing is cached.
                if (!TextUtils.isEmpty(str2) && contactInfo.addressBookContact != null) {
                    if (!contactInfo.emailLabels.containsKey(str2)) {
                        // look up the label of the matching e-mail entry in the address book
                        Iterator<AddressBookField> fieldIterator = contactInfo.addressBookContact.getFields("vnd.android.cursor.item/email_v2",
                                new ArrayList<>()).iterator();
                        while (fieldIterator.hasNext()) {
                            AddressBookField field = fieldIterator.next();
                            String value1 = field.value1;
                            if (value1 != null && value1.equals(str2)) {
                                str3 = field.label;
                                break;
                            }
                        }
                        // A lookup that finds no label is cached as null, so containsKey above
                        // stops later scans for the same address; an empty label is also stored as
                        // null.
                        if (TextUtils.isEmpty(str3) && !contactInfo.emailLabels.containsKey(str2)) {
                            contactInfo.emailLabels.put(str2, null);
                        } else {
                            contactInfo.emailLabels.put(str2, str3);
                        }
                    } else {
                        str3 = contactInfo.emailLabels.get(str2);
                    }
                }
                arrayList.add(new ContactDetailAdapter.ContactDetail(str3, str2, false, onContactSelectListener));
            }
        }
        this.items = new ContactDetailAdapter(arrayList);
    }
}
