/*
 * Writes ExternalData records into the externaldata SQLite table. The record's map is turned into
 * a JSON string and stored together with its msisdn and refresh time, using a row replace, so an
 * existing row with the same key is overwritten. Query strings for lookups are kept on the
 * instance.
 */
package unnamed;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.obnezo.sdk.data.ExternalData;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class ExternalDataSqliteStore extends JsonUtils {
    public String[] queries;
    public SqliteStorageHandler store;

    public ExternalDataSqliteStore(SqliteStorageHandler storageService) {
        this.store = storageService;
        // Index 0 looks up one msisdn and 1 reads all rows. Indexes 2 and 3 split msisdns by a
        // refreshedon cutoff: at or after it, or before it.
        this.queries = new String[4];
        this.queries[0] = "SELECT * FROM externaldata WHERE msisdn=?";
        this.queries[1] = "SELECT * FROM externaldata";
        this.queries[2] = "SELECT msisdn FROM externaldata WHERE refreshedon >=?";
        this.queries[3] = "SELECT msisdn FROM externaldata WHERE refreshedon <?";
    }

    public final boolean saveExternalData(SQLiteDatabase sqLiteDatabase, ExternalData externalData, ContentValues contentValues) {
        if (externalData == null) {
            return false;
        }

        try {
            if (false) {
                throw (JSONException) null;
            }
            HashMap<String, String> data = externalData.data;
            String deliveryVia = new JSONObject(data).toString();

            // The caller's ContentValues is reused, so clearing it first drops values left over
            // from an earlier row. A null record returns false before this point, and a replace
            // result of -1 also yields false.
            contentValues.clear();
            contentValues.put("msisdn", externalData.msisdn);
            contentValues.put("deliveryvia", deliveryVia);
            contentValues.put("refreshedon", Long.valueOf(externalData.refreshedOn));

            return (sqLiteDatabase.replace("externaldata", null, contentValues) != -1);
        } catch (JSONException ignored) {
            // Swallow JSON exceptions
        }

        return false;
    }
}
