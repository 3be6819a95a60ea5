package net.synovo.um.android.dataholder;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * The older app's local database: the phonebook copy (contacts table, one row per phone number or
 * e-mail address of an address-book contact, with the messaging data SyncObneZoService adds) and
 * the call attempts (recent calls). ContactsProvider serves both tables; DatabaseManager keeps the
 * one instance.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "idt_contacts.db";
    public static final int DATABASE_VERSION = 1;

    public static final String TABLE_CONTACTS = "Contacts";
    public static final String TABLE_CALL_ATTEMPTS = "CallAttempts";

    /** Text columns of the contacts table (besides _id). */
    static final String[] CONTACT_COLUMNS = {
            "ContactId", "ContactBaseId", "LookUpKey", "DisplayName", "FirstName", "MiddleName",
            "LastName", "PhoneNumber", "PhoneNumberNormalized", "PhoneNumberHDMNormalized",
            "PhoneNumberType", "PhoneCustomLabel", "PhoneIsSuperPrimary", "Label", "EmailAddress",
            "PhotoId", "IsPhone", "IsEmail", "IsFavorite", "IsP2P", "IsBR", "IsHeader",
            "BossShare", "MeetTnRules", "MeetRafRules", "MessageDeliveryVia", "PrimaryDisplayName", "PrimaryContactType",
            "PrimaryPhoneNumber", "ItemRead"};

    /** Text columns of the call-attempts table (besides _id). */
    static final String[] CALL_ATTEMPT_COLUMNS = {
            "CallAttemptId", "CallSetupAttemptId", "DialedNumber", "DisplayName",
            "PhoneNumberNormalized", "PhoneNumberType", "ContactId", "LookUpKey",
            "CallAttemptType", "CallStatus", "CallDirection", "StartDate", "StartTime",
            "Duration", "Cost", "VoipType", "IsP2P", "ItemRead"};

    private final Set<String> knownColumns = new HashSet<String>();

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(createTable(TABLE_CONTACTS, CONTACT_COLUMNS));
        db.execSQL(createTable(TABLE_CALL_ATTEMPTS, CALL_ATTEMPT_COLUMNS));
        db.execSQL("CREATE INDEX IF NOT EXISTS ContactsContactId ON " + TABLE_CONTACTS + " (ContactId)");
        db.execSQL("CREATE INDEX IF NOT EXISTS CallAttemptsNumber ON " + TABLE_CALL_ATTEMPTS
                + " (PhoneNumberNormalized)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CONTACTS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CALL_ATTEMPTS);
        synchronized (knownColumns) {
            knownColumns.clear();
        }
        onCreate(db);
    }

    private static String createTable(String table, String[] columns) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table)
                .append(" (_id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (String column : columns) {
            sql.append(", ").append(column).append(" TEXT");
        }
        return sql.append(")").toString();
    }

    /**
     * Adds to the table the columns of the values it does not have yet (the older screens and
     * services write a few columns of their own), so inserts and updates keep every value.
     */
    public void ensureColumns(SQLiteDatabase db, String table, ContentValues values) {
        if (values == null || values.size() == 0) {
            return;
        }
        synchronized (knownColumns) {
            if (!knownColumns.contains(table + ".")) {
                Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null);
                try {
                    int nameIndex = cursor.getColumnIndex("name");
                    while (cursor.moveToNext()) {
                        knownColumns.add(table + "." + cursor.getString(nameIndex).toLowerCase(Locale.US));
                    }
                } finally {
                    cursor.close();
                }
                knownColumns.add(table + ".");
            }
            for (String key : values.keySet()) {
                String column = key.toLowerCase(Locale.US);
                if (!knownColumns.contains(table + "." + column) && key.matches("[A-Za-z_][A-Za-z0-9_]*")) {
                    db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + key + " TEXT");
                    knownColumns.add(table + "." + column);
                }
            }
        }
    }
}
