/*
 * Builds peer-to-peer call event records from CallDetailRecord data and feeds them into the
 * EventRecords queue and send logic for the voice event type. Accessors return a lazily created
 * shared instance. Each P2PEventRecord variant copies ids, duration and status from the record,
 * normalises the two phone numbers, maps the raw status through mapStatusCodes, then either posts
 * the record at once with SendEventRecord or queues it with addEventRecord.
 */
package net.synovo.um.android.api.com.data.events;

import android.content.Context;

import net.synovo.um.android.api.com.MobileApi;
import net.synovo.um.android.api.com.data.AccountData;
import net.synovo.um.android.api.com.data.AuthKeys;
import net.synovo.um.android.api.com.data.CallDetailRecord;
import net.synovo.um.android.api.com.data.DNFormatter;
import net.synovo.um.android.api.com.data.LoginData;
import net.synovo.um.android.api.com.util.Logger;

public class VoiceEventRecords extends EventRecords  {

	/**
	 * Separate from the field in MsgEventRecords, so voice events keep their own queue, counter
	 * and timer.
	 */
	private static VoiceEventRecords sharedInstance = null;

	public static VoiceEventRecords createInstance() {
		return VoiceEventRecords.getInstance();
	}

	public static VoiceEventRecords getInstance() {
		if (sharedInstance == null) {
			sharedInstance = new VoiceEventRecords(MobileApi.getContext());
		}
		Logger.setTag("MobileApi");
		return sharedInstance;
	}

	public static VoiceEventRecords createInstance(Context appContext) {
		return VoiceEventRecords.getInstance(appContext);
	}

	/**
	 * The context is used only on first creation; later calls return the existing instance
	 * whatever context is passed.
	 */
	public static VoiceEventRecords getInstance(Context appContext) {
		if (sharedInstance == null) {
			sharedInstance = new VoiceEventRecords(appContext);
		}
		Logger.setTag("MobileApi");
		return sharedInstance;
	}


	public VoiceEventRecords(Context appContext) {
		super(appContext,EventGlobals.EventMessageType.VOICE_EVENT);
	}

	/**
	 * Sends immediately by default.
	 */
	public void P2PEventRecord (CallDetailRecord cdr) {
		P2PEventRecord ( cdr, true);
	}


	/**
	 * Returns without recording when voice event records are excluded for the login; any
	 * exception, such as a non-numeric duration, is logged and the record is dropped.
	 */
	public void P2PEventRecord (CallDetailRecord cdr, boolean sendNow) {
		try {
			if (LoginData.getInstance(theContext).excludedFeatures.VoiceEventRecords) return;
			EventRecord eReq = new EventRecord();
			eReq.eventType = EventType.PEER_TO_PEER_CALL;
			eReq.contentUnitMeasure = "SEC";
			// This id is overwritten later, by addEventRecord's counter or by SendEventRecord's
			// request id.
			eReq.eventId = String.valueOf(eventCounter++);
			eReq.messageId = cdr.callSetupAttemptId;
			eReq.statusCode = cdr.callStatusCode;
			eReq.statusCode = eReq.statusCode.replaceAll("[^0-9]","");  // strip out non-numeric characters
			eReq.appVersion = fullAppVersion;
			// Divides by 1000 to whole seconds, e.g. "65400" becomes "65"; the result is written
			// back into cdr.duration, so the caller's record changes too.
			if(!cdr.duration.equalsIgnoreCase("0")) {
				cdr.duration = String.valueOf(Long.valueOf(cdr.duration)/1000);
			}
			eReq.contentMeasure = cdr.duration;
			eReq.contentType = "5";
			eReq.timestamp = getEventTimeStamp( cdr.eventRecordUnixTime);
			// Direction 1 is reported as "T" with cdr.origDN as peer; any other value as "O" with
			// the dialed number as peer. Reporter is the account's own phone number in both cases.
			if (cdr.callDirection == 1) {
				eReq.OrigTermFlag = "T";
				// The "[^0-9]+" pattern removes every non-digit, including '+'.
				eReq.reporter = AuthKeys.getInstance(theContext).phoneNumber.replaceAll("[^0-9]+","");
				eReq.peer = cdr.origDN.replaceAll("[^0-9]+","");

			}
			else {
				eReq.OrigTermFlag = "O";
				eReq.reporter = AuthKeys.getInstance(theContext).phoneNumber.replaceAll("[^0-9]+","");
				eReq.peer = cdr.dialedNumber.replaceAll("[^0-9]+","");
			}

			// This path passes false, so a raw "2" maps to RING_NO_ANSWER here, never
			// USER_TERMINATED.
			eReq.statusCode = mapStatusCodes(eReq.statusCode,false);
			if (!eReq.reporter.startsWith("+")) {
				eReq.reporter = DNFormatter.getFormattedDN(eReq.reporter);
			}
			if (!eReq.peer.startsWith("+")) {
				eReq.peer = DNFormatter.getFormattedDN(eReq.peer);
			}

			// A case-insensitive "WI" prefix on voipType selects connection type "3"; anything
			// else gives "2".
			if(cdr.voipType.toUpperCase().startsWith("WI"))
				eReq.connectionType = "3";
			else
				eReq.connectionType = "2";

			eReq.pin = AccountData.getInstance(theContext).accountId;
			eReq.p2pStreamType = cdr.p2pStreamType;
			eReq.turnServerIp = cdr.turnServerIp;
			eReq.turnServerPort = cdr.turnServerPort;
			// sendNow posts this single record at once; otherwise it joins the queue and goes out
			// in a batch.
			if (sendNow) {
				Logger.log("VoiceEventRecords:P2PEventRecord:sending event record:" + eReq.getJSONObject().toString(), 4);
				SendEventRecord(eReq);
			}
			else {
				Logger.log("VoiceEventRecords:P2PEventRecord:adding event record:" + eReq.getJSONObject().toString(), 4);
				addEventRecord(eReq);
			}
		}
		catch (Exception ex) {
			Logger.log("VoiceEventRecords:P2PEventRecord:Exception:" + ex.toString(), 4);
		}
	}

