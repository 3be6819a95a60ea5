package net.synovo.um.android.api.com.util;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import net.synovo.um.android.api.com.config.GlobalMobile;
import net.synovo.um.android.api.com.data.PredicateInfo;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Turns an XML property list into nested maps and lists: dict becomes HashMap, array becomes
 * ArrayList, and string text becomes a trimmed String. Text under any other tag matches no branch
 * and is ignored.
 */
public class PlistParser {

	Context theContext;
	/**
	 * When empty, a "fileVersion" value is stored nowhere. The three-argument overloads set it,
	 * and it stays on this instance for later calls.
	 */
	String contentDateKey = "";

	public HashMap<String, Object> convert( Context theContext, InputStream thePlist, String dateKey )
	{
		HashMap<String, Object> result = null;

		contentDateKey = dateKey;

		result = convert( theContext, thePlist );

		return result;
	}

	public HashMap<String, Object> convert( Context theContext, String thePlist, String dateKey )
	{
		HashMap<String, Object> result = null;

		contentDateKey = dateKey;

		result = convert( theContext, thePlist );

		return result;
	}

	public HashMap<String, Object> convert( Context theContext, String thePlist )
	{
		HashMap<String, Object> result = null;

		try
		{
			// A null thePlist throws here, so this overload returns null. Parse errors are caught
			// inside the stream overload, which still returns a map.
			ByteArrayInputStream theStream = new ByteArrayInputStream( thePlist.getBytes("UTF-8") );
			
			result = convert( theContext, theStream );
		}
		catch (Exception e)
		{
			doLog("PlistParser:Exception:" + e.toString(), 1 );
		}
		
		return result;
	}	

