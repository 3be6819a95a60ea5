/*
 * Describes a rates lookup in one of several shapes chosen by a setup type code, and keeps only
 * the lists that shape uses. It copies those lists, so later changes to the caller's lists do not
 * reach the request.
 */
package net.synovo.um.android.api.com.request;

import java.util.ArrayList;

import net.synovo.um.android.api.com.listener.DestinationRatesListener;

public class DestinationRatesRequest {
	public int theSetupType = -1;
	public String theConnectionType;
	public ArrayList<String> theLocations;
	public DestinationRatesListener theListener;
	public ArrayList<String> thePhoneNumbers;
	public ArrayList<String> theCountryCodes;
	
	public DestinationRatesRequest(	
			int setupType, 
			DestinationRatesListener listener,
			ArrayList<String> phoneNumbers, 
			ArrayList<String> countryCodes, 
			String connectionType
			)
	{
		theSetupType = setupType;
		theConnectionType = connectionType;
		theListener = listener;
		
	    // Type 4 copies both lists, type 2 only the country codes and type 1 only the phone
	    // numbers; any other code leaves all three lists null. A list the chosen type needs must
	    // not be null, since the ArrayList copy constructor throws on null.
	    if ( theSetupType == 4 ) { 
			//phone numbers together with their country codes
	    	thePhoneNumbers = new ArrayList<String>(phoneNumbers);
	    	theCountryCodes = new ArrayList<String> (countryCodes);
			theLocations = null; 
		} else if ( theSetupType == 2 ) { 
			//just a list of country codes
			theCountryCodes = new ArrayList<String> (countryCodes); 
			thePhoneNumbers = null;
			theLocations = null;
		} else if ( theSetupType == 1 )  { 
			//just a list of phone numbers
			thePhoneNumbers = new ArrayList<String>(phoneNumbers);
			theCountryCodes = null; 
			theLocations = null;
		} 
     }
	
	public DestinationRatesRequest(int setupType, DestinationRatesListener listener, ArrayList<String> locations) {

	theSetupType = setupType;
	theListener = listener;
	theLocations = new ArrayList<String>(locations);
	thePhoneNumbers = null;
	theCountryCodes = null; 
	theConnectionType = "";
	}
	
	
}
