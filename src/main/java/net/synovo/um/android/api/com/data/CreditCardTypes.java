/*
 * Holds the accepted credit card types and their display names, and keeps the names current when
 * the language or a missing label changes. Each JSON entry is split into a card character and a
 * label id. The character, the label and its resolved name go to the same index of creditCards,
 * creditCardLabels and creditCardFullNames, and creditCardMap links character to name. The object
 * adds itself as a listener to AppSettings in both constructors and removes itself in finalize.
 * Its LanguageChangedEvent and MissingLabelEvent callbacks rewrite names by that shared index.
 * creditCardNames is a separate list of label ids that GetTheString joins into readable text.
 */
package net.synovo.um.android.api.com.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

import net.synovo.um.android.api.com.MobileApi;
import net.synovo.um.android.api.com.cacheContent.CacheLabels;
import net.synovo.um.android.api.com.config.AppSettings;
import net.synovo.um.android.api.com.listener.LanguageChangedListener;
import net.synovo.um.android.api.com.listener.MissingLabelListener;
import net.synovo.um.android.api.com.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;

public class CreditCardTypes extends MobileData implements LanguageChangedListener, MissingLabelListener
{
    /**
     * creditCards, creditCardFullNames and creditCardLabels are parallel: index i of each
     * describes the same card, and the event handlers depend on that.
     */
    public ArrayList<String> creditCards = new ArrayList<String>();
    public ArrayList<String> creditCardNames = new ArrayList<String>();
    public ArrayList<String> creditCardFullNames = new ArrayList<String>();
    public ArrayList<String> creditCardLabels = new ArrayList<String>();
    /**
     * Maps card character to display name; a repeated character keeps the name from the last entry
     * seen.
     */
    public HashMap<String, String> creditCardMap = new HashMap<String, String>();

    public CreditCardTypes()
    {
    	AppSettings.getInstance(MobileApi.getContext()).addListener(this);
    }
    
	public CreditCardTypes(JSONArray ccArr)
    {
		AppSettings.getInstance(MobileApi.getContext()).addListener(this);
        setCreditCardTypes(ccArr);
    }
	
    /**
     * Returns the input unchanged when the character has no entry in the map.
     */
    public String getCCFullName(String ccStr)
    {
        String ccname = ccStr;
        try
        {
            if (creditCardMap.containsKey(ccStr))
            {
                ccname = creditCardMap.get(ccStr);
            }
        }
        catch (Exception e)
        {
        	
        }
        return ccname;
    }
    
    public void setCreditCardTypes(JSONArray ctArr)
    {
    	try
    	{
        	if (ctArr != null)
        	{
        		for (int i = 0; i < ctArr.length(); i++)
        		{
        			try
        			{
        				// An entry without creditCardType throws JSONException, which skips only
        				// that entry.
        				String ccStr = ctArr.getJSONObject(i).getString("creditCardType");
        				
        				// cardName ids go only into creditCardNames, not into the parallel lists.
        				if (ctArr.getJSONObject(i).has("cardName"))
        				{
        					String ccn = ctArr.getJSONObject(i).getString("cardName");
        					creditCardNames.add(ccn);
        					CacheLabels.getInstance(MobileApi.getContext()).getLabelValue(ccn);
        				}
        					
        				// creditCardType has the form "<card char>|<label id>"
        				StringTokenizer tok = new StringTokenizer(ccStr, "|");
        				// A value with no '|' makes the second nextToken throw
        				// NoSuchElementException, which the JSONException handler does not catch;
        				// the outer handler then ends the whole loop, after the card character has
        				// already been added to creditCards.
        				String theStr = tok.nextToken();
        				creditCards.add(theStr);
        				
        				String theLabel = tok.nextToken();
        				creditCardLabels.add(theLabel);
        				
        				// The X card is left out of creditCardNames, and a label already there
        				// from cardName or an earlier entry is not added twice.
        				if (!theStr.equalsIgnoreCase("X"))
        				{
        					if (!creditCardNames.contains(theLabel)) 
        					{
        						Logger.log("CreditCardTypes:adding to creditCardNames:" + theLabel + ": for ccChar:" + theStr, 4);
        						creditCardNames.add(theLabel);
        					}
        				}

        		        String tmpStr = CacheLabels.getInstance(MobileApi.getContext()).getLabelValue(this, theLabel);
        		            
        		        // A null or empty lookup result falls back to the label id, so each full
        		        // name holds some text.
        		        if (tmpStr == null || tmpStr.length() <= 0)
        				{
        					tmpStr = theLabel;
        				}
        		        creditCardFullNames.add(tmpStr);

        		        creditCardMap.put(theStr, tmpStr);
        			}
        			catch (JSONException je)
        			{
        				Logger.log("CreditCardTypes:Exception:" + je.toString(), 1);
        			}
        		}
        	}
    	}
    	catch (Exception e)
    	{
    		Logger.log("CreditCardTypes:setCreditCardTypes;Error:" + e.toString(), 1);
    	}
    }
    
