/*
 * Keeps one shared record of the device's mobile network codes and a list of pending call setup
 * requests, and turns each call setup action into a JSON payload run by a CallSetupTask that
 * reports back through the caller's CallSetupListener. The constructor fills the network codes
 * from GlobalMobile's cached values, or from TelephonyManager on first use, and caches them back.
 * createCallSetup refuses to send a request that matches one still in the pending list, unless
 * asked to allow duplicates; removeCallSetupRequest takes matching requests out of that list.
 * getCallSetupDetails first answers from CallDetailRecords or CreatedCallRecords where it can, and
 * only otherwise stores a placeholder record and sends a request, so that repeat calls for the
 * same attempt wait on that request.
 */
package net.synovo.um.android.api.com;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import net.synovo.um.android.api.com.cacheContent.CacheLabels;
import net.synovo.um.android.api.com.cacheContent.CacheRateLocations;
import net.synovo.um.android.api.com.config.AppSettings;
import net.synovo.um.android.api.com.config.CallDetailRecords;
import net.synovo.um.android.api.com.config.CreatedCallRecords;
import net.synovo.um.android.api.com.config.GlobalMobile;
import net.synovo.um.android.api.com.config.MobileApiLocation;
import net.synovo.um.android.api.com.data.CallDetailRecord;
import net.synovo.um.android.api.com.data.DNFormatter;
import net.synovo.um.android.api.com.listener.CallSetupListener;
import net.synovo.um.android.api.com.request.CallSetupRequest;
import net.synovo.um.android.api.com.tasks.CallSetupTask;
import net.synovo.um.android.api.com.util.Logger;
import net.synovo.um.android.api.com.weather.WeatherTask;

import org.json.JSONObject;

public class CallSetupAttempts {
	/**
	 * Context used for every system service and record store lookup; the singleton keeps whichever
	 * context created it.
	 */
	Context theContext;
	private static CallSetupAttempts sharedInstance = null;
	String mobileCountryCode = "";
	String mobileNetworkCode = "";
	String mobileCountry = "";
	/**
	 * Only added to the create payload when non-empty.
	 */
	String geoCountry = "";
	/**
	 * Requests sent by createCallSetup and not yet removed; callSetupExists scans this to detect
	 * duplicates.
	 */
	ArrayList<CallSetupRequest> theCallSetupRequests;

	public CallSetupAttempts(Context context) {
		theContext = context;
		GlobalMobile theGlobalMobile = GlobalMobile.getInstance(theContext);
		mobileCountry = theGlobalMobile.getGlobalStringValue("mobileCountry", "");
		mobileCountryCode = theGlobalMobile.getGlobalStringValue("mobileCountryCode", "");
		mobileNetworkCode = theGlobalMobile.getGlobalStringValue("mobileNetworkCode", "");

		// The telephony lookup runs only when no country code has been cached, so after one
		// successful run later instances reuse the stored values.
		if (mobileCountryCode.length() <= 0) {
			TelephonyManager tel = (TelephonyManager) theContext.getSystemService(Context.TELEPHONY_SERVICE);
			String networkOperator = tel.getNetworkOperator();
			String isoSimOperator = tel.getSimOperator();
			if (isoSimOperator != null)
				Logger.log("CallSetupAttempts:Getting iso network info:" + isoSimOperator, Log.INFO);
			else
				Logger.log("CallSetupAttempts:Getting iso network info returned null", Log.INFO);

			Logger.log("CallSetupAttempts:Getting mobile network info:" + networkOperator, Log.INFO);
			if (networkOperator != null) {
				try {
					// Operator strings are MCC followed by MNC, e.g. "310260" gives code "310" and
					// network "260"; a string shorter than three characters throws and is caught
					// below, clearing both values.
					mobileCountryCode = networkOperator.substring(0, 3);
					mobileNetworkCode = networkOperator.substring(3);

					// A network code under three characters, e.g. "23415" giving "15", is replaced
					// by the same split of the SIM operator when one is available.
					if (mobileNetworkCode.length() < 3 && isoSimOperator != null) {
						mobileCountryCode = isoSimOperator.substring(0, 3);
						mobileNetworkCode = isoSimOperator.substring(3);
					}

					theGlobalMobile.setGlobalStringValue("mobileCountryCode", mobileCountryCode, true);
					theGlobalMobile.setGlobalStringValue("mobileNetworkCode", mobileNetworkCode, true);
					Logger.log("CallSetupAttempts:Getting mobile network info:MobileCountryCode:"
							+ mobileCountryCode, Log.INFO);
					Logger.log("CallSetupAttempts:Getting mobile network info:MobileNetworkCode:"
							+ mobileNetworkCode, Log.INFO);
				} catch (Exception e) {
					Logger.log("CallSetupAttempts:Getting mobile network info:Exception:" + e.toString(), Log.INFO);
					mobileCountryCode = "";
					mobileNetworkCode = "";
				}
			}
			try {
				// The country ISO is read from the SIM only when none was cached, and is then
				// cached too.
				if (mobileCountry.length() <= 0) {
					mobileCountry = tel.getSimCountryIso();
					theGlobalMobile.setGlobalStringValue("mobileCountry", mobileCountry, true);

				}
			} catch (Exception e) {
				mobileCountry = "";
				Logger.log("CallSetupAttempts:Getting mobile country info:Exception:" + e.toString(), Log.INFO);
			}
		}
		try {
			LocationManager locationManager = (LocationManager) theContext.getSystemService(Context.LOCATION_SERVICE);
			try {
				// The last known network location is only logged; a null location throws on
				// getLatitude and is caught as an ordinary exception, so the constructor still
				// finishes.
				Location lkl = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				double latitude = lkl.getLatitude();
				double longitude = lkl.getLongitude();
				Logger.log("Latitude:" + latitude + " :Longitude:" + longitude, Log.INFO);

			} catch (SecurityException secerr) {
				Logger.log("Unable to get last known location", 1);
			} catch (Exception ex) {
				Logger.log("Unable to get last known location", 1);
			}

		} catch (Exception exc) {
			Logger.log("Unable to get last known location", 1);
		}

		// Created last, after all lookups, so the pending list exists even when every lookup above
		// fails.
		theCallSetupRequests = new ArrayList<CallSetupRequest>();
	}

