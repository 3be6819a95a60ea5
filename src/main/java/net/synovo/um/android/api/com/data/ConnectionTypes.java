/*
 * Keeps a list of connection type label ids and turns it into readable text through the shared
 * label cache. The list is filled in one of two ways. JSON objects add their connType value as
 * given. The plain names Data, Wi-Fi and Minutes are mapped to the ids CT1, CT3 and CT2.
 * GetTheString joins the labels of the stored ids into a sentence-style list for a placeholder
 * named connType, and toString pairs each id with its label text.
 */
package net.synovo.um.android.api.com.data;

import java.util.ArrayList;

import net.synovo.um.android.api.com.MobileApi;
import net.synovo.um.android.api.com.cacheContent.CacheLabels;
import net.synovo.um.android.api.com.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;

public class ConnectionTypes extends MobileData
{
	/**
	 * Label ids stored in connectionTypes; CacheLabels turns them into display names.
	 */
	public static final String CONN_DATA_LABEL = "CT1";
	public static final String CONN_MINUTES_LABEL = "CT2";
	public static final String CONN_WIFI_LABEL = "CT3";

    /**
     * Plain names the ArrayList overload accepts, compared without regard to case.
     */
    public static final String CONN_DATA = "Data";
    public static final String CONN_MINUTES = "Minutes";
    public static final String CONN_WIFI = "Wi-Fi";
    
    public ArrayList<String>  connectionTypes;
    
    public ConnectionTypes()
    {
    	super();
    	connectionTypes = new ArrayList<String>();
    }
    
    public ConnectionTypes(ArrayList<String> connTypeArr)
    {
    	super();
    	connectionTypes = new ArrayList<String>();
    	// Calls the ArrayList overload, so each name is converted to its label id.
    	setConnectionTypes(connTypeArr);
    }
    
    /**
     * Appends to the list rather than replacing it; objects without connType are skipped, and a
     * JSONException on one entry is logged before the loop moves on to the next.
     */
    public void setConnectionTypes(JSONArray ctArr)
    {
    	try
    	{
        	if (ctArr != null)
        	{
        		for (int i = 0; i < ctArr.length(); i++)
        		{
        			try
        			{
        				if (ctArr.getJSONObject(i).has("connType"))
        				{
        					String ct = ctArr.getJSONObject(i).getString("connType");
        					connectionTypes.add(ct);
        					CacheLabels.getInstance(MobileApi.getContext()).getLabelValue(ct);
        				}
        			}
        			catch (JSONException je)
        			{
        				Logger.log("ConnectionTypes:Exception:" + je.toString(), 1);
        			}
        		}
        	}
    	}
    	catch (Exception e)
    	{
    		Logger.log("ConnectionTypes:setConnectionTypes;Error:" + e.toString(), 1);
    	}
    	Logger.log("ConnectionTypes:size:" + connectionTypes.size(), 4);
    }
    
    /**
     * Names other than the three known ones are dropped, so the list can end up shorter than the
     * input; a null input is only logged and leaves the list unchanged.
     */
    public void setConnectionTypes(ArrayList<String> ctArr)
    {
    	try
    	{
			if (ctArr != null)
			{
				for (int i = 0; i < ctArr.size(); i++)
				{
					try
					{
						if (ctArr.get(i).equalsIgnoreCase(CONN_DATA))
						{
							connectionTypes.add(CONN_DATA_LABEL);
							CacheLabels.getInstance(MobileApi.getContext()).getLabelValue(CONN_DATA_LABEL);
						}
						else if (ctArr.get(i).equalsIgnoreCase(CONN_WIFI))
						{
							connectionTypes.add(CONN_WIFI_LABEL);
							CacheLabels.getInstance(MobileApi.getContext()).getLabelValue(CONN_WIFI_LABEL);
						}
						else if (ctArr.get(i).equalsIgnoreCase(CONN_MINUTES))
						{
							connectionTypes.add(CONN_MINUTES_LABEL);
							CacheLabels.getInstance(MobileApi.getContext()).getLabelValue(CONN_MINUTES_LABEL);
						}
					}
					catch (Exception e)
					{
						Logger.log("ConnectionTypes:Exception:" + e.toString(), 1);
					}
				}
				Logger.log("ConnectionTypes:size:" + connectionTypes.size(), 4);
			}
			else
			{
				Logger.log("ConnectionTypes:setConnectionTypes:array is null!", 4);
			}
    	}
    	catch (Exception e)
    	{
    		Logger.log("ConnectionTypes:setConnectionTypes;Error:" + e.toString(), 1);
    	}
    }
    
