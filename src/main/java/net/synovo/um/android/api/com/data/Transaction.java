package net.synovo.um.android.api.com.data;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.TimeZone;

import net.synovo.um.android.api.com.MobileApi;
import net.synovo.um.android.api.com.cacheContent.CacheLabels;
import net.synovo.um.android.api.com.listener.MissingLabelListener;
import net.synovo.um.android.api.com.util.ConvertTime;
import net.synovo.um.android.api.com.util.Logger;

import org.json.JSONObject;

/**
 * @class Transaction
 * @brief Transaction class holding one transaction of an account history
 */
public class Transaction {
	
	public String headline;
	public int type;
	public String body;
	public String amount;
	private String dateFormatter;
	private String transDateFormatter;
	public String date;
	public String transId;
	public String convertedDate;
	public boolean waitingForLabel;
	/**
	 * Set while the body's label is still to come; the body then holds its label key.
	 */
	public boolean bodyWaitingForLabel;
	MissingLabelListener theListener;
	ArrayList<String> bodyReplacementValues;
	
	/**
	 * Transaction constructor
	 * 
	 * @param transaction data about the purchase or credit of an account
	 */
	public Transaction(MissingLabelListener aListener, JSONObject transaction){
		
		// All fields are read inside one try. A missing or bad field leaves it and every later
		// field unset, and the error is not logged.
		try 
		{	
			amount = transaction.getString("amount");	
			body = transaction.getString("body");
			
			// The listener is set first so that a body label still to come is reported to it.
			theListener = aListener;
	
			body = getTheBody(body);
		
			date = transaction.getString("date");
			
			try 
			{	
				// The parse pattern depends on the shape of the date string, so it must be chosen
				// before parsing.
				setDateFormat();
				
				SimpleDateFormat format = new SimpleDateFormat(dateFormatter);
			
				// The source time is read as UTC, converted to local time, then reduced to
				// yyyy-MM-dd.
				format.setTimeZone(TimeZone.getTimeZone("UTC"));
				if ((date != null) && (date.length() > 0)) {
					
					String convertedTime = ConvertTime.convertToLocalTime(format.format(format.parse(date)));
					
					SimpleDateFormat transFormat = new SimpleDateFormat(transDateFormatter);
					format = new SimpleDateFormat("yyyy-MM-dd");
					convertedDate = format.format(transFormat.parse(convertedTime));
					
				}
			} 
			catch (Exception eDate)
			{
				Logger.log("Transaction:Error converting time:"+eDate.toString(), 1);
				// On any conversion failure the raw date string becomes convertedDate.
				convertedDate = date;
			}
			
			headline = transaction.getString("headline");
			String displayHeadline = headline;
			if (headline != null) {
				
				// A leading '#' marks literal text shown without a label lookup: "#Refund" shows
				// "Refund", and "#" alone shows nothing. Other values are label keys.
				if (!headline.startsWith("#")) {
					
					displayHeadline = CacheLabels.getInstance(MobileApi.getContext()).getLabelValue(theListener, headline);
					if (displayHeadline != null) {
					
						if (displayHeadline.length() > 0) {
							if (displayHeadline.equalsIgnoreCase("getmissing")) {
						
								// The cache answered "getmissing": the headline keeps the label
								// key, and waitingForLabel marks that its text is still to come.
								waitingForLabel = true;
							}
							else
								headline = displayHeadline;
						}
						else
							headline = "";
					
					}
					else
						headline = "";
				}
				else {
					
					headline = displayHeadline.substring(1);  // strip out leading pound sign
					
					if (displayHeadline.equalsIgnoreCase("#"))  // no desired headline to be displayed!
						headline = "";
				}
			}
			
			transId = transaction.getString("transId");
			type = transaction.getInt("type");
		} 
		catch (Exception e) 
		{
			
		}
	}
	
	/*
	 * Constructor from individual transaction values
	 */
	public Transaction(MissingLabelListener aListener, String transactionAmount, String aBody, String info, String stringDate, String aHeadline, String aTransId, int aType) {
		
		amount = transactionAmount;
		waitingForLabel = false;
		theListener = aListener;
		body = getTheBody(aBody);
		
		date = stringDate;
		headline = aHeadline;
		
		if (headline != null) {
			
			if (!headline.startsWith("#")) {
				
				String displayHeadline = CacheLabels.getInstance(MobileApi.getContext()).getLabelValue(theListener, headline);
				if (displayHeadline != null) {
				
					if (displayHeadline.length() > 0) {
						if (displayHeadline.equalsIgnoreCase("getmissing")) {
					
							waitingForLabel = true;
						}
						else
							headline = displayHeadline;
					}
					else
						headline = "";
				}
				else
					headline = "";
			}
			else {
				
				if (headline.equalsIgnoreCase("#"))  // no desired headline to be displayed!
					headline = "";
				else
					headline = headline.substring(1);  // strip out leading pound sign
			}
		}
		
		transId = aTransId;
		type = aType;
		
		try 
		{	
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
		
			format.setTimeZone(TimeZone.getTimeZone("UTC"));
			convertedDate = ConvertTime.convertToLocalTime(format.format(format.parse(stringDate)));
		
			// The converted local time is parsed with the same pattern as the input. On failure
			// convertedDate keeps whatever was last assigned.
			convertedDate = new SimpleDateFormat("yyyy-MM-dd").format(format.parse(convertedDate));
		}
		catch (Exception eDate)
		{
			Logger.log("Transaction:Error converting time:"+eDate.toString(), 1);
		} 	
	}
	
	
	/**
	 * This method helps to determine the format type of the date
	 * @return The time format of the string
	 */
	public String getDateFormat()
	{	
		return dateFormatter;
	}

