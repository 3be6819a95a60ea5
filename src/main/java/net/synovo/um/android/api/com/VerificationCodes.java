/*
 * Requests SMS verification codes. requestSms first records the phone number in encrypted form,
 * the verification type, the push token and the device IP in the app's global settings. It then
 * sends the phone, type and IP as JSON through a VerificationCodesTask that reports to the
 * caller's listener. The context is a static field, so each constructor call replaces the context
 * seen by every instance. The getInstance forms rebuild the shared instance in several cases, so
 * callers should not count on getting the same object back between calls.
 */
package net.synovo.um.android.api.com;

import android.content.Context;

import net.synovo.um.android.api.com.config.AppSettings;
import net.synovo.um.android.api.com.config.GlobalMobile;
import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.listener.VerificationCodesListener;
import net.synovo.um.android.api.com.tasks.VerificationCodesTask;
import net.synovo.um.android.api.com.util.AltStringEncryption;
import net.synovo.um.android.api.com.util.Logger;
import net.synovo.um.android.api.com.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class requests verification codes.
 */
public class VerificationCodes {

	/**
	 * Default verification type that requestSms uses when validateTsn is null.
	 */
	public final static String VERIFICATION_TYPE_SMS = "sms";
	/**
	 * Static, so building any instance overwrites the context that all instances use, including
	 * one held from an earlier getInstance call.
	 */
	static Context theContext;

	VerificationCodesTask vct;
	/**
	 * Set as a field initializer, so both constructors fetch the MobileApi instance.
	 */
	MobileApi theMobileApi = MobileApi.getInstance();
	private static VerificationCodes sharedInstance = null;

	public static VerificationCodes createInstance() {

		return VerificationCodes.getInstance();
	}

	public static VerificationCodes getInstance() {
		if (sharedInstance == null) {
			sharedInstance = new VerificationCodes(MobileApi.getContext());
		} else {
			// The instance is rebuilt when no context is stored, or when MobileApi's current
			// context has a different class from the stored one. Two contexts of the same class
			// keep the old instance.
			if (theContext != null) {
				if (!(MobileApi.getContext().getClass().equals(theContext
						.getClass()))) {
					sharedInstance = new VerificationCodes(
							MobileApi.getContext());
				}
			} else {
				sharedInstance = new VerificationCodes(MobileApi.getContext());
			}
		}

		Logger.setTag("MobileApi");
		return sharedInstance;
	}

	public static VerificationCodes createInstance(Context context) {
		return VerificationCodes.getInstance(context);
	}

	/**
	 * Once an instance exists, every call builds a new one from the given context.
	 */
	public static VerificationCodes getInstance(Context context) {
		if (sharedInstance == null) {
			sharedInstance = new VerificationCodes(context);
		} else {
			if (theContext != null) {
				sharedInstance = new VerificationCodes(context);
			} else {
				sharedInstance = new VerificationCodes(context);
			}
		}
		Logger.setTag("MobileApi");
		return sharedInstance;
	}

	public VerificationCodes(Context c) {
		theContext = c;

	}

	/**
	 * Takes its context from MobileApi at construction time instead of from the caller.
	 */
	public VerificationCodes() {
		theContext = MobileApi.getContext();
	}

	/**
	 * This method can be used to request SMS verification codes.
	 * 
	 * @param vl
	 *            the VerificationCodesListener
	 * @param mobilePhone
	 *            the caller's mobile phone number
	 * @param pushNotificationToken
	 *            the caller's device push notification token
	 * @param deviceIpAddress
	 *            the caller's mobile device IP address
	 * @param validateTsn
	 *            the type of tsn validation required for the activation. SMS is
	 *            the default value.
	 */
	public void requestSms(VerificationCodesListener vl, String mobilePhone,
			String pushNotificationToken, String deviceIpAddress,
			String validateTsn) {
		JSONObject jsonObject = new JSONObject();
		try {
			GlobalMobile theGlobalMobile = GlobalMobile
					.getInstance(theContext);
			Logger.log("VerificationCodes:requestSms:" + mobilePhone,
					4);
			// A null or empty phone clears the stored number instead of keeping one from an
			// earlier request.
			if (mobilePhone != null) {
				if (mobilePhone.length() > 0) {

					AltStringEncryption theEncrypt = AltStringEncryption
							.getInstance(theContext);

					// Only the encrypted form is stored globally; the JSON sent below still
					// carries the plain number.
					String encryptedPhone = theEncrypt.encrypt(mobilePhone);
					Logger.log(
							"VerificationCodes:verificationcodes:encryptedMobilePhone:"
									+ encryptedPhone, 4);
					theGlobalMobile.setAppGlobalStringValue(
							"theMobilePhoneNumber", encryptedPhone, true);
					// The plain number is kept in AppSettings wrapped in asterisks, so "123"
					// becomes "*123*".
					AppSettings.getInstance(theContext).verifyPhone = "*"
							+ mobilePhone + "*";
				} else {
					theGlobalMobile.deleteAppGlobalStringValue(
							"theMobilePhoneNumber", true);
				}
			} else {

				theGlobalMobile.deleteAppGlobalStringValue(
						"theMobilePhoneNumber", true);
			}

			// Only null falls back to "sms"; an empty string is passed on unchanged to both the
			// stored tsnType and the request.
			if (validateTsn == null) {
				validateTsn = VerificationCodes.VERIFICATION_TYPE_SMS;
			}

			theGlobalMobile.setGlobalStringValue(validateTsn, "tsnType", false);

			// fall back to the device's own address when none was given
			String fpIPA = "";
			// Null, empty, or the literal text "null" in any letter case all resolve to
			// Utils.getIPAddress(true); any other value is used as given.
			try {
				if (deviceIpAddress == null) {
					fpIPA = Utils.getIPAddress(true);
				} else {
					if (deviceIpAddress.length() > 0) {

						if (deviceIpAddress.equalsIgnoreCase("null")) {
							fpIPA = Utils.getIPAddress(true);
						} else {
							fpIPA = deviceIpAddress;
						}
					} else {
						fpIPA = Utils.getIPAddress(true);
					}
				}

			} catch (Exception fe) {
				fpIPA = Utils.getIPAddress(true);
			}

			// The push token is passed on as given, even when null, but it is not part of the
			// request body.
			theGlobalMobile.setGlobalStringValue(pushNotificationToken,
					"pushNotificationToken", false);
			theGlobalMobile.setGlobalStringValue(fpIPA, "deviceIpAddress",
					false);

			jsonObject.put("mobilePhone", mobilePhone);
			jsonObject.put("validateTsn", validateTsn);
			jsonObject.put("deviceIpAddr", fpIPA);

			vct = new VerificationCodesTask(vl, 1, theContext);

			vct.execute(jsonObject);
		} catch (JSONException e) {
			// Only JSONException is caught here, so an exception from the settings or encryption
			// calls reaches the caller. On a JSON failure the listener gets an ErrorEvent with
			// code "404" and the exception text.
			Logger.log("VerificationCodes:requestSms:Error:" + e.toString(),
					1);
			ErrorData theEd = new ErrorData(theContext);
			theEd.statusCode = 404;
			theEd.errorDescription = "Failed:" + e.toString();

			vl.ErrorEvent(String.valueOf(theEd.statusCode), theEd);
		}

	}

}