	public static CallSetupAttempts createInstance() {
		return getInstance();
	}

	/**
	 * Lazily creates the singleton from MobileApi's context; later calls return the same instance
	 * and only reset the logger tag.
	 */
	public static CallSetupAttempts getInstance() {
		if (sharedInstance == null) {
			sharedInstance = new CallSetupAttempts(MobileApi.getContext());
		}
		Logger.setTag("MobileApi");
		return sharedInstance;
	}

	public static CallSetupAttempts createInstance(Context context) {
		return getInstance(context);
	}

	/**
	 * The given context is used only when no instance exists yet; otherwise it is ignored.
	 */
	public static CallSetupAttempts getInstance(Context context) {
		if (sharedInstance == null) {
			sharedInstance = new CallSetupAttempts(context);
		}
		Logger.setTag("MobileApi");
		return sharedInstance;
	}

	/**
	 * Answers synchronously: the listener gets status "200" and every stored record, with no
	 * network task.
	 */
	public void getCallhistory(CallSetupListener theListener) {

		CallDetailRecords theCallDetailRecords = CallDetailRecords.getInstance(theContext);
		ArrayList<CallDetailRecord> allCdrs = theCallDetailRecords.getAllCDRS();

		theListener.CallHistoryEvent("200", allCdrs);

	}

	public void deleteCallSetupAttempt(CallSetupListener theListener, String mCallSetupAttemptId) {
		try {

			// The payload carries only the attempt id; any failure building or starting the task
			// is logged and the listener is not called.
			CallSetupTask theCallSetupTask = new CallSetupTask(theListener, 3,
					theContext, null);

			JSONObject obj = new JSONObject();
			obj.put("callSetupAttemptId", mCallSetupAttemptId);

			theCallSetupTask.execute(obj);

		} catch (Exception e) {
			Logger.log("CallSetup:deleteCallSetupAttempt:Error:" + e.toString(), 1);
		}

	}

