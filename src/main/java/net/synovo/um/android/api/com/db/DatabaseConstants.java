/*
 * Groups shared database constants as interface fields, which are implicitly public, static and
 * final. They include two placeholder call ids, the integer encoding of booleans, batch limits of
 * 200 rows (100 for counts), and the same database file name that DataSource opens.
 */
package net.synovo.um.android.api.com.db;

public interface DatabaseConstants {

	static final String HEADER_CALL_ID          = "-2";
	static final String TEMPORARY_CALL_ID       = "-1";
	static final int KEY_GENERIC_TABLE 		    = 1;
	static final int KEY_PURE_SQL 			    = 2;
	static final String GENERIC_TABLE 		    = "GENERIC_TABLE";
	static final String PURE_SQL 				= "PURE_SQL";
	static final String PURE_SQL_QUERY 		    = "PURE_SQL_QUERY";
	static final int BOOLEAN_TRUE			    = 1;
	static final int BOOLEAN_FALSE			    = 0;
	static final String DATABASE_NAME 		    = "timelineLookups.sqlite";
	static final int SQLITE_DELETE_BATCH_LIMIT  = 200;
	static final int SQLITE_UPDATE_BATCH_LIMIT  = 200;
	static final String SCHEMA                  = "content://";
	static final int SQLITE_INSERT_BATCH_LIMIT  = 200;
	static final int SQLITE_COUNT_BATCH_LIMIT   = 100;

	 
}
