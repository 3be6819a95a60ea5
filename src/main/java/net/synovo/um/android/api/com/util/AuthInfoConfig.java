/*
 * Adds the stored authentication data to outgoing requests, either as fields of a JSON request
 * body or as text appended to a URL query string. Each method first checks that the AuthKeys token
 * for the context is non-null and non-empty, and adds nothing otherwise, so an unauthenticated
 * call passes its input through unchanged. The JSON variants take the home country from
 * AccountData, while the string variants take it from AppSettings.
 */
package net.synovo.um.android.api.com.util;

import android.content.Context;

import net.synovo.um.android.api.com.config.AppSettings;
import net.synovo.um.android.api.com.data.AccountData;
import net.synovo.um.android.api.com.data.AuthKeys;

import org.json.JSONObject;

public class AuthInfoConfig {
	
	/**
	 * Mutates jsonObjects[0] in place and returns the same array; the other elements are never
	 * touched. Any exception while adding is swallowed, but the final log line reads
	 * jsonObjects[0] outside the try, so a null or empty array still throws there.
	 */
	public static JSONObject[] addAuthInfo(Context theContext, JSONObject[] jsonObjects) {
		try {
			if(AuthKeys.getInstance(theContext).authToken != null) {
				Logger.log("AuthInfoConfig:AuthKeys:" + AuthKeys.getInstance(theContext).toString(), 4);
				if(AuthKeys.getInstance(theContext).authToken.length() > 0) {
					jsonObjects[0].put("authKeys", AuthKeys.getInstance(theContext).toJSONObject(false));
					jsonObjects[0].put("homeCountry", AccountData.getInstance(theContext).homeCountry);
				}
			} else {
				Logger.log("AuthInfoConfig:addAuthInfo:authToken is null", 4);
			}
		} catch(Exception e) {
		}
		Logger.log("AuthInfoConfig:addAuthInfo:returning:" + jsonObjects[0].toString(), 4);
		return jsonObjects;
	}
	
	/**
	 * Behaves like the two-argument form, except that hideCountry set to true leaves out
	 * homeCountry while still adding authKeys.
	 */
	public static JSONObject[] addAuthInfo(Context theContext, JSONObject[] jsonObjects, boolean hideCountry) {
		try {
			if(AuthKeys.getInstance(theContext).authToken != null) {
				Logger.log("AuthInfoConfig:AuthKeys" + AuthKeys.getInstance(theContext).toString(), 4);
				if(AuthKeys.getInstance(theContext).authToken.length() > 0) {
					jsonObjects[0].put("authKeys", AuthKeys.getInstance(theContext).toJSONObject(false));
					if(!hideCountry) {
						jsonObjects[0].put("homeCountry", AccountData.getInstance(theContext).homeCountry);
					}
				}
			} else {
				Logger.log("AuthInfoConfig:addAuthInfo:authToken is null", 4);
			}
		} catch(Exception e) {
		}
		Logger.log("AuthInfoConfig:addAuthInfo:returning:" + jsonObjects[0].toString(), 4);
		return jsonObjects;		
	}
	
	public static String addAuthInfoStr(Context theContext, String theString) {
		if((AuthKeys.getInstance(theContext).authToken != null) && AuthKeys.getInstance(theContext).authToken.length() > 0) {
			// Appends to the end of theString, so the caller supplies any separator before it.
			// With a home country of US, for example, the text ends in homeCountry=US&, leaving a
			// trailing ampersand for further parameters.
			theString += AuthKeys.getInstance(theContext).getUrlString();
			theString += "homeCountry=" + AppSettings.getInstance(theContext).getHomeCountry() + "&";
		}
		return theString;
	}
	
	public static String addAuthInfoStr(Context theContext, String theString, String customerNumber) {
		if((AuthKeys.getInstance(theContext).authToken != null) && AuthKeys.getInstance(theContext).authToken.length() > 0) {
			// Identical to the other overload except that the customer number is passed to
			// getUrlString.
			theString += AuthKeys.getInstance(theContext).getUrlString(customerNumber);
			theString += "homeCountry=" + AppSettings.getInstance(theContext).getHomeCountry() + "&";
		}
		return theString;
	}


}
