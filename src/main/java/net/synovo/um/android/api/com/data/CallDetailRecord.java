/*
 * Holds one call's details as display-ready strings and derives extra values from them. A record
 * is built from a JSON object read through the inherited getString, copied from a
 * CallSetupAttemptData, or created empty or with only an attempt id. Building it maps the status
 * code to a cached label and formats the duration. It parses start and end times with a pattern
 * picked from the start time's shape, converts them to local time, and on a finished call pushes
 * the balance into the AccountData singleton. The chosen pattern stays in dateFormatter for
 * setEndTime. The raw status stays in callStatusCode so that the status setters and
 * resetCallStatus can switch between code and label.
 */
package net.synovo.um.android.api.com.data;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import net.synovo.um.android.api.com.MobileApi;
import net.synovo.um.android.api.com.cacheContent.CacheLabels;
import net.synovo.um.android.api.com.cacheContent.CacheRateLocations;
import net.synovo.um.android.api.com.config.GlobalMobile;
import net.synovo.um.android.api.com.config.MobileApiLocation;
import net.synovo.um.android.api.com.util.ConvertTime;
import net.synovo.um.android.api.com.util.Logger;

import org.json.JSONObject;

public class CallDetailRecord extends MobileData {
	/**
	 * Values for callDirection; the empty and id-only constructors default to OUTBOUND, and the
	 * setup-data constructor copies the direction from its source.
	 */
	public static final int INBOUND = 1;
	public static final int OUTBOUND = 2;
	
    public String callSetupAttemptId;
    /**
     * Raw status code, kept even when callStatus is replaced by its label, so resetCallStatus can
     * recompute the label from it.
     */
    public String callStatusCode;
    public String callStatusLabel;
    /**
     * Shown status: the cached label when the lookup gives a usable one, otherwise the raw code.
     */
    public String callStatus;
    public String mRate;
    public String cost;
    public String vRate;
    public String dialedNumber;
    public String duration;
    /**
     * Duration as mm:ss, or HH:mm:ss from one hour up; it falls back to the raw duration when
     * formatting fails.
     */
    public String formattedDuration;
    public String endTime;
    public String sessionId;
    public String startTime;
    public String timeLeft;
    public String origDN;
    public String contactName;
    public String contactType;
    public String convertedStartTime;
    public String convertedUTCStartTime;
    public String convertedEndTime;
    /**
     * Start time as whole seconds since the epoch, kept as a string.
     */
    public String eventRecordUnixTime;
    public String eventRecordTime;
    
    public String balance;
    public String rawBalance;
    
    public String attemptType;
    public String attemptStatus;
    
    public String audioIn;
    public String audioOut;
    /**
     * Date pattern picked from the shape of startTime; setEndTime parses with it, so end times
     * must share the start time's shape.
     */
    private String dateFormatter;
    /**
     * Wall-clock milliseconds at the moment the record was created, as a string.
     */
    public String createdDate;
    
    public boolean waitingForResponse;
    public String dialedCountry;
    
    public int callDirection; // inbound or outbound;
    public int itemRead;
    public String voipType;
    
    public String blockCid;
    public String p2pStreamType;
    public String turnServerIp;
    public String turnServerPort;
    public String rawCost;
    public String currencyCode;
    
