/*
 * Opens the shared SQLite database through a lazily created singleton that owns the single
 * SQLHelper. It exposes thin query, insert, update and delete wrappers that MobileApiDataProvider
 * calls with a table name it has already resolved from a URI. Each wrapper fetches the database
 * from the helper on every call instead of holding it.
 */
package net.synovo.um.android.api.com.db;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.os.Build;

public class DataSource {

	
	private static DataSource DATA_SOURCE;
	private static SQLHelper sqlHelper;
	
	/**
	 * Passed to SQLHelper as the schema version, so raising it makes SQLiteOpenHelper run
	 * onUpgrade on databases created at a lower version.
	 */
	public static final int VERSION = 2;
	private static String DATABASE_NAME;
	
	/**
	 * The first call builds the instance from its context. Later calls ignore their context and
	 * return that same instance.
	 */
	public static DataSource get(Context context){
		if (DATA_SOURCE == null)
			DATA_SOURCE = new DataSource(context);
		return DATA_SOURCE;
	}
	
	@SuppressLint("NewApi")
	private DataSource(Context context){
		DATABASE_NAME = "timelineLookups.sqlite";
		sqlHelper = new SQLHelper(context, DATABASE_NAME, null, VERSION);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			SQLiteDatabase db = sqlHelper.getWritableDatabase();
			db.enableWriteAheadLogging();
		}
	}
	
	public SQLHelper getSQLHelper(){
		return sqlHelper;
	}
	
	@SuppressLint("NewApi")
	public Cursor query(Context _context,
			String table,
			String[] columns,
			String where, 
			String[] whereArgs, 
			String leftJoin, 
			String innerJoin, 
			String order_by){
		SQLiteDatabase db = sqlHelper.getReadableDatabase();
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables(table);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
			qb.setStrict(true);
		}
		Cursor result = 
				qb.query(db, columns, where, whereArgs, leftJoin, innerJoin, order_by);
		return result;
	}
	
	/**
	 * Any exception while opening the database or deleting is swallowed, and the method reports 0
	 * rows.
	 */
	public int delete(String table, String where, String[] whereArgs){
		SQLiteDatabase db;
		int result = 0;
		try {
			db = sqlHelper.getWritableDatabase();
			result = db.delete(table, where, whereArgs);
		} catch (Exception e) {}
		return result;
	}
	
	/**
	 * The second parameter is ignored and null is passed as nullColumnHack. SQLiteDatabase.insert
	 * returns -1 on failure instead of throwing.
	 */
	public Long insert(String table, Object string, ContentValues values){
		SQLiteDatabase db = sqlHelper.getWritableDatabase();
		Long result = db.insert(table, null, values);
		return result;
	}
	
	
	public int update(String tableName, ContentValues values, String selection, String[] selectionArgs){
		SQLiteDatabase db = sqlHelper.getWritableDatabase();
		int result = db.update(tableName, values, selection, selectionArgs);
		return result;
	}
}
