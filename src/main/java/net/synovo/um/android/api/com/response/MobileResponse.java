/*
 * Wraps a parsed JSON object and reads fields from it without throwing. Each typed getter catches
 * any failure, such as a missing key or a value of the wrong type, and returns a fallback: an
 * empty string, an empty object or array, zero or false. A missing key therefore looks the same as
 * a key holding that fallback value.
 */
package net.synovo.um.android.api.com.response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MobileResponse {
	JSONObject jsonData;
	public MobileResponse() { jsonData = new JSONObject();}
	public MobileResponse(JSONObject value) { jsonData = value; }
	
	public String getString(String ref) { 
		String val;
		
		try {
			val = jsonData.getString(ref);
		} catch (Exception e)  {
			val = "";
		}
		return val;
	}
	public void setJSONObject(JSONObject value) { jsonData = value; }
	public JSONObject getJSONObject(String ref) { 
		JSONObject val;
		
		try {
			val = jsonData.getJSONObject(ref);
		} catch (Exception e)  {
			val = new JSONObject();
		}
		return val;
	}
	public JSONArray getJSONArray(String ref) { 
		JSONArray val;
		
		try {
			val = jsonData.getJSONArray(ref);
		} catch (Exception e)  {
			val = new JSONArray();
		}
		return val;
	}
	
	public int getInt(String ref) { 
		int val;
		
		try {
			val = jsonData.getInt(ref);
		} catch (Exception e)  {
			val = 0;
		}
		return val;
	}
	public boolean getBoolean(String ref) { 
		boolean val;
		
		try {
			val = jsonData.getBoolean(ref);
		} catch (Exception e)  {
			val = false;
		}
		return val;
	}
	
	public void setJSON(JSONObject value) { jsonData = value; }

	  /**
	   * Converts each element with toString, so numbers become their text; a null array gives
	   * null, not an empty array.
	   */
	  public String[] getStringArray(JSONArray jsonStringArray)  { 
		  String[] stringArray = null;

		  try {
			  ArrayList<String> list = new ArrayList<String>(); 
			  if ( jsonStringArray != null) { 
				  int len = jsonStringArray.length();
				  for (int i=0;i<len;i++){ 
					  list.add(jsonStringArray.get(i).toString()); 
				  } 

				  stringArray = list.toArray(new String[list.size()]);
			  } else { 
				  stringArray = null; 
			  } 
		  } catch ( Exception e) { 
		  }
		  return stringArray;
	  }
}
