package net.synovo.um.android.api.com;

import android.content.Context;

import net.synovo.um.android.api.com.listener.ReferAFriendListener;
import net.synovo.um.android.api.com.tasks.ReferAFriendTask;
import net.synovo.um.android.api.com.util.Logger;

import org.json.JSONObject;

/**
 * Each call starts a new ReferAFriendTask from a JSON payload. The referralUsed overloads pass
 * task type 1 and referAFriend passes 0.
 */
public class ReferAFriendAttempts {

	Context theContext;
	ReferAFriendTask rafre;
	MobileApi theMobileApi;
	private static ReferAFriendAttempts sharedInstance = null;

	public static ReferAFriendAttempts createInstance() {

		return ReferAFriendAttempts.getInstance();
	}

	/**
	 * Only the first call creates the instance, using MobileApi's context. Later calls return that
	 * same object. The Logger tag is reset to "MobileApi" on every call.
	 */
	public static ReferAFriendAttempts getInstance() {
		if (sharedInstance == null) {
			sharedInstance = new ReferAFriendAttempts(MobileApi.getContext());
		}
		Logger.setTag("MobileApi");
		return sharedInstance;
	}

	public static ReferAFriendAttempts createInstance(Context context) {
		return ReferAFriendAttempts.getInstance(context);
	}

	/**
	 * The context argument is used only when no instance exists yet. After that, a different
	 * context is ignored and the first one stays.
	 */
	public static ReferAFriendAttempts getInstance(Context context) {
		if (sharedInstance == null) {
			sharedInstance = new ReferAFriendAttempts(context);
		}
		Logger.setTag("MobileApi");
		return sharedInstance;
	}

	/**
	 * Calling this constructor directly gives a separate object that the getInstance methods never
	 * return.
	 */
	public ReferAFriendAttempts(Context c) {
		theContext = c;
		theMobileApi = MobileApi.getInstance();

	}

	/**
	 * Sends a referral-used request.
	 * 
	 * @param aRafl
	 *            an instance of the ReferAFriendListener class. Used for the
	 *            callback method to report results.
	 * @param referredId
	 *            the referred ID
	 * @param referrerId
	 *            the referrer ID
	 * @param acctCreated
	 *            true if the account was created, false otherwise
	 * @param firstActivation
	 *            true if this is a first activation, false otherwise
	 * @param aRafMethod
	 *            the referral method, only sent when not empty
	 * @param aRafType
	 *            the referral type, only sent when not empty
	 */
	public void referralUsed(ReferAFriendListener aRafl, String referredId, String referrerId, boolean acctCreated, boolean firstActivation,
			String aRafMethod, String aRafType) {
		try {
			// rafre is overwritten on each call, so it refers only to the most recent task.
			rafre = new ReferAFriendTask(aRafl, 1, this.theContext);
			JSONObject jsonObject = new JSONObject();
			// org.json drops a key whose value is null, so a null ID leaves that field out of the
			// request.
			jsonObject.put("referredId", referredId);
			jsonObject.put("referrerId", referrerId);
			jsonObject.put("acctCreated", acctCreated);
			jsonObject.put("firstActivation", firstActivation);
			// A null or empty type or method is left out of the payload rather than sent as an
			// empty string.
			if (aRafType != null && aRafType.length() > 0) {
				jsonObject.put("rafType", aRafType);
			}
			if (aRafMethod != null && aRafMethod.length() > 0) {
				jsonObject.put("rafMethod", aRafMethod);
			}

			rafre.execute(jsonObject);
		} catch (Exception ex) {
			// Any exception, including one thrown by execute, is only logged. The listener gets no
			// callback in that case.
			Logger.log("ReferAFriendAttempts:referAFriend:Error::" + ex.toString(), 1);
		}

	}

	/**
	 * Sends a referral-used request.
	 * 
	 * @param aRafl
	 *            an instance of the ReferAFriendListener class. Used for the
	 *            callback method to report results.
	 * @param referredId
	 *            the referred ID
	 * @param referrerId
	 *            the referrer ID
	 * @param acctCreated
	 *            true if the account was created, false otherwise
	 */
	public void referralUsed(ReferAFriendListener aRafl, String referredId, String referrerId, boolean acctCreated) {
		try {
			rafre = new ReferAFriendTask(aRafl, 1, this.theContext);
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("referredId", referredId);
			jsonObject.put("referrerId", referrerId);
			jsonObject.put("acctCreated", acctCreated);

			rafre.execute(jsonObject);
		} catch (Exception ex) {
			Logger.log("ReferAFriendAttempts:referAFriend:Error::" + ex.toString(), 1);
		}

	}

	/**
	 * Sends a referral-used request.
	 * 
	 * @param aRafl
	 *            an instance of the ReferAFriendListener class. Used for the
	 *            callback method to report results.
	 * @param referredId
	 *            the referred ID
	 * @param referrerId
	 *            the referrer ID
	 * @param acctCreated
	 *            true if the account was created, false otherwise
	 * @param firstActivation
	 *            true if this is a first activation, false otherwise
	 */
	public void referralUsed(ReferAFriendListener aRafl, String referredId, String referrerId, boolean acctCreated, boolean firstActivation) {
		try {
			rafre = new ReferAFriendTask(aRafl, 1, this.theContext);
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("referredId", referredId);
			jsonObject.put("referrerId", referrerId);
			jsonObject.put("acctCreated", acctCreated);
			jsonObject.put("firstActivation", firstActivation);

			rafre.execute(jsonObject);
		} catch (Exception ex) {
			Logger.log("ReferAFriendAttempts:referAFriend:Error::" + ex.toString(), 1);
		}

	}
	
	/**
	 * Sends a referral-used request with prepared data.
	 * 
	 * @param aRafl
	 *            an instance of the ReferAFriendListener class. Used for the
	 *            callback method to report results.
	 * @param referralData
	 *            a JSONObject that contains the referral data
	 */
	public void referralUsed(ReferAFriendListener aRafl, JSONObject referralData) {
		try {
			// referralData is sent exactly as given, with no check of its fields.
			rafre = new ReferAFriendTask(aRafl, 1, this.theContext);

			rafre.execute(referralData);
		} catch (Exception ex) {
			Logger.log("ReferAFriendAttempts:referAFriend:Error:" + ex.toString(), 1);
		}

	}

	/**
	 * Sends a refer-a-friend request.
	 * 
	 * @param aRafl
	 *            an instance of the ReferAFriendListener class. Used for the
	 *            callback method to report results.
	 * 
	 * @param referralData
	 *            a JSONObject that contains the referral data
	 */
	public void referAFriend(ReferAFriendListener aRafl, JSONObject referralData) {
		try {
			this.rafre = new ReferAFriendTask(aRafl, 0, this.theContext);

			rafre.execute(referralData);
		} catch (Exception ex) {
			Logger.log("ReferAFriendAttempts:referAFriend:Error::" + ex.toString(), 1);
		}

	}

}
