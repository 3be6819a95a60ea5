/*
 * Exposes three SQLite tables through a ContentProvider. Each operation maps its URI to a table
 * name with a static UriMatcher, forwards the call to the shared DataSource, and notifies the
 * ContentResolver so that observers of the URI refresh. onCreate must run first, because it
 * registers the paths under the authority field and fetches the DataSource. Queries treat
 * selectionArgs as column names: each one is checked against per-table column arrays, and they are
 * joined with commas. Failures are logged and returned as null where a Cursor or Uri is expected.
 */
package net.synovo.um.android.api.com.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.util.Log;

import net.synovo.um.android.api.com.util.Logger;

public class MobileApiDataProvider extends ContentProvider {

    private static final int MAP_APP_BOY_TABLE = 1;
    public static final String APP_BOY_TABLE = "AppBoyTable" ;
    public static final String INCOMING_CALLS_TABLE = "IncomingCallsTable" ;
    private static final int MAP_INCOMING_CALLS_TABLE = 2;
    public static final String OUTGOING_CALLS_TABLE = "OutgoingCallsTable" ;
    private static final int MAP_OUTGOING_CALLS_TABLE = 3;
	
	private static DataSource dataSource;
    /**
     * Built with code 0, so a URI matching no registered path returns 0, and matchUri rejects it.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(0);

    /**
     * These arrays mirror the columns SQLHelper creates, including _ID, and are consulted only by
     * isColumnOf.
     */
    private static final String[] APP_BOY_COLUMNS = {
            AppBoyColumns._ID, AppBoyColumns.VERSION, AppBoyColumns.APP_BOY_ID,
            AppBoyColumns.HEADER, AppBoyColumns.BODY, AppBoyColumns.AVATAR,
            AppBoyColumns.TIMESTAMP };
    private static final String[] INCOMING_CALLS_COLUMNS = {
            IncomingCallsColumns._ID, IncomingCallsColumns.CALL_SETUP_ATTEMPT_ID,
            IncomingCallsColumns.VERSION, IncomingCallsColumns.CALL_STATUS,
            IncomingCallsColumns.CREATED_DATE, IncomingCallsColumns.RATE,
            IncomingCallsColumns.DIALED_NUMBER, IncomingCallsColumns.DURATION,
            IncomingCallsColumns.START_TIME, IncomingCallsColumns.END_TIME,
            IncomingCallsColumns.TIME_LEFT, IncomingCallsColumns.SESSION_ID };
    private static final String[] OUTGOING_CALLS_COLUMNS = {
            OutgoingCallsColumns._ID, OutgoingCallsColumns.CALL_SETUP_ATTEMPT_ID,
            OutgoingCallsColumns.VERSION, OutgoingCallsColumns.CALL_STATUS,
            OutgoingCallsColumns.CREATED_DATE, OutgoingCallsColumns.M_RATE,
            OutgoingCallsColumns.V_RATE, OutgoingCallsColumns.DIALED_NUMBER,
            OutgoingCallsColumns.DURATION, OutgoingCallsColumns.START_TIME,
            OutgoingCallsColumns.END_TIME, OutgoingCallsColumns.TIME_LEFT,
            OutgoingCallsColumns.SESSION_ID };

    /**
     * Any table name other than AppBoyTable or IncomingCallsTable falls through to the outgoing
     * list. The comparison ignores case, so "dialednumber" passes for IncomingCallsTable.
     */
    private static boolean isColumnOf(String table, String name) {
        String[] columns = APP_BOY_TABLE.equals(table) ? APP_BOY_COLUMNS
                : INCOMING_CALLS_TABLE.equals(table) ? INCOMING_CALLS_COLUMNS
                : OUTGOING_CALLS_COLUMNS;
        for (String column : columns) {
            if (column.equalsIgnoreCase(name))
                return true;
        }
        return false;
    }
	
	/**
	 * Both fields are read by onCreate and by every operation. authority decides which URIs the
	 * matcher accepts.
	 */
	protected String authority;
	protected Context context;
	
	@Override
	public boolean onCreate() {
		Logger.log("MobileApiDataProvider - onCreate",Log.WARN);
    	initUriMatchers();
		dataSource =  DataSource.get(context);
		
		return true;
	}
	
    /**
     * An unmatched URI throws IllegalArgumentException. It escapes every operation, including
     * insert, which catches only SQLException.
     */
    private String matchUri(Uri uri) {
        String result = null;
        switch (uriMatcher.match(uri)) {
		case MAP_APP_BOY_TABLE:
			result = APP_BOY_TABLE;
			break;
        case MAP_INCOMING_CALLS_TABLE:
            result = INCOMING_CALLS_TABLE;
            break;
        case MAP_OUTGOING_CALLS_TABLE:
            result = OUTGOING_CALLS_TABLE;
            break;
		 default:
			throw new IllegalArgumentException("Could not match Uri:\t" + uri);
		}
        return result;
    }
	