    /**
     * Create a CallDetailRecord object using a JSONObject
     * @param	jsonObj
     * 			JSONObject containing the data
     */
    public CallDetailRecord(JSONObject jsonObj) {
	    super(jsonObj);
	    
	    Logger.log("CallDetailRecord:Setting callSetupAttemptId to:" + getString("callSetupAttemptId"), 4);
	    callSetupAttemptId = getString("callSetupAttemptId", true);
	    callStatus = getString("callStatus", true);
	    // Saved before callStatus may be overwritten by its label below.
	    callStatusCode = callStatus;
	    
	    // A label that is empty or equals the sentinel "getmissing" (in any case) is treated as
	    // absent, and the raw code stays in callStatus.
	    callStatusLabel = CacheLabels.getInstance(MobileApi.getContext()).getLabelValue(callStatus);
	    if (callStatusLabel.length() > 0 && !callStatusLabel.equalsIgnoreCase("getmissing")) {
	    	callStatus = callStatusLabel;
	    }
	    mRate = getString("mRate", true);
	    vRate = getString("vRate", true);
	    dialedNumber = getString("dialedNumber", true);
	    duration = getString("duration", true);
	    // formatDuration reads the duration field, so it must run after the assignment above.
	    formatDuration();
	    
	    // clear balance information until call ends
	    if (duration != null && duration.length() > 0) {
	    	cost = getString("cost", true);
	    	balance = getString("balance", true);
	    	rawBalance = getString("rawBalance", true);
        } else {
        	cost = "";
	    	balance = "";
	    	rawBalance = "";
        }

        // A maxage value in the response is saved as a global setting; an absent or empty one
        // leaves the stored value alone.
        if ((getString("maxage") != null) && (getString("maxage").length() > 0)) {
        	GlobalMobile.getInstance(MobileApi.getContext()).setGlobalStringValue("maxage",getString("maxage"),true);
        }
	    
	    rawCost = getString("rawCost", true);
	    currencyCode = getString("currencyCode", true);
	    
	    endTime = getString("endTime", true);
	    sessionId = getString("sessionId", true);
	    startTime = getString("startTime", true);
	    timeLeft = getString("timeLeft", true);
	    
	    Calendar cal= Calendar.getInstance();
	    createdDate = String.valueOf(cal.getTimeInMillis());
	    
	    origDN = getString("origDN", true);
	    contactName = getString("contactName", true);
	    contactType = getString("contactType", true);
	    
	    try {
	    	
	    	// Start with the pattern for a 'T' separator and a trailing 'Z', then adjust: no 'Z'
	    	// and no 'T' gives "yyyy-MM-dd HH:mm:ss", no 'Z' but a 'T' drops the quoted Z, and a
	    	// 'Z' without a 'T' uses a space separator. If startTime is null, endsWith throws and
	    	// the catch below skips all time conversion.
	    	dateFormatter = "yyyy-MM-dd'T'HH:mm:ss'Z'";
	    	if (!startTime.endsWith("Z")) {
	    		if (startTime.indexOf("T") == -1) {
	    			dateFormatter = "yyyy-MM-dd HH:mm:ss";
	    		} else {
	    			dateFormatter = "yyyy-MM-dd'T'HH:mm:ss";
	    		}
	    	} else {
	    		if (startTime.indexOf("T") == -1) {
	    			dateFormatter = "yyyy-MM-dd HH:mm:ss'Z'";
	    		}
	    	}

		    SimpleDateFormat formatter = new SimpleDateFormat(dateFormatter);
		    // Parsing and formatting in UTC keeps the reformatted string on the same instant as
		    // the input.
		    formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
		    
		    if (startTime != null && startTime.length() > 0) {
		    	// Parsing and then reformatting normalises the text to the pattern. For example,
		    	// 1,500,000 ms since the epoch gives eventRecordUnixTime "1500".
		    	Date convTime = formatter.parse(startTime);
		    	String startTimeForEventRecord = formatter.format(convTime);
		    	eventRecordUnixTime = String.valueOf(convTime.getTime()/1000);
		    	setEventRecordTime(startTimeForEventRecord);
			    convertedUTCStartTime = startTimeForEventRecord;

			    convertedStartTime = ConvertTime.convertToLocalTime(startTimeForEventRecord);
		    } else {
		    	convertedStartTime = "";
		    	convertedUTCStartTime = "";
		    	Date convTime = new Date();
		    	String startTimeForEventRecord = formatter.format(convTime);
		    	setEventRecordTime(startTimeForEventRecord);
		    }
		    
		    // The end time is parsed with the same pattern as the start, so it must have the same
		    // shape.
		    if (endTime != null && endTime.length() > 0) {
			    Date convEndTime = formatter.parse(endTime);
			    String endTimeLocal = formatter.format(convEndTime);
		    	convertedEndTime = ConvertTime.convertToLocalTime(endTimeLocal);
		    } else {
		    	convertedEndTime = "";
		    }
		    
	    } catch (Exception e) {
	    	Logger.log("CallDetailRecord:Error converting time:" + e.toString(), 1);
	    }
	    
	    // update balance in AccountData if the call has ended
	    if (endTime != null && endTime.length() > 0 && !endTime.equalsIgnoreCase("NULL") && (balance != null && balance.length() > 0)) {
	    	Logger.log("CallDetailRecord:After call: setting balance in AccountData to:" + balance, 4);
	    	AccountData.getInstance(MobileApi.getContext()).balance = balance;
	    	AccountData.getInstance(MobileApi.getContext()).rawBalance = rawBalance;
	    }
	    
	    attemptType = "";
	    attemptStatus = "0";
	    
	    audioIn = "";
	    audioOut = "";
	    
	    waitingForResponse = false;
	    
	    // A dialed country from the server wins; the lookup by dialed number is the fallback when
	    // it is empty.
	    dialedCountry = getString("dialedCountry",true);
	    if (dialedCountry.length() <= 0) { 
		    dialedCountry = getDialedCountry();
	    }
	    
	    voipType = getString("voipType", true);
	    // Each constructor sets itemRead to 1.
	    itemRead = 1;	    
	    blockCid = getString("blockCid", true);
	    p2pStreamType =  getString("p2pStreamType", true);
	    turnServerIp =  getString("turnServerIp", true);
	    turnServerPort =  getString("turnServerPort", true);
    }	
    
    
    /**
     * Create an empty CallDetailRecord
     */
    public CallDetailRecord() {
    	callSetupAttemptId = "";
    	callStatusCode = "";
    	callStatusLabel = "";
	    callStatus = "";
	    mRate = "";
	    cost = "";
	    vRate = "";
	    dialedNumber = "";
	    duration = "";
	    formattedDuration = "";
	    endTime = "";
	    sessionId = "";
	    startTime = "";
	    timeLeft = "";
	    origDN = "";
	    contactName = "";
	    contactType = "";
	    convertedStartTime = "";
	    convertedUTCStartTime = "";
	    convertedEndTime = "";
	    eventRecordUnixTime = "";
	    eventRecordTime = "";
	    
	    balance = "";
	    rawBalance = "";
	    
		attemptType = "";
	    attemptStatus = "0";
	    
	    audioIn = "";
	    audioOut = "";
	    dateFormatter = "";
	    Calendar cal= Calendar.getInstance();
	    createdDate = String.valueOf(cal.getTimeInMillis());
	    
	    waitingForResponse = false;
	    
	    dialedCountry = "";
	    callDirection = OUTBOUND;
	    itemRead = 1;
	    voipType = "";
	    blockCid = "";
	    p2pStreamType =  "";
	    turnServerIp =  "";
	    turnServerPort =  "";
	    
	    rawCost = "";
	    currencyCode = "";	    
    }
    
