/*
 * Queues usage event records for one event type, batches them and posts each batch to
 * EventRecordsService, passing itself as the listener for the result. Records enter through
 * addEventRecord, which stamps an id and timestamp and calls SendEventRecords once two are queued;
 * SendEventRecord instead posts a single record at once. Each posted batch waits in
 * sentmapEventRecords under its request id until a callback either drops it on success, which may
 * start the next batch, or moves its records back into the queue on failure. A Timer started by
 * startEventRecordsTimer runs SendEventRecordsTask periodically.
 */
package net.synovo.um.android.api.com.data.events;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;

import net.synovo.um.android.api.com.EventRecordsService;
import net.synovo.um.android.api.com.MobileApi;
import net.synovo.um.android.api.com.config.GlobalMobile;
import net.synovo.um.android.api.com.data.AuthKeys;
import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.data.LoginData;
import net.synovo.um.android.api.com.listener.EventRecordsListener;
import net.synovo.um.android.api.com.tasks.SendEventRecordsTask;
import net.synovo.um.android.api.com.util.Logger;

import org.json.JSONArray;

public class EventRecords implements EventRecordsListener {
	/**
	 * Exceeding this queue size makes addEventRecord drop 500 records, half of it, before sending.
	 */
	public static final long EVENTS_MAX_SIZE = 1000;
	/**
	 * 1000 * 60 * 30 = 1,800,000 ms, the 30-minute timer period.
	 */
	public static final long EVENT_INTERVAL = 1000 * 60 * 30;
	/**
	 * Queue size that triggers a send; SendEventRecords also stops filling a batch once its index
	 * reaches it.
	 */
	public static final long EVENT_COUNT = 2;
	long eventCounter = 1;
	Context theContext;
	/**
	 * Pending records keyed by eventId.
	 */
	HashMap<String, EventRecord> mapEventRecords;
	/**
	 * Posted batches awaiting a callback, keyed by request id, which also keeps new request ids
	 * unique.
	 */
	HashMap<String, ArrayList<EventRecord>> sentmapEventRecords;
	/**
	 * Holds a failed batch only until addFailedRecords copies it back to the queue and clears it.
	 */
	HashMap<String, ArrayList<EventRecord>> failedMapEventRecords;
	EventGlobals.EventMessageType eventMessageType;
	Timer sendEventRecordsTimer;
	long timerInterval;
	MobileApi theMobileApi;
	String fullAppVersion;

	/**
	 * Full version is versionName + "." + versionCode, e.g. "1.2" and 34 give "1.2.34"; without a
	 * versionName the global "Version" string is used.
	 */
	public EventRecords(Context appContext, EventGlobals.EventMessageType eventType) {
		this.theContext = appContext;
		this.eventMessageType = eventType;
		theMobileApi = MobileApi.getInstance();
		mapEventRecords = new HashMap<String, EventRecord>();
		sentmapEventRecords = new HashMap<String, ArrayList<EventRecord>>();
		failedMapEventRecords = new HashMap<String, ArrayList<EventRecord>>();
		sendEventRecordsTimer = null;
		timerInterval = EVENT_INTERVAL;
		String versionName = EventRecords.getVersion(appContext);
		fullAppVersion = (versionName == null) ? "" : versionName + "." + EventRecords.getVersionCode(appContext);
		if (fullAppVersion.length() <= 0)
			fullAppVersion = GlobalMobile.getInstance(theContext).getGlobalStringValue("Version");
	}

	/**
	 * Cancelling any earlier timer first keeps one schedule per instance; delay 0 runs the task at
	 * once, then every timerInterval ms.
	 */
	public void startEventRecordsTimer() {
		if (sendEventRecordsTimer != null) {
			sendEventRecordsTimer.cancel();
			sendEventRecordsTimer.purge();
			sendEventRecordsTimer = null;
		}
		sendEventRecordsTimer = new Timer();
		Logger.log("EventRecords:scheduling timer for:" + timerInterval, 4);
		sendEventRecordsTimer.scheduleAtFixedRate(new SendEventRecordsTask(theContext, eventMessageType), 0, timerInterval);  // schedule to call function at regular times
	}

