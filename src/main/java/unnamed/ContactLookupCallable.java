package unnamed;

import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import java.util.concurrent.Callable;

/**
 * Reads the phone number of the contact the user picked for the number corrector (CallActivity's
 * contact pick result). The number goes on to AddressBookNumberObserver.
 */
public final class ContactLookupCallable implements Callable<String> {
    public final NumberCorrectorViewModel owner;
    public final Uri contactUri;
    public final int kind;

    public ContactLookupCallable(NumberCorrectorViewModel owner, Uri contactUri, int kind) {
        this.owner = owner;
        this.contactUri = contactUri;
        this.kind = kind;
    }

    /**
     * The first non-empty number of the picked row. Without one it throws, so the observer's
     * onError (ignored) runs instead of a call being configured.
     */
    @Override
    public String call() {
        String[] projection = {ContactsContract.CommonDataKinds.Phone.NUMBER};
        try (Cursor cursor = owner.context.getContentResolver().query(contactUri, projection, null, null, null)) {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String number = cursor.getString(0);
                    if (!TextUtils.isEmpty(number)) {
                        return number;
                    }
                }
            }
        }
        throw new IllegalStateException("no phone number for " + contactUri);
    }
}
