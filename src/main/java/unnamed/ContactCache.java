/*
 * Keeps an in-memory, process-wide copy of the device address book, built from one
 * ContactsContract.Data query and indexed three ways: contacts by lookup key, display entries by
 * normalized phone number (or first e-mail when a contact has no number), and the set of all
 * normalized numbers. Readers go through getPhoneNumbers or ensureLoaded, which run loadContacts
 * only while contactsByKey is empty. loadContacts walks the sorted cursor, groups consecutive rows
 * into one AddressBookContact and hands each row to applyRow. The object also observes the
 * contacts provider: any change empties the contact maps through clearCache and is passed on to
 * the registered listeners, so the next read reloads. Every shown caller changes the contact maps
 * while holding lock, which is reentrant, so ensureLoaded can run inside getPhoneNumbers' lock.
 */
package unnamed;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obnezo.sdk.data.AddressBookContact;
import com.obnezo.sdk.data.AddressBookField;
import com.obnezo.sdk.util.AddressBookException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/* Note:
 *  - Has a singleton pattern
 *  - Is thread safe via synchronization on the shared dataset whenever the dataset is touched.
 */
public final class ContactCache extends ContentObserver {

    /**
     * Guards contactsByKey, entriesByNumber, phoneNumbers and numberCounts; it is needed because
     * onChange can arrive on a different thread from the readers, since the observer was built
     * without a Handler.
     */
    public final Object lock = new Object();
    /**
     * onChange iterates this set while holding the set's own monitor, so code that adds or removes
     * listeners needs the same monitor or a change during notification can throw
     * ConcurrentModificationException.
     */
    public final HashSet<ContactChangeListener> listeners = new HashSet<>();
    /**
     * Application context taken in the constructor, so the singleton does not keep whatever
     * Activity was passed to getInstance.
     */
    public Context context;

    /**
     * Column name to cursor index, filled lazily by cacheColumnIndex and emptied at the start of
     * each loadContacts because indexes only hold for the cursor they came from; a column absent
     * from the projection is cached as -1.
     */
    public Map<String, Integer> columnIndexes = new HashMap<>();

    /**
     * Per value recorded in numbersProcessed (the second element of PhoneFormatter.normalize's
     * pair), how many contacts recorded it in the last load; clearCache leaves it alone and only
     * loadContacts replaces it.
     */
    @NonNull
    public final HashMap<String, Integer> numberCounts = new HashMap<>();

    // map keyed by contact lookup key
    public HashMap<String, AddressBookContact> contactsByKey = new HashMap<>();
    // map keyed by normalized phone number, or by e-mail address for contacts without numbers
    public HashMap<String, List<DisplayDetails>> entriesByNumber = new HashMap<>();
    // normalized phone numbers of all contacts
    public HashSet<String> phoneNumbers = new HashSet<>();

    /**
     * volatile so that the double-checked creation in getInstance publishes a fully constructed
     * object to other threads.
     */
    public static volatile ContactCache instance;

    /**
     * A null Handler means change callbacks are not posted to a looper; the observer is registered
     * right away, so creating the instance is enough to start receiving provider changes when
     * READ_CONTACTS is granted.
     */
    public ContactCache(Context context) {
        super(null);
        this.context = context.getApplicationContext();
        registerObserver();
    }

    /**
     * Double-checked locking: the unsynchronized read is the fast path, and the second check under
     * the class lock stops two racing callers from both constructing. Only the first call's
     * context is used; later calls ignore it, but null is rejected every time.
     */
    public static ContactCache getInstance(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context cannot be null");
        }

        if (instance == null) {
            synchronized (ContactCache.class) {
                if (instance == null) {
                    instance = new ContactCache(context);
                }
            }
        }