	/**
	 * Returns silently when this event type is excluded for the login or the record is invalid,
	 * and swallows every exception.
	 */
	public void addEventRecord( EventRecord eRecord) {
		try {
			Logger.log("EventRecords:addEventRecord - eventMessageType =" + eventMessageType, 4);
			if (eventMessageType == EventGlobals.EventMessageType.MESSAGE_EVENT) {
				if (LoginData.getInstance(theContext).excludedFeatures.MsgEventRecords) return;
			}
			else {
				if (eventMessageType == EventGlobals.EventMessageType.VOICE_EVENT) {
					if (LoginData.getInstance(theContext).excludedFeatures.VoiceEventRecords) return;
				}
			}
			eRecord.eventId = String.valueOf(eventCounter++);
			//strip out any non-numeric characters except +
			try {
				eRecord.reporter = eRecord.reporter.replaceAll("[^0-9+]","");
				eRecord.peer = eRecord.peer.replaceAll("[^0-9+]","");
			}
			catch (Exception ex) {}
			// Reformats the caller's timestamp, or uses the current time if it is null or
			// unparsable.
			eRecord.timestamp = getEventTimeStamp( eRecord.timestamp);
			if(!eRecord.isValid()) {
				Logger.log("EventRecords:addEventRecord - eRecord is not valid", 4);
				return;
			}
			Logger.log("EventRecords:addEventRecord:" + eRecord.toString(), 4);
			// Ids cycle through 1..10000: once "10000" is assigned the counter reads 10001 and
			// resets.
			if(eventCounter > 10000)
				eventCounter = 1;
			mapEventRecords.put(eRecord.eventId,eRecord);
			eRecord.appVersion = fullAppVersion;

			Logger.log("EventRecords:addEventRecord - mapEventRecords size:" + mapEventRecords.size(), 4);
			if(mapEventRecords.size() >= EVENT_COUNT) {
				if(mapEventRecords.size() > EVENTS_MAX_SIZE) {
					// Drops the first 500 in HashMap iteration order, which is not arrival order.
					ArrayList<EventRecord> arrayEventRecords = new ArrayList<EventRecord>(mapEventRecords.values());
					for(int i = 0 ; i < EVENTS_MAX_SIZE/2; i++) {
						mapEventRecords.remove(arrayEventRecords.get(i).eventId);  // drop half of the queued records
					}
				}
				SendEventRecords();
			}

		}
		catch (Exception ex) {

		}

	}

	/**
	 * Posts one record immediately, outside the queue; its eventId becomes the bare request id.
	 */
	void SendEventRecord(EventRecord eRecord) {
		try {
			if (eventMessageType == EventGlobals.EventMessageType.MESSAGE_EVENT) {
				if (LoginData.getInstance(theContext).excludedFeatures.MsgEventRecords) return;
			}
			else {
				if (eventMessageType == EventGlobals.EventMessageType.VOICE_EVENT) {
					if (LoginData.getInstance(theContext).excludedFeatures.VoiceEventRecords) return;
				}
			}

			JSONArray jsonArrayEventRecords = new JSONArray();
			ArrayList<EventRecord> arrayEventRecords = new ArrayList<EventRecord>();
			// Request id is ctlNum + "_" + epoch seconds, bumped while still in
			// sentmapEventRecords, e.g. a busy "_100" becomes "_101".
			long lCurrentTime = Calendar.getInstance().getTimeInMillis() / 1000;
			String requestId = AuthKeys.getInstance(theContext).ctlNum + "_" + String.valueOf(lCurrentTime);			//  requestId should be the parent id
			while (sentmapEventRecords.containsKey(requestId))
				requestId = AuthKeys.getInstance(theContext).ctlNum + "_" + String.valueOf(++lCurrentTime);
			eRecord.eventId = requestId;
			if(eRecord.isValid()) {
				jsonArrayEventRecords.put(eRecord.getJSONObject());
				arrayEventRecords.add(eRecord);
				Logger.log("EventRecords:SendEventRecord:Sending event record:" + eRecord.toString(), 4);
				if(jsonArrayEventRecords.length() > 0) {
					EventRecordsService.createInstance(theContext).postEventRecords(jsonArrayEventRecords, EventRecords.this, requestId,eventMessageType);
					// Kept so the success or error callback can release or requeue the record by
					// request id.
					sentmapEventRecords.put(requestId, arrayEventRecords);
				}
			}
		}
		catch (Exception ex) {

		}

	}

	/**
	 * A single queued record is not sent, since SendEventRecords also requires EVENT_COUNT
	 * records.
	 */
	public void CheckEventRecords() {
		if(mapEventRecords.size() > 0)
			SendEventRecords();
	}

	/**
	 * Requeues every record of every failed batch under its current eventId, e.g. requestId_0,
	 * skipping null batches.
	 */
	private void addFailedRecords() {
		try {
			for (Map.Entry<String, ArrayList<EventRecord>> entry : failedMapEventRecords.entrySet()) {
				String key = entry.getKey();
				ArrayList<EventRecord> failedArrEventRecords = failedMapEventRecords.get(key);
				if(failedArrEventRecords != null) {
					for(int i = 0; i < failedArrEventRecords.size(); i++) {
						EventRecord eRecord = failedArrEventRecords.get(i);
						mapEventRecords.put(eRecord.eventId,eRecord);
					}
				}
			}
			failedMapEventRecords.clear();
		}
		catch (Exception ex) {

		}
	}

