package net.synovo.um.android.api.com.data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @class TanCountry
 * @brief TanCountry creates tan era country object.
 * 
 */
public class TanCountry extends MobileData {
	 
	/**
	 * country name of country
	 */
	public String country;
	
	/**
	 * international dial code ie. +1 for US or USA
	 */
	public String dialCode;
	
	/**
	 * display name  ie. UNITED STATES 
	 */
	public String name;
	
	/**
	 * array of regions 
	 */
	public ArrayList<Region> regions;
	
	/**
	 * Constructor
	 * @param aTanCountry  tan country
	 */
	public TanCountry(JSONObject aTanCountry) {
			
		super(aTanCountry);
		
		// Created before parsing, so regions is an empty list when the "regions" key is missing or
		// invalid.
		regions = new ArrayList<Region>();
		
		country = getString("country");
		dialCode = getString("dialCode");
		name = getString("name");
		try
		{
			// parse regions
			JSONArray regionTmp = getJSONArray("regions");
			
			// A bad region ends the loop, and regions parsed before it are kept.
			for (int r = 0; r < regionTmp.length(); r++) {
				
				Region aRegion = new Region(regionTmp.getJSONObject(r));
				regions.add(aRegion);
			}
		}
		catch (JSONException z2)
		{
			// no regions defined
		}
	}
	
	/**
	 * Constructor
	 */
	public TanCountry() {
		
		// regions and name stay null with this constructor.
		country = "";
		dialCode = "";
	}
	
	/**
	 * String representation of an object
	 */
	public String toString() {
		
		String aRet = "TanCountry:\n";
		
		aRet = aRet + "country:"+country+"\n";
		aRet = aRet + "dialCode:"+dialCode+"\n";
		
		return aRet;
	}

}
