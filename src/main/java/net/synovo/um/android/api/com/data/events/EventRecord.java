/*
 * Keeps one event record, created lazily by getInstance. Its identity fields are looked up at
 * construction, and its event fields start at defaults before getJSONObject serializes them.
 * Construction runs initFields, and the stored result later gates isValid. isValid also retries
 * missing class id, device type, device id and OS lookups before answering. Every field is public,
 * so all holders of the shared instance see the same values.
 */
package net.synovo.um.android.api.com.data.events;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import net.synovo.um.android.api.com.MobileApi;
import net.synovo.um.android.api.com.config.GlobalMobile;
import net.synovo.um.android.api.com.data.AccountData;
import net.synovo.um.android.api.com.data.AuthKeys;
import net.synovo.um.android.api.com.data.MobileData;
import net.synovo.um.android.api.com.util.Logger;

import org.json.JSONObject;

public class EventRecord extends MobileData {

	/**
	 * Created lazily by getInstance under the class lock, then returned to every caller.
	 */
	private static EventRecord sharedInstance = null;
	private  Context theContext=null;

	/**
	 * Both createInstance forms delegate to getInstance, so once the instance exists the given
	 * context is ignored and no new record is made.
	 */
	public static EventRecord createInstance(Context theContext){
		
		return EventRecord.getInstance(theContext);
			
	}
	
public static EventRecord createInstance(){
		
		return EventRecord.getInstance();
			
	}


	/**
	 * The context matters only on the first call; the lock makes the null check and the creation
	 * one step.
	 */
	public static EventRecord getInstance(Context theContext) {
		synchronized (EventRecord.class) {
			if (sharedInstance == null) {
				sharedInstance = new EventRecord(theContext);
			}
		}
		return sharedInstance;
	}

	public static EventRecord getInstance() {
		synchronized (EventRecord.class) {
			if (sharedInstance == null) {
				sharedInstance = new EventRecord(MobileApi.getContext());
			}
		}
		return sharedInstance;
	}

	/**
	 * Public constructors bypass the shared instance; this one takes its context from MobileApi.
	 */
	public EventRecord() {
		theContext = MobileApi.getContext();
		validEventRecord = initFields();
	}

	/**
	 * Returns true only when a context exists and every lookup finishes without throwing. A null
	 * class id from AuthKeys becomes "0", and "0" falls back to AccountData's class id. An
	 * exception midway leaves the later fields null.
	 */
	boolean initFields() 
	{
		boolean valid = false;

		try {
			Logger.log("Event Record:initFields", 4);
			
			if (theContext == null)
			{
				Logger.log("EventRecord:Context Id is null, as per MW throwing it out",4);
			}
			else
			{
								
				classId = AuthKeys.getInstance(theContext).classId;
				
				if (classId==null)
					classId="0";
				
				// fall back to the account data
				if (classId.equalsIgnoreCase("0"))
				{
					classId = AccountData.getInstance(theContext).classId;
				}
				
				appVersion = GlobalMobile.getInstance(theContext)
						.getGlobalStringValue("Version");
				
				
				deviceId = Settings.Secure.getString(theContext.getContentResolver(),
							Settings.Secure.ANDROID_ID);

				deviceOs = "AND " + Build.VERSION.RELEASE;

				
				deviceType = EventDeviceType.DeviceType();

				// defaults
				eventId = "";
				// Code fields default to "0" and text fields to empty, except controlNumber, which
				// comes from AuthKeys.
				connectionType = "0";
				contentMeasure = "0";
				contentType = "0";
				contentUnitMeasure = "0";
				controlNumber = AuthKeys.getInstance(theContext).ctlNum;
				eventType = "0";
				groupMemberCount = "";
				groupName = "";
				messageId = "";
				OrigTermFlag = "";
				pin = "";
				peer = "";
				reporter = "";
				statusCode = "0";
				timestamp = "";
				p2pStreamType = "";
				turnServerIp = "";
				turnServerPort = "";

				valid = true;
			}

		} catch (Exception e) {
			Logger.log("Event Record:initFields:Exception:" + e.toString(), 4);
			e.printStackTrace();
		}
		return valid;
	}

	public EventRecord(Context context) {
		
		this.theContext = context;
		validEventRecord = initFields();
	}

	