    /**
     * Create a CallDetailRecord from a CallSetupAttemptData object
     * @param	callSetupData
     * 			A CallSetupAttemptData object
     */
    public CallDetailRecord(CallSetupAttemptData callSetupData) {
	    // Copies the setup attempt field by field; the call to super() is implicit, so no JSON is
	    // supplied by this constructor.
	    callSetupAttemptId = callSetupData.callSetupAttemptId;
	    callStatusLabel = callSetupData.callStatusLabel;
	    
	    callStatus = callSetupData.callStatus;
	    // Same label rule as the JSON constructor, except that a null label is also tolerated
	    // here.
	    if (callStatusLabel != null && callStatusLabel.length() > 0 && !callStatusLabel.equalsIgnoreCase("getmissing")) {
	    	callStatus = callStatusLabel;
	    }
	    // Always the source's raw status, whatever callStatus ends up holding.
	    callStatusCode = callSetupData.callStatus;

	    mRate = callSetupData.mRate;
	    cost = callSetupData.cost;
	    vRate = callSetupData.vRate;
	    dialedNumber = callSetupData.dialedNumber;
	    
	    duration = callSetupData.duration;
	    // Runs after duration is copied, because formatDuration reads that field.
	    formatDuration();
	    // Copied as given, with no local-time conversion, so convertedEndTime is not set by this
	    // constructor.
	    endTime = callSetupData.endTime;
	    
	    startTime = callSetupData.startTime;
	    // Must follow the startTime assignment: it picks dateFormatter from startTime and fills
	    // both event-record fields.
	    setEventRecordTime();
	    
	    timeLeft = callSetupData.timeLeft;
	    attemptStatus = callSetupData.attemptStatus;
	    attemptType = callSetupData.attemptType;
	    
	    sessionId = callSetupData.sessionId;
	    waitingForResponse = false;
	    
	    // Relies on dialedNumber having been copied above.
	    dialedCountry = getDialedCountry();
	    itemRead = 1;
	    
	    callDirection = callSetupData.callDirection;
	    voipType = callSetupData.voipType;
	    
	    blockCid = callSetupData.blockCid;
	    p2pStreamType =  callSetupData.p2pStreamType;
	    turnServerIp =  callSetupData.turnServerIp;
	    turnServerPort =  callSetupData.turnServerPort;	    
	    
	    // Cost details are not taken from the setup attempt and start empty.
	    rawCost = "";
	    currencyCode = "";
    }
    
