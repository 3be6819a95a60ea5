/*
 * Holds one country's display name, context id, default language, default digit length and list of
 * language codes, and renders them as an indented multi-line text block for logging.
 */
package net.synovo.um.android.api.com.config;

import java.util.ArrayList;

public class ApplicationCountry 
{
	public String 	countryName;
	public ArrayList<String>	countryLanguages;
	public String	defaultLanguage;
	public int	defaultDigitLength;
	public String	contextId;
	
	public ApplicationCountry()
	{
		countryName 	= "";
		countryLanguages 	= new ArrayList<String>();
		defaultLanguage		= "";
		// -1 marks the digit length as not set, and toString prints it as it is.
		defaultDigitLength	= -1;
		contextId			= "";
	}
	
	public void addLanguage(String lang)
	{
		countryLanguages.add(lang);
	}

	public String toString()
	{
		String ret;
		
		ret = "ApplicationCountry\n";
		ret += "   countryName:" + countryName + "\n";
		ret += "   contextId:" + contextId + "\n";
		ret += "   defaultLanguage:" + defaultLanguage + "\n";
		ret += "   defaultDigitLength:" + defaultDigitLength + "\n";
		ret += "   countryLanguages:" + "\n";
		
		// Each language gets its own more deeply indented line under the countryLanguages header,
		// so an empty list leaves the header with nothing under it.
		for (int i=0; i < countryLanguages.size(); i++)
		{
			ret += "      language:" + countryLanguages.get(i) + "\n";
		}
		return ret;
	}
}
