/*
 * Reads the device address book through the contacts provider and keeps one shared instance that
 * watches it for changes. A cache holds contacts keyed by lookup key and a set of E.164-normalized
 * phone numbers. The first cache read fills both, and any change under the contacts URI empties
 * them before the listeners are told. searchContactIds and getDetailedContact query the provider
 * directly instead of the cache. Every data row goes through addContent, which picks a handler by
 * mimetype and reads columns through getters that turn a missing column into AddressBookException.
 * Callers get the instance with getInstance and call close when done.
 */
package com.obnezo.sdk.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.obnezo.sdk.data.AddressBookContact;
import com.obnezo.sdk.data.AddressBookField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * A simple class to query the address book of the local device. Provide synchronous methods to load the valid contact
 * fields into cache of the application memory. Provide synchronous methods to search or access contact details.
 */
public final class AddressBookManager extends ContentObserver {
    private static final String TAG = "idtm_AddressBookManager";
    /**
     * Volatile so the double-checked read in getInstance never sees a half-built instance from
     * another thread.
     */
    private static volatile AddressBookManager manager = null;

    /**
     * The application context taken in the constructor, used for every resolver call so the
     * singleton keeps no shorter-lived context.
     */
    private Context appContext = null;
    /**
     * Guards both caches. Java monitors are reentrant, so validateCache, loadContactsInCache and
     * the add helpers can nest this lock on one thread.
     */
    private final Object cacheLock = new Object();
    /**
     * Guarded by its own monitor, so listener changes never wait on a cache load.
     */
    private final HashSet<AddressBookListener> listeners = new HashSet<>();
    /**
     * Being empty is the only signal that a reload is needed, see validateCache.
     */
    private HashMap<String, AddressBookContact> contactCache = new HashMap<>();//contact lookup, address book contact
    /**
     * Filled by handlePhoneField, which getDetailedContact also calls, so detail reads can add
     * numbers here too.
     */
    private HashSet<String> msisdnCache = new HashSet<>(); //the normalized phone numbers

    /**
     * Only the context passed on the first call, or the first call after close, is used. Later
     * contexts are only checked for null.
     */
    public static AddressBookManager getInstance(Context context) {

        if (context == null) {
            throw new IllegalArgumentException("context cannot be null");
        }

        // Unlocked fast path. The second check under the class lock stops two racing first callers
        // from building and registering two observers.
        if (manager == null) {
            synchronized (AddressBookManager.class) {
                if (manager == null) {
                    manager = new AddressBookManager(context);
                }
            }
        }

        return manager;
    }

