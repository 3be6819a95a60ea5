/*
 * Names the OutgoingCallsTable columns, with _ID inherited from BaseColumns. They match the
 * incoming-call columns except that mRate and vRate replace the single Rate. SQLHelper creates the
 * table from these names, and MobileApiDataProvider uses them to validate query column names.
 */
package net.synovo.um.android.api.com.db;

import android.net.Uri;
import android.provider.BaseColumns;

public class OutgoingCallsColumns implements BaseColumns {

  // TABLE : OUTGOING_CALLS_TABLE
    public static final String CALL_SETUP_ATTEMPT_ID = "CallSetupAttemptId";
    public static final String VERSION = "Version";
    public static final String CREATED_DATE = "CreatedDate";
    public static final String M_RATE = "mRate";
    public static final String V_RATE = "vRate";
    public static final String DIALED_NUMBER = "DialedNumber";
    public static final String DURATION = "Duration";
    public static final String CALL_STATUS = "CallStatus";
    public static final String START_TIME = "StartTime";
    public static final String END_TIME = "EndTime";
    public static final String TIME_LEFT = "TimeLeft";
    public static final String SESSION_ID = "SessionId";
    
    private OutgoingCallsColumns(){}
    public static  Uri getCONTENT_URI(String _authority){
    	return Uri.withAppendedPath(
				Uri.parse("content://" + _authority), 
				MobileApiDataProvider.OUTGOING_CALLS_TABLE);
    	
    }
}
