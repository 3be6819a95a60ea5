/*
 * Runs one of two deferred jobs chosen by kind. Kind 0 passes target and argument to
 * FirebaseRemoteConfig.b and returns its result. Any other kind treats the argument as a phone
 * number and returns the device contacts matching it. Each match is an AddressBookContact built
 * from the row's lookup key and contact id. The list is empty when no user is stored or the number
 * is empty.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.obnezo.sdk.app.ContactController;
import com.obnezo.sdk.data.AddressBookContact;
import com.obnezo.sdk.util.AddressBookException;

import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.Callable;

public final class ContactLookupTask implements Callable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public ContactLookupTask(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final Object call() {
        switch (this.kind) {
            case 0:
                return FirebaseRemoteConfig.b((FirebaseRemoteConfig) this.target, (FirebaseRemoteConfigSettings) this.argument);
            default:
                ContactController contactController = (ContactController) this.target;
                String phoneNumber = (String) this.argument;
                ResponseListenerManager responseListenerManager = contactController.responseListenerManager;
                Context context = responseListenerManager.sdk.appContext;
                // A null app context is treated as a setup error and throws, whereas a missing
                // user below is an ordinary empty result.
                if (context == null) {
                    throw new IllegalStateException("Context is null, initialize AppManager first");
                }
                ArrayList arrayList = new ArrayList();
                if (AppEventRegistry.getStorageHandler(context).getUser() == null) {
                    return arrayList;
                }
                ContactCache contactCache = responseListenerManager.broadcastManager;
                Objects.requireNonNull(contactCache);
                ArrayList contacts = new ArrayList();
                if (!TextUtils.isEmpty(phoneNumber)) {
                    // Uri.encode keeps characters such as + or # in the number from being read as
                    // URI syntax.
                    Uri lookupUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
                    String[] projection = {"lookup", "_id"};
                    Cursor cursor = null;
                    try {
                        // Query failures, including the SecurityException raised when contacts
                        // permission is missing, are swallowed, and the contacts found so far are
                        // returned.
                        cursor = contactCache.context.getContentResolver().query(lookupUri, projection, null, null, null);
                        if (cursor != null) {
                            while (cursor.moveToNext()) {
                                try {
                                    // A row that fails with AddressBookException is skipped and
                                    // the scan continues.
                                    String lookupKey = contactCache.getString(cursor, "lookup");
                                    long contactId = contactCache.getLong(cursor, "_id");
                                    AddressBookContact addressBookContact = new AddressBookContact(lookupKey, contactId, 0L);
                                    // Rows that yield an equal contact, as judged by
                                    // AddressBookContact.equals, are added only once.
                                    if (!contacts.contains(addressBookContact)) {
                                        contacts.add(addressBookContact);
                                    }
                                } catch (AddressBookException ignored) {
                                }
                            }
                        }
                    } catch (SQLiteException sqliteException) {
                        sqliteException.getMessage();
                    } catch (SecurityException ignored) {
                    } catch (IllegalStateException illegalStateException) {
                        illegalStateException.toString();
                    } finally {
                        // Closing in finally releases the cursor on every path; a failure while
                        // closing is ignored.
                        if (cursor != null && !cursor.isClosed()) {
                            try {
                                cursor.close();
                            } catch (Exception ignored) {
                            }
                        }
                    }
                }
                return contacts;
        }
    }
}
