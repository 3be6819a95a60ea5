/*
 * Plain holder for one country's display fields, each starting as an empty string, with toString
 * printing one labelled line per field.
 */
package net.synovo.um.android.api.com.data;

public class CountryDisplay
{
	public String countryName = "";
	public String countryCode = "";
	public String rateId = "";
	public String displayRateId = "";
	public String dialCode = "";
	
	public CountryDisplay()
	{
		
	}
	
	public String toString()
	{
		String theString = "CountryCode:" + countryCode + "\n";
		theString += "CountryName:" + countryName + "\n";
		theString += "RateId:" + rateId + "\n";
		theString += "DisplayRateId:" + displayRateId + "\n";
		theString += "DialCode:" + dialCode + "\n";
		return theString;
	}
}