	public void SendEventRecords() {
		Logger.log("EventRecords:SendEventRecords - mapEventRecords size=" + mapEventRecords.size(),4);
		if (mapEventRecords.size() >= EVENT_COUNT) {//post events
			if (eventMessageType == EventGlobals.EventMessageType.MESSAGE_EVENT) {
				if (LoginData.getInstance(theContext).excludedFeatures.MsgEventRecords) return;
			}
			else {
				if (eventMessageType == EventGlobals.EventMessageType.VOICE_EVENT) {
					if (LoginData.getInstance(theContext).excludedFeatures.VoiceEventRecords) return;
				}
			}


				ArrayList<EventRecord> arrayEventRecords = new ArrayList<EventRecord>(mapEventRecords.values());

				long lCurrentTime = Calendar.getInstance().getTimeInMillis() / 1000;
				String requestId = AuthKeys.getInstance(theContext).ctlNum + "_" + String.valueOf(lCurrentTime);			//  requestId should be the parent id
				while (sentmapEventRecords.containsKey(requestId))
					requestId = AuthKeys.getInstance(theContext).ctlNum + "_" + String.valueOf(++lCurrentTime);
				JSONArray jsonArrayEventRecords = new JSONArray();
				ArrayList<EventRecord> sentEventRecords = new ArrayList<EventRecord>();
				// Valid records leave the queue renamed requestId_i, i being the snapshot
				// position; invalid ones stay. The break after adding at i >= 2 caps a batch at
				// three: with all valid, indices 0, 1 and 2 go.
				for (int i = 0; i < arrayEventRecords.size(); i++) {
					EventRecord eRecord = arrayEventRecords.get(i);
					if(eRecord.isValid()) {
					    mapEventRecords.remove(arrayEventRecords.get(i).eventId);  //remove the event record from the queue
						eRecord.eventId = requestId + "_" + String.valueOf(i);
						jsonArrayEventRecords.put(eRecord.getJSONObject());
						sentEventRecords.add(arrayEventRecords.get(i));
						if (i >= EVENT_COUNT) break; // limit the batch size
					}
				}
				// Nothing is posted when no snapshot record was valid.
				if(jsonArrayEventRecords.length() > 0) {
					EventRecordsService.createInstance(theContext).postEventRecords(jsonArrayEventRecords, EventRecords.this, requestId,eventMessageType);
					sentmapEventRecords.put(requestId, sentEventRecords);
				}
		}
	}
	@Override
	public void ErrorEvent(String apiMethod, ErrorData errorData) {
		
	}

	/**
	 * On success the batch is forgotten and another starts if two or more records remain queued.
	 */
	@Override
	public void EventRecordsProcessedEvent(String apiMethod, String requestId) {
		sentmapEventRecords.remove(requestId);
		if(mapEventRecords.size() >= EVENT_COUNT)
			SendEventRecords();
	}

	/**
	 * On failure the batch's records return to the queue to wait for the next send; an unknown
	 * request id stores a null batch, which addFailedRecords skips.
	 */
	@Override
	public void EventRecordsErrorEvent(String apiMethod, String requestId, ErrorData errorData) {
		failedMapEventRecords.put(requestId, sentmapEventRecords.get(requestId));
		sentmapEventRecords.remove(requestId);
		addFailedRecords();
	}

	/**
	 * Returns versionName, or null when the package is not found; getVersionCode likewise returns
	 * 0.
	 */
	public static String getVersion(Context context)
	{
		String version = null;
		try {
			String p = context.getPackageName();
			PackageInfo packageInfo;
			packageInfo = context.getPackageManager().getPackageInfo(p, 0);
			version = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {

		}
		return version;
	}

	public static int getVersionCode(Context context)
	{
		int versionCode = 0;
		try {
			String p = context.getPackageName();
			PackageInfo packageInfo;
			packageInfo = context.getPackageManager().getPackageInfo(p, 0);
			versionCode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {

		}
		return versionCode;
	}

	/**
	 * Parses with the legacy Date(String) constructor and formats in the device time zone; Z
	 * writes the offset like +0100.
	 */
	public String getEventTimeStamp(String timeStampStr) {
    	// 'T' makes it ISO 8601 compliant
    	SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
    	format.setTimeZone(TimeZone.getDefault());
    	String timeStamp;
    	try {
    		if (timeStampStr != null)
				timeStamp = format.format((new Date (timeStampStr)));
    		else
    			timeStamp = format.format(new Date());
    	}
    	catch (Exception e) {
    		// Parse failures fall back to the current time rather than propagating.
    		timeStamp = format.format(new Date());
    	}
    	return timeStamp;
	}
}
