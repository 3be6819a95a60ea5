/*
 * Plain record of one dialable location: dial code, country code, display name, level and a flag
 * marker, all strings, plus a deletion mark. MobileApiCodes uses getDisplayName as a code's rate
 * label. WritableString gives a space-separated line ending in a newline, and toString gives a
 * colon-separated one.
 */
package net.synovo.um.android.api.com.config;

public class MobileApiLocation
{
	public String dialCode;
	public String countryCode;
	public String displayName;
	public String level;
	public String haveFlag;
	
	/**
	 * Starts false in both constructors.
	 */
	public boolean deleteRecord; //Marks the record for deletion

	
	public MobileApiLocation()
	{
		dialCode = "";
		countryCode = "";
		displayName = "";
		level = "";
		haveFlag = "";
		
		deleteRecord = false;		
	}
	
	public MobileApiLocation(String theDial, String theCC, String theDisplayName, String theLevel, String thecellLen, String haveFlag)
	{
		dialCode = theDial;
		countryCode = theCC;
		displayName = theDisplayName;
		level = theLevel;
		this.haveFlag = haveFlag;
		
		deleteRecord = false;
	}
	
	public String getDialCode()
	{
		return dialCode;
	}
	
	public void setDialCode(String theCode)
	{
		// trim() throws NullPointerException on null; the display name and flag setters store
		// their values untrimmed.
		dialCode = theCode.trim();
	}
		
	public String getCountryCode()
	{
		return countryCode;
	}
	
	public void setCountryCode(String aCode)
	{
		countryCode = aCode.trim();
	}
	
	public String getDisplayName()
	{
		return displayName;
	}
	
	public void setDisplayName(String theName)
	{
		displayName = theName;
	}
	
	public String getLevel()
	{
		return level;
	}
	
	public void setLevel(String theLevel)
	{
		level = theLevel.trim();
	}
	
	public String getHaveFlag()
	{
		return haveFlag;
	}
	
	public void setHaveFlag(String theNum)
	{
		haveFlag = theNum;
	}

	public String WritableString()
	{
		String retVal;
		
		
		// Fields are joined with single spaces, so a display name that holds spaces spreads over
		// several space-separated tokens.
		retVal = "" + dialCode + " " + countryCode + " " + displayName + " " + level + " " + haveFlag + "\n";
		
		return retVal;
	}
	

	public String toString()
	{
		String retVal;
		
		
		retVal = "" + dialCode + ":" + countryCode + ":" + displayName + ":" + level + ":" + haveFlag;
		
		return retVal;
	}
}