    /**
     * Create a CallDetailRecord with only the callSetupAttemptId included
     * @param	csAttemptId
     * 			callSetupAttemptId
     */
    public CallDetailRecord(String csAttemptId) {
    	// Placeholder record carrying only the attempt id; every other string starts empty and the
    	// direction is OUTBOUND.
    	callSetupAttemptId = csAttemptId;
    	callStatus = "";
    	callStatusCode = "";
    	callStatusLabel = "";
	    mRate = "";
	    cost = "";
	    vRate = "";
	    dialedNumber = "";
	    duration = "";
	    formattedDuration = "";
	    endTime = "";
	    sessionId = "";
	    startTime = "";
	    timeLeft = "";
	    origDN = "";
	    contactName = "";
	    contactType = "";
	    convertedStartTime = "";
	    convertedUTCStartTime = "";
	    convertedEndTime = "";
	    eventRecordTime = "";
	    eventRecordUnixTime = "";
	    
	    balance = "";
	    rawBalance = "";
	    
		attemptType = "";
	    attemptStatus = "0";
	    
	    audioIn = "";
	    audioOut = "";
	    dateFormatter = "";
	    Calendar cal= Calendar.getInstance();
	    createdDate = String.valueOf(cal.getTimeInMillis());
	    
	    waitingForResponse = false;
	    
	    dialedCountry = "";
	    callDirection = OUTBOUND;
	    itemRead = 1;
	    voipType = "";
	    blockCid = "";
	    p2pStreamType =  "";
	    turnServerIp =  "";
	    turnServerPort =  "";
	    
	    rawCost = "";
	    currencyCode = "";	    
    }

    /**
     * Converts an already-normalised start string to local time in the event-record pattern; on
     * any failure the event record time becomes empty rather than stale.
     */
    void setEventRecordTime(String passStartTime) {
    	try {
    		Logger.log("setEventRecordtime:startTime:" + passStartTime, 4);
			eventRecordTime = ConvertTime.convertToLocalTime(passStartTime, "dd-MMM-yyyy hh.mm.ss.SSSSSS aaa Z");
    	} catch (Exception e) {
    		Logger.log("setEventRecordTime:Exception:" + e.toString(), 1);
    		eventRecordTime = "";
    	}
    }

    /**
     * Pattern last chosen from the start time, or "" on records built empty or from an id only.
     */
    public String getDateFormat() {
    	return dateFormatter;
    }

    /**
     * Replaces the pattern that setEndTime parses with.
     */
    public void setDateFormat(String pDateFormat) {
    	dateFormatter = pDateFormat;
    }
    