	/**
	 * Sends the attempt's details with cdrRetry fixed to false; when a stored record exists, its
	 * blockCid, voipType, startTime and dialed number replace the blank defaults and the voipType
	 * argument.
	 */
	public void getCreatedCallSetupDetails(CallSetupListener theListener, String mCallSetupAttemptId,
			String mAttemptType, String mAttemptStatus, int mAudioIn, int mAudioOut, String mVoipType) {
		try {
			CallSetupTask theCallSetupTask = new CallSetupTask(theListener, 2,
					theContext, null);
			JSONObject obj = new JSONObject();
			obj.put("callSetupAttemptId", mCallSetupAttemptId);
			obj.put("attemptType", mAttemptType);
			obj.put("attemptStatus", mAttemptStatus);
			obj.put("audioIn", String.valueOf(mAudioIn));
			obj.put("audioOut", String.valueOf(mAudioOut));
			obj.put("cdrRetry", false);
			obj.put("voipType", mVoipType);

			// Blank defaults are put first so the payload always has these keys even when no
			// stored record is found.
			String dialedNumber = "";
			String startTime = "";
			String blockCid = "";
			obj.put("blockCid", blockCid);
			obj.put("startTime", startTime);
			obj.put("dialedNumber", dialedNumber);

			CallDetailRecords allCdrs = CallDetailRecords.getInstance(theContext);
			CallDetailRecord foundCdr = allCdrs.getCDR(mCallSetupAttemptId);
			if (foundCdr != null) {
				blockCid = foundCdr.blockCid;
				obj.put("blockCid", blockCid);
				mVoipType = foundCdr.voipType;
				obj.put("voipType", mVoipType);
				obj.put("startTime", foundCdr.startTime);
				dialedNumber = foundCdr.origDN;
				dialedNumber = DNFormatter.getFormattedDN(dialedNumber);
				try {
					// A leading plus is sent as "%2B", e.g. "+15551234" becomes "%2B15551234"; an
					// empty number throws on substring and is left unchanged.
					if (dialedNumber.substring(0, 1).equalsIgnoreCase("+")) {
						dialedNumber = "%2B" + dialedNumber.substring(1);
					}
				} catch (Exception exc2) {

				}
				obj.put("dialedNumber", dialedNumber);
			}

			theCallSetupTask.execute(obj);

		} catch (Exception e) {
			Logger.log("CallSetup:getCreatedCallSetupDetails:Error:" + e.toString(), 1);
		}
	}

	public void getCallSetupDetails(CallSetupListener theListener, String mCallSetupAttemptId, String mAttemptType,
			String mAttemptStatus, int mAudioIn, int mAudioOut) {

		// Defaults to asking for a detail retry.
		getCallSetupDetails(theListener, mCallSetupAttemptId, mAttemptType, mAttemptStatus, mAudioIn, mAudioOut, true);
	}

