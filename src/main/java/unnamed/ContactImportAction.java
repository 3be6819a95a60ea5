package unnamed;

import android.content.ContentProviderOperation;
import android.provider.ContactsContract;

import com.obnezo.sdk.app.ContactController;

import io.reactivex.functions.Action;

import java.util.ArrayList;

/**
 * Saves the number entered for a calling plan as a new address-book contact under the name typed
 * with it (WRITE_CONTACTS must be granted).
 */
public final class ContactImportAction implements Action {
    public final ContactController contactController;
    public final String name;
    public final String number;

    public ContactImportAction(ContactController contactController, String name, String number) {
        this.contactController = contactController;
        this.name = name;
        this.number = number;
    }

    @Override
    public void run() throws Exception {
        ArrayList<ContentProviderOperation> operations = new ArrayList<>(3);
        operations.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                .build());
        operations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, name)
                .build());
        operations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, number)
                .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
                .build());
        contactController.context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, operations);
    }
}
