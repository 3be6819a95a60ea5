package unnamed;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.provider.ContactsContract;

import com.obnezo.sdk.app.ContactController;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * Saves the app's access number as a device contact before a minutes call dials it: a raw contact
 * with the given name, the number, the logo as photo, and a data row of the app's own mime type
 * holding the number (the row ContactTokenLookup looks for, so it is added only once).
 */
public final class ContactUploadRequest implements ContactListener {

    public final ContactController contactController;
    public final String displayName;
    public final String phoneNumber;
    public final String mimeType;
    public final ByteArrayOutputStream photo;

    public ContactUploadRequest(ContactController contactController, String displayName, String phoneNumber,
            String mimeType, ByteArrayOutputStream photo) {
        this.contactController = contactController;
        this.displayName = displayName;
        this.phoneNumber = phoneNumber;
        this.mimeType = mimeType;
        this.photo = photo;
    }

    @Override
    public void subscribe(Emitter emitter) throws Exception {
        Context context = contactController.context != null
                ? contactController.context : contactController.appManager.appContext;
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        operations.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                .build());
        operations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, displayName)
                .build());
        operations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, phoneNumber)
                .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MAIN)
                .build());
        if (photo != null && photo.size() > 0) {
            operations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Photo.PHOTO, photo.toByteArray())
                    .build());
        }
        operations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, mimeType)
                .withValue(ContactsContract.Data.DATA1, phoneNumber)
                .build());
        try {
            context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, operations);
            emitter.onComplete();
        } catch (Exception e) {
            emitter.onError(e);
        }
    }
}