	/**
	 * Resolves in order: a finished stored record is returned at once; an attempt already waiting
	 * gets the listener registered and a waiting event; otherwise a request is sent, and if no
	 * stored record existed a placeholder is saved first.
	 */
	public void getCallSetupDetails(CallSetupListener theListener, String mCallSetupAttemptId, String mAttemptType,
			String mAttemptStatus, int mAudioIn, int mAudioOut, boolean callDetailRetry) {
		try {
			CallDetailRecord foundCdr = null;
			CallDetailRecord theCreatedCallRecord = null;
			try {
				CallDetailRecords allCdrs = CallDetailRecords.getInstance(theContext);
				foundCdr = allCdrs.getCDR(mCallSetupAttemptId);
				if (foundCdr != null) {
					Logger.log("CallSetupAttempts:getCallSetupDetails:" + foundCdr.toString(), Log.INFO);
					// A status of "CS8" or empty means no final result yet; any other status is a
					// finished record returned directly with "200".
					if (foundCdr.callStatusCode.equalsIgnoreCase("CS8") || foundCdr.callStatusCode.length() <= 0) {
						if (foundCdr.waitingForResponse) {
							Logger.log("CallSetupAttempts:Waiting for response for CallSetupAttemptId:"
									+ mCallSetupAttemptId, Log.INFO);
							// return status that callers can bind to
							CallDetailRecords.getInstance(theContext).addListener(mCallSetupAttemptId, theListener);
							theListener.WaitingForResponseEvent("200", mCallSetupAttemptId);
							return;
						} else {
							Logger.log("CallSetupAttempts:have CallSetupAttemptId:" + mCallSetupAttemptId
									+ " call status code:" + foundCdr.callStatusCode, Log.INFO);
						}
					} else {
						Logger.log("CallSetupAttempts:have cdr:statusCode:" + foundCdr.callStatusCode, Log.INFO);
						theListener.CallDetailEvent("200", foundCdr);
						return;

					}

				} else {
					Logger.log("CallSetupAttempts:do not have CallSetupAttemptId:" + mCallSetupAttemptId
							+ " in CallDetailRecords", Log.INFO);
					// check for callSetupAttemptId in created records
					theCreatedCallRecord = CreatedCallRecords.getInstance(theContext).getCreatedCallRecord(
							mCallSetupAttemptId);
					// An attempt found only among created records is handled the same way: if it
					// is waiting, register and stop; if not, fall through and send a request.
					if (theCreatedCallRecord != null) {
						if (theCreatedCallRecord.waitingForResponse) {
							Logger.log("CallSetupAttempts:CreatedCallRecords:Waiting for response for CallSetupAttemptId:"
									+ mCallSetupAttemptId, Log.INFO);
							// return status that callers can bind to
							CreatedCallRecords.getInstance(theContext).addListener(mCallSetupAttemptId, theListener);
							theListener.WaitingForResponseEvent("200", mCallSetupAttemptId);
							return;
						} else {
							Logger.log("CallSetupAttempts:have CallSetupAttemptId in createdCallRecord:not waiting:"
									+ mCallSetupAttemptId, Log.INFO);
						}

					} else {
						Logger.log("CallSetupAttempts:CreatedCallRecords:do not have CallSetupAttemptId:"
								+ mCallSetupAttemptId, Log.INFO);
					}

				}

			} catch (Exception e) {
				// Lookup errors are only logged; the method still goes on to send the request.
				Logger.log("CallSetupAttempts:getCallSetupDetails:Error checking if already have CDR", 1);
			}
			CallSetupTask theCallSetupTask = new CallSetupTask(theListener, 1,
					theContext, null);
			JSONObject obj = new JSONObject();
			obj.put("callSetupAttemptId", mCallSetupAttemptId);
			obj.put("attemptType", mAttemptType);
			obj.put("attemptStatus", mAttemptStatus);
			obj.put("audioIn", String.valueOf(mAudioIn));
			obj.put("audioOut", String.valueOf(mAudioOut));
			obj.put("cdrRetry", callDetailRetry);
			// Blank defaults keep these keys present when neither record type has the attempt.
			obj.put("blockCid", "");
			obj.put("voipType", "");
			obj.put("dialedNumber", "");

			String dialedNumber;
			if (foundCdr != null) {
				obj.put("blockCid", foundCdr.blockCid);
				obj.put("voipType", foundCdr.voipType);
				Logger.log("CallSetupAttempts:getCallSetupDetails:origDN:" + foundCdr.origDN, Log.INFO);
				dialedNumber = DNFormatter.getFormattedDN(foundCdr.origDN);
				try {
					if(dialedNumber.substring(0, 1).equalsIgnoreCase("+"))
						dialedNumber = "%2B" + dialedNumber.substring(1);
				} catch (Exception exc) {
					Logger.log("CallSetupAttempts:getCallSetupDetails:Exception:" + exc.toString(), Log.INFO);
				}
				obj.put("startTime", foundCdr.startTime);
				obj.put("dialedNumber", dialedNumber);
			} else {
				// Records whether the placeholder came from CreatedCallRecords, so it can be
				// removed there once it is moved into CallDetailRecords.
				boolean fromCreatedRecords;
				if (theCreatedCallRecord != null) {
					obj.put("blockCid", theCreatedCallRecord.blockCid);
					obj.put("voipType", theCreatedCallRecord.voipType);
					dialedNumber = DNFormatter.getFormattedDN(theCreatedCallRecord.origDN);
					try {
						if (dialedNumber.substring(0, 1).equalsIgnoreCase("+")) {
							dialedNumber = "%2B" + dialedNumber.substring(1);
						}
					} catch (Exception exc2) {
					}

					obj.put("startTime", theCreatedCallRecord.startTime);
					obj.put("dialedNumber", dialedNumber);
					foundCdr = theCreatedCallRecord;
					fromCreatedRecords = true;
				} else {
					// no record known yet, start a new one for this attempt
					foundCdr = new CallDetailRecord(mCallSetupAttemptId);
					foundCdr.attemptType = mAttemptType;
					foundCdr.audioIn = String.valueOf(mAudioIn);
					foundCdr.audioOut = String.valueOf(mAudioOut);
					fromCreatedRecords = false;
				}
				// Both kinds of record get this call's attemptStatus.
				foundCdr.attemptStatus = mAttemptStatus;

				// Marking the record waiting with status "CS8" makes later calls for this attempt
				// take the waiting branch above rather than send another request.
				foundCdr.waitingForResponse = true;
				foundCdr.callStatusCode = "CS8";
				foundCdr.callStatus = foundCdr.callStatusCode;
				// The displayed status falls back to the raw code when the label cache has no text
				// for it.
				String labelValue = CacheLabels.getInstance(theContext).getLabelValue(foundCdr.callStatusCode);
				if (labelValue.length() > 0)
					foundCdr.callStatus = labelValue;

				// Duration and cost both show the "CS8" label text until the real result arrives.
				labelValue = CacheLabels.getInstance(theContext).getLabelValue("CS8");
				foundCdr.duration = labelValue;

				labelValue = CacheLabels.getInstance(theContext).getLabelValue("CS8");
				foundCdr.cost = labelValue;

				Logger.log("UUU:CallSetupAttempts:AddingCdr:" + mCallSetupAttemptId + ":cdr:" + foundCdr, Log.INFO);
				// The record is added before the task runs, so callers arriving while it is in
				// flight find it waiting.
				CallDetailRecords.getInstance(theContext).addCDR(foundCdr);
				if (fromCreatedRecords)
					CreatedCallRecords.getInstance(theContext).removeRecord(mCallSetupAttemptId);
			}

			Logger.log("UUU:CallSetupAttempts:getCallSetupDetails:JSON:" + obj.toString(), Log.INFO);
			theCallSetupTask.execute(obj);

		} catch (Exception e) {
			Logger.log("CallSetup:getCallSetupDetails:Error:" + e.toString(), 1);
		}

	}

