/*
 * Holds one JSONObject and gives subclasses lenient getters over it. Every lookup catches its
 * exception and falls back to an empty string, zero, false, a new empty JSON object or array, or a
 * default the caller supplies. Subclasses call a constructor with the parsed JSON and then read
 * their fields through these getters, so a missing or mistyped key never stops construction. The
 * stored object can be swapped later through setJSONObject or setJSON, and from then on the
 * getters read the new data.
 */
package net.synovo.um.android.api.com.data;

import java.util.ArrayList;

import net.synovo.um.android.api.com.util.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class MobileData {

	/**
	 * May be null when a subclass passes null; the key getters then land in their catch blocks and
	 * return their fallbacks.
	 */
	JSONObject jsonData;
	
	public static final String ORDELIM = "ORDELIM";
	public static final String ANDDELIM = "ANDDELIM";
	
	public MobileData() {
		//
		// just use an empty JSON object for uninitialized Objects
		jsonData = new JSONObject();
	}
	
	public MobileData(JSONObject jo) {
		this.jsonData = jo;
	}
	
	/**
	 * Returns "" when the key is missing or the lookup throws.
	 */
	public String getString(String key) {
		String stringValue = "";
		
		try {
			stringValue = jsonData.getString(key);
		} catch (Exception ex) {
		}
		
		return stringValue;		
	}

	public MobileData GetTheObject(String theObjectName) {
		MobileData theMobileData = null;
		return theMobileData;
	}
	
	public String GetTheString(String theString) {
		return theString;
	}
	
	/**
	 * With nullChk true, the text "NULL" in any letter case also becomes "", so {"country":"null"}
	 * yields "". A lookup failure gives "" in both modes, since theValue starts empty.
	 */
	public String getString(String key, boolean nullChk) {
		String stringValue = "";
		String theValue = "";
		
		try {
			stringValue = jsonData.getString(key);
			if (nullChk != true) {
				theValue = stringValue;
			} else {
				if (stringValue.equalsIgnoreCase("NULL")) {
					theValue = "";
				} else if (stringValue != null) {
					theValue = stringValue;
				} else {
					theValue = "";
				}
			}
		}catch (Exception ex) {
			if (nullChk == true) {
				theValue = "";
			}
		}
		
		return theValue;
	}

	/**
	 * Falls back to defaultString for a missing key, for "NULL" in any case, or for an empty
	 * value; for example {"x":""} with default "a" returns "a".
	 */
	public String getString(String key, String defaultString) {
		String stringValue = "";
		String theValue = defaultString;

		try {
			stringValue = jsonData.getString(key);
			if ((stringValue.equalsIgnoreCase("NULL") == false) &&
			    (stringValue != null) &&
			    (stringValue.length() > 0)) {
				theValue = stringValue;
			}
		}catch (Exception ex) {
		}
		return theValue;
	}

	public boolean containsString(String key) {
		boolean retValue = false;
		
		try {
			retValue = jsonData.has(key);
		} catch (Exception ex) {
			
		}
		
		return retValue;
	}
	
	public void setJSONObject(JSONObject jsonObject) {
		
		this.jsonData = jsonObject;
	}
	
	public JSONObject getJSONObject(String key) {
		JSONObject jsonObject = new JSONObject();

		try {
			jsonObject = jsonData.getJSONObject(key);
		}catch (Exception ex) {
		}
		
		return jsonObject;
	}
	
	public JSONArray getJSONArray(String key) {
		JSONArray theArray = new JSONArray();
		
		try {
			theArray = jsonData.getJSONArray(key);
			
		} catch (Exception ex) {
		}
		return theArray;
	}
	
	/**
	 * A missing or non-integer value gives 0, which can't be told apart from a stored 0; the
	 * two-argument form can tell them apart.
	 */
	public int getInt(String key) {
		int intValue = 0;
		
		try {
			intValue = jsonData.getInt(key);
		}catch (Exception ex) {
		}
		
		return intValue;
	}
	
	/**
	 * Returns deflt only when getInt throws; P2pSetup passes -1 as a marker for an absent value.
	 */
	public int getInt(String key, int deflt) {
	   int theValue = 0;
	
	   try {
		   theValue = jsonData.getInt(key);	
	   } catch (Exception ex) {
		   theValue = deflt;
	   }
	
	   return theValue;
	}

	public boolean getBoolean(String key) {
		boolean booleanValue = false;
		
		try {
			booleanValue = this.jsonData.getBoolean(key);
		}catch (Exception ex) {
		}
		
		return booleanValue;
	}

	/**
	 * defBool is returned for a missing or non-boolean value.
	 */
	public boolean getBoolean(String key, boolean defBool) {
		boolean booleanValue = defBool;
		
		try {
			booleanValue = this.jsonData.getBoolean(key);
		}catch (Exception ex) {
		}
		
		return booleanValue;
	}

	public void setJSON(JSONObject theData) {
		jsonData = theData;
	}
	
	/**
	 * Each element is converted with toString. A null array gives null, and an exception partway
	 * through also leaves null rather than a partial array.
	 */
	public String[] getStringArray(JSONArray jsonArray) {
		String theArray[] = null;
		
		try {
			ArrayList<String> stringArrayList = new ArrayList<String>();
			if (jsonArray != null) {
				int len = jsonArray.length();
				for (int i=0;i<len;i++){ 
				    stringArrayList.add(jsonArray.get(i).toString());
				} 
			
				theArray = stringArrayList.toArray(new String[stringArrayList.size()]);
			} else
				theArray = null;
		} catch (Exception ex) {}
		return theArray;
	}
	
	/**
	 * Converts elements the same way as getStringArray but returns the list; null input or any
	 * exception gives null, not an empty list.
	 */
	public ArrayList<String> getStringArrayList(JSONArray jsonArray) {
		
		try {
			ArrayList<String> stringArrayList = new ArrayList<String>();
			if (jsonArray != null) {
				int len = jsonArray.length();
				Logger.log("getStringArrayList:Array length:" + len, 4);
				for (int i=0;i<len;i++){ 
				    stringArrayList.add(jsonArray.get(i).toString());
				} 
			
				return stringArrayList;
			} else {
                return null;
            }
		} catch (Exception ex) {
            return null;
        }
	}

}
