/*
 * Parses a comma-separated list of restart codes and answers whether a given code is in it. Codes
 * are compared as exact strings, case included, through ArrayList.contains.
 */
package net.synovo.um.android.api.com.data;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;

import net.synovo.um.android.api.com.util.Logger;

public class RestartCodes {

	public ArrayList<String> reverifyCodes;
	
	/**
	 * A null or empty string leaves reverifyCodes null, unlike the empty list made by the
	 * no-argument constructor.
	 */
	public RestartCodes(String codeString) {
		parseReverifyCodes(codeString);
	}
	
	public RestartCodes() {
		reverifyCodes = new ArrayList<String>();
	}
	
	private void parseReverifyCodes(String codeString) {
		try {
			if (codeString != null && codeString.length() > 0) {
				Logger.log("RestartCodes:parseReverifyCodes:codes:" + codeString + ":", 4);
				
				// STRIP EOL IF PRESENT
				if (codeString.endsWith("\n") || codeString.endsWith("\r")) {
					codeString = codeString.substring(0, codeString.length() - 1);
				}
				
				codeString = codeString.trim();
				
				Logger.log("RestartCodes:parseReverifyCodes:codes after trim:" + codeString + ":", 4);
				
				reverifyCodes = new ArrayList<String>();
				// Whitespace inside the list is kept, so "A1, B2" stores " B2", and a lookup for
				// "B2" fails. Empty fields are skipped.
				StringTokenizer st = new StringTokenizer(codeString, ",");
				while (st.hasMoreTokens()) {
					String code = st.nextToken();
					Logger.log("RestartCodes:Adding restart code:" + code, 4);
					if (code != null && code.length() > 0) reverifyCodes.add(code);
				}
			}
		} catch (Exception ex) {
			Logger.log("RestartCodes:parseReverifyCodes:Exception:" + ex.toString(), 1);
		}
	}
	
	public boolean isRestartCode(String code) {

		boolean restartCode = false;
		
		try {
			Logger.log("RestartCodes:isRestartCode:Checking if contains code:" + code, 4);
			
			// This loop only logs the stored codes; the answer comes from contains below.
			if (reverifyCodes != null) {
				for (Iterator<String> it = reverifyCodes.iterator(); it.hasNext();) {
					String curItem = it.next();
					Logger.log("RestartCodes:isRestartCode:Have:" + curItem + ": comparing to:" + code + ":", 4);
				}
			} else {
				Logger.log("RestartCodes:isRestartCode:reverifyCodes is null", 4);
			}
			
			// With a null list this throws, and the catch returns false.
			restartCode = reverifyCodes.contains(code);
		} catch (Exception ex) {
			Logger.log("RestartCodes:isRestartCode:Exception:" + ex.toString(), 1);
		}
		return restartCode;
	}
	
	public String toString() {
		
		String theData = "   RestartCodes:\n";
		
		if (reverifyCodes != null) {
			for (Iterator<String> it = reverifyCodes.iterator(); it.hasNext();) {
				String curItem = it.next();
				theData += "      Restart Code:" + curItem + "\n";
			}
		}
		return theData;
	}
}