    /**
     * Runs the same pattern selection as the JSON constructor on the current startTime, which must
     * already be set. Unlike that constructor, it also fills eventRecordUnixTime from the current
     * time when the start is empty.
     */
    void setEventRecordTime() {
    	
    	try {
	    	dateFormatter = "yyyy-MM-dd'T'HH:mm:ss'Z'";
	    	if (!startTime.endsWith("Z")) {
	    		if (startTime.indexOf("T") == -1) {
	    			dateFormatter = "yyyy-MM-dd HH:mm:ss";
	    		} else {
	    			dateFormatter = "yyyy-MM-dd'T'HH:mm:ss";
	    		}
	    	} else {
	    		if (startTime.indexOf("T") == -1) {
	    			dateFormatter = "yyyy-MM-dd HH:mm:ss'Z'";
	    		}
	    	}
		
	    	SimpleDateFormat formatter = new SimpleDateFormat(dateFormatter);
		    formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
	    	
	    	// Only reached when startTime is non-null, since endsWith above would already have
	    	// thrown on null; that exception is logged and leaves both event fields unchanged.
	    	if (startTime != null && startTime.length() > 0) {
		    	Date convTime = formatter.parse(startTime);
		    	eventRecordUnixTime = String.valueOf(convTime.getTime()/1000);
		    	String startTimeForEventRecord = formatter.format(convTime);
		    	setEventRecordTime(startTimeForEventRecord);
	    	} else {
	    		Date convTime = new Date();
	    		eventRecordUnixTime = String.valueOf(convTime.getTime()/1000);
	    		String startTimeForEventRecord = formatter.format(convTime);
		    	setEventRecordTime(startTimeForEventRecord);
	    	}
    	} catch (Exception e) {
    		Logger.log("setEventTime:Exception:" + e.toString(), 1);
    	}
    }
    
    /**
     * Turns a count of seconds into clock text by formatting it as a UTC instant. For example,
     * "75" gives 75,000 ms and "01:15", and "3725" gives "01:02:05". A duration equal to the
     * cached CS8 label returns early and leaves formattedDuration empty. Non-numeric text throws
     * in Long.valueOf and is copied through unchanged.
     */
    private void formatDuration() {
    	formattedDuration = "";
    	if (duration != null && duration.length() > 0) {
	    	try {
	    		if (duration.equalsIgnoreCase(CacheLabels.getInstance(MobileApi.getContext()).getLabelValue("CS8"))) {
	    			return; // no need to format. just return it
	    		} 
	    		long durationInt = Long.valueOf(duration);
				Date durationDate = new Date(durationInt * 1000);
			    SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
			    // From 3600 seconds upward an hours field is added, so 3599 shows "59:59" and 3600
			    // shows "01:00:00".
			    if (durationInt >= 3600) 
			    	formatter = new SimpleDateFormat("HH:mm:ss");
				formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
				formattedDuration = formatter.format(durationDate);
	    	} catch (Exception e) {
	    		Logger.log("CallDetailRecord:formatDuration:Error:" + e.toString(), 1);
	    		formattedDuration = duration;
	    	}
    	} else {
    		formattedDuration = duration;
    	}
    }
    
    /**
     * Finds the rate location for dialedNumber and returns its display name. A location whose
     * level is not "C" is replaced by the country-level location for its country code when one
     * exists. The result is "" when no location matches.
     */
    String getDialedCountry() {
    	
    	MobileApiLocation location = CacheRateLocations.getInstance(MobileApi.getContext()).getMobileApiLocation(dialedNumber);
    	String countryCode = "";
    	String zone = "";
    	
    	if (location != null) {
    		countryCode = location.getDisplayName();
    		zone = location.getLevel();
    		
    		if (!zone.equalsIgnoreCase("C")) {
    			MobileApiLocation countryLocation = CacheRateLocations.getInstance(MobileApi.getContext()).getMobileApiLocationFromCountry(location.getCountryCode());
    			if (countryLocation != null) {
    				countryCode = countryLocation.getDisplayName();
    			}
    		}
    	}
    	
    	return countryCode;
    }
    
