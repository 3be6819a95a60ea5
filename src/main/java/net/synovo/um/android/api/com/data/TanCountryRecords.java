package net.synovo.um.android.api.com.data;

import java.util.ArrayList;

/**
 * @class TanCountryRecords
 * @brief This class is used to store tan country data
 * 
 */
public class TanCountryRecords {
	
	/**
	 * Created on the first getInstance call. The public constructor still allows separate
	 * instances.
	 */
	private static TanCountryRecords sharedInstance = null;
	
	/**
	 * List of countries
	 * 
	 */
	ArrayList<TanCountry> tanCountries;
	
	/**
	 * TanCountryRecords constructor
	 */
	public TanCountryRecords() {
		
		tanCountries = new ArrayList<TanCountry>();
		
	}
	
	public static TanCountryRecords createInstance() {
		
		return getInstance();
	}
	
	public static TanCountryRecords getInstance() {
		
		if (sharedInstance == null) {
			
			sharedInstance = new TanCountryRecords();
		}
		
		return sharedInstance;
	}
	
	
	/**
	 * Method to cache a tan era country, replacing any cached entry for the same country
	 * 
	 * @param aCountry TANCountry
	 */
	public void addTanCountry(TanCountry aCountry) {
		
		for (int i=0; i<tanCountries.size(); i++) {
			
			// Countries are matched on the country field, case ignored. The new entry is always
			// appended at the end.
			if (tanCountries.get(i).country.equalsIgnoreCase(aCountry.country)) {
				
				tanCountries.remove(i);
			}
		}

		tanCountries.add(aCountry);
	}
	
	
	/**
	 * Method to find tan era country by country
	 * 
	 * @param countryName  country name
	 * @return Cached tan era country object of specified country name
	 *         NULL if could not be found
	 */
	public TanCountry getTanCountry(String countryName) {
		
		TanCountry aTanCountry = null;
		
		for (int i=0; i<tanCountries.size(); i++) {
			
			aTanCountry = tanCountries.get(i);
			if (aTanCountry.country.equalsIgnoreCase(countryName)) {
				
				return aTanCountry;
			}
		}
		
		return null;
	}
	
	/**
	 * Method to retrive list of tan era countries
	 * 
	 * @return Tan Country records
	 */
	public ArrayList<TanCountry> getAllTanCountries() {
		
		// The cached list itself is returned, so changes to it change the cache.
		return tanCountries;
	}

}
