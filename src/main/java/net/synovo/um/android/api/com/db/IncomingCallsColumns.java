/*
 * Names the IncomingCallsTable columns; _ID is inherited from BaseColumns. SQLHelper builds the
 * table's schema from these names, and MobileApiDataProvider lists them to accept or reject the
 * column names passed to a query.
 */
package net.synovo.um.android.api.com.db;

import android.net.Uri;
import android.provider.BaseColumns;

public class IncomingCallsColumns implements BaseColumns {

  // TABLE : INCOMING_CALLS_TABLE
    public static final String CALL_SETUP_ATTEMPT_ID = "CallSetupAttemptId";
    public static final String VERSION = "Version";
    public static final String CREATED_DATE = "CreatedDate";
    public static final String RATE = "Rate";
    public static final String DIALED_NUMBER = "DialedNumber";
    public static final String DURATION = "Duration";
    public static final String CALL_STATUS = "CallStatus";
    public static final String START_TIME = "StartTime";
    public static final String END_TIME = "EndTime";
    public static final String TIME_LEFT = "TimeLeft";
    public static final String SESSION_ID = "SessionId";
    
    private IncomingCallsColumns(){}
    public static  Uri getCONTENT_URI(String _authority){
    	return Uri.withAppendedPath(
				Uri.parse("content://" + _authority),
				MobileApiDataProvider.INCOMING_CALLS_TABLE);
    	
    }
}
