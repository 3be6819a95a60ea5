package net.synovo.um.android.dataholder;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import net.synovo.um.android.dataholder.uri.CallAttemptUri;
import net.synovo.um.android.dataholder.uri.ContactUris;

/**
 * The older app's contacts and call-attempts provider (authority {@link ContactUris#AUTHORITY}).
 * content://AUTHORITY/contacts[/key][/id] is the phonebook copy, content://AUTHORITY/callattempts
 * [/key][/id] the recent calls; the account key the screens append names the signed-in account,
 * whose data is the only data on the device, so every key reaches the same table. A numeric last
 * segment after the key selects one row by _id. Changes notify the table's URI and its
 * descendants. A query's selection arguments beyond those its selection's '?'s take name the
 * columns to group the rows by (the older screens group by ContactId or by number that way).
 */
public class ContactsProvider extends ContentProvider {

    private DatabaseHelper helper;

    @Override
    public boolean onCreate() {
        helper = DatabaseManager.initialize(getContext());
        return helper != null;
    }

    private static String tableOf(Uri uri) {
        List<String> segments = uri.getPathSegments();
        String first = segments.isEmpty() ? null : segments.get(0);
        if (ContactUris.PATH.equals(first)) {
            return DatabaseHelper.TABLE_CONTACTS;
        }
        if (CallAttemptUri.PATH.equals(first)) {
            return DatabaseHelper.TABLE_CALL_ATTEMPTS;
        }
        throw new IllegalArgumentException("Unknown URI " + uri);
    }

    /** The row id of content://AUTHORITY/table/key/id; -1 when the URI names the whole table. */
    private static long rowIdOf(Uri uri) {
        List<String> segments = uri.getPathSegments();
        if (segments.size() >= 3) {
            String last = segments.get(segments.size() - 1);
            if (TextUtils.isDigitsOnly(last) && !TextUtils.isEmpty(last)) {
                return Long.parseLong(last);
            }
        }
        return -1;
    }

    private static String withRow(Uri uri, String selection) {
        if (rowIdOf(uri) < 0) {
            return selection;
        }
        return TextUtils.isEmpty(selection) ? "_id = ?" : "(" + selection + ") AND _id = ?";
    }

    private static String[] withRowArgs(Uri uri, String[] selectionArgs) {
        long id = rowIdOf(uri);
        if (id < 0) {
            return selectionArgs;
        }
        int n = selectionArgs != null ? selectionArgs.length : 0;
        String[] args = new String[n + 1];
        if (n > 0) {
            System.arraycopy(selectionArgs, 0, args, 0, n);
        }
        args[n] = String.valueOf(id);
        return args;
    }

    /** The table's URI: notifying it reaches every observer of the table (descendants too). */
    private static Uri tableUri(Uri uri) {
        List<String> segments = uri.getPathSegments();
        return new Uri.Builder().scheme(uri.getScheme()).authority(uri.getAuthority())
                .appendPath(segments.get(0)).build();
    }

    private void notifyChange(Uri uri) {
        if (getContext() != null) {
            getContext().getContentResolver().notifyChange(tableUri(uri), null);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        String table = tableOf(uri);
        if (projection != null && projection.length == 1 && "*".equals(projection[0])) {
            projection = null;
        }
        // The older screens pass the GROUP BY columns as the selection arguments that follow the
        // ones their selection's '?'s take (e.g. {"ContactId"} with a selection without '?').
        String where = withRow(uri, selection);
        String[] bound = fitArgs(selection, selectionArgs);
        String[] args = withRowArgs(uri, bound);
        String groupBy = groupByOf(selectionArgs, bound != null ? bound.length : 0);
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.query(table, projection, where, args, groupBy, null, sortOrder);
        if (getContext() != null) {
            cursor.setNotificationUri(getContext().getContentResolver(), tableUri(uri));
        }
        return cursor;
    }

    /** The columns after the bound arguments, as a GROUP BY clause; null when there are none. */
    private static String groupByOf(String[] allArgs, int bound) {
        if (allArgs == null || allArgs.length <= bound) {
            return null;
        }
        StringBuilder groupBy = new StringBuilder();
        for (int i = bound; i < allArgs.length; i++) {
            String column = allArgs[i];
            if (column == null || !column.matches("[A-Za-z_][A-Za-z0-9_]*")) {
                continue;
            }
            if (groupBy.length() > 0) {
                groupBy.append(", ");
            }
            groupBy.append(column);
        }
        return groupBy.length() > 0 ? groupBy.toString() : null;
    }

    private static String[] fitArgs(String selection, String[] args) {
        if (args == null) {
            return null;
        }
        int marks = 0;
        if (selection != null) {
            for (int i = 0; i < selection.length(); i++) {
                if (selection.charAt(i) == '?') {
                    marks++;
                }
            }
        }
        if (marks >= args.length) {
            return args;
        }
        String[] fitted = new String[marks];
        System.arraycopy(args, 0, fitted, 0, marks);
        return fitted.length == 0 ? null : fitted;
    }

    @Override
    public String getType(Uri uri) {
        String table = tableOf(uri);
        String kind = DatabaseHelper.TABLE_CONTACTS.equals(table) ? "contact" : "callattempt";
        return (rowIdOf(uri) < 0 ? "vnd.android.cursor.dir/" : "vnd.android.cursor.item/")
                + ContactUris.AUTHORITY + "." + kind;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = tableOf(uri);
        SQLiteDatabase db = helper.getWritableDatabase();
        helper.ensureColumns(db, table, values);
        long id = db.insert(table, null, values != null ? values : new ContentValues());
        if (id < 0) {
            return null;
        }
        notifyChange(uri);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        String table = tableOf(uri);
        SQLiteDatabase db = helper.getWritableDatabase();
        int count = 0;
        db.beginTransaction();
        try {
            for (ContentValues value : values) {
                helper.ensureColumns(db, table, value);
                if (db.insert(table, null, value) >= 0) {
                    count++;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String table = tableOf(uri);
        SQLiteDatabase db = helper.getWritableDatabase();
        helper.ensureColumns(db, table, values);
        String where = withRow(uri, selection);
        int count = db.update(table, values, where, withRowArgs(uri, fitArgs(selection, selectionArgs)));
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String table = tableOf(uri);
        SQLiteDatabase db = helper.getWritableDatabase();
        String where = withRow(uri, selection);
        int count = db.delete(table, where, withRowArgs(uri, fitArgs(selection, selectionArgs)));
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    /** Applies the operations in one transaction: all or none. */
    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            ContentProviderResult[] results = super.applyBatch(operations);
            db.setTransactionSuccessful();
            return results;
        } finally {
            db.endTransaction();
        }
    }
}