    /**
     * Writes the start time in the caller's pattern, in UTC, only for a positive time. A null
     * time, bad pattern or other exception is swallowed and the previous value is kept.
     */
    public void setUTCStartTime(Long timeInMillis, String pDateFormatter) {
    	try {
    	if (timeInMillis > 0) {
    		SimpleDateFormat formatter = new SimpleDateFormat(pDateFormatter);
    		formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
    		convertedUTCStartTime = formatter.format(new Date(timeInMillis)); 
    	}
    	} catch (Exception e) {
    		
    	}
    }
    
    /**
     * Return the full country name
     * @return
     * 			country name
     */
    public String getDialedCountryName() {
    	// Maps the stored country key to its cached label; an empty key gives "" without a lookup.
    	String retStr = "";
    	if (dialedCountry.length() > 0) {
    		retStr = CacheLabels.getInstance(MobileApi.getContext()).getLabelValue(dialedCountry);
    	}
    	return retStr;
    }
    
    /**
     * Return a String with details of what information is contained
     * in this CallDetailRecord
     */
    @Override
    public String toString() {
    	String retStr = "";
    	try {
	    	retStr = "CallDetailRecord:\n" +
	    	"callSetupAttemptId:" + callSetupAttemptId + "\n" +
	    	"callStatus:" + callStatus + "\n" +
	    	"mRate:" + mRate + "\n" +
	    	"cost:" + cost + "\n" +
	    	"vRate:" + vRate + "\n" +
	    	"dialedNumber:" + dialedNumber + "\n" +
	    	"duration:" + duration + "\n" +
	    	"formattedDuration:" + formattedDuration + "\n" +
	    	"endTime:" + endTime + "\n" +
	    	"sessionId:" + sessionId + "\n" +
	    	"startTime:" + startTime + "\n" +
	    	"timeLeft:" + timeLeft + "\n" +
	    	"origDN:" + origDN + "\n" +
	    	"contactName:" + contactName + "\n" +
	    	"contactType:" + contactType + "\n" +
	    	"convertedStartTime:" + convertedStartTime + "\n" +
	    	"convertedUTCStartTime:" + convertedUTCStartTime + "\n" +
	    	"convertedEndTime:" + convertedEndTime + "\n" +
	    	"balance:" + balance + "\n" +
	    	"rawBalance:" + rawBalance + "\n" +
	    	"attemptType:" + attemptType + "\n" +	    	
	    	"dateFormatter:" + dateFormatter + "\n" +	    	
	    	"callDirection:" + callDirection + "\n" +
	    	"voipType:" + voipType + "\n" +
	    	"itemRead:" + itemRead + "\n" +
	    	 "blockCid:" + blockCid + "\n" +
	    	 "p2pStreamType:" + p2pStreamType + "\n" +
	    	 "turnServerIp:" + turnServerIp + "\n" +
	    	 "turnServerPort:" + turnServerPort + "\n" +
	    	 "rawCost:" + rawCost + "\n" +
	    	 "currencyCode:" + currencyCode + "\n";
	    	
    	} catch (Exception e) {
    	}
    	return retStr;
    }
    
    /**
     * Return a String with details of what information is contained
     * in this CallDetailRecord
     */
    public String toDebugString() {
    	// One-line form with two-space separators; unlike toString it also includes
    	// callStatusCode, audioIn and audioOut.
    	String retStr = "";
    	try {
	    	retStr = "CallDetailRecord:" +
	    	"callSetupAttemptId:" + callSetupAttemptId +
	    	"  callStatus:" + callStatus +
	    	"  callStatusCode:" + callStatusCode +
	    	"  mRate:" + mRate +
	    	"  cost:" + cost +
	    	"  vRate:" + vRate +
	    	"  dialedNumber:" + dialedNumber +
	    	"  duration:" + duration +
	    	"  formattedDuration:" + formattedDuration +
	    	"  endTime:" + endTime +
	    	"  sessionId:" + sessionId +
	    	"  startTime:" + startTime+
	    	"  timeLeft:" + timeLeft +
	    	"  origDN:" + origDN +
	    	"  contactName:" + contactName +
	    	"  contactType:" + contactType +
	    	"  convertedStartTime:" + convertedStartTime +
	    	"  convertedUTCStartTime:" + convertedUTCStartTime +
	    	"  convertedEndTime:" + convertedEndTime +
	    	"  balance:" + balance +
	    	"  rawBalance:" + rawBalance +
	    	"  attemptType:" + attemptType   +	    	
	    	"  dateFormatter:" + dateFormatter  +	    	
	    	"  audioIn:" + audioIn +
	    	"  audioOut:" + audioOut +
	    	"  callDirection:" + callDirection +
	    	"  voipType:" + voipType +
	    	"  itemRead:" + itemRead +
	    	 "  blockCid:" + blockCid +
	    	 "  p2pStreamType:" + p2pStreamType +
	    	 "  turnServerIp:" + turnServerIp +
	    	 "  turnServerPort:" + turnServerPort +
	    	 "rawCost:" + rawCost + "\n" +
	    	 "currencyCode:" + currencyCode + "\n";
	    	
    	} catch (Exception e) {
    	}
    	return retStr;    	
    }
    
