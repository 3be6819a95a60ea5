package net.synovo.um.android.sync;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.synovo.um.android.helper.ContactHelper;

/**
 * Reads the address book for the import services: "APPC" (ImportPhoneService) the phone numbers,
 * "APEC" (ImportEmailService) the e-mail addresses. {@link #a()} compares what it read with the
 * rows of the local contacts table and answers whether they changed; changed phone rows are left
 * in ContactSyncPool for its step 1, changed e-mail rows are stored at once.
 */
public final class ContactImporter {
    public static final String ACTION_PHONE = "APPC";
    public static final String ACTION_EMAIL = "APEC";

    private final Context context;
    private final String action;

    public ContactImporter(Context context, String action) {
        this.context = context != null ? context.getApplicationContext() : null;
        this.action = action;
    }

    /** Imports; true when the address book's rows differ from the stored ones. */
    public boolean a() {
        if (context == null) {
            return false;
        }
        try {
            if (ACTION_PHONE.equals(action)) {
                List<ContentValues> rows = readPhones();
                if (rows == null || sameRows(rows, "IsPhone", "PhoneNumber")) {
                    return false;
                }
                ContactSyncPool.getInstance(context).setPendingPhoneRows(rows);
                return true;
            }
            if (ACTION_EMAIL.equals(action)) {
                List<ContentValues> rows = readEmails();
                if (rows == null || sameRows(rows, "IsEmail", "EmailAddress")) {
                    return false;
                }
                ContactSyncPool.saveEmailRows(context, rows);
                return true;
            }
        } catch (SecurityException e) {
            // no READ_CONTACTS permission: nothing to import
            bo.app.a_2.a(e);
        }
        return false;
    }

    private List<ContentValues> readPhones() {
        return readPhones(context, null, null);
    }

    /** The phone rows (contacts-table columns) of the address book's numbers matching selection. */
    public static List<ContentValues> readPhones(Context context, String selection, String[] selectionArgs) {
        ContentResolver resolver = context.getContentResolver();
        String[] projection = {
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.TYPE,
                ContactsContract.CommonDataKinds.Phone.LABEL,
                ContactsContract.CommonDataKinds.Phone.PHOTO_ID,
                ContactsContract.CommonDataKinds.Phone.IS_SUPER_PRIMARY,
                ContactsContract.CommonDataKinds.Phone.STARRED};
        Cursor cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection,
                selection, selectionArgs, null);
        if (cursor == null) {
            return null;
        }
        List<ContentValues> rows = new ArrayList<ContentValues>();
        try {
            while (cursor.moveToNext()) {
                String number = cursor.getString(3);
                if (TextUtils.isEmpty(number)) {
                    continue;
                }
                String msisdn = ContactHelper.toMsisdn(context, number);
                ContentValues row = new ContentValues();
                row.put("ContactId", cursor.getString(0));
                row.put("LookUpKey", cursor.getString(1));
                row.put("DisplayName", cursor.getString(2));
                row.put("PhoneNumber", number);
                row.put("PhoneNumberNormalized", msisdn);
                row.put("PhoneNumberHDMNormalized", ContactHelper.getNormalizedHdmNumber(context, number));
                row.put("PhoneNumberType", cursor.getString(4));
                row.put("PhoneCustomLabel", cursor.getString(5));
                row.put("PhotoId", cursor.getString(6));
                row.put("PhoneIsSuperPrimary", cursor.getInt(7) != 0 ? "1" : "0");
                row.put("IsFavorite", cursor.getInt(8) != 0 ? "1" : "0");
                row.put("IsPhone", "1");
                row.put("IsEmail", "0");
                row.put("IsHeader", "0");
                row.put("IsP2P", "0");
                row.put("IsBR", "0");
                // a number the app can call (and invite) is one that reads as a valid MSISDN
                String meetsRules = ContactHelper.isValidMsisdn(msisdn) ? "1" : "0";
                row.put("MeetTnRules", meetsRules);
                row.put("MeetRafRules", meetsRules);
                rows.add(row);
            }
        } finally {
            cursor.close();
        }
        return rows;
    }

    private List<ContentValues> readEmails() {
        ContentResolver resolver = context.getContentResolver();
        String[] projection = {
                ContactsContract.CommonDataKinds.Email.CONTACT_ID,
                ContactsContract.CommonDataKinds.Email.LOOKUP_KEY,
                ContactsContract.CommonDataKinds.Email.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Email.ADDRESS,
                ContactsContract.CommonDataKinds.Email.PHOTO_ID,
                ContactsContract.CommonDataKinds.Email.STARRED};
        Cursor cursor = resolver.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, projection,
                null, null, null);
        if (cursor == null) {
            return null;
        }
        List<ContentValues> rows = new ArrayList<ContentValues>();
        try {
            while (cursor.moveToNext()) {
                String address = cursor.getString(3);
                if (TextUtils.isEmpty(address)) {
                    continue;
                }
                ContentValues row = new ContentValues();
                row.put("ContactId", cursor.getString(0));
                row.put("LookUpKey", cursor.getString(1));
                row.put("DisplayName", cursor.getString(2));
                row.put("EmailAddress", address);
                row.put("PhotoId", cursor.getString(4));
                row.put("IsFavorite", cursor.getInt(5) != 0 ? "1" : "0");
                row.put("IsPhone", "0");
                row.put("IsEmail", "1");
                row.put("IsHeader", "0");
                rows.add(row);
            }
        } finally {
            cursor.close();
        }
        return rows;
    }

    /** True when the stored rows of the kind hold the same contacts, names and numbers/addresses. */
    private boolean sameRows(List<ContentValues> rows, String kindColumn, String valueColumn) {
        Set<String> read = new HashSet<String>();
        for (ContentValues row : rows) {
            read.add(row.getAsString("ContactId") + "|" + row.getAsString("DisplayName") + "|"
                    + row.getAsString(valueColumn));
        }
        Set<String> stored = new HashSet<String>();
        Cursor cursor = context.getContentResolver().query(ContactSyncPool.contactsUri(context),
                new String[]{"ContactId", "DisplayName", valueColumn}, kindColumn + " = ?",
                new String[]{"1"}, null);
        if (cursor == null) {
            return false;
        }
        try {
            while (cursor.moveToNext()) {
                stored.add(cursor.getString(0) + "|" + cursor.getString(1) + "|" + cursor.getString(2));
            }
        } finally {
            cursor.close();
        }
        return read.equals(stored);
    }
}
