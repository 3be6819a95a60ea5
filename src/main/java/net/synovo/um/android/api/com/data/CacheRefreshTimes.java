/*
 * Splits a semicolon-separated string of refresh entries into CacheRefresh objects, keeping the
 * raw string in cacheRefresh beside the parsed list. setValue clears both before reparsing, so one
 * instance can take successive values.
 */
package net.synovo.um.android.api.com.data;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class CacheRefreshTimes {
	final static public String SEMICOLON_DELIMITER = ";";
	
	
	public ArrayList<CacheRefresh> cacheRefreshArr = new ArrayList<CacheRefresh>();
	public String cacheRefresh = ""; // 1392994003:FRVT;0000000000:ABL;1392994003:CD;1392994003:RTW
	
	
	public CacheRefreshTimes() {
		
	}
	
	
	/**
	 * Unlike setValue, a whole value of NULL is not rejected here; it is stored in cacheRefresh,
	 * and processValue then drops it as a token, leaving the list empty.
	 */
	public CacheRefreshTimes( String value) {
		if( value == null || value.length() <= 0) {
			return;
		}
		cacheRefresh = value;
		
		processValue( cacheRefresh);
	}
	
	
	void processValue( String value) {
		try {
			// form array {1392994003:FRVT, 0000000000:ABL, 1392994003:CD, 1392994003:RTW}
			StringTokenizer tokens = new StringTokenizer( value, SEMICOLON_DELIMITER); 
			while( tokens.hasMoreTokens()) {
				String s = tokens.nextToken();
				// A token of NULL in any case is skipped, but 0000000000:ABL is kept and gives a
				// refresh time of 0.
				if( s == null || s.length() <= 0 || s.equalsIgnoreCase( "NULL")) {
					continue;
				}
				
				CacheRefresh refresh = new CacheRefresh( s);
				cacheRefreshArr.add( refresh);
			}
		}
		catch( Exception e) {
		}
	}
	
	
	public void setValue( String value) {
		try {
			// Clearing first means an empty or NULL value leaves no entries from the previous
			// call.
			cacheRefreshArr.clear();
			cacheRefresh = "";
			if( value == null || value.length() <= 0 || value.equalsIgnoreCase( "NULL")) {
				return;
			}
			cacheRefresh = value;
			
			processValue( cacheRefresh);
		}
		catch( Exception e) {
		}
	}

}
