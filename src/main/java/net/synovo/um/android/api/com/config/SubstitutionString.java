/*
 * Expands placeholders in a text in three passes: [[[key]]] is replaced from AppSettings, [[key]]
 * is resolved through SubstitutionLabel, and %path:default% is looked up in data objects such as
 * AccountData or LoginData. parseTheDelimiters is the entry point. It resets the per-parse state,
 * runs parseTheBrackets and then parseTheStrings, and both passes work on the shared field
 * theStringToReplace. When a label cannot be resolved at once and a listener is set, the call
 * returns "WAITING". The finished text is later sent to SubstitutionStringEvent from
 * SubstitutionLabelEvent, once every pending label has arrived. Because this state lives in
 * fields, an instance holds one parse at a time.
 */
package net.synovo.um.android.api.com.config;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import net.synovo.um.android.api.com.MobileApi;
import net.synovo.um.android.api.com.data.AccountData;
import net.synovo.um.android.api.com.data.AuthKeys;
import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.data.LoginData;
import net.synovo.um.android.api.com.data.MobileData;
import net.synovo.um.android.api.com.data.PaymentCards;
import net.synovo.um.android.api.com.listener.SubstitutionLabelListener;
import net.synovo.um.android.api.com.listener.SubstitutionStringListener;
import net.synovo.um.android.api.com.util.Logger;

/**
 * Acts as the SubstitutionLabelListener for every SubstitutionLabel it creates, so label answers
 * come back into SubstitutionLabelEvent below.
 */
public class SubstitutionString implements SubstitutionLabelListener {

	/**
	 * Set once a finished string has been handed out, either returned directly by
	 * parseTheDelimiters or sent to the listener; while it is true, later label events are
	 * ignored, so the result is delivered only once.
	 */
	boolean sentResponse = false;

	/**
	 * Shown in place of an app setting whose value is null or equals its own key, ignoring case.
	 */
	public static String MissingAppSettingLabel = "(....)";
	String mainString;
	public static String delimiter = "%";
	public static String period = ".";
	public static String colon = ":";
	public static String comma = ",";
	/**
	 * The app-setting brackets contain the label brackets, so parseTheBrackets must replace every
	 * [[[key]]] before scanning for [[key]]; otherwise "[[[a]]]" would be read as label "[a"
	 * followed by a stray "]".
	 */
	public static String labelOpenBracket = "[[";
	public static String AppSettingOpenBracket = "[[[";
	public static String labelCloseBracket = "]]";
	public static String AppSettingCloseBracket = "]]]";
	Context context;
	/**
	 * Scratch list refilled by substituteTheDelimitedString with the period-separated names of one
	 * % token, then read by getTheValues.
	 */
	public ArrayList<String> objectNames;
	/**
	 * Output pieces collected by parseTheStrings, joined in order to form its result.
	 */
	public ArrayList<String> theStrings;
	/**
	 * Labels still waiting for an answer, keyed by label name; once it is empty after the bracket
	 * pass, the finished text can be sent.
	 */
	public HashMap<String,SubstitutionLabel> MissingLabelMap;
	/**
	 * Per-parse cache of label results; a key mapped to "WAITING" is still pending, so its bracket
	 * text is kept for SubstitutionLabelEvent to replace later.
	 */
	HashMap<String,String> replacedLabels;
	HashMap<String,String> replacedValues;
	SubstitutionStringListener theListener;
	String theLabelName;
	/**
	 * Output built up by the label pass of parseTheBrackets.
	 */
	String stringToReturn;
	/**
	 * Working text shared by indexOfString, parseTheBrackets, parseTheStrings and
	 * SubstitutionLabelEvent; each pass reads it and writes its result back.
	 */
	String theStringToReplace;
	
	/**
	 * The name passed back as the first argument of SubstitutionStringEvent when a delayed result
	 * is sent.
	 */
	public void setLabelName(String labelName)
	{
		theLabelName = labelName;
	}
	