    /**
     * Set the record's end time.
     * @param	pEndTime
     * 			String containing the call's end time
     */
    public void setEndTime(String pEndTime) {
    	// endTime is stored before parsing, so it keeps the new value even when conversion fails.
    	// Parsing uses dateFormatter, which must already match pEndTime's shape; any failure
    	// clears convertedEndTime.
    	try {
    		endTime = pEndTime;
		    SimpleDateFormat formatter = new SimpleDateFormat(dateFormatter);
		    formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
		    
		    if (endTime != null && endTime.length() > 0) {
			    Date convEndTime = formatter.parse(endTime);
			    String endTimeLocal = formatter.format(convEndTime);
		    	convertedEndTime = ConvertTime.convertToLocalTime(endTimeLocal);
		    } else {
		    	convertedEndTime = "";
		    }
    	} catch (Exception e) {
    		Logger.log("CallDetailRecord:setEndTime:Error converting time:" + e.toString(), 1);
    		convertedEndTime = "";
    	}
    }
    
    /**
     * Set the record's duration
     * @param	pDuration
     * 			String containing the call's duration in seconds
     */
    public void setDuration(String pDuration) {
    	// A null duration is stored as "" so that formatDuration and the check below see an empty
    	// string.
    	try {
    		if (pDuration != null) {
    			duration = pDuration;
    		} else {
    			duration = "";
    		}
    		
    		formatDuration();

		    // clear balance information until call ends
		    if (duration != null && duration.length() > 0) {
		    	cost = getString("cost", true);
		    	balance = getString("balance", true);
		    	rawBalance = getString("rawBalance", true);
	        } else {
	        	cost = "";
		    	balance = "";
		    	rawBalance = "";
	        }

		    
    	} catch (Exception e) {
    		
    	}
    }
    
    /**
     * Set the record's call status
     * @param	pStatus
     * 			String containing the call's current status
     */
    public void setCallStatus(String pStatus) {
    	// Unlike the constructors, callStatus keeps the raw code here and only callStatusLabel
    	// receives the lookup. A "getmissing" label falls back to the code, and a null status
    	// changes nothing.
    	try {
    	if (pStatus != null) {
    		callStatus = pStatus;
    		callStatusCode = callStatus;
    		callStatusLabel = CacheLabels.getInstance(MobileApi.getContext()).getLabelValue(callStatus);
    		if (callStatusLabel.equalsIgnoreCase("getmissing")) {
    			callStatusLabel = callStatus;
    		}
    		
    	}
    	} catch (Exception e) {
    		
    	}
    }
    
    /**
     * Set the call status back to the original
     */
    public void resetCallStatus() {

    	// Recomputes the shown status from the saved raw code, with the same label rule as the
    	// JSON constructor, undoing any status set through setCallStatus.
    	callStatus = callStatusCode;
		callStatusLabel = CacheLabels.getInstance(MobileApi.getContext()).getLabelValue(callStatusCode);
		if (callStatusLabel.length() > 0 && !callStatusLabel.equalsIgnoreCase("getmissing")) {
			callStatus = callStatusLabel;
		}
    }
}
