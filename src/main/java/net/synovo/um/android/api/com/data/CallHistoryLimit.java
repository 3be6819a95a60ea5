package net.synovo.um.android.api.com.data;

import net.synovo.um.android.api.com.util.Logger;

/**
 * Limits on call history size, with defaults of 4 weeks and 80 lines.
 */
public class CallHistoryLimit {
	/**
	 * Number of weeks to maintain call history
	 */
	public int weeks = 4;
	
	/**
	 * Number of call detail records to display
	 */
	public int lines = 80;
	
	/**
	 * Create a CallHistoryLimit object. Defaults to 4 weeks and 80 records
	 */
	public CallHistoryLimit() {
		weeks = 4;
		lines = 80;
	}
	
	/**
	 * Create a CallHistoryLimit object with data comprising the history limit
	 * @param	histLen
	 * 			String containing the call history information (ex. 10L:4W)
	 */
	public CallHistoryLimit(String histLen) {
		int colonLocation;
		String tempHistory = "";
		
		colonLocation = histLen.indexOf(":");
		// Without a colon both defaults are kept.
		if (colonLocation != -1) {
			try {
	    		tempHistory = histLen.substring(0,colonLocation);
	    		int symbolLocation = tempHistory.indexOf("L");
	    		if (symbolLocation != -1) {
	    			Logger.log("CallHistoryLimit:Getting line amount:" + tempHistory.substring(0,symbolLocation) + " :Location:" + symbolLocation, 4);
	    			lines = Integer.parseInt(tempHistory.substring(0,symbolLocation));
	    		}
	    		
	    		// If the weeks part fails to parse, lines keeps the value already read.
	    		tempHistory = histLen.substring(colonLocation+1);
	    		symbolLocation = tempHistory.indexOf("W");
	    		if (symbolLocation != -1) {
	    			weeks = Integer.parseInt(tempHistory.substring(0,symbolLocation));
	    		}
	    		
			} catch (Exception e) {
				Logger.log("CallHistoryLimit:Exception:" + e.toString(), 1);
			}
		}
	}
	
	/**
	 * Return a String containing details of what information is contained
	 * in this object
	 */
	@Override
	public String toString() {
		String retStr = "CallHistoryLimit\n";
		
		retStr += "   Weeks:" + weeks + "\n" +
				  "   Lines:" + lines + "\n";
		
		return retStr;
	}
}