    void doLog(String logString, int logLevel)
    {
    }
	
	/**
	 * The listener starts null; only the two-argument parseTheDelimiters sets it, and it stays set
	 * for later calls on this instance.
	 */
	public SubstitutionString(Context theContext)
	{
		context = theContext;
		objectNames = new ArrayList<String>();
		theStrings = new ArrayList<String>();	
		MissingLabelMap = new HashMap<String,SubstitutionLabel>();
		theListener = null;
		theLabelName = "";
		stringToReturn = "";
		replacedLabels = new HashMap<String,String>();
		replacedValues = new HashMap<String,String>();
	}
	
	/**
	 * Searches theStringToReplace from startIndex and returns the index of delim, or -1. With
	 * getSecond true, a delimiter followed directly by another is treated as an escaped pair and
	 * both are skipped: in "a%%b%c" the search from 0 finds 1, sees the next % at 2, resumes at 3
	 * and returns 4. The pair test looks only at the next position, so it suits one-character
	 * delimiters.
	 */
	public int indexOfString(int startIndex, String delim,boolean getSecond)
	{
		int startLocation = startIndex;
		int index = -1;
		
		if (theStringToReplace != null)
		{

			// A start at or past the end gives -1 without searching.
			while (startLocation < theStringToReplace.length())
			{

				index = theStringToReplace.indexOf(delim,startLocation);
				if (index != -1)
				{
					if (getSecond)
					{
						int secondIndex = indexOfString(index + 1,delim,false);
					
						if (secondIndex != index + 1) 										// check that next delimiter is not the same
						{
							return index;								
						}
						else
						{
							// Jump past both characters of the pair and keep searching.
							startLocation = index + 2;
						}
					}
					else
					{
						return index;
					}
				}
				else break;
			}
		 }
		return index;
		
	}
	
	
	/**
	 * Same search as indexOfString, but over the given string instead of the shared field, so
	 * replaceDuplicateDelimiters and substituteTheDelimitedString can use it on substrings.
	 */
	public int indexOfTheString(String searchString,int startIndex, String delim,boolean getSecond)
	{
		int startLocation = startIndex;
		int index = -1;
		
		if (searchString != null)
		{

			while (startLocation < searchString.length())
			{

				index = searchString.indexOf(delim,startLocation);
				if (index != -1)
				{
					if (getSecond)
					{
						int secondIndex = indexOfTheString(searchString,index + 1,delim,false);
						
						if (secondIndex != index + 1) 										// check that next delimiter is not the same
						{
							return index;								
						}
						else
						{
							startLocation = index + 2;
						}
					}
					else
					{
						return index;
					}
				}
				else break;
			}
		 }
		return index;
		
	}
	
	
	/**
	 * Runs the two bracket passes and leaves the result in theStringToReplace, which
	 * parseTheDelimiters reads instead of the return value. On an exception, the working text is
	 * returned as it stood at that moment. The label pass only reads it, so any app-setting
	 * replacements already made are kept.
	 */
	public  String parseTheBrackets(String stringToReplace)
	{
		String labelMappingKey ;
		String labelMappingValue;
		String appSettingMappingKey ;
		String appSettingMappingValue;
		
		stringToReturn = "";

		// Cleared here and set again on both exits, so a label event that arrives during the pass
		// caches its value instead of sending the result.
		finishedProcessing = false;
		
		theStringToReplace = stringToReplace;
		
		try
		{
			

			int indexOfDelim;
			int indexOfSecondDelim;
			int indexOfAppSettingDelim;
			int indexOfAppSettingSecondDelim;
			
			if (theStringToReplace == null) return theStringToReplace;
			
			int startLocation = 0;
			
			doLog("SubstitutionString:parseTheBrackets:checking for appSettings brackets", 4);
			startLocation = 0;
			indexOfAppSettingDelim = -1;
			indexOfAppSettingSecondDelim = -1;
			while(startLocation < theStringToReplace.length())
			{
				// First pass: each [[[key]]] is replaced through AppSettings. The close bracket is
				// searched from the open bracket, so "x[[[name]]]y" gives the key "name" from
				// index 4 to 8.
				indexOfAppSettingDelim =  indexOfString(startLocation,AppSettingOpenBracket,false);
			
				if (indexOfAppSettingDelim != -1)
				{
					if (indexOfAppSettingDelim >= startLocation)
					{
						indexOfAppSettingSecondDelim =  indexOfString(indexOfAppSettingDelim,AppSettingCloseBracket,false);
						startLocation = indexOfAppSettingDelim;
						
					}
						
					// An open bracket with no close ends this pass and leaves the rest of the text
					// as it is.
					if (indexOfAppSettingSecondDelim == -1) break;
					

					appSettingMappingKey = theStringToReplace.substring(indexOfAppSettingDelim + AppSettingOpenBracket.length(),indexOfAppSettingSecondDelim);
					
					appSettingMappingValue = AppSettingOpenBracket + appSettingMappingKey + AppSettingCloseBracket;
					String theSubstitutionValue = MissingAppSettingLabel;
					// The lookup uses the context from MobileApi rather than the one held by this
					// instance.
					AppSettings appSettings = AppSettings.getInstance(MobileApi.getContext());
					String valueOfAppValue = appSettings.getAppValue(appSettingMappingKey);
					if (valueOfAppValue != null)
					{
		
						// A value equal to the key, ignoring case, is taken as no setting and
						// shows MissingAppSettingLabel.
						if (!valueOfAppValue.equalsIgnoreCase(appSettingMappingKey))
						{
							theSubstitutionValue = valueOfAppValue;
					
							doLog("SubstitutionString:replacing appSetting:" + appSettingMappingValue + ": with :" + theSubstitutionValue, 4);
							
							// String.replace swaps every copy of the same bracket text at once,
							// and the scan resumes past the inserted value.
							theStringToReplace = theStringToReplace.replace(appSettingMappingValue, theSubstitutionValue);
							startLocation += theSubstitutionValue.length();
							
						} 
						else
						{
							theSubstitutionValue = MissingAppSettingLabel;
							doLog("SubstitutionString:replacing appSetting:" + appSettingMappingValue + ": with :" + theSubstitutionValue, 4);
							theStringToReplace = theStringToReplace.replace(appSettingMappingValue, theSubstitutionValue);
							startLocation += theSubstitutionValue.length();
						}
					}
					else
					{
						theSubstitutionValue = MissingAppSettingLabel;
						doLog("SubstitutionString:got back null:replacing appSetting:" + appSettingMappingValue + ": with :" + theSubstitutionValue, 4);
						theStringToReplace = theStringToReplace.replace(appSettingMappingValue, theSubstitutionValue);
						startLocation += theSubstitutionValue.length();
						
					}

				}
				else break;
			}

			stringToReturn = "";
			
			startLocation = 0;
			doLog("SubstitutionString:parseTheBrackets:checking for label brackets:startLocation:" + startLocation + ": theStringToReplace:" + theStringToReplace.length(), 4);
			
			// Second pass: the text is copied into stringToReturn piece by piece, with each
			// [[key]] swapped for its label value.
			while(startLocation < theStringToReplace.length())
			{
				
				indexOfDelim =  indexOfString(startLocation,labelOpenBracket,false);
			
				if (indexOfDelim == -1)
				{
					// No further label: the rest of the text is copied and the pass ends.
					stringToReturn = stringToReturn + theStringToReplace.substring(startLocation);
					doLog("SubstitutionString:checking for labels:indexOfDelim = -1", 4);
					break;
				}
				if (indexOfDelim > 0)
				{
				 	// Copies the text between the previous label, or the start, and this one.
				 	stringToReturn = stringToReturn + theStringToReplace.substring(startLocation,indexOfDelim);
					doLog("SubstitutionString:checking for labels:indexOfDelim:" + indexOfDelim, 4);
				}
				
				indexOfSecondDelim =  indexOfString(indexOfDelim,labelCloseBracket,false);
				doLog("SubstitutionString:checking for labels:indexOfSecondDelim:" + indexOfSecondDelim, 4);
				// An unclosed [[ is copied through unchanged, together with everything after it.
				if (indexOfSecondDelim == -1)
				{
					stringToReturn =  stringToReturn + theStringToReplace.substring(indexOfDelim);
					doLog("SubstitutionString:checking for labels:indexOfDelim:" + indexOfDelim + ": indexOfSecondDelim = -1", 4);
					break;
				}
				
				// Scanning resumes after the closing ]]. Values go into the copied output, not the
				// working text, so indexes into theStringToReplace stay valid.
				startLocation = indexOfSecondDelim + labelCloseBracket.length();

				labelMappingKey = theStringToReplace.substring(indexOfDelim + labelOpenBracket.length(),indexOfSecondDelim);
				doLog("SubstitutionString:checking for labels:labelMappingKey:" + labelMappingKey, 4);
				
				labelMappingValue = labelOpenBracket + labelMappingKey + labelCloseBracket;
				
				// A key seen earlier in this parse reuses the cached value; while that value is
				// still "WAITING", the bracket text is kept in the output so
				// SubstitutionLabelEvent can replace it later.
				if (replacedLabels.containsKey(labelMappingKey))
				{
					labelMappingValue = replacedLabels.get(labelMappingKey);
					if (labelMappingValue.equalsIgnoreCase("WAITING"))						// still waiting
					{
						labelMappingValue = labelOpenBracket + labelMappingKey + labelCloseBracket;
					}
					else 
					{
						doLog("SubstitutionString:setting value to WAITING for label:" + labelMappingKey, 4);
					}
				}
				else
				{
					// A new key goes to a SubstitutionLabel that reports back to this instance. A
					// return of 0 means the value is ready in sub.stringToReturn. Any other return
					// marks the label as pending, to be finished through SubstitutionLabelEvent or
					// SubstitutionLabelErrorEvent.
					SubstitutionLabel sub = new SubstitutionLabel(null,labelMappingKey,this);
					int gotLabel = sub.hasSubstitutionLabels(labelMappingKey,true);
					doLog("Substitutiontring:SubstitutionLabel:Label:" + labelMappingKey + ": value:" + sub.stringToReturn, 4);
					if (gotLabel == 0)
					{
						labelMappingValue = sub.stringToReturn;
						replacedLabels.put(labelMappingKey, labelMappingValue);
					}
					else
					{
						// labelMappingValue still holds the bracket text here, so it is copied
						// into the output as a marker for the later replace.
						doLog("Substitutiontring:SubstitutionLabel:Waiting for Label:" + labelMappingKey + ":", 4);
						waitingForLabel = true;
						Logger.log("SubstitutionString:WaitingForLabel:" + labelMappingKey + ":" ,4);
						MissingLabelMap.put(labelMappingKey, sub);
						replacedLabels.put(labelMappingKey, "WAITING");
					}
				}
				
				
				doLog("SubstitutionString:checking for labels:labelMappingKey:" + labelMappingKey + ": labelMappingValue:" + labelMappingValue, 4);
				
				doLog("SubstitutionString:labelMappingValue:" + labelMappingValue, 3);
				
				// A null or empty value adds nothing, so the label disappears from the output.
				if (labelMappingValue != null)
				{
					if (labelMappingValue.length() > 0)
					{
						stringToReturn += labelMappingValue;
						doLog("SubstitutionString:set stringtoReturn to:" + stringToReturn, 4);
					}
					else
				{
					doLog("SubstitutionString:labelMappingValue:" + labelMappingValue + ": is 0 length", 4);
					doLog("SubstitutionString:set stringtoReturn to:" + stringToReturn, 4);
				}
				}
				else
				{
					doLog("SubstitutionString:set stringtoReturn to:" + stringToReturn, 4);
				}

			}
		
		}
		catch(Exception e)
		{
			doLog("SubstitutionString:parseTheBrackets:Exception:" + e.toString(), 1);
			finishedProcessing = true;
			return theStringToReplace;
		}
		


		doLog("SubstitutionString:returning stringtoReturn:" + stringToReturn, 4);
		finishedProcessing = true;
		
		doLog("SubstitutionString:parseTheBrackets:finished", 4);
		

		// The label pass's output becomes the working text for parseTheStrings and for later label
		// events.
		theStringToReplace = stringToReturn;
		return theStringToReplace;
		
		}
	