    /**
     * Works like the ConnectionTypes version, but for the cardName tag, and joins the label texts
     * of creditCardNames. If an exception occurs, it is logged and the tag is returned with its
     * suffix stripped, or as the whole value if the stripping had not yet happened.
     */
    public String GetTheString(String value)
    {
		int andOr = 0;  //none
		Logger.log("CreditCardTypes:GetTheString:" + value, 4);
        if (value == null)
        {
            return null;
        }
        else
        { 
    		String theTagName = value;
    
    		int endIndex = 0;
    		try
    		{
	    		endIndex = value.length();
	    		if (value.endsWith(",ANDDELIM"))
	    		{
	    		    andOr = 1;
	    		    endIndex = value.indexOf(",ANDDELIM");
	    		}
	    		else if (value.endsWith(",ORDELIM"))
	    		{
	    		    andOr = 2;
	    		    endIndex = value.indexOf(",ORDELIM");
	    		}
        		Logger.log("CreditCardTypes:GetTheString:" + value + " :andOr:" + andOr, 4);
	    		theTagName = value.substring(0, endIndex);
	    		
	    		Logger.log("CreditCardTypes:GetTheString:objectName after parse:" + theTagName + ":endIndex:" + endIndex, 4);
	    		
	    		if (theTagName.equalsIgnoreCase("cardName"))
	    		{
	            	String connList = "";
	    	        // The clone lets T0 be left out of the text without removing it from
	    	        // creditCardNames.
	    	        ArrayList<String> ccReplaceNames = (ArrayList<String>) creditCardNames.clone();
	
	    	        if (ccReplaceNames.contains("T0"))
	    	        {
	    	                ccReplaceNames.remove("T0");
	    	        }
	    	        Logger.log("CreditCardTypes:GetTheString:ccReplaceNames size:" + ccReplaceNames.size(), 4);
	    	        for (int i = 0; i < ccReplaceNames.size(); i++)
	    	        {
	    	        	
	    	        	Logger.log("CreditCardTypes:GetTheString:ccReplaceNames:index:" + i + ":" + ccReplaceNames.get(i), 4);
	    	            String theCCName = CacheLabels.getInstance(MobileApi.getContext()).getLabelValue(ccReplaceNames.get(i));
	    	            Logger.log("CreditCardTypes:GetTheString:theCCName:" + theCCName, 4);
	    	            
	    	            if (i + 1 < ccReplaceNames.size())
	    	            {
	    	                if (ccReplaceNames.size()>2)
	    	                {
	    	                    connList += theCCName + ", ";
	    	                }
	    	                else
	    	                {
	    	                    connList += theCCName + " ";
	    	                }
	    	            }
	    	            else
	    	            {
	    	                switch (andOr)
						    {
						    case 1:
						        String and_delim = CacheLabels.getInstance(MobileApi.getContext()).getLabelValue(this, "ANDDELIM");
						        if (and_delim.equalsIgnoreCase("ANDDELIM"))
						        {
						            and_delim = "and";
						        }
						        connList += and_delim + " " + theCCName;
						        break;
						    case 2:
						        String or_delim = CacheLabels.getInstance(MobileApi.getContext()).getLabelValue(this, "ORDELIM");
						        if (or_delim.equalsIgnoreCase("ORDELIM"))
						        {
						            or_delim = "or";
						        }
						        connList += or_delim + " " + theCCName;
						        break;
						    case 0:
						    	connList += theCCName;
						    break;
						    default:
						    	connList += theCCName;
						    break;
							        
						    }
	    	            }
	    	        }
	    	        Logger.log("CreditCardTypes:GetTheString:return cardNames:" + connList, 4);
	    			return connList;	
	    		}
	    		else
	    		{
	    			Logger.log("CreditCardTypes:GetTheString:return objectName:" + theTagName, 4);
	    			return theTagName;
	    		}
    		}
    		catch (Exception e)
    		{
    			Logger.log("CreditCardTypes:GetTheString:Exception:" + e.toString(), 1);
    		}
    		return theTagName;
        }
    }

    public String toString()
    {
    	String theString = "CreditCardTypes\n";
    	for (int i = 0; i < creditCards.size(); i++)
    	{
    		theString += "   CCType:" + creditCards.get(i) + "   CCName:" + creditCardFullNames.get(i) + "\n";
    	}
    	
    	return theString;
    }

	@Override
	public void MissingLabelErrorEvent(String labelId) 
	{
	}

	@Override
	public void LanguageChangedEvent(String langId)
	{
		// Resolves each label again in the new language and writes it back at the same index,
		// appending when the names list is shorter, then updates the map for that card character.
		for (int i = 0; i < creditCardLabels.size(); i++)
        {
			String theLabel = creditCardLabels.get(i);
            String tmpStr = CacheLabels.getInstance(MobileApi.getContext()).getLabelValue(this, theLabel);
            
            if (tmpStr == null || tmpStr.length() <= 0)
			{
				tmpStr = theLabel;
			}
            if (i < creditCardFullNames.size())
            {
                creditCardFullNames.set(i, tmpStr);
            }
            else
            {
                creditCardFullNames.add(tmpStr);
            }

            creditCardMap.put(creditCards.get(i), tmpStr);
        }
	}

	@Override
	protected void finalize() 
	{
		// Removes this object from the AppSettings listeners when it is collected; any error here
		// is ignored.
		try
		{
			AppSettings.getInstance(MobileApi.getContext()).removeListener(this);
		}
		catch (Exception e)
		{
			
		}
	}

	@Override
	public void MissingLabelEvent(String unfoundLabelKey, String newLabelValue) 
	{
		// Only the first label that matches the key, in any case, takes the new value; an error at
		// one index is ignored and the search goes on.
		for (int i = 0; i < creditCardLabels.size(); i++)
		{
			try
			{
				
				if (creditCardLabels.get(i).equalsIgnoreCase(unfoundLabelKey))
				{
					creditCardFullNames.set(i, newLabelValue);
					creditCardMap.put(creditCards.get(i), newLabelValue);
					return;
				}
			}
			catch (Exception e)
			{
			}
		}
	}

	@Override
	public void ErrorEvent(String errLabelId, ErrorData errObj) 
	{
	}
}
