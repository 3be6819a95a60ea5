package com.obnezo.sdk.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.obnezo.sdk.data.ExternalData;
import com.obnezo.sdk.util.JSONHandler;

import java.util.List;

import org.json.JSONException;

/**
 * This class stores/retrieves external data from the database.
 */
final class StorageExternalDataHandler extends JSONHandler implements StorageConstants
{
    private static final String TAG = "idtm_StorageExternalDataHandler";

    /**
     * Indexes into the queries array; each must stay within the array size set in initQueries and
     * be used by exactly one query.
     */
    private static final int QUERY_GET_EXTERNALDATA = 0;
    private static final int QUERY_GET_EXTERNALDATA_LIST = 1;
    private static final int QUERY_GET_VALID_EXTERNALDATA_MSISDNS = 2;
    private static final int QUERY_GET_EXPIRED_EXTERNALDATA_MSISDNS = 3;

    private String[] queries;
    private SqlStorageHandler handler;


    StorageExternalDataHandler(SqlStorageHandler handler)
    {
        this.handler = handler;
        initQueries();
    }


    /**
     * Delete all externaldata
     * @return always true
     */
    final boolean deleteExternalData()
    {
        SQLiteDatabase database = handler.getWritableDatabase();
        database.beginTransaction();
        try {
            database.delete("externaldata", null, null);
            database.setTransactionSuccessful();
        }
        finally {
            database.endTransaction();
        }
        return true;
    }


    /**
     * Gets external data for msisdn.
     * @param msisdn to get external data for
     * @return external data, if exists
     */
    final ExternalData getExternalData(String msisdn)
    {
        SQLiteDatabase database = handler.getWritableDatabase();
        String[] params = { msisdn };
        Cursor cursor = database.rawQuery(queries[QUERY_GET_EXTERNALDATA], params);
        // Only the first matching row is read. An unknown msisdn returns null.
        ExternalData result = cursor.moveToFirst() ? createExternalData(cursor) : null;
        cursor.close();
        return result;
    }


    /**
     * Gets all external data.
     * @param result existing list
     * @return external data
     */
    final List<ExternalData> getExternalData(List<ExternalData> result)
    {
        SQLiteDatabase database = handler.getWritableDatabase();
        Cursor cursor = database.rawQuery(queries[QUERY_GET_EXTERNALDATA_LIST], null);
        while (cursor.moveToNext()) {
            // Rows are appended to the caller's list without clearing it, so existing entries are
            // kept.
            result.add(createExternalData(cursor));
        }
        cursor.close();
        return result;
    }


    /**
     * Gets external data msisdns by refreshedon.
     * @param refreshedOn time to compare refreshedon with
     * @param expired true to get msisdns refreshed before refreshedOn, false for the others
     * @param result existing list
     * @return external data msisdns
     */
    final List<String> getExternalDataMsisdns(long refreshedOn, boolean expired, List<String> result)
    {
        SQLiteDatabase database = handler.getWritableDatabase();
        String[] params = { Long.toString(refreshedOn) };
        // The two queries split rows on the same bound: refreshedon >= refreshedOn counts as valid
        // and < as expired. Every row therefore lands in exactly one of the two results.
        int queryId = expired ? QUERY_GET_EXPIRED_EXTERNALDATA_MSISDNS : QUERY_GET_VALID_EXTERNALDATA_MSISDNS;
        Cursor cursor = database.rawQuery(queries[queryId], params);
        while (cursor.moveToNext()) {
            result.add(cursor.getString(cursor.getColumnIndex("msisdn")));
        }
        cursor.close();
        return result;
    }


    /**
     * Stores external data.
     * @param externalData to store
     * @return true if externaldata was stored
     */
    final boolean storeExternalData(ExternalData externalData)
    {
        SQLiteDatabase database = handler.getWritableDatabase();
        database.beginTransaction();
        ContentValues values = new ContentValues();
        boolean result;

        try {
            // A single ContentValues is reused per call; storeExternalData clears it before each
            // row.
            result = storeExternalData(database, externalData, values);
            database.setTransactionSuccessful();
        }
        finally {
            database.endTransaction();
        }
        return result;
    }


    /**
     * Stores external data for users.
     * @param externalData to store
     * @param result existing list
     * @return external data list
     */
    final List<ExternalData> storeExternalData(List<ExternalData> externalData, List<ExternalData> result)
    {
        SQLiteDatabase database = handler.getWritableDatabase();
        database.beginTransaction();
        ContentValues values = new ContentValues();

        try {
            for (ExternalData data : externalData) {
                // Entries that fail are left out of the result: null entries, JSON errors, or a
                // replace that returns -1. The transaction still commits the entries that
                // succeeded.
                if (storeExternalData(database, data, values)) {
                    result.add(data);
                }
            }
            database.setTransactionSuccessful();
        }
        finally {
            database.endTransaction();
        }
        return result;
    }


    /*
     * Stores external data in the database.
     * @param database to store data in
     * @param externalData to store
     * @param values to reuse
     * @return true if store was successful
     */
    private boolean storeExternalData(SQLiteDatabase database, ExternalData externalData, ContentValues values)
    {
        boolean result = false;
        if (externalData != null) {
            try {
                // JSON conversion runs before values is touched, so a JSONException leaves no row
                // written for this entry.
                String deliveryVia = mapToJson(externalData.data);
                values.clear();
                values.put("msisdn", externalData.msisdn);
                values.put("deliveryvia", deliveryVia);
                values.put("refreshedon", externalData.refreshedOn);
                // replace returns -1 on failure. A row that clashes on a unique key is removed
                // before the new one is inserted.
                result = database.replace("externaldata", null, values) != -1;
            } catch (JSONException e) {
                Log.w(TAG, e);
            }
        }
        return result;
    }


    /*
     * Creates external data from cursor.
     * @param cursor to read from
     * @return external data
     */
    private ExternalData createExternalData(Cursor cursor)
    {
        ExternalData result = null;
        try {
            String msisdn = cursor.getString(cursor.getColumnIndex("msisdn"));
            long refreshedOn = cursor.getLong(cursor.getColumnIndex("refreshedon"));
            // The object is built before the JSON is parsed. A JSONException still returns msisdn
            // and refreshedOn, but data may be incomplete.
            result = new ExternalData(msisdn, refreshedOn);
            String deliveryVia = cursor.getString(cursor.getColumnIndex("deliveryvia"));
            jsonToMap(deliveryVia, result.data);
        }
        catch (JSONException e) {
            Log.w(TAG, e);
        }
        return result;
    }


    /*
     * Initializes queries.
     */
    private void initQueries()
    {
        // The size must cover every QUERY_ index above.
        queries = new String[4];
        queries[QUERY_GET_EXTERNALDATA] = "SELECT * FROM externaldata WHERE msisdn=?";
        queries[QUERY_GET_EXTERNALDATA_LIST] = "SELECT * FROM externaldata";
        queries[QUERY_GET_VALID_EXTERNALDATA_MSISDNS] = "SELECT msisdn FROM externaldata WHERE refreshedon >=?";
        queries[QUERY_GET_EXPIRED_EXTERNALDATA_MSISDNS] = "SELECT msisdn FROM externaldata WHERE refreshedon <?";
    }

}