	/**
	 * Registers the listener that receives a delayed result, then parses; with a listener set, a
	 * pending label makes this return "WAITING".
	 */
	public String parseTheDelimiters(String theString,SubstitutionStringListener listener)
	{
		String returnString = "";
		theListener = listener;
		waitingForLabel = false;
		returnString = parseTheDelimiters(theString);
		return returnString;
		
	}
	
	/**
	 * Resets all per-parse state, so the caches and pending labels of an earlier call are dropped.
	 * When no listener has been set, pending labels do not delay the result: the % pass runs at
	 * once and their [[key]] text stays in the output.
	 */
	public String parseTheDelimiters(String theString)
	{
		waitingForLabel = false;
		finishedProcessing = false;
		sentResponse = false;
		replacedLabels.clear();
		replacedValues.clear();
		MissingLabelMap.clear();
		String returnString = theString;

		if (theString != null)
		{
			doLog("SubstitutionString:parseTheDelimiters calling parseTheBrackets", 4);
			// The return value is not used; the result is read from theStringToReplace.
			parseTheBrackets(theString);
			
			// The finished text is produced later in SubstitutionLabelEvent, once the last pending
			// label has been answered.
			if (waitingForLabel && theListener != null)
			{
				doLog("SubstitutionString:parseTheDelimiters:return WAITING", 4);
				returnString = "WAITING";
			}
			else
			{
				doLog("SubstitutionString:parseTheDelimiters:waitingForLabel:" + waitingForLabel, 4);
				// Marked as sent before parsing, so label events that arrive afterwards do
				// nothing.
				sentResponse = true;
				doLog("SubstitutionString:parseTheDelimiters calling parseTheStrings", 4);
				returnString = parseTheStrings();
			}
		}
		return returnString;
	}
	/**
	 * Splits theStringToReplace at single % signs. Text outside tokens is kept, with each %%
	 * reduced to %, and each %...% token is replaced by substituteTheDelimitedString. For "Hi
	 * %login.name:guest%!" the pieces are "Hi ", either the looked-up name or "guest", and "!".
	 */
	private String parseTheStrings()
	{
		String returnString = "";
		int startLocation = 0;
		
		theStrings.clear();
		try
		{
			doLog("SubstitutionString:parseTheStrings:length:" + theStringToReplace.length(), 4);
			
			while(startLocation < theStringToReplace.length() &&  theStringToReplace.substring(startLocation) != null)
			{
				int indexOfDelim =  indexOfString(startLocation,delimiter,true);
			
				// No opening % is left: the rest is plain text.
				if (indexOfDelim == -1)
				{
					theStrings.add(replaceDuplicateDelimiters(theStringToReplace.substring(startLocation),delimiter));
					break;
				}
				doLog("SubstitutionString:parseTheStrings:trying to add string from:" + startLocation + ": to:" + indexOfDelim, 4);
				if (startLocation < indexOfDelim)
					theStrings.add(replaceDuplicateDelimiters(theStringToReplace.substring(startLocation,indexOfDelim),delimiter));
				
				if (theStringToReplace.length() < indexOfDelim + 1) break;
				startLocation = indexOfDelim + 1;
				doLog("SubstitutionString:parseTheStrings:getting indexOfSecondDelim", 4);
				int indexOfSecondDelim =  indexOfString(startLocation,delimiter,true);
				
				doLog("SubstitutionString:parseTheStrings:indexOfSecondDelim:" + indexOfSecondDelim, 4);
				// An opening % without a closing one is kept as plain text, with the % included.
				if (indexOfSecondDelim == -1)
				{
					theStrings.add(replaceDuplicateDelimiters(theStringToReplace.substring(indexOfDelim),delimiter));
					break;
				}
				
				String theStringToTry = theStringToReplace.substring(startLocation, indexOfSecondDelim);
				theStringToTry = replaceDuplicateDelimiters(theStringToTry,delimiter);
				String theReturnString = substituteTheDelimitedString(theStringToTry);
				doLog("SubstitutionString:parseTheDelimiters:substituteTheString:return:" + theReturnString, 4);
				theStrings.add(theReturnString);
		
				doLog("SubstitutionString:parseStrings:before:startLocation:" + startLocation, 4);
				startLocation = indexOfSecondDelim + 1;
				doLog("SubstitutionString:parseStrings:after:startLocation:" + startLocation + ": theStringToReplace length:" + theStringToReplace.length(), 4);
			}
			returnString = "";
			for (Iterator<String> it = theStrings.iterator(); it.hasNext();)
			{
				returnString += it.next();
			}
			// With no pieces at all, which happens for empty text, the working text is returned as
			// it is.
			if (theStrings.size() == 0)
				returnString = theStringToReplace;
		}
		catch(Exception e)
		{
			doLog("SubstitutionString:parseTheString:Exception:" + e.toString(), 1);
			// On any exception, the working text is returned without % substitution.
			returnString = theStringToReplace;
		}
		return returnString;
	}
	