	/**
	 * Same as the two-argument version, except raw statuses 8 and 9 produce no record and
	 * destinationCancelled decides how a raw 2 is mapped.
	 */
	public void P2PEventRecord (CallDetailRecord cdr, boolean sendNow, boolean destinationCancelled) {
		try {
			if (LoginData.getInstance(theContext).excludedFeatures.VoiceEventRecords) return;
			EventRecord eReq = new EventRecord();
			eReq.eventType = EventType.PEER_TO_PEER_CALL;
			eReq.contentUnitMeasure = "SEC";
			eReq.eventId = String.valueOf(eventCounter++);
			eReq.messageId = cdr.callSetupAttemptId;
			eReq.statusCode = cdr.callStatusCode;
			eReq.statusCode = eReq.statusCode.replaceAll("[^0-9]","");  // strip out non-numeric characters
			eReq.appVersion = fullAppVersion;
			if(!cdr.duration.equalsIgnoreCase("0")) {
				cdr.duration = String.valueOf(Long.valueOf(cdr.duration)/1000);
			}
			eReq.contentMeasure = cdr.duration;
			eReq.contentType = "5";
			eReq.timestamp = getEventTimeStamp( cdr.eventRecordUnixTime);
			if (cdr.callDirection == 1) {
				eReq.OrigTermFlag = "T";
				eReq.reporter = AuthKeys.getInstance(theContext).phoneNumber.replaceAll("[^0-9]+","");
				eReq.peer = cdr.origDN.replaceAll("[^0-9]+","");

			}
			else {
				eReq.OrigTermFlag = "O";
				eReq.reporter = AuthKeys.getInstance(theContext).phoneNumber.replaceAll("[^0-9]+","");
				eReq.peer = cdr.dialedNumber.replaceAll("[^0-9]+","");
			}

			if (eReq.statusCode.equalsIgnoreCase("8") || eReq.statusCode.equalsIgnoreCase("9")) return;   // no event reported for status codes 8 and 9

			eReq.statusCode = mapStatusCodes(eReq.statusCode,destinationCancelled);
			if (!eReq.reporter.startsWith("+")) {
				eReq.reporter = DNFormatter.getFormattedDN(eReq.reporter);
			}
			if (!eReq.peer.startsWith("+")) {
				eReq.peer = DNFormatter.getFormattedDN(eReq.peer);
			}

			if(cdr.voipType.toUpperCase().startsWith("WI"))
				eReq.connectionType = "3";
			else
				eReq.connectionType = "2";

			eReq.pin = AccountData.getInstance(theContext).accountId;
			eReq.p2pStreamType = cdr.p2pStreamType;
			eReq.turnServerIp = cdr.turnServerIp;
			eReq.turnServerPort = cdr.turnServerPort;
			if (sendNow) {
				Logger.log("VoiceEventRecords:P2PEventRecord:sending event record:" + eReq.getJSONObject().toString(), 4);
				SendEventRecord(eReq);
			}
			else {
				Logger.log("VoiceEventRecords:P2PEventRecord:adding event record:" + eReq.getJSONObject().toString(), 4);
				addEventRecord(eReq);
			}
		}
		catch (Exception ex) {
			Logger.log("VoiceEventRecords:P2PEventRecord:Exception:" + ex.toString(), 4);
		}
	}

	/**
	 * Maps raw call status to EventStatusCode values as strings: 4 gives "1", 6 gives "3", 7 gives
	 * "6", 5 gives "2", 2 gives "5" when cancelled else "3", and any other code, including empty,
	 * gives "3".
	 */
	String mapStatusCodes(String statusCode, boolean cancelled) {
		Logger.log("VoiceEventRecords - mapStatusCodes - statusCode=" + statusCode + " cancelled=" + cancelled, 4);
		if(statusCode.equalsIgnoreCase("4"))
			return Integer.toString(EventStatusCode.CONNECTED);
		else if (statusCode.equalsIgnoreCase("6"))
			return Integer.toString(EventStatusCode.RING_NO_ANSWER);
		else if (statusCode.equalsIgnoreCase("2"))
			if (cancelled)
				return Integer.toString(EventStatusCode.USER_TERMINATED);
			else
				return Integer.toString(EventStatusCode.RING_NO_ANSWER);
		else if (statusCode.equalsIgnoreCase("7"))
			return Integer.toString(EventStatusCode.CANNOT_REACH_DEVICE);
		else if (statusCode.equalsIgnoreCase("5"))
			return Integer.toString(EventStatusCode.BUSY);
		else
			return Integer.toString(EventStatusCode.RING_NO_ANSWER);
	}


}