    private void initUriMatchers() {
		uriMatcher.addURI(authority, APP_BOY_TABLE, MAP_APP_BOY_TABLE);
        uriMatcher.addURI(authority, INCOMING_CALLS_TABLE, MAP_INCOMING_CALLS_TABLE);
        uriMatcher.addURI(authority, OUTGOING_CALLS_TABLE, MAP_OUTGOING_CALLS_TABLE);
    }
    
	@SuppressWarnings("unused")
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int result = 0;
		var uriAsString = matchUri(uri);
		
		Logger.log("IdtDataProvider:delete:uri: "+ uriAsString +" selection " + selection ,Log.INFO);
		
		if (selectionArgs != null)
		  Logger.log("MobileApiDataProvider:delete:selectionArgs:" +selectionArgs.toString() ,Log.INFO);
		result = dataSource.delete(uriAsString,  selection, selectionArgs);
		context.getContentResolver().notifyChange(uri, null);
		return result;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@SuppressWarnings("unused")
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Uri result = null;
		try {
			// Getting the table name from URI
			var table = matchUri(uri);
			//Inserting values to that table
			var rowId = dataSource.insert(table, null, values);
			// A rowId of -1, which is insert's failure result, throws the SQLException below. The
			// handler catches it, logs it, and the method returns null instead of throwing.
			if (rowId > 0) {
				result =uri;
				result = ContentUris.withAppendedId(result, rowId);
				//notify the content resolver
				context.getContentResolver().notifyChange(result, null);
				Logger.log("MobileApiDataProvider:insert:uri: " + result + ": values:"+values.toString(),Log.INFO);				
			} else {
				throw new SQLException("Result rowId:" + rowId + ": Failed to insert row for:" + uri + ": value:" + values.toString());
			}
		} catch (SQLException ex) {
			Logger.log("MobileApiDataProvider:insert:SQLException:" + ex.toString(), 1);
			result = null;
		}
		return result;
	}
	
	@Override
	public Cursor query(Uri uri, String[] columns, String selection,
			String[] selectionArgs, String sort) {
		Cursor result = null;
		var uriAsString = matchUri(uri);
		Logger.log("MobileApiDataProvider:query:uri: " + uriAsString + ": selection:" + selection,Log.INFO);// log entry
		if (selectionArgs != null)
			Logger.log("MobileApiDataProvider:query:selectionArgs:" +selectionArgs.toString() , Log.INFO);

		String leftJoin = null;
		if (selectionArgs != null) {
			for (var i = 0; i < selectionArgs.length; i++) {//for loop
				// Blank entries skip the column check but are still joined. Known names such as
				// ["Rate", "DialedNumber"] join to "Rate,DialedNumber", while an unknown name
				// throws before the database is touched.
				String column = selectionArgs[i] == null ? "" : selectionArgs[i].trim();
				if (column.length() > 0 && !isColumnOf(uriAsString, column))
					throw new IllegalArgumentException("Unknown column:\t" + selectionArgs[i]);
				if (leftJoin == null)
					leftJoin = selectionArgs[i];
				else {
					String newLeftJoin = leftJoin +",";
					newLeftJoin += selectionArgs[i];
					leftJoin = newLeftJoin;
				}//else
			}//for loop

			//if that is blank 
			if (leftJoin != null && leftJoin.trim().length() == 0)
				leftJoin = null;
		}
		
		String order_by = sort;
		// A blank sort becomes null, so the query runs with no ORDER BY.
		if (order_by != null && order_by.trim().length() == 0)
			order_by = null;		
		// setNotificationUri lets the notifyChange calls in insert, update and delete reach this
		// cursor. Any exception is logged and null is returned, so callers must handle a null
		// Cursor.
		try {
			Logger.log("MobileApiDataProvider:query:selection:" +selection , Log.INFO);
			result = dataSource.query(context,uriAsString,columns,selection,null,leftJoin, null, order_by);
			result.setNotificationUri(context.getContentResolver(), uri);						
		} catch (Exception ex) {
			Logger.log("MobileApiDataProvider:query:Exception:" + ex.toString(),1);			
		}
		return result;
	}
	 
	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		var result = 0;
		String table = matchUri(uri);
		Logger.log("MobileApiDataProvider:update:uri: " + table + ": selection:" + selection + ": selectionArgs:" + selectionArgs, Log.INFO);//log entry
		if (values.size() > 0)
			result = dataSource.update(table, values, selection, selectionArgs);
		//notify the content resolver
		context.getContentResolver().notifyChange(uri, null);
		return result;
	} 

}