	/**
	 * Collapses each doubled delimiter in value into one, so "a%%b" becomes "a%b". The delimiter
	 * at 1 is copied with "a"; the next character is also %, so the scan jumps to 3. A single
	 * delimiter is copied and the scan moves one past it. On an exception, value is returned
	 * unchanged.
	 */
	private String replaceDuplicateDelimiters(String value,String delim)
	{
		String returnString = null;
		
		if (value != null)
		{
		try
		{
			doLog("SubstitutionString:replaceDuplicateDelimiters:value:" + value, 4);

			int movingStartLocation = 0;
			int movingIndex = 0;
			returnString = "";
			int count = 0;

			while(movingStartLocation < value.length())	
			{
        		doLog("replaceDuplicateDelimiter:startLocation:"+ movingStartLocation + ": value length:" + value.length(), 4);
        	
        		movingIndex = indexOfTheString(value.substring(movingStartLocation),0, delim,false);
        		doLog("replaceDuplicateDelimiter:startLocation:"+ movingStartLocation + ":index:" + movingIndex + ": delimiter:" + delim, 4);
				if (movingIndex == -1)
        		{
					returnString = returnString + value.substring(movingStartLocation);
        			break;
        		}

        		if (value.length() > movingStartLocation + movingIndex )
        		{
                   	doLog("replaceDuplicateDelimiter:indexOfTheString:"+  (movingStartLocation + movingIndex + 1), 4);
        			returnString += value.substring(movingStartLocation,movingStartLocation + movingIndex + 1);
        			int aPosition = indexOfTheString(value.substring(movingStartLocation + movingIndex + 1),0, delim,false);
        			if ( aPosition == 0)
        			{
        				movingStartLocation = movingIndex + movingStartLocation + 2;		// found delimiter immediately after this one so skip over them
        			}
        			else
        			{
        				movingStartLocation = movingIndex + movingStartLocation + 1;
        			}
        			
        		}
       		
        		// At most five passes are made here. Text after the fifth delimiter handled is
        		// processed by a further call.
        		if (count++ > 3) 
        		{
        			doLog("replaceDuplicateDelimiter:count > 3:breaking out of loop", 4);
        			returnString += replaceDuplicateDelimiters(value.substring(movingStartLocation), delim);
        			break;
        		}
			}
			
			// Only an empty value leaves returnString empty, and that value is returned as it is.
			if (returnString.length() == 0) returnString = value;
			doLog("SubstitutionString:replaceDuplicateDelimiters:returnValue:" + returnString, 4);
			return returnString;
		
		}
		catch(Exception e)
		{
			doLog("replaceDuplicateDelimiter:exception:" + e.toString(), 1);
		}
		}
		return value;
	}
	