	public HashMap<String, Object> convert( Context theContext, InputStream thePlist )
	{
		// Parse failures are caught below and whatever was read so far is returned, so this
		// overload never returns null.
		HashMap <String, Object> theHashMap = new HashMap<String, Object>();
		String lastKey = "";	
		String text = "";

		try 
		{
			/* XML Parser variables */
			int eventType = -1;
			String tagName = null;

			// Kept so the nested loaders can pass it to GlobalMobile for fileVersion.
			this.theContext = theContext;
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);

			// The parser is one static field shared with loadMap and loadArrayList. Each helper
			// returns with the parser on its own closing tag, and this loop carries on from there.
			parser = factory.newPullParser();
			parser.setInput( thePlist, null );

			/* Move to the first tag */
			parser.next();
			// The next() call above moves past START_DOCUMENT.
			eventType = parser.getEventType();

			while ( eventType != XmlPullParser.END_DOCUMENT )
			{
				/* Check if start tag */
				if ( eventType == XmlPullParser.START_TAG )
				{
					// END_TAG does not clear tagName, so whitespace after a closing tag is still
					// checked against the old tag. The trim and length checks below keep that
					// whitespace out.
					tagName = parser.getName();
				}
				else if ( eventType == XmlPullParser.END_TAG )
				{
					// Nothing to do
				}
				if ( eventType == XmlPullParser.TEXT || ( eventType == XmlPullParser.START_TAG && ( DICT.equalsIgnoreCase(tagName) || ARRAY.equalsIgnoreCase(tagName) ) ) )
				{					
					// Whitespace-only text is skipped, so lastKey keeps the previous key.
					if ( KEY.equalsIgnoreCase(tagName) )
					{
						text = parser.getText();

						if ( text != null && text.trim().length() > 0  )
						{
							text = text.trim();
							// Line breaks inside the text are removed too, so "a\nb" becomes "ab".
							text = text.replaceAll("(\\r|\\n)","");			
							lastKey = text;
						}
					}
					else if ( STRING.equalsIgnoreCase(tagName) )
					{
						if ( !theHashMap.containsKey(lastKey) )
						{
							// Add the last key with a blank entry in case the below doesn't add anything to the map.
							theHashMap.put( lastKey, "" );
						}

						// This was a string
						text = parser.getText();

						if ( text != null && text.trim().length() > 0 )
						{
							text = text.trim();
							text = text.replaceAll("(\\r|\\n)","");	

							if ( text.length() > 0 )
							{
								// At the top level, fileVersion goes to setGlobalStringValue
								// instead of the map. Its key keeps the blank placeholder added
								// above.
								if ( lastKey.equalsIgnoreCase("fileVersion") )
								{
									if ( contentDateKey.length() > 0 )
									{
										GlobalMobile.getInstance( this.theContext ).setGlobalStringValue(contentDateKey, text, true );
										doLog("PlistParser:convert:set:" + contentDateKey + ": to:" + text, 4 );
									}
								}
								else
								{
									// Add value to map with the last key
									theHashMap.put(lastKey, text );
								}
							}
						}
					}
					else if ( ARRAY.equalsIgnoreCase(tagName) )
					{
						doLog("PlistParser:convert:Found array in Key:" + lastKey + ":", 4 );
						// loadArrayList consumes events up to its closing tag. Clearing tagName
						// afterwards stops the whitespace that follows from starting another
						// array.
						ArrayList <Object> arrayList = loadArrayList();

						if ( arrayList != null )
						{
							theHashMap.put( lastKey, arrayList);	
						}	
						else
						{
							doLog("PlistParser:convert:Got null array back for key:" + lastKey + ":", 4 );
						}	

						/* Clear the tagName so that we don't double print */
						tagName = "";
					}
					else if ( DICT.equalsIgnoreCase(tagName) && lastKey.length() > 0 )
					{
						// This branch needs a preceding key. The root dict has none, so its
						// entries are read directly by this loop. A null (rejected) or empty map
						// is dropped.
						HashMap <String, Object> theMap = loadMap();	

						if ( theMap != null && theMap.size() > 0 )
						{
							theHashMap.put( lastKey, theMap);					
						}

						/* Clear the tagName so that we don't double print */
						tagName = "";
					}
				}

				/* Move to next event and get tag name */
				eventType = parser.next();
			}
		} 
		catch (XmlPullParserException e) 
		{
			doLog("PlistParser:convert:XmlPullParserException:" + e.toString(), 4 );
		} 
		catch (IOException e1) 
		{
			doLog("PlistParser:convert:IOException:" + e1.toString(), 4 );
		} 
		catch ( Exception e )
		{
			doLog("PlistParser:convert::Key:" + lastKey + ":Exception:" + e.toString(), 4 );
		}

