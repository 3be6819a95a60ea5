/*
 * Creates the three provider tables when SQLiteOpenHelper opens a database file that has no schema
 * yet. When the stored version is lower than the one DataSource passes, it only logs the versions.
 * Table and column names come from MobileApiDataProvider and the column classes, so renaming a
 * constant changes the SQL here and the names the provider matches and validates in the same step.
 */
package net.synovo.um.android.api.com.db;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import net.synovo.um.android.api.com.util.Logger;

public class SQLHelper extends SQLiteOpenHelper {

	/**
	 * Kept only so that onUpgrade can look up the app's package info.
	 */
	private Context context;

	public SQLHelper(Context _context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(_context, name, factory, version);
		context = _context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
    	Logger.log("SQLHelper - onCreate",Log.WARN);
    	var query = "CREATE TABLE " +  MobileApiDataProvider.APP_BOY_TABLE + " (";
    	query += AppBoyColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, ";
    	query += AppBoyColumns.VERSION + " INTEGER NOT NULL, ";
    	query += AppBoyColumns.APP_BOY_ID + " INTEGER NOT NULL, ";
    	query += AppBoyColumns.HEADER + " TEXT NOT NULL, ";
    	query += AppBoyColumns.BODY + " TEXT, ";
    	query += AppBoyColumns.AVATAR + " TEXT, ";
    	query += AppBoyColumns.TIMESTAMP + " TEXT NOT NULL)";
		db.execSQL(query);

		query = "CREATE TABLE " +  MobileApiDataProvider.INCOMING_CALLS_TABLE + " (";
		query += IncomingCallsColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, ";
		query += IncomingCallsColumns.CALL_SETUP_ATTEMPT_ID + " TEXT NOT NULL, ";
		query += IncomingCallsColumns.VERSION + " INTEGER NOT NULL, ";
		query += IncomingCallsColumns.CALL_STATUS + " TEXT NOT NULL, ";
		query += IncomingCallsColumns.CREATED_DATE + " TEXT NOT NULL, ";
		query += IncomingCallsColumns.RATE + " TEXT, ";
		query += IncomingCallsColumns.DIALED_NUMBER + " TEXT NOT NULL, ";
		query += IncomingCallsColumns.DURATION + " TEXT, ";
		query += IncomingCallsColumns.START_TIME + " TEXT, ";
		query += IncomingCallsColumns.END_TIME + " TEXT, ";
		query += IncomingCallsColumns.TIME_LEFT + " TEXT,";
		query += IncomingCallsColumns.SESSION_ID + " TEXT )";
		db.execSQL(query);

		query = "CREATE TABLE " +  MobileApiDataProvider.OUTGOING_CALLS_TABLE + " (";
		query += OutgoingCallsColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, ";
		query += OutgoingCallsColumns.CALL_SETUP_ATTEMPT_ID + " TEXT NOT NULL, ";
		query += OutgoingCallsColumns.VERSION + " INTEGER NOT NULL, ";
		query += OutgoingCallsColumns.CALL_STATUS + " TEXT NOT NULL, ";
		query += OutgoingCallsColumns.CREATED_DATE + " TEXT NOT NULL, ";
		query += OutgoingCallsColumns.M_RATE + " TEXT, ";
		query += OutgoingCallsColumns.V_RATE + " TEXT, ";
		query += OutgoingCallsColumns.DIALED_NUMBER + " TEXT NOT NULL, ";
		query += OutgoingCallsColumns.DURATION + " TEXT, ";
		query += OutgoingCallsColumns.START_TIME + " TEXT, ";
		query += OutgoingCallsColumns.END_TIME + " TEXT, ";
		query += OutgoingCallsColumns.TIME_LEFT + " TEXT,";
		query += OutgoingCallsColumns.SESSION_ID + " TEXT )";
		db.execSQL(query);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Logger.log("SQLHelper - onUpgrade - DB oldVersion " + oldVersion + " DB newVersion " + newVersion,Log.WARN);
  	  	// A NameNotFoundException from the package lookup is ignored, leaving only the version
  	  	// line logged.
  	  	try {
	  	  	PackageManager manager = context.getPackageManager();
	  	  	PackageInfo info = manager.getPackageInfo(
	  	  			context.getPackageName(), 0);
  	  		Logger.log("SQLHelper - onUpgrade - Package currentVersion " + info.versionCode,Log.WARN);  	  		
		} catch (PackageManager.NameNotFoundException e) {}
	}

}
