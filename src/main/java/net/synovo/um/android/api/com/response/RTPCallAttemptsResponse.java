/*
 * Reads one call attempt's status, cost, timing and balance fields from a JSON response and
 * collects its rtpUris entries as rtpURI objects. Parsing also has side effects: it looks up a
 * display label for the call status in the label cache, and when the response carries a real
 * balance it writes the balance and raw balance into the shared account data. Any exception stops
 * parsing at that point and is logged at level 1, leaving the remaining string fields null.
 */
package net.synovo.um.android.api.com.response;

import java.util.ArrayList;

import net.synovo.um.android.api.com.MobileApi;
import net.synovo.um.android.api.com.cacheContent.CacheLabels;
import net.synovo.um.android.api.com.data.AccountData;
import net.synovo.um.android.api.com.data.rtpURI;
import net.synovo.um.android.api.com.util.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class RTPCallAttemptsResponse extends MobileResponse {
	  public String rtpCallAttemptId;
	  public ArrayList<rtpURI> RtpURIArray = new ArrayList<rtpURI>();
	  public String cVRate;
	  public String dialedNumber;
	  public String cost;
	  public String callStatus;
	  public String callStatusLabel;
	  public String duration;
	  public String startTime;
	  public String endTime;
	  public String timeLeft;
	  public String attemptStatus;
	  public String attemptType;
	  public String rawBalance;
	  public String balance; 
	  
	
	
	/**
	 * Sets every string field to empty so a placeholder response prints without nulls; jsonData
	 * stays the empty object made by the superclass default constructor.
	 */
	public RTPCallAttemptsResponse() {
		rtpCallAttemptId = "";
		cVRate = "";
		dialedNumber = "";
		cost = "";
		callStatus = "";
		callStatusLabel = "";
		duration = "";
		startTime = "";
		endTime = "";
		timeLeft = "";
		attemptStatus = "";
		attemptType = "";
		rawBalance = "";
		balance = "";
	}
	public RTPCallAttemptsResponse(JSONObject jsonData) 
	{
		super(jsonData);
		try {
			this.rtpCallAttemptId = getString("rtpCallAttemptId");
			
			this.cVRate = getString("cVRate");
		    this.dialedNumber = getString("dialedNumber");
		    this.cost = getString("cost");
		    this.callStatus = getString("callStatus");
		    this.callStatusLabel = CacheLabels.getInstance(MobileApi.getContext()).getLabelValue(callStatus);
		    this.duration = getString("duration");
		    this.startTime = getString("startTime");
		    this.endTime = getString("endTime");
		    this.timeLeft = getString("timeLeft");
		    this.attemptStatus = getString("attemptStatus");
		    this.attemptType = getString("attemptType");
	
			// A missing key gives an empty string here, the same result getString would give, so
			// these checks only make the fallback explicit.
			if ( jsonData.has("rawBalance") ) {
				this.rawBalance = getString("rawBalance");	
			} else {
				this.rawBalance = ""; 
			}
			if ( jsonData.has("balance") ) {
				this.balance = getString("balance"); 
			} else {
				this.balance = ""; 
			}
			//only a real balance value updates the stored account balance
			if ((this.balance != null) && (this.balance.length()>0) && ( !this.balance.equalsIgnoreCase("NULL"))) {
				// For example, an empty balance or "NULL" in any letter case leaves the account
				// data untouched, while "12.50" replaces both the stored balance and the raw
				// balance, even if the raw balance is empty.
				AccountData.getInstance(MobileApi.getContext()).balance = balance;
				AccountData.getInstance(MobileApi.getContext()).rawBalance = rawBalance;	
			}
			
			JSONArray jarray = getJSONArray("rtpUris");
			// An entry that is not an object throws, and the rtpURI objects already added stay in
			// the list.
			for ( int i =0; i < jarray.length() ; i++) {
				RtpURIArray.add(new rtpURI(jarray.getJSONObject(i)));
			}
		} catch (Exception e) {
			Logger.log("RTPCallAttemptsResponse:" + e.toString(), 1);
		}
	}
	  public String toString() {
		  String ret = "RTPCallAttemptsResponse:\nrtpCallAttemptId:" + 	rtpCallAttemptId + "\n";
		  for ( int i = 0 ; i < RtpURIArray.size();i++) {
			  rtpURI u = RtpURIArray.get(i);
			  ret +=  u ;
		  }
			 ret += "cost:" +        	cost +"\n";
			 ret += "callStatus:" +    	callStatus +"\n";
			 ret += "callStatusLabel:" +  callStatusLabel +"\n";
			 ret += "duration:" +      	duration +"\n";
			 ret += "startTime:" +     	startTime +"\n";
			 ret += "endTime:" +       	endTime +"\n";
			 ret += "timeLeft:" +      	timeLeft +"\n";
			ret += "cVRate:" +        	cVRate +"\n";
			ret += "dialedNumber:" +     dialedNumber  +"\n";
			ret += "attemptStatus:" + 	attemptStatus +"\n";
			ret += "attemptType:" +    attemptType +"\n";
			ret += "rawBalance:" + rawBalance  +"\n";
			ret += "balance:" + balance +"\n";
			
		  return ret;
	  }
 
	
}