	/**
	 * Defaults to refusing duplicates and not blocking the caller id.
	 */
	public void createCallSetup(CallSetupListener theListener, String dialedNumber, String tanPhone, String tanCountry,
			String voiPType, String contactName, String contactType, int mAudioIn, int mAudioOut, String mAttemptType) {

		createCallSetup(theListener, dialedNumber, tanPhone, tanCountry, voiPType, contactName, contactType, mAudioIn,
				mAudioOut, mAttemptType, false, false);
	}

	/**
	 * Same as the full form with caller id not blocked.
	 */
	public void createCallSetup(CallSetupListener theListener, String dialedNumber, String tanPhone, String tanCountry,
			String voiPType, String contactName, String contactType, int mAudioIn, int mAudioOut, String mAttemptType,
			boolean createDuplicateSetup) {

		createCallSetup(theListener, dialedNumber, tanPhone, tanCountry, voiPType, contactName, contactType, mAudioIn,
				mAudioOut, mAttemptType, createDuplicateSetup, false);
	}

	/**
	 * Builds a CallSetupRequest, rejects it with DuplicateCallSetupEvent when an equal request is
	 * pending and duplicates are not allowed, and otherwise sends the payload and adds the request
	 * to the pending list.
	 */
	public void createCallSetup(CallSetupListener theListener, String dialedNumber, String tanPhone, String tanCountry,
			String voiPType, String contactName, String contactType, int mAudioIn, int mAudioOut, String mAttemptType,
			boolean createDuplicateSetup, boolean blockCallerId) {

		try {
			CallSetupRequest theCallSetupRequest = new CallSetupRequest(theListener, dialedNumber, tanPhone,
					tanCountry, voiPType, contactName, contactType, mAudioIn, mAudioOut, mAttemptType, blockCallerId);

			// With createDuplicateSetup true the duplicate check is skipped entirely, yet the
			// request is still added to the pending list below.
			if (!createDuplicateSetup && callSetupExists(theCallSetupRequest)) {
				theListener.DuplicateCallSetupEvent(theCallSetupRequest);
				return;

			}

			// Unlike the other actions, this task is given the request object itself along with
			// the payload.
			CallSetupTask theCallSetupTask = new CallSetupTask(theListener, 0,
					theContext, theCallSetupRequest);
			JSONObject obj = new JSONObject();

			obj.put("dialedNumber", dialedNumber);
			obj.put("mobilePhone", tanPhone);
			obj.put("voipType", voiPType);
			obj.put("contactName", contactName);
			obj.put("contactType", contactType);

			if (geoCountry != null && geoCountry.length() > 0)
				obj.put("geoCountry", geoCountry);

			if (tanCountry != null && tanCountry.length() > 0)
				obj.put("tanCountry", tanCountry);

			if (mAudioIn == 0)
				obj.put("audioIn", "0");
			else
				obj.put("audioIn", String.valueOf(mAudioIn));

			if (mAudioOut == 0)
				obj.put("audioOut", "0");
			else
				obj.put("audioOut", String.valueOf(mAudioOut));

			// Optional fields such as tanCountry, attemptType and blockCid are left out of the
			// payload rather than sent empty.
			if (mAttemptType != null && mAttemptType.length() > 0)
				obj.put("attemptType", mAttemptType);

			if (blockCallerId)
				obj.put("blockCid", "true");

			// check weatherTask
			String possibleWeatherDnis = WeatherTask.getInstance(theContext).haveWeatherForDnis(
					DNFormatter.getFormattedDN(dialedNumber));
			if (possibleWeatherDnis != null && possibleWeatherDnis.length() > 0) {
				obj.put("weatherDnis", possibleWeatherDnis);
			}
			MobileApiLocation theLocation = CacheRateLocations.getInstance(theContext).getMobileApiLocation(
					dialedNumber);
			if (theLocation != null) {
				String dialedCountry = theLocation.getDisplayName();
				// When the matched location is not at level "C", the country entry for its country
				// code supplies the display name, falling back to the matched location's own name
				// if no such entry exists.
				if (!theLocation.getLevel().equalsIgnoreCase("C")) {
					MobileApiLocation theCountry = CacheRateLocations.getInstance(theContext)
							.getMobileApiLocationFromCountry(theLocation.getCountryCode());
					if (theCountry != null)
						dialedCountry = theCountry.getDisplayName();
				}
				Logger.log("CallSetup:createCallSetup:dialedCountry:" + dialedCountry, Log.INFO);
				obj.put("dialedCountry", dialedCountry);

				// homeLanguage is sent only when a rate location matched the dialed number.
				obj.put("homeLanguage", AppSettings.getInstance(theContext).getHomeLanguage());
			}

			// Added before execute, so an identical request made while this one runs is caught as
			// a duplicate.
			theCallSetupRequests.add(theCallSetupRequest);
			theCallSetupTask.execute(obj);

		} catch (Exception e) {
			// Any failure, including one thrown by the duplicate listener, is only logged; the
			// listener gets no error event.
			Logger.log("CallSetup:createCallSetup:Error:" + e.toString(), 1);
		}

	}