	// choose the parse patterns from the shape of the date string
	private void setDateFormat()
	{
				
		// The defaults fit strings with both a 'T' and a trailing 'Z'. transDateFormatter is the
		// pattern used to read back the converted local time.
		dateFormatter = "yyyy-MM-dd'T'HH:mm:ss'Z'";
		transDateFormatter = "yyyy-MM-dd HH:mm:ss";  // default
		
		// A missing 'Z' or a missing 'T' each selects a pattern without that literal.
		if(!date.endsWith("Z"))
		{
			if(date.indexOf("T") == -1)
			{
				if(date.indexOf("") == -1)
				{
					dateFormatter = "yyyy-MM-dd";
					transDateFormatter = dateFormatter;
				}
				else
				{
					dateFormatter = "yyyy-MM-dd HH:mm:ss";
				}
			}
			else
			{
				dateFormatter =	"yyyy-MM-dd'T'HH:mm:ss";
			}
		}
		else
		{
			if(date.indexOf("T") == -1)
			{
				dateFormatter = "yyyy-MM-dd HH:mm:ss'Z'";
			}
		}
	}
	
    /**
     * @brief Resolves the body label, filling in replacement values given after ':'
    */
    public String getTheBody(String bodyParm) {
    	
    	// Replacement values from a previous call are discarded.
    	bodyReplacementValues = new ArrayList<String>();
    	String url = "";
    	
    	try {
    		
	    	// A null, empty or literal "null" body resolves to "".
	    	if (bodyParm != null) {
	    		
	    		if (bodyParm.length() > 0) {
	    			
	    			if (!bodyParm.equalsIgnoreCase("null")) {
	    				
	    				if (bodyParm.startsWith("#")) { // literal text
	    					
	    					if (bodyParm.equalsIgnoreCase("#"))  // no desired body to be displayed!
	    						url = "";
	    					else
	    						url = bodyParm.substring(1);  // strip out leading pound sign
	    					
	    					return url;
	    				}
	    				else {
	    					
	            			// parse here for replacement values (on right side of :)
		    				if (bodyParm.indexOf(":") != -1) {
		    					
		    					// The first token is the label key, and the rest fill the label's
		    					// %s markers in order. "lbl:5:USD" gives key "lbl" and values "5"
		    					// and "USD". Empty tokens are dropped, so "lbl::5" has one value.
		    					StringTokenizer st = new StringTokenizer(bodyParm, ":", false);
		    					
		    					int tokenCount = 0; 
		    					while (st.hasMoreTokens()) {
		    					
		    						String aToken = st.nextToken();
		    						if (tokenCount == 0)
		    							url = aToken;
		    						else
		    							bodyReplacementValues.add(aToken);
		    						
		    						tokenCount++;
		    					}
		    				}
		    				else
		    					url = bodyParm;  // no replacement value specified!
			   					
			    			String labelKey = url;
			    			url = CacheLabels.getInstance(MobileApi.getContext()).getLabelValue(theListener, labelKey);
			    			if (url != null) {
				    			if (url.length() > 0) {
				    				if (url.equalsIgnoreCase("getmissing")) {
				    				
				    					// Like the headline, the body keeps the label key until the
				    					// label arrives.
				    					bodyWaitingForLabel = true;
				    					url = labelKey;
				    				}
				    				else
				    					url = replaceTheDelimiters(url);
				    			}
			    			}
		   				}
	    			}
	    		}
	    	}
    	}
    	catch (Exception x) {
    		Logger.log("Transaction:getTheBody:parsing error:"+x.toString(), 1);
    		url = "";
    	}
    
    	return url;  
    }
    
    public String replaceTheDelimiters(String body) {
    	
    	String aBody = body;
    	
    	// Each %s takes the next replacement value, so with "5" and "USD", "Paid %s in %s" becomes
    	// "Paid 5 in USD". A body of only "%s" becomes the first value, or "" if there is none.
    	if (body.indexOf("%s") != -1) {
    	
    		if (body.equalsIgnoreCase("%s") ) {
    			
    			if ((bodyReplacementValues != null) && (bodyReplacementValues.size()>0) )
    				aBody = bodyReplacementValues.get(0);
    			else
    				aBody = "";
    		}
    		else {
    			if (body.indexOf("%s") != -1) {
    				
    				// Markers without a supplied value become empty, and extra values are ignored.
    				String[] tokens = body.split("%s");
    				aBody = "";
					
					try {
						
						for (int tokenCount = 0; tokenCount < tokens.length; tokenCount++) {
						
							String aToken = tokens[tokenCount];
							if (bodyReplacementValues != null) {
								if (bodyReplacementValues.size() > tokenCount)
									aBody = aBody + aToken + bodyReplacementValues.get(tokenCount);
								else
									aBody = aBody + aToken;
							}
							else
								aBody = aBody + aToken;
						}
					}
					catch (Exception z) {
						
						Logger.log("Transaction:replaceTheDelimiters:parsing error:"+z.toString(), 1);
						// On failure the label text is returned with its markers unfilled.
						aBody = body;
					}
    			}
    		}
    	}
    	
    	return aBody;
    }
	
	/**
	 * String representation of an object
	 */
	@Override
	public String toString() {
		
		String aRet = "Transaction:\n";
		
		aRet = aRet + "amount:"+amount+"\n";
		aRet = aRet + "body:"+body+"\n";
		aRet = aRet + "date:"+date+"\n";
		aRet = aRet + "convertedDate:"+convertedDate+"\n";
		aRet = aRet + "headline:"+headline+"\n";
		aRet = aRet + "transId:"+transId+"\n";
		aRet = aRet + "type:"+type+"\n";
		
		return aRet;
	}
}
