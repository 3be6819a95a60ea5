/*
 * Integer status values that VoiceEventRecords.mapStatusCodes writes, as strings, into a record's
 * statusCode.
 */
package net.synovo.um.android.api.com.data.events;

public class EventStatusCode {
	public static final int CONNECTED = 1;
	public static final int BUSY = 2;
	public static final int RING_NO_ANSWER = 3;
	public static final int NO_RINGBACK  = 4;
	public static final int USER_TERMINATED  = 5;
	public static final int CANNOT_REACH_DEVICE  = 6;
	public static final int INVALID_DN  = 7;
}