	/**
	 * Formats the current time in the device's default time zone with a 24-hour clock, as
	 * year-month-day hours:minutes:seconds.
	 */
	public static String getCurrentTimeStamp() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date();
		String theStamp = dateFormat.format(date);
		return theStamp;
	}

	/**
	 * Two requests match when dialed number, mobile phone, voip type, attempt type and tan country
	 * are equal ignoring case and their blockCid values are equal; a null argument, or a null
	 * field that throws, gives false.
	 */
	private boolean compareRequests(CallSetupRequest theRequest1, CallSetupRequest theRequest2) {
		boolean theResult = false;
		try {
			if (theRequest1 == null || theRequest2 == null)
				return false;

			if (theRequest1.getDialedNumber().equalsIgnoreCase(theRequest2.getDialedNumber())
					&& theRequest1.getMobilePhone().equalsIgnoreCase(theRequest2.getMobilePhone())
					&& theRequest1.getVoipType().equalsIgnoreCase(theRequest2.getVoipType())
					&& theRequest1.getAttemptType().equalsIgnoreCase(theRequest2.getAttemptType())
					&& theRequest1.getTanCountry().equalsIgnoreCase(theRequest2.getTanCountry())
					&& theRequest1.getBlockCid() == theRequest2.getBlockCid()) {
				theResult = true;
			}
		} catch (Exception exc) {

		}

		return theResult;
	}

	/**
	 * Removes every pending request that matches the given one by compareRequests, not only the
	 * first, and keeps the rest in their original order.
	 */
	public void removeCallSetupRequest(CallSetupRequest theRequest) {
		CallSetupRequest theSearch;
		// iterate over a copy, the list itself is rebuilt below
		Iterator<CallSetupRequest> iter = new ArrayList<CallSetupRequest>(theCallSetupRequests).iterator();
		theCallSetupRequests.clear();
		try {
			while (iter.hasNext()) {
				theSearch = iter.next();
				if (!compareRequests(theRequest, theSearch))
					theCallSetupRequests.add(theSearch);
			}

		} catch (Exception exc) {
			return;
		}
	}

	/**
	 * Linear scan of the pending list that stops at the first match.
	 */
	private boolean callSetupExists(CallSetupRequest theRequest) {
		boolean theResult = false;
		for (CallSetupRequest aRequest : theCallSetupRequests) {
			if (compareRequests(theRequest, aRequest)) {
				theResult = true;
				break;
			}
		}
		return theResult;
	}
}
