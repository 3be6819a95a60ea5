/*
 * Builds a map from each entry's code to its isEligible text out of the response's mtuDetails
 * array. An entry that lacks either key or is not an object is skipped, and a repeated code keeps
 * the last value.
 */
package net.synovo.um.android.api.com.response;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONArray;
import org.json.JSONObject;

public class MobileTopupResponse extends MobileResponse{
	public HashMap<String, String> 				mtuDetails;
	
	public MobileTopupResponse(JSONObject jsonData) {
		super(jsonData);
		mtuDetails = new HashMap<String, String>();
		// The inherited getter falls back to an empty array rather than null, so a missing
		// mtuDetails key gives an empty map.
		JSONArray mtuDetailsJson  = getJSONArray("mtuDetails");
		 if ( mtuDetailsJson  != null ) { 
			 for ( int i=0; i< mtuDetailsJson.length();i++)  { 
				 try { 
					 JSONObject mtuDetail =  mtuDetailsJson.getJSONObject(i);
					 if ( mtuDetail!= null ) { 
						 String code = mtuDetail.getString("code"); 
						 String isEligible = mtuDetail.getString("isEligible");
						 mtuDetails.put(code,isEligible);
					 }
				 } catch ( Exception e )  { 
				 }
			 }
		}
	}
	public String toString() {
		String ret = "MobileTopupResponse:\n";
		if ( mtuDetails != null && mtuDetails.size()> 0 ) { 
			ret = "MobileTopupResponse:\n";
			Iterator<Entry<String, String>> mapIterator = mtuDetails.entrySet().iterator();
			while ( mapIterator.hasNext()) { 
				Map.Entry<String, String> pair = mapIterator.next();
				ret += "Code:" + pair.getKey() + " = " + pair.getValue() + "\n";
			}
		}
		return ret;
	}
}
