/*
 * Parses one entry of the form seconds:codes, such as 1392994003:FRVT, into a refresh time in
 * milliseconds, the raw code string and a list of one-character codes to match against the
 * constants above. Parsing runs once, from the constructor, and any failure leaves the defaults in
 * place.
 */
package net.synovo.um.android.api.com.data;

import java.util.ArrayList;

public class CacheRefresh {
	final static public String COLON_DELIMITER = ":";
	final static public String ABOUT_CD 					= "A";
	final static public String LABELS_CD 					= "B";
	final static public String RATE_LOCATIONS_CD 			= "C";
	final static public String COUNTRY_DIAL_CODES_CD 		= "D";
	final static public String FAQS_CD 						= "F";
	final static public String LEGAL_CD 					= "L";
	final static public String QUICK_TOUR_CD 				= "Q";
	final static public String REFER_A_FRIEND_CD 			= "R";
	final static public String TERMS_CONDITIONS_CD 			= "T";
	final static public String FRIENDS_FOREVER_CD 			= "V";
	final static public String WEATHER_CD 					= "W";
	
	/**
	 * Stays at -1 when the value is empty, has no colon, ends at the colon, or has a non-numeric
	 * time.
	 */
	public long cacheRefreshTime = -1; // epoch time in milliseconds
	public String refreshList;  // e.g. FRAVL
	public ArrayList<String> cacheRefreshArr = new ArrayList<String>();  // e.g. {F,R,A,V,L}
	
	
	public CacheRefresh( String value) {
		parseRefreshList( value);
	}
	
	
	void parseRefreshList( String value) {
		try {
			if( value == null || value.length() <= 0) {
				return;
			}
			
			//read time which ends at colon delimiter
			int index =  value.indexOf( COLON_DELIMITER);
			// With no colon, or nothing after it, refreshList stays null and the list stays empty.
			if( index == -1 || (index + 1) == value.length()) {
				return;
			}
			
			//read time
			cacheRefreshTime = Long.valueOf( value.substring( 0, index));
			// Converts seconds to milliseconds, so 1392994003 becomes 1392994003000. If the text
			// before the colon is not a number, valueOf throws before the assignment and the catch
			// leaves the time at -1.
			cacheRefreshTime *= 1000;// convert to miliseconds
			
			//read list "FRAVL"
			refreshList = value.substring( index + 1);
			
			// parse into array {F,R,A,V,L}
			for( int i = 0; i < refreshList.length(); i++) {
				// Both branches yield the single character at i, so FRVT becomes {F,R,V,T};
				// repeated letters are kept.
				String s = ((i < (refreshList.length() - 1)) ? refreshList.substring( i, i + 1) : refreshList.substring( i));
				cacheRefreshArr.add( s);
			}
		}
		catch( Exception e) {
		}
	}
}