	/**
	 * Resolves one token such as "accounts.balance:0". The text after the first colon is the
	 * default, and the part before it is split at periods into objectNames, then looked up by
	 * getTheValues. A null or blank lookup result gives the default, which is "" when there is no
	 * colon.
	 */
	public String substituteTheDelimitedString(String theString)
	{
		
		int indexOfColon;
		int indexOfPeriod;
		int startLocation = 0;
		String originalString;
		String defaultValue = "";
		int total = 0;
		objectNames.clear();
		String tempString = "";

		String returnString;
		returnString = theString;

		if (returnString != null)
		{
			
			indexOfColon = theString.indexOf(colon);
			if (indexOfColon >= 0)
			{
				originalString = theString;
				returnString = originalString.substring(0,indexOfColon);
				defaultValue = originalString.substring(indexOfColon + 1);
				theString = returnString;
			}
			

			
			// At most four names are kept: the loop stops after the fourth period split, so
			// "a.b.c.d.e" yields a, b, c and d and drops e.
			while(startLocation  < theString.length())
			{
				originalString = theString.substring(startLocation);
				indexOfPeriod = indexOfTheString(originalString,0,period,false);
				if (indexOfPeriod != -1)
				{
					tempString = originalString.substring(0,indexOfPeriod);
					objectNames.add(tempString);
					startLocation += indexOfPeriod + 1;
				}
				else
				{
					objectNames.add(originalString);
					break;
				}
				if (++total > 3) 
					break;
			}
			
			int i = 0;
			for (Iterator<String> it = objectNames.iterator(); it.hasNext();)
			{
				doLog("SubstitutionString:substituteTheString:string at:" + (++i) +  ": is :" + it.next(), 4);
			}
	
		String returnTheValue = getTheValues(objectNames);
		if (returnTheValue == null || returnTheValue.trim().length() == 0)
			returnTheValue = defaultValue; 
		return returnTheValue;
		}
		// A null token comes back as null.
		return theString;
	}
	