    protected void finalize() throws Throwable 
    {
    }
    
    // Expands "connType" (optionally suffixed with ",ANDDELIM" or ",ORDELIM") into a readable list of connection type labels
    public String GetTheString(String value)
    {
		int andOr = 0;  //none
		Logger.log("ConnectionTypes:GetTheString:" + value, 4);
        if (value == null)
        { 
            return null;
        }
        else
        {
    		String theTagName;
    
    		// Strip a trailing ",ANDDELIM" or ",ORDELIM" and record which one was found: andOr is
    		// 1 for and, 2 for or and 0 for none.
    		int endIndex = value.length();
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

    		theTagName = value.substring(0, endIndex);
    		// Only the tag connType, in any case, is expanded; any other tag comes back with its
    		// suffix removed, so "speed,ORDELIM" returns "speed".
    		if (theTagName.equalsIgnoreCase("connType"))
    		{
            	String connList = "";
            	Logger.log("ConnectionTypes:size:" + connectionTypes.size(), 4);
    	        for (int i = 0; i < connectionTypes.size(); i++)
    	        {
    	        	String connName = CacheLabels.getInstance(MobileApi.getContext()).getLabelValue(connectionTypes.get(i));
    	            // Every item but the last is followed by ", " when there are three or more
    	            // items and by a single space when there are two, and the last item gets the
    	            // delimiter word in front. With labels A, B and C and andOr 1 this gives "A,
    	            // B, and C"; with A and B alone it gives "A and B"; an empty list gives "".
    	            if (i + 1 < connectionTypes.size())
    	            {
    	                if (connectionTypes.size() > 2)
    	                {
    	                    connList += connName + ", ";
    	                }
    	                else
    	                {
    	                    connList += connName + " ";
    	                }
    	            }
    	            else
    	            {
    	                switch (andOr)
					    {
						    case 1:
						    {
						        // When the lookup returns the key text itself, the English word
						        // "and" is used instead; the or branch below does the same with
						        // "or".
						        String and_delim = CacheLabels.getInstance(MobileApi.getContext()).getLabelValue("ANDDELIM");
						        if (and_delim.equalsIgnoreCase("ANDDELIM"))
						        {
						            and_delim = "and";
						        }
						        connList += and_delim + " " + connName;
						    }
    						break;
    					    case 2:
					        {
					            String or_delim = CacheLabels.getInstance(MobileApi.getContext()).getLabelValue("ORDELIM");
					            if (or_delim.equalsIgnoreCase("ORDELIM"))
					            {
					            	or_delim = "or";
					            }
					            connList += or_delim + " " + connName;
					        }	
    						break;
					        case 0:
					        {
					            connList += connName;
					        }
					        break;
					        default:
					        {
					        	connList += connName;
					        }
					        break;
					    }
    	            }
    	        }
    	        Logger.log("ConnectionTypes:getTheString:returning:" + connList, 4);
    			return connList;	
    		}
    		else
    		{
				Logger.log("ConnectionTypes:getTheString:returning:" + theTagName, 4);
    			return theTagName;
    		}
        }
    }

    /**
     * Lists each stored id next to its label text from the cache.
     */
    public String toString()
    {
    	String theString = "ConnectionTypes\n";
    	for (int i = 0; i < connectionTypes.size(); i++)
    	{
    		String ctName = CacheLabels.getInstance(MobileApi.getContext()).getLabelValue(connectionTypes.get(i));
    		theString += "   ConnectionType:" + connectionTypes.get(i) + "   ConnectionTypeName:" + ctName + "\n";
    	}
    	
    	return theString;
    }
}