	/**
	 * Writes identity and event fields under EventGlobals keys; sessionId, eventType,
	 * contentUnitMeasure and eventId are not written. org.json drops a key whose value is null.
	 * Exceptions are swallowed, so the object may be partly filled.
	 */
	public JSONObject getJSONObject() {
		JSONObject jsonObj = new JSONObject();

		try {
			jsonObj.put(EventGlobals.EVENT_CLASS_ID, classId);
			jsonObj.put(EventGlobals.EVENT_APP_VERSION, appVersion);
			jsonObj.put(EventGlobals.EVENT_DEVICE_ID, deviceId);
			jsonObj.put(EventGlobals.EVENT_DEVICE_TYPE, deviceType);
			jsonObj.put(EventGlobals.EVENT_DEVICE_OS, deviceOs);
			jsonObj.put(EventGlobals.EVENT_CONNECTION_TYPE, connectionType);
			jsonObj.put(EventGlobals.EVENT_CONTENT_MEASURE, contentMeasure);
			jsonObj.put(EventGlobals.EVENT_CONTENT_TYPE, contentType);
			jsonObj.put(EventGlobals.EVENT_CONTROL_NUMBER, controlNumber);
			jsonObj.put(EventGlobals.EVENT_GROUP_MEMBER_TYPE, groupMemberCount);
			jsonObj.put(EventGlobals.EVENT_GROUP_NAME, groupName);
			jsonObj.put(EventGlobals.EVENT_MESSAGE_ID, messageId);
			jsonObj.put(EventGlobals.EVENT_ORIGINATION_TERMINATION_FLAG,
					OrigTermFlag);
			jsonObj.put(EventGlobals.EVENT_PIN, pin);
			jsonObj.put(EventGlobals.EVENT_REPORTER, reporter);
			jsonObj.put(EventGlobals.EVENT_PEER, peer);
			
			jsonObj.put(EventGlobals.EVENT_STATUS_CODE, statusCode);
			jsonObj.put(EventGlobals.EVENT_TIMESTAMP, timestamp);
			jsonObj.put(EventGlobals.EVENT_P2P_STREAM_TYPE, p2pStreamType);
			jsonObj.put(EventGlobals.EVENT_TURN_SERVER_ADDR, turnServerIp);
			jsonObj.put(EventGlobals.EVENT_TURN_SERVER_PORT, turnServerPort);

		} catch (Exception e) {
		}

		return jsonObj;
	}

	/**
	 * Retries lookups that were missing at construction and returns false at the first one still
	 * missing. If all pass, it returns the stored initFields result, so a record whose
	 * construction failed stays invalid.
	 */
	public boolean isValid() 
	{
		boolean valid = false;

		try 
		{
			Logger.log("EventRecord:isValid()", 4);

			// null check and lookup
			if ((classId == null) || (classId.equalsIgnoreCase("0"))) 
			{
				if (theContext == null)
				{
					// A record built with a null context picks up MobileApi's context here.
					theContext = MobileApi.getContext();
				}
				
				if (theContext == null)
				{
					Logger.log("EventRecord:isValid - theContext is null", 4);
					return valid;
				}
				else
				{
					classId = AuthKeys.getInstance(theContext).classId;
					
					if (classId==null)
						classId="0";
					
					// fall back to the account data
					if (classId.equalsIgnoreCase("0"))
					{
						classId = AccountData.getInstance(theContext).classId;
					}
					
					if ((classId == null) || (classId.equalsIgnoreCase("0")))
					{
						Logger.log("EventRecord:isValid - classId=" + classId, 4);
						return valid;
					}
				}
			}
			// A "0" device type is looked up again before it is treated as missing.
			if (deviceType.equalsIgnoreCase("0")) 
			{
				deviceType = EventDeviceType.DeviceType();
			}

			if (deviceType.equalsIgnoreCase("0")) 
			{
				Logger.log("EventRecord:isValid - deviceType=" + deviceType, 4);
				return valid;
			}
			// populate and sanity check deviceId and deviceOs
			if ((deviceId == null) || (deviceId.length() <= 0)) 
			{
				deviceId = Settings.Secure.getString(theContext.getContentResolver(), Settings.Secure.ANDROID_ID);

				if ((deviceId == null) || (deviceId.length() <= 0))
				{
					Logger.log("EventRecord:isValid - deviceId=" + deviceId, 4);
					return valid;
				}
			}

			if ((deviceOs == null) || (deviceOs.length() <= 0)) 
			{
				deviceOs = "AND " + Build.VERSION.RELEASE;
				if ((deviceOs == null) || (deviceOs.length() <= 0))
				{
					Logger.log("EventRecord:isValid - deviceOs=" + deviceOs, 4);
					return valid;
				}
			}

			
			Logger.log("EventRecords:isValid - validEventRecord=" + validEventRecord, 4);

			valid = validEventRecord;

		}
		catch (Exception e) 
		{
		}
		return valid;
	}

	public String classId;
	public String appVersion;
	public String controlNumber;
	public String sessionId;

	public String deviceId;
	public String deviceType;
	public String deviceOs;

	public String eventType;
	public String OrigTermFlag;
	public String connectionType;
	public String contentType;
	public String contentMeasure;
	public String contentUnitMeasure;
	public String messageId;
	public String statusCode;
	public String timestamp;
	public String pin;
	public String peer;
	public String groupMemberCount;
	public String reporter;
	public String groupName;
	public String eventId;
	public String p2pStreamType;
	public String turnServerIp;
	public String turnServerPort;
	
	/**
	 * Result of initFields, assigned only by the constructors; isValid returns it once its own
	 * checks pass.
	 */
	boolean validEventRecord;

}