        return instance;
    }

    /**
     * Copies one Data row into addressBookContact according to mimeType. Name columns are only
     * taken from the row whose RAW_CONTACT_ID equals the contact's primaryRawContact, so other raw
     * contacts of a linked contact cannot overwrite the name. Phone, e-mail and website rows
     * become AddressBookField entries, added only when contains reports no equal field; phone rows
     * also feed phoneNumbers and numbersProcessed. Other mime types are ignored.
     */
    public final void applyRow(@NonNull AddressBookContact addressBookContact,
                  @NonNull String mimeType,
                  @NonNull Cursor cursor,
                  @NonNull String country,
                  @Nullable Set<String> numbersProcessed)
            throws AddressBookException
    {
        // a row without a mimetype is rejected
        if (TextUtils.isEmpty(mimeType)) {
            // loadContacts already skips empty mime types before calling, so this only affects
            // direct callers; inside loadContacts' row loop the exception would just skip the row.
            throw new AddressBookException(new Exception("invalid mimetype"));
        }

        // For phone and e-mail rows this flag is stored in the field instead of filtering the row.
        boolean primaryEntry = getLong(cursor, ContactsContract.Data.RAW_CONTACT_ID) ==
                addressBookContact.primaryRawContact;

        switch (mimeType) {
            case ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE: {
                if (primaryEntry) {
                    addressBookContact.displayName = getString(cursor,
                            ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME);
                    addressBookContact.givenName = getString(cursor,
                            ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME);
                    addressBookContact.middleName = getString(cursor,
                            ContactsContract.CommonDataKinds.StructuredName.MIDDLE_NAME);
                    addressBookContact.familyName = getString(cursor,
                            ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME);
                }
            } break;
             
            case ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE: {
                // if there is no phone number, then skip the row.
                String phoneNumber = getStringChecked(cursor,
                        ContactsContract.CommonDataKinds.Phone.NUMBER);
                if (TextUtils.isEmpty(phoneNumber)) {
                    break;
                }

                // normalize the phone number
                String normalizedPhoneNumber = null;
                // normalize may return null, in which case nothing is recorded. With a pair, first
                // becomes the stored normalized number and second goes into numbersProcessed;
                // second is recorded even when first is empty and the row is then skipped.
                Pair<String, String> normalizedPair = PhoneFormatter.normalize(phoneNumber, country);
                if (normalizedPair != null) {
                    normalizedPhoneNumber = normalizedPair.first;
                    if (numbersProcessed != null) {
                        numbersProcessed.add(normalizedPair.second);
                    }
                }

                // if there is no normalized phone number, then skip the row.
                if (TextUtils.isEmpty(normalizedPhoneNumber)) {
                    break;
                }

                if (!TextUtils.isEmpty(normalizedPhoneNumber)) {
                    // phoneNumbers is read by getPhoneNumbers, so it is updated under lock even
                    // though loadContacts already holds it.
                    synchronized (lock) {
                        phoneNumbers.add(normalizedPhoneNumber);
                    }
                }

                // The LABEL column is never read for phones, so the label is the platform text for
                // the type; with an empty label argument a custom type gets the generic platform
                // text.
                int phoneType = getInt(cursor, ContactsContract.CommonDataKinds.Phone.TYPE);
                String label = ContactsContract.CommonDataKinds.Phone
                        .getTypeLabel(context.getResources(), phoneType, "").toString();

                // Keeps both the number as stored and its normalized form, with primaryEntry
                // marking numbers from the primary raw contact.
                AddressBookField field = new AddressBookField(mimeType, phoneType, phoneNumber,
                        normalizedPhoneNumber, label, primaryEntry);
                if (!addressBookContact.contains(field)) {
                    addressBookContact.add(field);
                }
            } break;

            case ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE: {
                // if the email address does not validate, then skip the row.
                String emailAddress = getStringChecked(cursor,
                        ContactsContract.CommonDataKinds.Email.ADDRESS);
                // validateAddress returning 0 means the address is accepted; any other value drops
                // the row.
                if (AppUtils2.validateAddress(emailAddress) != 0) {
                    break;
                }

                int typeId = getInt(cursor, ContactsContract.CommonDataKinds.Email.TYPE);
                String label = ContactsContract.CommonDataKinds.Email
                        .getTypeLabel(context.getResources(), typeId, "").toString();

                AddressBookField field;

                // Type 0 is the platform's TYPE_CUSTOM, whose text lives in the row's LABEL
                // column; other types use the localized label from getTypeLabel. The address
                // serves as both raw and normalized value.
                if (typeId != 0) {
                    field = new AddressBookField(mimeType, typeId, emailAddress, emailAddress,
                            label, primaryEntry);
                } else {
                    field = new AddressBookField(mimeType, typeId, emailAddress, emailAddress,
                            getString(cursor, ContactsContract.CommonDataKinds.Email.LABEL),
                            primaryEntry);
                }

                if (!addressBookContact.contains(field)) {
                    addressBookContact.add(field);
                }
            } break;

            case ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE: {
                String url = getStringChecked(cursor,
                        ContactsContract.CommonDataKinds.Website.URL);
                int typeId = getInt(cursor,
                        ContactsContract.CommonDataKinds.Website.TYPE);

                if (TextUtils.isEmpty(url)) {
                    break;
                }

                AddressBookField field = null;
                // Same custom-label rule as e-mail; website fields carry no raw value and are
                // never marked primary.
                if (typeId != 0) {
                    field = new AddressBookField(mimeType, typeId, null, url, null, false);
                } else {
                    field = new AddressBookField(mimeType, typeId, null, url, getString(cursor,
                            ContactsContract.CommonDataKinds.Website.LABEL), false);
                }

                if (!addressBookContact.contains(field)) {
                    addressBookContact.add(field);
                }
            } break;
             
        }
    }

    /**
     * Empties the three contact maps so the next ensureLoaded reloads; numberCounts and
     * columnIndexes keep their contents until loadContacts resets them.
     */
    public final void clearCache() {
        synchronized (lock) {
            contactsByKey.clear();
            entriesByNumber.clear();
            phoneNumbers.clear();
        }
    }

    /**
     * Resolves the column index once through cacheColumnIndex and reuses it for every later row of
     * the same load.
     */
    public final int getInt(@NonNull Cursor cursor, @NonNull String columnName)
            throws AddressBookException
    {
        cacheColumnIndex(cursor, columnName);
        return cursor.getInt(columnIndexes.get(columnName));
    }

    public final long getLong(@NonNull Cursor cursor, @NonNull String columnName)
            throws AddressBookException
    {
        cacheColumnIndex(cursor, columnName);
        return cursor.getLong(columnIndexes.get(columnName));
    }

    /**
     * Loads on demand, then copies phoneNumbers inside the lock, so the caller gets a snapshot
     * that a later clearCache or reload does not change. Order is HashSet iteration order. If the
     * address book yields no contact with fields, every call queries the provider again.
     */
    @NonNull
    public List<String> getPhoneNumbers(@NonNull String country) {
        final ArrayList<String> numbers = new ArrayList<>();
        synchronized (lock) {
            ensureLoaded(country);
            numbers.addAll(phoneNumbers);
        }
        return numbers;
    }

    public final String getString(@NonNull Cursor cursor, @NonNull String columnName)
    {
        cacheColumnIndex(cursor, columnName);
        return cursor.getString(columnIndexes.get(columnName));
    }

    public final String getStringChecked(@NonNull Cursor cursor, @NonNull String columnName)
            throws AddressBookException
    {
        cacheColumnIndex(cursor, columnName);
        return cursor.getString(columnIndexes.get(columnName));
    }

    /**
     * Builds the cache from one query over name, phone and e-mail rows. Rows come sorted by lookup
     * key, so a contact's rows are adjacent: the loop opens a new AddressBookContact whenever the
     * key changes and relies on that grouping, since rows of one key split apart would create a
     * second object that replaces the first in contactsByKey. After the cursor closes,
     * numberCounts is replaced and entriesByNumber is built from the contacts that remain.
     */
    public final void loadContacts(@NonNull String country) {
        synchronized (lock) {
            // Lookup key first keeps each contact's rows together; is_primary then orders rows
            // within a contact.
            final String sortAttribute = "lookup,is_primary";
            final String[] PROJECTION = new String[] {
                    ContactsContract.Data.LOOKUP_KEY,
                    ContactsContract.Data.CONTACT_ID,
                    ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME,
                    ContactsContract.CommonDataKinds.StructuredName.MIDDLE_NAME,
                    ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME,
                    ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME,
                    ContactsContract.Data.PHOTO_URI,
                    ContactsContract.Data.MIMETYPE,
                    ContactsContract.Data.RAW_CONTACT_ID,
                    "name_raw_contact_id",
                    ContactsContract.CommonDataKinds.Phone.NUMBER,
                    ContactsContract.CommonDataKinds.Phone.TYPE,
                    ContactsContract.CommonDataKinds.Email.ADDRESS,
                    ContactsContract.CommonDataKinds.Email.TYPE,
                    ContactsContract.CommonDataKinds.Email.LABEL,
            };
            // The three mime types are bound through placeholders, supplied in the same order by
            // selectionArgs.
            final String selection =
                    "(" + ContactsContract.Data.MIMETYPE + "=? OR " +
                            ContactsContract.Data.MIMETYPE + "=? OR " +
                            ContactsContract.Data.MIMETYPE + "=? )";
            final String[] selectionArgs = new String[] {
                    ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE,
                    ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE,
                    ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE
            };

            // A new cursor may place columns at different indexes, so indexes from an earlier load
            // must not be reused.
            columnIndexes.clear();

            final ContentResolver contentResolver = context.getContentResolver();

            // Counts are gathered here and copied into numberCounts in one step after the cursor
            // loop.
            final Map<String, Integer> tempNumberCounts = new HashMap<>();
            Cursor cursor = null;
            try {
                cursor = contentResolver.query(ContactsContract.Data.CONTENT_URI, PROJECTION, selection,
                        selectionArgs, sortAttribute);
                // A null cursor ends the load with every map unchanged; numberCounts is not
                // replaced and entriesByNumber is not rebuilt.
                if (cursor == null) {
                    return;
                }

                AddressBookContact addressBookContact = null;
                Set<String> numbersProcessed = null;
                try {
                    // Collects the current contact's recorded numbers; being a set, a number seen
                    // on several rows of one contact counts once when tallyNumbers flushes it.
                    numbersProcessed = new HashSet<>();
                    while (cursor.moveToNext()) {
                        try {
                             String lookupId = getStringChecked(cursor,
                                     ContactsContract.Data.LOOKUP_KEY);

                            // A row without a lookup key is skipped and does not end the current
                            // contact.
                            if (TextUtils.isEmpty(lookupId)) {
                                continue;
                            }

                            // if there is no active contact, or if the key does not match,
                            // create a new contact
                            if (addressBookContact == null ||
                                    !addressBookContact.lookupKey.equals(lookupId)) {
                                // drop the previous contact if it got no fields
                                if (addressBookContact != null) {
                                    // A contact whose rows gave no fields, such as one with only a
                                    // name row, is removed, so only contacts with a phone, e-mail
                                    // or website field stay in contactsByKey.
                                    ArrayList<AddressBookField> fields = addressBookContact.fields;
                                    if (fields != null && fields.isEmpty()) {
                                        contactsByKey.remove(addressBookContact.lookupKey);
                                    }
                                }
                                // track how many logical (per address book name) contacts have the
                                // phone number.
                                tallyNumbers(tempNumberCounts, numbersProcessed);
                                // The third argument is read from the name_raw_contact_id column,
                                // named by the same literal string as in the projection.
                                addressBookContact =
                                        new AddressBookContact(
                                                lookupId,
                                                getLong(cursor,ContactsContract.Data.CONTACT_ID),
                                                // name raw contact id
                                                getLong(cursor, "name_raw_contact_id"));

                                // Stored before its rows are applied; the empty-fields check at
                                // the next key change or after the loop removes it again if
                                // needed.
                                contactsByKey.put(addressBookContact.lookupKey, addressBookContact);

                                // apply the avatar URI, if one exists ...
                                String uriText = getString(cursor, ContactsContract.Data.PHOTO_URI);
                                if (!TextUtils.isEmpty(uriText)) {
                                    // The avatar is read only from the first row of each contact,
                                    // when the contact is opened.
                                    addressBookContact.avatarUri = CommonUtils3.parseUriOrNull(uriText);
                                }
                            }

                            String mimeType = getStringChecked(cursor, ContactsContract.Data.MIMETYPE);
                            if (!TextUtils.isEmpty(mimeType)) {
                                // A row with an empty mime type is skipped here and never reaches
                                // applyRow's exception.
                                applyRow(addressBookContact, mimeType, cursor, country, numbersProcessed);
                            }
                        } catch (AddressBookException e) {
                            // Only the failing row is lost; the loop continues and the current
                            // contact stays open.
                            e.toString();
                        }
                    }
                    // drop the last contact if it got no fields
                    if (addressBookContact != null) {
                        // The loop only flushes a contact when the next key appears, so the last
                        // contact needs the same empty check and tally after the loop ends.
                        ArrayList<AddressBookField> fields = addressBookContact.fields;
                        if (fields != null && fields.isEmpty()) {
                            contactsByKey.remove(addressBookContact.lookupKey);
                        }
                    }
                    tallyNumbers(tempNumberCounts, numbersProcessed);
                } finally {
                    // The inner close sets cursor to null so the outer finally does not close it
                    // again; if close throws, the outer finally retries.
                    if (cursor != null && !cursor.isClosed()) {
                        try {
                            cursor.close();
                            cursor = null;
                        } catch (Exception ignore) {
                        }
                    }
                }
            } catch (SQLiteException e) {
                // Query or iteration errors, including SecurityException when READ_CONTACTS is
                // missing, end the load early; contacts added so far stay and are still indexed
                // below.
                e.toString();
            } catch (SecurityException ignore) {
            } catch (IllegalStateException e) {
                e.toString();
            } finally {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception ignore) {
                    }
                }
            }

            // save to the number counts
            numberCounts.clear();
            // After an exception these counts cover only the contacts flushed before it.
            numberCounts.putAll(tempNumberCounts);

            // now create the entriesbynumber field
            for (AddressBookContact addressBookContact : contactsByKey.values()) {
                // index each contact by its normalized numbers
                List<String> contactNumbers
                        = addressBookContact.getNormalizedNumbers(new ArrayList<String>());

                // A contact is listed under each of its normalized numbers, so a number shared by
                // two contacts maps to a list of two entries; a contact without numbers falls back
                // to its first e-mail, and one with neither is not indexed.
                if (!contactNumbers.isEmpty()) {
                    for (String number : contactNumbers) {
                        indexContact(addressBookContact, number);
                    }
                } else {
                    // if no phone numbers, then use the first email address
                    String contactEmail = addressBookContact.getFirstEmail();
                    if (!TextUtils.isEmpty(contactEmail)) {
                        indexContact(addressBookContact, contactEmail);
                    }
                }
            }
        }
    }

    /**
     * Looks a column up only the first time it is requested; the result, including -1, is reused
     * until loadContacts clears the map. It takes no lock itself; the shown callers run inside
     * loadContacts' lock.
     */
    public final void cacheColumnIndex(Cursor cursor, String columnName) {
        if (!columnIndexes.containsKey(columnName)) {
            int index = cursor.getColumnIndex(columnName);
            columnIndexes.put(columnName, index);
        }
    }

    /**
     * Registration is only attempted here, so a permission granted after construction does not
     * start observation unless this is called again; notifyForDescendants is true, so changes
     * under any Contacts URI path reach onChange.
     */
    public void registerObserver() {
        // don't register for any notifications if the app hasn't even been granted the permissions
        // to read from the contacts database.
        if (context.checkCallingOrSelfPermission(Manifest.permission.READ_CONTACTS) ==
                PackageManager.PERMISSION_GRANTED) {
            context.getContentResolver().registerContentObserver(
                    ContactsContract.Contacts.CONTENT_URI, true, this);
        }
    }

    /**
     * Adds one per recorded number and then empties the set for the next contact. Example: contact
     * A records X and Y, contact B records X, giving X=2 and Y=1. The first call in loadContacts,
     * before any contact exists, gets an empty set and changes nothing.
     */
    public final void tallyNumbers(@NonNull Map<String, Integer> counts, @NonNull Set<String> numbers) {
        for (String number: numbers) {
            Integer count = counts.get(number);
            if (count == null) {
                counts.put(number, 1);
            } else {
                counts.put(number, count + 1);
            }
        }
        numbers.clear();
    }

    /**
     * Appends a new DisplayDetails on every call, so one contact indexed under two numbers gets
     * two separate details objects. It takes no lock; loadContacts calls it while holding lock.
     */
    public final void indexContact(@NonNull AddressBookContact addressContact, @NonNull String query) {
        List<DisplayDetails> dets = entriesByNumber.get(query);
        if (dets == null) {
            // create a new, empty list of details
            dets = new ArrayList<>();
        }
        // create details for the contact and add them to the list
        DisplayDetails detsEntry = new DisplayDetails();
        detsEntry.addressBookContact = addressContact;
        detsEntry.rebuildPhoneNumbers();
        detsEntry.clearCache();
        dets.add(detsEntry);
        entriesByNumber.put(query, dets);
    }

    /**
     * A non-empty contactsByKey counts as loaded; when no contact survives loading the map stays
     * empty and each call queries again.
     */
    public final void ensureLoaded(@NonNull String country) {
        synchronized (lock) {
            if (contactsByKey.size() > 0) {
                return;
            }
            loadContacts(country);
        }
    }

    /**
     * Callback for when the content provider has been updated.  Force a clear of the contact cache.
     *
     * @param selfChange whether or not a self-induced change occurred
     */
    @Override
    public void onChange(boolean selfChange) {
        // Delegates with a null Uri so listeners always receive the two-argument callback.
        onChange(selfChange, null);
    }

    /**
     * Callback for when the content provider has been updated.  Force a clear of the contact cache.
     *
     * @param selfChange whether or not a self-induced change occurred
     *
     */
    @Override
    public void onChange(boolean selfChange, Uri uri) {
        // The cache is emptied before listeners run, so a listener that reads from it triggers a
        // fresh load instead of seeing old data.
        clearCache();

        // since the cache has now been cleared, notify all the listeners of the change.
        synchronized (listeners) {
            for (ContactChangeListener listener : listeners) {
                listener.onChange(selfChange, uri);
            }
        }
    }
}
