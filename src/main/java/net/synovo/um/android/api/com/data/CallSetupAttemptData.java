/*
 * Holds one call-setup attempt parsed from a JSON object. The object is first handed to the
 * MobileData base constructor. The field initializers and the constructor body then read each key
 * through the inherited getters, so every field is filled once construction ends. The call status
 * is also turned into a display label through the shared label cache. A WeatherDetails object from
 * the caller is attached as given, and the full toString dump is logged as the last step.
 */
package net.synovo.um.android.api.com.data;

import java.util.ArrayList;

import net.synovo.um.android.api.com.MobileApi;
import net.synovo.um.android.api.com.cacheContent.CacheLabels;
import net.synovo.um.android.api.com.util.Logger;
import net.synovo.um.android.api.com.weather.data.WeatherDetails;

import org.json.JSONArray;
import org.json.JSONObject;

public class CallSetupAttemptData extends MobileData
{
	/**
	 * These two initializers run right after super(theJSONString) returns and before the
	 * constructor body, so they can already read the parsed object.
	 */
	public String callSetupAttemptId = getString("callSetupAttemptId");
	public String callStatus = getString("callStatus");
	public String callStatusLabel;
	
	public String mRate;
	public String cost;
	public String vRate;
	public String dialedNumber;
	public String duration;
	public String endTime;
	public String geoCountry;
	public String mobileCountry;
	public int mobileCountryCode;
	public int mobileNetworkCode;
	public String mobilePhone;
	public String sessionId;
	public boolean scrambler;
	public String callStatusCode;
	
	public ArrayList<String> sipUris;
	
	public String startTime;
	public String tan;
	public String tanCountry;
	public String voipTan;
	public String timeLeft;
	public String attemptStatus;
	public String attemptType;
	
	public String timeAtDest;
	public int callDirection;
	public String voipType;
	public String blockCid;
	public String p2pStreamType;
	public String turnServerIp;
	public String turnServerPort;
	
	public WeatherDetails weatherDetails;
	
	
	
	public CallSetupAttemptData(JSONObject theJSONString, WeatherDetails details)
	{
		super(theJSONString);
		
		// A label is looked up only for a non-empty status; otherwise callStatusLabel stays null.
		if (callStatus != null && (callStatus.length() > 0))
		{
			callStatusLabel = CacheLabels.getInstance(MobileApi.getContext()).getLabelValue(callStatus);
		}
		
		mRate = getString("mRate");
		cost = getString("cost");
		vRate = getString("vRate");
		dialedNumber = getString("dialedNumber");
		duration = getString("duration");
		endTime = getString("endTime");
		geoCountry = getString("geoCountry");
		mobileCountry = getString("mobileCountry");
		mobileCountryCode = getInt("mobileCountryCode");
		mobileNetworkCode = getInt("mobileNetworkCode");
		mobilePhone = getString("mobilePhone");
		sessionId = getString("sessionId");
		
		scrambler = false;
		// Only the text "true" in any letter case turns the flag on; a missing key gets the empty
		// fallback, and any other text such as "1" or "yes" leaves it false.
		String scramblerStr = getString("scrambler", "");
		if (scramblerStr.equalsIgnoreCase("true"))
		{
			scrambler = true;
		}
		
		try
		{
			// sipUris may arrive as a bare array or as an object that wraps the array under the
			// same key, as in {"sipUris":{"sipUris":[...]}}; opt lets the type be tested without
			// throwing.
			if (theJSONString.opt("sipUris") instanceof JSONArray)
			{
				sipUris = getStringArrayList(getJSONArray("sipUris"));
			}
			else
			{
				sipUris = getStringArrayList(theJSONString.getJSONObject("sipUris").getJSONArray("sipUris"));
			}
		}
		catch (Exception e)
		{
			// A parse failure is only logged; sipUris then stays null, which toString allows for.
			Logger.log("CallSetupAttemptData:Exception:" + e.toString(), 4);
		}
		
		startTime = getString("startTime");
		tan = getString("tan");
		voipTan = getString("voipTan");
		tanCountry = getString("tanCountry");
		timeLeft = getString("timeLeft");
		// A fallback of "0" is passed for attemptStatus here, and 2 for callDirection below.
		attemptStatus = getString("attemptStatus", "0");
		attemptType = getString("attemptType");
		timeAtDest = getString("timeAtDest");
		callDirection = getInt("callDirection", 2);
		voipType = getString("voipType", true);
		blockCid = getString("blockCid", true);
		p2pStreamType = getString("p2pStreamType", true);
		turnServerIp = getString("turnServerIp", true);
		turnServerPort = getString("turnServerPort", true);
		
		// The weather object is kept by reference and is not read from the JSON.
		weatherDetails = details;
		
		// Logging comes last so toString sees every field already set.
		Logger.log("CallSetupAttemptData:" + this.toString(), 4);
	}
	
	/**
	 * Builds a multi-line dump with one name:value line per field; weatherDetails prints as "null"
	 * when absent, and the sipUris section stays empty when the list is null.
	 */
	public String toString()
	{
		String theString = "CallSetupAttemptData:\n";
		theString += "callSetupAttemptId:" + callSetupAttemptId + "\n";
		theString += "callStatus:" + callStatus + "\n";
		theString += "callStatusLabel:" + callStatusLabel + "\n";
		theString += "mRate:" + mRate + "\n";
		theString += "cost:" + cost + "\n";
		theString += "vRate:" + vRate + "\n";
		theString += "dialedNumber:" + dialedNumber + "\n";
		theString += "duration:" + duration + "\n";
		theString += "endTime:" + endTime + "\n";
		theString += "geoCountry:" + geoCountry + "\n";
		theString += "mobileCountry:" + mobileCountry + "\n";
		theString += "mobileCountryCode:" + mobileCountryCode + "\n";
		theString += "mobileNetworkCode:" + mobileNetworkCode + "\n";
		theString += "mobilePhone:" + mobilePhone + "\n";
		theString += "sessionId:" + sessionId + "\n";
		theString += "startTime:" + startTime + "\n";
		theString += "tan:" + tan + "\n";
		theString += "tanCountry:" + tanCountry + "\n";
		theString += "voipTan:" + voipTan + "\n";
		theString += "timeLeft:" + timeLeft + "\n";
		theString += "attemptStatus:" + attemptStatus + "\n";
		theString += "attemptType:" + attemptType + "\n";
		theString += "timeAtDest:" + timeAtDest + "\n";
		theString += "callDirection:" + callDirection + "\n";
		theString += "voipType:" + voipType + "\n";
		theString += "blockCid:" + blockCid + "\n";
		theString += "p2pStreamType:" + p2pStreamType + "\n";
		theString += "turnServerIp:" + turnServerIp + "\n";
		theString += "turnServerPort:" + turnServerPort + "\n";
		theString += "scrambler:" + scrambler + "\n";
		
		if (weatherDetails != null)
		{
			theString += "weatherDetails:" + weatherDetails.toString() + "\n";
		}
		else
		{
			theString += "weatherDetails:null" + "\n";
		}
		
		theString += "sipUris:" + "\n";
		if (sipUris != null)
		{
			for (int i = 0; i < sipUris.size(); i++)
			{
				theString += "sipUri:1:" + sipUris.get(i) + "\n";
			}
		}
		return theString;
	}
}
