package unnamed;

import android.content.Context;
import android.database.Cursor;

import com.obnezo.sdk.data.AddressBookContact;
import com.obnezo.sdk.util.AddressBookException;
import com.obnezo.sdk.util.AddressBookManager;
import com.obnezo.sdk.util.MsisdnUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * Reads address book rows (ContactsContract.Data) into AddressBookContacts, the same way the
 * shared AddressBookManager does.
 */
public final class AddressBookReader {
    public final Context context;
    /** The normalized numbers met while reading the current contact. */
    public final Set<String> seenNumbers = new HashSet<>();

    public AddressBookReader(Context context) {
        this.context = context;
    }

    private AddressBookManager manager() {
        return AddressBookManager.getInstance(context);
    }

    /** The column's text; a missing column or a failed read throws. */
    public String requireString(Cursor cursor, String column) throws AddressBookException {
        return manager().getString(cursor, column);
    }

    /** The column's id; a missing column or a failed read throws. */
    public long getId(Cursor cursor, String column) throws AddressBookException {
        return manager().getLong(cursor, column);
    }

    /** The column's text, or null when it can't be read. */
    public String getString(Cursor cursor, String column) {
        return manager().getOptString(cursor, column);
    }

    /**
     * Adds one data row (name, phone, email or website) to the contact. Phone numbers without a
     * country code are read in the region of userNumber (the user's own E.164 number).
     */
    public void addData(AddressBookContact contact, String mimeType, Cursor cursor, String userNumber, Object unused)
            throws AddressBookException {
        String regionCode = MsisdnUtils.getRegionCodeFromE164Number(userNumber);
        manager().addContent(contact, mimeType, cursor, regionCode);
        for (String number : contact.getNormalizedNumbers(new java.util.ArrayList<String>())) {
            seenNumbers.add(number);
        }
    }
}