    private AddressBookManager(Context context) {
        // A null Handler makes the platform call onChange directly on its delivery thread instead
        // of posting it to a looper.
        super(null);
        appContext = context.getApplicationContext();
        // True for descendants, so edits to any single contact URI under Contacts also fire
        // onChange.
        context.getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, this); //signal if a change is detected on the address book
    }

    /**
     * Call this method before dropping your reference to this instance
     */
    public final void close() {
        // Listeners are dropped first, so no callback fires for the cache clearing below.
        synchronized (listeners) {
            listeners.clear();
        }

        clearCache();
        appContext.getContentResolver().unregisterContentObserver(this);
        synchronized (AddressBookManager.class) {
            // Only resets the shared reference when it still points here, so the next getInstance
            // builds a new, registered instance.
            if (manager == this) {
                manager = null;
            }
        }
    }

    /**
     * Add / register an address book changed listener, to be notified when an actual change is detected
     * @param listener
     */
    public final void addListener(AddressBookListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    /**
     * Remove / unregister an address book changed listener
     * @param listener
     */
    public final void removeListener(AddressBookListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    @Override
    public final void onChange(boolean selfChange) {
        // Forwards with a null URI, so listeners must accept a null uri.
        this.onChange(selfChange, null);
    }

    @Override
    public final void onChange(boolean selfChange, Uri uri) {
        // The cache is emptied before listeners run, so a listener reading numbers in its callback
        // triggers a fresh load rather than getting stale data.
        clearCache();
        notifyListeners(selfChange, uri);
    }

    /**
     * Limited / short lists containing only partial user records of the address book contacts.
     * Contains the names and phone numbers of the contacts.
     *
     * @return a list of contacts
     */
    @NonNull
    public final List<AddressBookContact> getLimitedDetailedContacts(@NonNull String userRegionCode) {

        // A new list copied under the lock, so callers can iterate it while a change notification
        // clears the cache.
        List<AddressBookContact> contacts = new ArrayList<>();
        synchronized (cacheLock) {
            //To easy logic here, we load the address book contacts into cache, and return cached values

            validateCache(userRegionCode);
            contacts.addAll(contactCache.values());
        }

        return contacts;
    }

    /**
     * Lists with the normalized forms of the local address book phone numbers.
     * Only include valid & regional normalized numbers.
     *
     * @param userRegionCode
     * @return list of strings
     */
    @NonNull
    public final List<String> getNormalizedNumbers(@NonNull String userRegionCode) {
        // Order follows the HashSet, so it is not stable between loads. Duplicates across contacts
        // appear once.
        List<String> normalizedMobileNumbers = new ArrayList<>();
        synchronized (cacheLock) {
            //To easy logic here, we load the address book contacts into cache, and return cached values

            validateCache(userRegionCode);
            normalizedMobileNumbers.addAll(msisdnCache);
        }

        return normalizedMobileNumbers;
    }

    /**
     * Search the address book contact ids, for the inputed phone number, from caller
     * @param msisdn             a valid e164 format msisdn
     * @param userRegionCode     a valid two capitalized letters, ISO 3166-1 format
     *
     * @return a list of contact ids matching the msisdn
     */
    @NonNull
    public final List<AddressBookContact> searchContactIds(@NonNull String msisdn, @Nullable String userRegionCode) {

        List<AddressBookContact> contactIds = new ArrayList<>();

        // An empty or null number returns an empty list without touching the provider. The region
        // code is not used by this method.
        if (TextUtils.isEmpty(msisdn)) {
            return contactIds;
        }

        // Uri.encode percent-escapes characters such as the leading plus, so the number reaches
        // the filter path as one segment.
        final Uri queryUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(msisdn));
        final String[] projection = new String[] {
                ContactsContract.PhoneLookup.LOOKUP_KEY, ContactsContract.PhoneLookup._ID };

        Cursor cursor = null;
        try {
            cursor = appContext.getContentResolver().query(queryUri, projection, null, null, null);

            if (cursor == null) {
                return contactIds;
            }

            while (cursor.moveToNext()) {

                try {
                    String lookupKey = getString(cursor, ContactsContract.PhoneLookup.LOOKUP_KEY);
                    long contactId = getLong(cursor, ContactsContract.PhoneLookup._ID);
                    // Lookup results carry no raw contact, so the primary raw contact id is 0
                    // here.
                    final AddressBookContact contact = new AddressBookContact(lookupKey, contactId, 0L);

                    // Removes repeats through AddressBookContact's own equality, since the lookup
                    // can return one row per matching number.
                    if (!contactIds.contains(contact)) {
                        contactIds.add(contact);
                    }
                } catch (AddressBookException ex) {
                    // A bad row is logged and skipped, and the loop goes on with the next row.
                    Log.w(TAG, ex);
                }
            }
        } catch (SQLiteException ex) {
            Log.e(TAG, "at search contact ids, error with address book query, e=" + ex.getMessage());
        } catch (SecurityException ex) {
            Log.i(TAG, "address book permission not granted, while searching contact ids from address book");
        } catch (IllegalStateException ex) {
            Log.w(TAG, "error, while searching contact ids from address book: " + ex);
        } finally {
            // Closes on every path, including the early return for a null cursor.
            if (cursor != null && !cursor.isClosed()) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    //ignore
                }
            }
        }

        return contactIds;
    }

    /**
     * Different address book contact details
     * @param lookupKey
     * @param contactUri
     * @return contact
     */
    @Nullable
    public final AddressBookContact getDetailedContact(
            @Nullable String lookupKey, @Nullable String contactUri, @NonNull String userMsisdn) {

        ContentResolver resolver = appContext.getContentResolver();
        // A non-empty contactUri wins over the lookupKey argument, which is then overwritten by
        // the key read from that URI.
        if (!TextUtils.isEmpty(contactUri)) {
            lookupKey = getLookupKey(resolver, contactUri);
            if (lookupKey == null) {
                return null;
            }
        }

        if (lookupKey == null) {
            return null;
        }

        // Phone numbers of the contact are normalized against the region of the user's own number,
        // not a caller-given region.
        String userRegionCode = MsisdnUtils.getRegionCodeFromE164Number(userMsisdn);
        if (TextUtils.isEmpty(userRegionCode)) {
            Log.e(TAG, "cannot obtain region code from the user's mobilenumber with libphonenumber");
            return null;
        }

        AddressBookContact contact = null;
        Uri uri = ContactsContract.Data.CONTENT_URI;
        Cursor cursor = null;
        try {
            // A null projection asks for all columns. HAS_PHONE_NUMBER filters out contacts
            // without a phone, so such a contact yields null even if it has emails.
            cursor = resolver.query(uri, null,
                    ContactsContract.Data.LOOKUP_KEY + "=? AND "
                            + ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER + "!=0 AND "
                            + ContactsContract.Data.IN_VISIBLE_GROUP + "!=0 AND ("
                            + CommonDataKinds.StructuredName.MIMETYPE + "=? OR "
                            + CommonDataKinds.Phone.MIMETYPE + "=? OR "
                            + CommonDataKinds.Email.MIMETYPE + "=? OR "
                            + CommonDataKinds.Website.MIMETYPE + "=? )",
                    new String[] {lookupKey,
                            CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE,
                            CommonDataKinds.Phone.CONTENT_ITEM_TYPE,
                            CommonDataKinds.Email.CONTENT_ITEM_TYPE,
                            CommonDataKinds.Website.CONTENT_ITEM_TYPE
                    }, ContactsContract.Data.LOOKUP_KEY);

            if (cursor == null) {
                return null;
            }

            // a failing row stops reading, the contact read so far is returned
            try {
                // The first row builds the contact from its ids and photo. Every row, the first
                // included, then adds its field through addContent.
                while (cursor.moveToNext()) {

                    if (contact == null) {
                        String lookup = getString(cursor, ContactsContract.Data.LOOKUP_KEY);
                        long contactId = getLong(cursor, ContactsContract.Data.CONTACT_ID);
                        // NAME_RAW_CONTACT_ID is the raw contact that supplies the display name.
                        // addContent compares each row's RAW_CONTACT_ID with it to flag fields as
                        // primary.
                        long rawContactId = getLong(cursor, ContactsContract.Data.NAME_RAW_CONTACT_ID);

                        contact = new AddressBookContact(lookup, contactId, rawContactId);
                        String avatarUri = getOptString(cursor, ContactsContract.Data.PHOTO_URI);
                        if (!TextUtils.isEmpty(avatarUri)) {
                            contact.avatarUri = Uri.parse(avatarUri);
                        }
                    }

                    String mimetype = getString(cursor, ContactsContract.Data.MIMETYPE);
                    if (!TextUtils.isEmpty(mimetype)) {
                        this.addContent(contact, mimetype, cursor, userRegionCode);
                    }
                }
            } catch (AddressBookException ex) {
                Log.w(TAG, ex);
            }
        } catch (SQLiteException ex) {
            Log.e(TAG, "error while reading contact details, with address book query, e=" + ex.getMessage());
        } catch (SecurityException ex) {
            Log.i(TAG, "address book permission not granted, while while reading contact details from address book");
        } catch (IllegalStateException ex) {
            Log.w(TAG, "error, while while reading contact details from address book: " + ex);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    //ignore
                }
            }
        }

        // Null when no row matched, or when the first row's ids could not be read.
        return contact;
    }

    private void clearCache() {
        synchronized (cacheLock) {
            contactCache.clear();
            msisdnCache.clear();
        }
    }

    /**
     * Reloads whenever the map is empty. An address book with no visible contacts that have a
     * phone therefore queries the provider on every call.
     */
    private void validateCache(@NonNull String userRegionCode) {
        synchronized (cacheLock) {
            if (contactCache.size() <= 0) {
                loadContactsInCache(userRegionCode);
            }
        }
    }

    private void notifyListeners(boolean selfChange, Uri uri) {
        synchronized (listeners) {
            // Callbacks run on the caller's thread while the listeners monitor is held.
            for (AddressBookListener listener : listeners) {
                listener.onAddressBookChanged(selfChange, uri);
            }
        }
    }

    /**
     * Builds the cache in one pass over name and phone rows sorted by lookup key. Rows of one
     * contact arrive next to each other, so a new contact starts only when the key changes. For
     * example, rows with keys A, A, B give two contacts, A with two fields and B with one.
     */
    private void loadContactsInCache(@NonNull String userRegionCode) {
        synchronized (cacheLock) {

            final ContentResolver resolver = appContext.getContentResolver();
            final Uri dataUri = ContactsContract.Data.CONTENT_URI;
            AddressBookContact contact = null;

            Cursor cursor = null;
            try {
                cursor = resolver.query(dataUri, null,
                        ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER + "!=0 AND "
                                + ContactsContract.Data.IN_VISIBLE_GROUP + "!=0 AND ("
                                + CommonDataKinds.StructuredName.MIMETYPE + "=? OR "
                                + CommonDataKinds.Phone.MIMETYPE + "=? )",
                        new String[] {CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE,
                                CommonDataKinds.Phone.CONTENT_ITEM_TYPE
                        }, ContactsContract.Data.LOOKUP_KEY);

                // A null cursor leaves the cache empty, so the next read tries to load again.
                if (cursor == null) {
                    return;
                }

                while (cursor.moveToNext()) {

                    try {
                        String lookupKey = getString(cursor, ContactsContract.Data.LOOKUP_KEY);
                        // Rows without a lookup key cannot be stored in the map and are skipped.
                        if (TextUtils.isEmpty(lookupKey)) {
                            continue;
                        }

                        if (contact == null || !contact.lookupKey.equals(lookupKey)) {
                            contact = new AddressBookContact(lookupKey, getLong(cursor, ContactsContract.Data.CONTACT_ID),
                                    getLong(cursor, ContactsContract.Data.NAME_RAW_CONTACT_ID));

                            //put above, in HashMap
                            contactCache.put(contact.lookupKey, contact);

                            String avatarUri = getOptString(cursor, ContactsContract.Data.PHOTO_URI);
                            if (!TextUtils.isEmpty(avatarUri)) {
                                contact.avatarUri = Uri.parse(avatarUri);
                            }
                        }

                        String mimetype = getString(cursor, ContactsContract.Data.MIMETYPE);
                        if (contact != null && !TextUtils.isEmpty(mimetype)) {
                            this.addContent(contact, mimetype, cursor, userRegionCode);
                        }
                    } catch (AddressBookException ex) {
                        // Only the failing row is dropped. The rest of the address book still
                        // loads.
                        Log.w(TAG, "error, while reading contact data from address book: " + ex);
                    }
                }
            } catch (SQLiteException ex) {
                Log.e(TAG, "error with query, while reading contacts from address book:" + ex);
            } catch (SecurityException ex) {
                Log.i(TAG, "address book permission not granted, while reading contacts from address book");
            } catch (IllegalStateException ex) {
                Log.w(TAG, "error, while reading contacts from address book: " + ex);
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    try {
                        cursor.close();
                    } catch (Exception ex) {
                        //ignore
                    }
                }
            }

        }
    }

    private void addContactToCache(AddressBookContact contact) {
        // Contacts without a lookup key are ignored, since that key is the map key.
        if (contact != null && !TextUtils.isEmpty(contact.lookupKey)) {
            synchronized (cacheLock) {
                contactCache.put(contact.lookupKey, contact);
            }
        }
    }

    private void addMsisdnToCache(String msisdn) {
        // Empty strings are ignored. The set folds a number shared by several contacts into one
        // entry.
        if (!TextUtils.isEmpty(msisdn)) {
            synchronized (cacheLock) {
                msisdnCache.add(msisdn);
            }
        }
    }

    @Nullable
    private String getLookupKey(@NonNull ContentResolver resolver, @NonNull String contactUri) {

        String lookupKey = null;
        Uri uri = Uri.parse(contactUri);
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, null, null, null, null);
        } catch (SQLiteException ex) {
            Log.e(TAG, "error while reading lookup key, with address book query, e=" + ex.getMessage());
        } catch (SecurityException ex) {
            Log.i(TAG, "address book permission not granted, while reading lookup key from address book");
        }

        // The query failures above are only logged and leave the cursor null, so this check also
        // covers them.
        if (cursor != null) {
            if (cursor.moveToFirst()) {

                try {
                    lookupKey = getString(cursor, ContactsContract.Data.LOOKUP_KEY);
                } catch (AddressBookException ex) {
                    Log.w(TAG, ex);
                }
            }

            cursor.close();
        }

        return lookupKey;
    }

    /**
     * Dispatches one data row to its handler by mimetype. Rows of any other mimetype are ignored.
     * A row counts as primary when its RAW_CONTACT_ID equals the contact's primary raw contact,
     * which is 0 for contacts from searchContactIds. A missing RAW_CONTACT_ID column throws before
     * any handler runs.
     */
    public void addContent(@NonNull AddressBookContact contact,
                            @NonNull String mimetype,
                            @NonNull Cursor cursor,
                            @NonNull String userRegionCode)
            throws AddressBookException {

        if (contact == null) {
            throw new AddressBookException(new Exception("invalid contact"));
        }

        if (TextUtils.isEmpty(mimetype)) {
            throw new AddressBookException(new Exception("invalid mimetype"));
        }

        boolean primary = (this.getLong(cursor, ContactsContract.Data.RAW_CONTACT_ID) == contact.primaryRawContact);
        if (mimetype.equals(CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)) {
            this.handleStructuredNames(contact, cursor, primary);
        } else if (mimetype.equals(CommonDataKinds.Phone.CONTENT_ITEM_TYPE)) {
            this.handlePhoneField(contact, cursor, primary, mimetype, userRegionCode);
        } else if (mimetype.equals(CommonDataKinds.Email.CONTENT_ITEM_TYPE)) {
            this.handleEmailField(contact, cursor, mimetype, primary);
        } else if (mimetype.equals(CommonDataKinds.Website.CONTENT_ITEM_TYPE)) {
            this.handleWebField(contact, cursor, mimetype);
        }
    }

    private void handleStructuredNames(@NonNull AddressBookContact contact,
                                       @NonNull Cursor cursor,
                                       boolean primary) {
        // Only the name row of the primary raw contact sets the names. Rows from linked raw
        // contacts are ignored, and a later primary name row would overwrite earlier values.
        if (primary) {
            contact.displayName = getOptString(cursor, CommonDataKinds.StructuredName.DISPLAY_NAME);
            contact.givenName = getOptString(cursor, CommonDataKinds.StructuredName.GIVEN_NAME);
            contact.middleName = getOptString(cursor, CommonDataKinds.StructuredName.MIDDLE_NAME);
            contact.familyName = getOptString(cursor, CommonDataKinds.StructuredName.FAMILY_NAME);
        }
    }

    private void handlePhoneField(@NonNull AddressBookContact contact,
                                  @NonNull Cursor cursor,
                                  boolean primary,
                                  @NonNull String mimetype,
                                  @NonNull String userRegionCode)
            throws AddressBookException {

        String phone = getString(cursor, CommonDataKinds.Phone.NUMBER);
        if (!TextUtils.isEmpty(phone)) {

            // A number that cannot be normalized for the region is logged below and neither cached
            // nor added to the contact.
            String normalizedNumber = MsisdnUtils.convertToE164Format(phone, userRegionCode);

            if (!TextUtils.isEmpty(normalizedNumber)) {
                // Added to the shared set before the type is read, so the number stays cached even
                // if reading TYPE then throws.
                this.addMsisdnToCache(normalizedNumber);

                int type = getInt(cursor, CommonDataKinds.Phone.TYPE);
                AddressBookField content;
                switch (type) {
                    // Only a custom type keeps the user's label. Built-in types pass a null label
                    // and are named by the type code alone.
                    case CommonDataKinds.Phone.TYPE_CUSTOM: {
                        content = new AddressBookField(
                                mimetype,type, phone,
                                normalizedNumber,
                                getOptString(cursor, CommonDataKinds.Phone.LABEL), primary);
                        break;
                    }
                    default: {
                        content = new AddressBookField(mimetype,
                                type, phone, normalizedNumber, null, primary);
                    }
                }

                // Skips a field the contact already holds, such as the same number read again from
                // a linked raw contact.
                if (!contact.contains(content)) {
                    contact.add(content);
                }
            } else {
                Log.d(TAG, "handlePhoneField(), libphonenumber cannot normalize the following number: " + phone);
            }
        }
    }

    private void handleEmailField(@NonNull AddressBookContact contact,
                                  @NonNull Cursor cursor,
                                  @NonNull String mimetype, boolean primary)
            throws AddressBookException {

        String address = getString(cursor, CommonDataKinds.Email.DATA);
        // The type is read before the address is checked, so a missing TYPE column throws even for
        // an empty address.
        int type = getInt(cursor, CommonDataKinds.Email.TYPE);
        if (!TextUtils.isEmpty(address)) {
            AddressBookField content;
            switch (type) {
                case CommonDataKinds.Email.TYPE_CUSTOM: {
                    // The address goes in the normalized-value slot, and the raw-number slot is
                    // null.
                    content = new AddressBookField(mimetype, type, null,
                            address, getOptString(cursor, CommonDataKinds.Email.LABEL), primary);
                    break;
                }
                default: {
                    content = new AddressBookField(mimetype, type, null, address, null, primary);
                }
            }

            if (!contact.contains(content)) {
                contact.add(content);
            }
        }

    }

    private void handleWebField(@NonNull AddressBookContact contact,
                                @NonNull Cursor cursor,
                                @NonNull String mimetype)
            throws AddressBookException {

        String url = getString(cursor, CommonDataKinds.Website.DATA);
        int type = getInt(cursor, CommonDataKinds.Website.TYPE);
        if (!TextUtils.isEmpty(url)) {
            AddressBookField content;
            switch (type) {
                case CommonDataKinds.Website.TYPE_CUSTOM: {
                    // Website fields are never flagged as primary, whichever raw contact they come
                    // from.
                    content = new AddressBookField(mimetype, type,
                            null, url, getOptString(cursor, CommonDataKinds.Website.LABEL), false);
                    break;
                }
                default: {
                    content = new AddressBookField(mimetype, type, null,
                            url, null, false);
                }
            }

            if (!contact.contains(content)) {
                contact.add(content);
            }
        }

    }

    public long getLong(@NonNull Cursor cursor, @NonNull String column) throws AddressBookException {
        int columnIndex = cursor.getColumnIndex(column);
        // getColumnIndex returns -1 for an absent column. That case and any read failure become
        // AddressBookException, which callers use to skip a row or stop reading.
        if (columnIndex == -1) {
            throw new AddressBookException("Could not obtain long: " + column);
        }
        try {
            return cursor.getLong(columnIndex);
        } catch (Exception ex) {
            throw new AddressBookException(ex);
        }
    }

    private int getInt(@NonNull Cursor cursor, @NonNull String column) throws AddressBookException {
        int columnIndex = cursor.getColumnIndex(column);
        if (columnIndex == -1) {
            throw new AddressBookException("Could not obtain int: " + column);
        }

        try {
            return cursor.getInt(columnIndex);
        } catch (Exception ex) {
            throw new AddressBookException(ex);
        }
    }

    public String getString(@NonNull Cursor cursor, @NonNull String column) throws AddressBookException {
        int columnIndex = cursor.getColumnIndex(column);
        if (columnIndex == -1) {
            throw new AddressBookException("Could not obtain string: " + column);
        }

        try {
            String value = cursor.getString(columnIndex);
            // An empty string and a null cell both come back as null, so callers check only for
            // null or use TextUtils.isEmpty.
            if (TextUtils.isEmpty(value)) {
                //convert empty values to null
                value = null;
            }

            return value;
        } catch (Exception ex) {
            throw new AddressBookException(ex);
        }
    }

    /**
     * Returns defaultValue when the column is absent or the read fails, and logs the failure
     * instead of throwing.
     */
    private long getOptLong(@NonNull Cursor cursor, @NonNull String column, long defaultValue) {
        long value = defaultValue;
        int columnIndex = cursor.getColumnIndex(column);

        if (columnIndex != -1) {
            try {
                value = cursor.getLong(columnIndex);
            } catch (Exception ex) {
                Log.w(TAG, ex);
            }
        }

        return value;
    }

    private int getOptInt(@NonNull Cursor cursor, @NonNull String column, int defaultValue) {
        int value = defaultValue;
        int columnIndex = cursor.getColumnIndex(column);

        if (columnIndex != -1) {
            try {
                value = cursor.getInt(columnIndex);
            } catch (Exception ex) {
                Log.w(TAG, ex);
            }
        }

        return value;
    }

    /**
     * Unlike getString, an empty value is returned as it is. Null means an absent column, a null
     * cell or a failed read.
     */
    public String getOptString(@NonNull Cursor cursor, @NonNull String column) {
        String value = null;
        int columnIndex = cursor.getColumnIndex(column);

        if (columnIndex != -1) {
            try {
                value = cursor.getString(columnIndex);
            } catch (Exception ex) {
                Log.w(TAG, ex);
            }
        }

        return value;
    }

}