	/**
	 * Maps the first name of a path to a data singleton, ignoring case; "login" and
	 * "loginAttempts" both give LoginData, and an unknown name gives null, which ends the lookup.
	 */
	private MobileData GetTheObject(String theObject)
	{
		MobileData value = null;
		
		if (theObject == null) return value;
		
		if (theObject.equalsIgnoreCase("accounts"))
		{
			value = AccountData.getInstance(context);
		}
		else if (theObject.equalsIgnoreCase("login"))
		{
			value = LoginData.getInstance(context); 
		}
		else if (theObject.equalsIgnoreCase("loginAttempts"))
		{
			value = LoginData.getInstance(context); 
		}		
		else if (theObject.equalsIgnoreCase("authKeys"))
		{
			value = AuthKeys.getInstance(context);
		}
		else if (theObject.equalsIgnoreCase("paymentCards"))
		{
			value = PaymentCards.getInstance(context);
		}

		else if (theObject.equalsIgnoreCase("app"))
		{
			value = AppSettings.getInstance(context);
		}

		
		return value;
	}
	
	/**
	 * Iterates objectNames, which the caller also passes as theList. The first name picks a
	 * top-level object, each middle name steps into a child with GetTheObject, and the last name
	 * is read with GetTheString; "app.version" means AppSettings, then its "version" string. A
	 * single name never reaches GetTheString, so it yields null. A null object or an exception
	 * also yields null.
	 */
	private String getTheValues(ArrayList<String> theList)
	{
		MobileData theObject = null;
		String theValue = null;
		int count = 0;
		
		try
		{
		for (Iterator<String> it = objectNames.iterator(); it.hasNext();)
		{
			String theVariable = it.next();
			count ++;
			
			
			if (count == 1)
			{
				theObject = GetTheObject(theVariable);
				
			}
			else if (count < theList.size())
			{
				theObject = theObject.GetTheObject(theVariable);
			}
			else
			{
				theValue = theObject.GetTheString(theVariable);
			}
			if (theObject == null)
			{
				theValue = null;
				break;
			}
		}
		}
		catch(Exception e)
		{
			doLog("SubstitutionString:getTheValues:Exception:" + e.toString(), 1);
			return null;
		}
		return theValue;
	}