		return theHashMap;
	}

	/**
	 * Reads entries up to the first closing dict tag; nested dicts consume their own closing tag
	 * in the recursive call. Returns null when a featurePredicate in this dict fails, so the
	 * caller drops the whole dict.
	 */
	private HashMap <String, Object> loadMap()
	{		
		String tagName = "";
		String lastKey = "";
		HashMap <String, Object> theMap = new HashMap<String, Object>();
		// One failing predicate rejects the dict, even when it comes after other entries.
		boolean featurePredicateRejected = false;

		try 
		{
			/* XML Parser variables */
			int eventType;

			/* Move to the next event */
			eventType = parser.next();

			while ( eventType != XmlPullParser.END_DOCUMENT )
			{
				/* Check if start tag */
				if ( eventType == XmlPullParser.START_TAG )
				{
					tagName = parser.getName();
				}
				else if ( eventType == XmlPullParser.END_TAG )
				{					
					if ( parser.getName().equalsIgnoreCase(DICT) )
					{
						break;
					}
				}
				if ( eventType == XmlPullParser.TEXT || ( eventType == XmlPullParser.START_TAG && ( DICT.equalsIgnoreCase(tagName) || ARRAY.equalsIgnoreCase(tagName) ) ) )
				{
					String text = "";

					if ( KEY.equalsIgnoreCase(tagName) )
					{
						text = parser.getText();					

						if ( text != null && text.trim().length() > 0 )
						{
							text = text.trim();
							text = text.replaceAll("(\\r|\\n)","");									

							lastKey = text;
						}
					}
					else if ( STRING.equalsIgnoreCase(tagName)  )
					{
						if ( !theMap.containsKey(lastKey) )
						{
							// featurePredicate never gets a blank placeholder, so it stays out of
							// the result even when its value is empty.
							if ( !lastKey.equalsIgnoreCase("featurePredicate") )
							{
								// Add the last key with a blank entry in case the below doesn't add anything to the map.
								theMap.put( lastKey, "" );
							}
						}

						// This was a string
						text = parser.getText();					

						if ( text != null && text.trim().length() > 0 )
						{
							text = text.trim();
							text = text.replaceAll("(\\r|\\n)","");

							if ( text.length() > 0 )
							{				        		
								doLog("PlistParser:loadMap:lastKey:" + lastKey, 4 );	
								if ( lastKey.equalsIgnoreCase("fileVersion")  )
								{    	    		
									// Remove fileVersion from hash map    	
									theMap.remove( lastKey );
									// Store contents date
									if ( contentDateKey.length() > 0 )
									{    	    		
										// Inside dicts fileVersion goes to
										// setAppGlobalStringValue, not to setGlobalStringValue as
										// at the top level. A fileVersion with no text keeps its
										// blank placeholder.
										GlobalMobile.getInstance( this.theContext ).setAppGlobalStringValue(contentDateKey, text, true );
									}
								}
								else if ( lastKey.equalsIgnoreCase("featurePredicate")  )
								{
									// Handle featurePredicate   
									// Remove featurePredicate from hash map 
									theMap.remove( lastKey );
									PredicateInfo thePredicateInfo = PredicateInfo.createInstance(this.theContext);

									// Check to see if the feature predicate passed or failed
									doLog("PlistParser:loadMap:calling checkPredicate with:" + text, 4 );
									// Reading continues after a rejection so the parser still ends
									// on this dict's closing tag.
									if ( !thePredicateInfo.checkPredicate(text) )
									{
										// Indicate that we had a rejected feature predicate
										featurePredicateRejected = true;	    	    		
									}
								}					    	
								else
								{					    	    	
									doLog("PlistParser:loadMap:" + tagName + ":Adding text:" + text + " :to Key:" + lastKey + ":", 4 );
									// Add the text to the map with the current key
									theMap.put( lastKey, text );				        
								}	
							}	    		
						}
					}
					else if ( ARRAY.equalsIgnoreCase(tagName) )
					{
						// Add array to map with the last key
						if ( lastKey.length() > 0 )
						{
							doLog("PlistParser:loadMap:Found array in Key:" + lastKey + ":", 4 );
							ArrayList <Object> theNewArray = loadArrayList();

							if ( theNewArray != null )
							{
								theMap.put( lastKey, theNewArray);
							}
						}

						/* Clear the tagName so that we don't double print */
						tagName = "";
					}
					else if ( DICT.equalsIgnoreCase(tagName) )
					{						
						// Add map object to map with the last key
						if ( lastKey.length() > 0 )
						{							
							// Call ourselves up
							HashMap <String, Object> theNewMap = loadMap();

							// Null means a predicate inside the nested dict failed. Such dicts are
							// left out, and so are empty ones.
							if ( theNewMap != null )
							{
								// Only add it if it has at least 1 entry
								if ( theNewMap.size() > 0 )
								{
									theMap.put( lastKey, theNewMap );
								}
							}
							else
							{
								doLog("PlistParser:loadMap:Got null map back for key:" + lastKey + ":", 4 );
							}
						}

						/* Clear the tagName so that we don't double print */
						tagName = "";
					}
				}

				/* Move to next event and get tag name */
				eventType = parser.next();	
			}
		} 
		catch (XmlPullParserException e) 
		{
			doLog("PlistParser:loadMap:XmlPullParserException:" + e.toString(), 4 );
		} 
		catch (IOException e1) 
		{
			doLog("PlistParser:loadMap:IOException:" + e1.toString(), 4 );
		} 
		catch ( Exception e )
		{
			doLog("PlistParser:loadMap:Exception:" + e.toString(), 4 );
		}

		doLog("PlistParser:loadMap:returning map:size:" + theMap.size(), 4 );

		// The whole dict is read before it is discarded so the caller's parser position stays
		// correct.
		if ( featurePredicateRejected == true )
		{
			// Just return a null map
			theMap = null;
		}

		return theMap;
	}

	/**
	 * Reads elements up to the first closing array tag. Strings are added trimmed. Nested arrays
	 * are always added, even when empty. Dicts are added only when they are non-null and
	 * non-empty.
	 */
	private ArrayList <Object> loadArrayList()
	{

		String tagName = null;
		ArrayList <Object> theArray = new ArrayList<Object>();	

		try 
		{
			/* XML Parser variables */
			int eventType;

			/* Move to the next event */
			eventType = parser.next();

			while ( eventType != XmlPullParser.END_DOCUMENT )
			{
				/* Check if start tag */
				if ( eventType == XmlPullParser.START_TAG )
				{
					tagName = parser.getName();
				}
				else if ( eventType == XmlPullParser.END_TAG )
				{					
					if ( parser.getName().equalsIgnoreCase(ARRAY) )
					{
						break;
					}
				}
				if ( eventType == XmlPullParser.TEXT || ( eventType == XmlPullParser.START_TAG && ( DICT.equalsIgnoreCase(tagName) || ARRAY.equalsIgnoreCase(tagName) ) ) )
				{
					String text = "";

					if ( STRING.equalsIgnoreCase(tagName) )
					{
						text = parser.getText();

						if ( text != null && text.trim().length() > 0 )
						{
							text = text.trim();
							text = text.replaceAll("(\\r|\\n)","");

							if ( text.length() > 0 )
							{				    	    		
								if ( "".equalsIgnoreCase("fileVersion") )
								{
									// Store contents date
						    		if ( contentDateKey.length() > 0 )
						    		{
						    			GlobalMobile.getInstance( this.theContext ).setAppGlobalStringValue(contentDateKey, text, true );
						    		}
								}
								else
								{				    	    			
									// Add the text to the array
									theArray.add( text );
								}
							}
						}
					}
					else if ( ARRAY.equalsIgnoreCase(tagName) )
					{
						doLog("PlistParser:loadArrayList:" + tagName + ":Found array", 4 );
						ArrayList <Object> theNewArray = loadArrayList();
						theArray.add( theNewArray );

						/* Clear the tagName so that we don't double print */
						tagName = "";
					}
					else if ( DICT.equalsIgnoreCase(tagName) )
					{						
						// Call ourselves up
						HashMap <String, Object> theNewMap = loadMap();

						if ( theNewMap != null )
						{
							// Only add it if it has at least 1 entry
							if ( theNewMap.size() > 0 )
							{
								theArray.add( theNewMap );
							}
							else
							{
								doLog("PlistParser:loadArrayList:Got empty hashmap to array", 4 );
							}
						}

						/* Clear the tagName so that we don't double print */
						tagName = "";
					}
				}

				/* Move to next event and get tag name */
				eventType = parser.next();	
			}
		} 
		catch (XmlPullParserException e) 
		{
			doLog("PlistParser:loadArrayList:XmlPullParserException:" + e.toString(), 4 );
		} 
		catch (IOException e1) 
		{
			doLog("PlistParser:loadArrayList:IOException:" + e1.toString(), 4 );
		} 
		catch ( Exception e )
		{
			doLog("PlistParser:loadArrayList:Exception:" + e.toString(), 4 );
		}

		doLog("PlistParser:loadArrayList returning array: size:" + theArray.size(), 4 );

		return theArray;
	}

	/* Logging is disabled */
	void doLog( String message, int level ) {}

	/* There are four tags we are interested in */
	public static final String KEY = "key";
	public static final String STRING = "string";
	public static final String DICT = "dict";
	public static final String ARRAY = "array";


	/* Declaring XML Parser */
	private static XmlPullParser parser;

}
