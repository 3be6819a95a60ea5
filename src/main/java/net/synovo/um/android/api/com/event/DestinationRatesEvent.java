/*
 * Carries the outcome of a rates request: either an error (status code plus ErrorData) or a list
 * of codes together with their rates. Each constructor fills one combination of fields and sets
 * the other lists and the map to null. A reader therefore checks theSetupType and which fields are
 * non-null before use. Lists and the map are held in fresh ArrayList or HashMap instances, so
 * later changes to the caller's collections do not show here.
 */
package net.synovo.um.android.api.com.event;

import java.util.ArrayList;
import java.util.HashMap;

import net.synovo.um.android.api.com.data.DestinationRate;
import net.synovo.um.android.api.com.data.ErrorData;

/**
 * Event for MobileApi rate changes
 * 2 => country codes, with rates mapped per country
 * 3 => locations
 * other types => phone numbers
 */
public class DestinationRatesEvent {
	public int theSetupType = -1;
	/**
	 * Stays -1 in the code-list constructor and is set back to -1 in the error constructor; only
	 * the two rate-carrying constructors store a real length.
	 */
	public int theExpirationLength = -1;
	/**
	 * Left null by the code-list-only constructor.
	 */
	public String theStatusCode;
	public ErrorData theErrorData;
	/**
	 * Filled only by the country-rates constructor, keyed as the caller's map is.
	 */
	public HashMap<String, ArrayList<DestinationRate>> theRatesData;
	/**
	 * Filled only by the constructor taking a flat rate list.
	 */
	public ArrayList<DestinationRate> theArrRatesData;
	public ArrayList<String> theCountryCodes;
	public ArrayList<String> theLocations;
	public ArrayList<String> thePhoneNumbers;
	public String rateDescription;
	
	public DestinationRatesEvent(int setupType, String statusCode, ErrorData errorData, String rateDescription) {
		theSetupType = setupType;
		theExpirationLength = -1;
		theStatusCode = statusCode;
		// A new ErrorData is built from the argument rather than the caller's instance being
		// stored.
		theErrorData = new ErrorData(errorData);
		theRatesData = null;
		theArrRatesData = null;
		theCountryCodes = null;
		theLocations = null;
		thePhoneNumbers = null;
		this.rateDescription = rateDescription;
	}
	
	// type 3 fills the locations, type 2 the country codes, any other type the phone numbers
	public DestinationRatesEvent(int setupType, ArrayList<String> codeList, String rateDescription) {
		// Example: setupType 5 puts codeList in thePhoneNumbers; a null codeList makes the
		// ArrayList constructor throw NullPointerException.
		theSetupType = setupType;
		this.rateDescription = rateDescription;
		if (theSetupType == 3) {
			theLocations = new ArrayList<String>(codeList);
			thePhoneNumbers = null;
			theCountryCodes = null;
		}
		else if (theSetupType == 2) {
			theCountryCodes = new ArrayList<String>(codeList);			
			thePhoneNumbers = null;
			theLocations = null;
		}
		else { // array needs to be a phone number
			thePhoneNumbers = new ArrayList<String>(codeList);
			theLocations = null;
			theCountryCodes = null;
		}
		theErrorData = null;
		theRatesData = null;
		theArrRatesData = null;
	}

	// type 3 fills the locations, any other type the phone numbers
	public DestinationRatesEvent(int setupType, ArrayList<String> codeList, String statusCode, ArrayList<DestinationRate> ratesData,
			 int expirationLength, String rateDescription) {
		// Type 2 has no branch here, so its codes land in thePhoneNumbers; theRatesData is never
		// assigned and keeps its default null.
		theSetupType = setupType;
		theExpirationLength = expirationLength;
		theStatusCode = statusCode;
		theArrRatesData = new ArrayList<DestinationRate>(ratesData);
		this.rateDescription = rateDescription;
		  
		if (theSetupType == 3) {
			theLocations = new ArrayList<String>(codeList);
			thePhoneNumbers = null;
		} else {
			  thePhoneNumbers = new ArrayList<String>(codeList);
			  theLocations = null;
		}
		  
		theCountryCodes = null;

		theErrorData = null;
	}
	  
	// SETUP type 2
	public DestinationRatesEvent(int setupType, ArrayList<String> countryCodeList, String statusCode,
			HashMap<String, ArrayList<DestinationRate>> ratesData, int expirationLength, String rateDescription) {
		// setupType is stored as given, and the country codes go to theCountryCodes whatever its
		// value.
		theSetupType = setupType;
		theExpirationLength = expirationLength;
		theStatusCode = statusCode;
		theRatesData = new HashMap<String, ArrayList<DestinationRate>>(ratesData);
		theCountryCodes = new ArrayList<String>(countryCodeList);
		theLocations = null;
		thePhoneNumbers = null;
		theErrorData = null;
		theArrRatesData = null;
		this.rateDescription = rateDescription;
	}
}