	// implementation of SubstitutionLabelListener
	boolean waitingForLabel;
	/**
	 * finishedProcessing is true once parseTheBrackets has ended; waitingForLabel is set when a
	 * label is left pending, and cleared when the last one is answered during the pass.
	 */
	boolean finishedProcessing;

	@Override
	public void ErrorEvent(String event, ErrorData theError) 
	{
		
	}
	
	/**
	 * Takes the answer for a pending label; unknown labels and events after delivery are ignored.
	 * Every [[labelName]] in the working text is replaced with the result. When the last pending
	 * label is answered after the bracket pass, the % pass runs and the listener gets the text. If
	 * the pass is still running, the value is cached and waitingForLabel is cleared, so
	 * parseTheDelimiters returns the text itself.
	 */
	@Override
	public void SubstitutionLabelEvent(String labelName, String results)
	{

		if (!MissingLabelMap.containsKey(labelName))
		{
			doLog("SubstitutionString:SubstitutionLabelEvent:labelName:" + labelName + ": not found in map!",3);
			return;
		}
		if (sentResponse)
		{
			return;
		}
		
        doLog("SubstitutionString:SubstitutionLabelEvent:labelName:" + labelName + ": value:" + results, 3);
        if (theListener != null)
		{
			doLog ("SubstitutionString:SubstitutionLabelEvent:labelName:" + labelName + ": value:" + results, 3);

			String labelMappingValue = labelOpenBracket + labelName + labelCloseBracket;
			theStringToReplace = theStringToReplace.replace(labelMappingValue, results);
			
			MissingLabelMap.remove(labelName);
			if (MissingLabelMap.size() == 0)
			{
				if (finishedProcessing)
				{
					String returnString = parseTheStrings();
					doLog("SunstitutionString:SubstitutionLabelEvent:no more missing labels:finishedProcessing:sending SubstitutionStringEvent",3);
					// Checked again right before sending, so at most one SubstitutionStringEvent
					// goes out per parse.
					if (sentResponse == true) return;
					theListener.SubstitutionStringEvent(theLabelName, returnString);
					sentResponse = true;
					return;
				}
				else
				{
					replacedLabels.put(labelName, results);
					doLog("SubstitutionString:SubstitutionLabelEvent:setting waitingForLabel to false:", 4);
					synchronized(this)
					{
						waitingForLabel = false;
					}
				}
			}
			else
			{
				// Other labels are still pending, so the value is only cached.
				replacedLabels.put(labelName, results);
			}
		}
		else
		{
			doLog("SubstitutionString:SubstitutionLabelEvent:labelName:" + labelName + ": listener is null", 4);
		}
	}
	@Override
	public void SubstitutionLabelErrorEvent(String msg, String labelName)
	{
		doLog("SubstitutionString:SubstitutionLabelErrorEvent:labelName:" + labelName + ": error:" + msg, 4);
		// A label that failed counts as resolved and is shown as missing, so the text is still
		// finished and delivered.
		SubstitutionLabelEvent(labelName, SubstitutionLabel.MissingLabel);
	}

	
	
}
