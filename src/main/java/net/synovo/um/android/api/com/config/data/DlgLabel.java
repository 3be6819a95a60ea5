/*
 * Holds one dialog definition read from a label: a level, a title, lists of body, button and
 * footer texts with parallel action lists, and an input text. The constructor asks CacheLabels for
 * the raw value, splits it on "|" into numbered slots, and resolves each text through a second
 * label lookup plus SubstitutionString. When the value is not available yet, a caller registers a
 * reflective callback with GetTheLabel. MissingLabelEvent, MissingLabelErrorEvent or ErrorEvent
 * later parses any value that arrived and calls that callback with this object.
 */
package net.synovo.um.android.api.com.config.data;

import android.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

import net.synovo.um.android.api.com.MobileApi;
import net.synovo.um.android.api.com.cacheContent.CacheLabels;
import net.synovo.um.android.api.com.config.SubstitutionString;
import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.listener.MissingLabelListener;
import net.synovo.um.android.api.com.util.Logger;

public class DlgLabel implements MissingLabelListener {
	public  String titleText;
	/**
	 * The text lists stay null until a parse fills them. A slot missing from the value leaves the
	 * list null, while a slot holding only a blank gives a one-element list containing "".
	 */
	public ArrayList<String> bodyText;
	public ArrayList<String> buttonText;
	public ArrayList<String> footerText;
	public String labelText;
	public String inputText;
	public String levelText;

	/**
	 * Within one parse, entry n of each action list belongs to entry n of the matching text list,
	 * and holds "" when the token had no action.
	 */
	public ArrayList<String> bodyAction;
	public ArrayList<String> buttonAction;
	public ArrayList<String> footerAction;
	
	/**
	 * Comes from slot 1 and stays 0 when that slot has no digits.
	 */
	public int level;
	public static final int LevelSlot = 1;
	public static final int TitleTextSlot = 2;
	public static final int BodyTextSlot = 3;
	public static final int ButtonTextSlot = 4;
	public static final int FooterTextSlot = 5;
	public static final int InputTextSlot = 6;
	/**
	 * A field that is exactly this single space counts as empty. The parse also stores it for each
	 * empty "|" field, so later slots keep their positions.
	 */
	public static final String BLANK = " ";
	
	/**
	 * These delimiters are mutable statics, so changing one changes the parsing of every DlgLabel
	 * created afterwards.
	 */
	public static String DLG_DELIMITER = "|";
	public static String FIELD_DELIMITER = ";";
	public static String CARET_DELIMITER = "^";
	/**
	 * Handed to CacheLabels with the lookup; the one-argument constructor leaves it false.
	 */
	boolean sync = false;
	/**
	 * Set by GetTheLabel while the value is missing. It is invoked with this label as its single
	 * argument and cleared after any of the three listener events.
	 */
	Method WaitingMethod;
	Object WaitingObject;
	/**
	 * True once a value has been parsed, or while a listener event runs the callback; each event
	 * sets it back to false afterwards.
	 */
	boolean isReady;
	
	
	/**
	 * A null name skips the lookup, so every field keeps its default.
	 */
	public DlgLabel(String _lblName,boolean doSync) {
		sync = doSync;
		level = 0;
		levelText = "";
		titleText = "";
		bodyText = null;
		buttonText = null;
		footerText = null;
		inputText = null;
		labelText = _lblName;
		bodyAction = new ArrayList<String>();
		buttonAction = new ArrayList<String>();
		footerAction = new ArrayList<String>();

		WaitingMethod = null;
		WaitingObject = null;	
		isReady = false;
		
		if (labelText != null) {
			
			doLog("DlgLabel:value=" + _lblName,Log.INFO);
			
			parseValue();
		}
	}
	/**
	 * Same as the other constructor, but sync stays false.
	 */
	public DlgLabel(String _lblName) {
		level = 0;
		levelText = "";
		titleText = "";
		bodyText = null;
		buttonText = null;
		footerText = null;

		labelText = _lblName;
		inputText = null;
		bodyAction = new ArrayList<String>();
		buttonAction = new ArrayList<String>();
		footerAction = new ArrayList<String>();
		WaitingMethod = null;
		WaitingObject = null;	
		isReady = false;
		
		if (labelText != null) {
			
			doLog("DlgLabel:value=" + _lblName,Log.INFO);
			parseValue();
		}
	}

	void parseValue() {
		// This object goes to the cache as the listener for the lookup, together with sync.
		String fullLabelText =  CacheLabels.getInstance(MobileApi.getContext()).getLabelValue(this,labelText,sync);
		doLog("DlgLabel:parseValue:fullLabelText=" + fullLabelText,Log.INFO);
		if ((fullLabelText == null) || (fullLabelText.length() == 0)) {		
			
			return;
		}
		
		// The marker "getmissing", in any case, returns without parsing and leaves isReady false,
		// so GetTheLabel will store the caller's callback.
		if (fullLabelText.equalsIgnoreCase("getmissing")) {
			doLog("DlgLabel:parseValue:label value not found for:" + labelText,Log.INFO);
			return;
		}
		
		isReady = true;
		
		parseValue(fullLabelText);
	}
	
	void parseValue(String fullLabelText) {
		int i=0,j=0;
		
		// Delimiters come back as tokens so that empty fields can be seen; tokens then alternate
		// field, delimiter.
		StringTokenizer tk = new StringTokenizer(fullLabelText,DLG_DELIMITER,true);
		ArrayList<String> arr = new ArrayList<String>();
		try {
			i=0;
			j=0;
			while (tk.hasMoreTokens()) {
				String s = tk.nextToken();
				doLog("DlgLabel:token=" + s,Log.INFO);
				// i tracks that rhythm and only even positions are fields. A delimiter at an even
				// position means an empty field, so a blank is stored and i takes an extra step to
				// stay in phase. Example: "2|T||B" gives the tokens 2,|,T,|,|,B and arr [2, T, "
				// ", B].
				if (i % 2 == 0) {
					if (s.compareTo(DLG_DELIMITER) != 0) {
						arr.add(j, s);
					} else {
						arr.add(j, " ");
						i++;
					}
					j++;
				}
				i++;
			}
			
			// A value that yields no fields leaves every field at its default.
			if (arr.size() == 0) {
				return;
			}
			
			String strLvl = getValue(arr,LevelSlot);
			// Non-digits are dropped from the level number, so "L3" gives level 3. If no digit
			// remains, level keeps its current value.
			if (strLvl != null) {
				// A "level^text" value sets both: "3^Warning" gives level 3 and levelText
				// "Warning", while "^Warning" keeps the current level.
				if (strLvl.contains(CARET_DELIMITER)) {
					String[] lvlString = strLvl.split(Pattern.quote(CARET_DELIMITER));
					level = (lvlString.length > 0) ? parseLevel(lvlString[0]) : level;
					if (lvlString.length > 1) {
						levelText = lvlString[1];
					}
				} else {
					level = parseLevel(strLvl);
				}
				
				
			}
			
			doLog("DlgLabel:titleText",Log.INFO);
			
			// The title slot holds a label name, not display text; subTheText looks that name up
			// and applies substitution.
			titleText = subTheText(getValue(arr,TitleTextSlot));
			
			doLog("DlgLabel:bodyText",Log.INFO);
			
			// Each parseArray call also appends to the matching action list, so the slots are
			// handled one list at a time.
			bodyText = parseArray(getValue(arr,BodyTextSlot),BodyTextSlot);
			
			doLog("DlgLabel:buttonText",Log.INFO);
			
			buttonText = parseArray(getValue(arr,ButtonTextSlot),ButtonTextSlot);
			
			doLog("DlgLabel:footerText",Log.INFO);
			
			footerText = parseArray(getValue(arr,FooterTextSlot),FooterTextSlot);
			
			doLog("DlgLabel:inputText",Log.INFO);
			inputText = subTheText(getValue(arr,InputTextSlot));
			
		} catch (Exception e) {
			doLog("DlgLabel:parseValue:Exception:" + e.toString(),1);
		}
	}
	
	/**
	 * Returns true when the parsed data can be used now. Otherwise it stores caller and callback,
	 * replacing any earlier pair, and returns false so the caller waits for a listener event.
	 */
	boolean GetTheLabel(Object caller,Method callback) {
		boolean bLabel = false;
		
		if (isReady) {
			bLabel = true;
		} else {
			WaitingMethod = callback;
			WaitingObject = caller;
			
		}
		
		return bLabel;
	}
	
	/**
	 * Splits "text^action" and stores the action at arraySlot in the list for the slot, or "" when
	 * there is no caret, so the action lists stay index-aligned with the text lists. A token with
	 * nothing after the caret stores an empty action.
	 */
	String separateTextFromAction(String value,int arraySlot,int slot) {
		String theValue = null;
		try {
			doLog("DlgLabel:separateTextFromAction:value:" + value + " arraySlot:" + arraySlot + " slot:" + slot,Log.INFO);
			if (value != null) {
				if (value.contains(CARET_DELIMITER)) {
					// Pattern.quote is needed because ^ is a regex anchor. Parts after a second
					// caret are ignored.
					String[] v = value.split(Pattern.quote(CARET_DELIMITER));
					doLog("DlgLabel:separateTextFromAction:components length:" + v.length,Log.INFO);
					for (int i=0;i < v.length;i++) {
						doLog("DlgLabel:separateTextFromAction:components value:" + v[i] + " i:" + i,Log.INFO);
						
					}
					theValue = (v.length > 0) ? v[0] : "";
					String theAction = (v.length > 1) ? v[1] : "";
					
					doLog("DlgLabel:separateTextFromAction:theValue:" + theValue + " theAction:" + theAction,Log.INFO);
					
					switch (slot) {
					case BodyTextSlot:
						// add at an index throws when the index is past the list size; parseArray
						// supplies indices from 0 upward, one per token.
						bodyAction.add(arraySlot,theAction);
						break;
					case ButtonTextSlot:
						buttonAction.add(arraySlot,theAction);
						break;
					case FooterTextSlot:
						footerAction.add(arraySlot,theAction);
						break;
					}
				} else {
					theValue = value;
					switch (slot) {
					case BodyTextSlot:
						bodyAction.add(arraySlot,"");
						break;
					case ButtonTextSlot:
						buttonAction.add(arraySlot,"");
						break;
					case FooterTextSlot:
						footerAction.add(arraySlot,"");
						break;
					}
				}
			}
		} catch (Exception e) {
			doLog("DlgLabel:separateTextFromAction:exception:" + e.toString(),1);
			e.printStackTrace();
			theValue = null;
		}
		
		return theValue;
	}
	
	/**
	 * slot is 1-based. A slot past the end gives "".
	 */
	String getValue(ArrayList<String> array,int slot) {
		String s;
		s="";
		try {
			if (array != null) {
				if (array.size() >= slot) {
					s = array.get(slot-1);
				}
			}
		} catch (Exception e) {
			doLog("DlgLabel:getValue:Exception:" + e.toString(),1);
				
		}
		return s;
	}
	
	
	/**
	 * Exactly one space gives "" without a lookup. Any other value, "" included, is looked up as a
	 * label name and then passed through SubstitutionString's delimiter parsing. A null value
	 * throws inside the try, so the result is "".
	 */
	String subTheText(String value) {
		String lt;
		lt = "";
		try {
			if (value.equalsIgnoreCase(BLANK)) {
				lt="";
			} else {
			
				SubstitutionString ss = new SubstitutionString(MobileApi.getContext());
				ss.setLabelName(value);
				
				doLog("DlgLabel:subTheText:" + value + ":",Log.INFO);
				
				lt = CacheLabels.getInstance(MobileApi.getContext()).getLabelValue(value);
	
				doLog("DlgLabel:subTheText:" + value + ": Returned value:" + lt + ":" ,Log.INFO);
				
				lt = ss.parseTheDelimiters(lt); 
	
				doLog("DlgLabel:subtheText:" + value + ": returned:" + lt,Log.INFO);
			}
		} catch (Exception e) {
			lt = "";
			doLog("DlgLabel:subTheText:Label:" + value + ": Exception:" + e.toString(),1);
		}
		return lt;
	}

	/**
	 * Returns null for a null or empty string; otherwise it returns one resolved text per
	 * ";"-separated token. StringTokenizer skips empty tokens, so "a;;b" gives two entries, while
	 * a lone " " gives one entry "". The counter i is passed to separateTextFromAction so the
	 * actions line up with the texts.
	 */
	ArrayList<String> parseArray(String str,int slot) {
		ArrayList<String> aList = null;
		try {
			int i=0;
			ArrayList<String> replacedText = new ArrayList<String>();
			

			doLog("DlgLabel:parseArray:str:" + str,Log.INFO);
			
			if (str != null) {
				if (str.length() > 0) { 
					StringTokenizer tokenizer = new StringTokenizer(str,FIELD_DELIMITER);
					try {
						while (tokenizer.hasMoreTokens()) {
							String token = tokenizer.nextToken();
							doLog("DlgLabel:parseArray:token:" + token,Log.INFO);
							String txt = separateTextFromAction(token,i,slot);
							
							doLog("DlgLabel:parseArray:txt:" + txt,Log.INFO);
							
							doLog("DlgLabel:parseArray:token:" + token,Log.INFO);
						
							// When the text before the caret is empty, as in "^go", the whole
							// token is looked up instead.
							if ((txt != null) && (!txt.isEmpty())) {
								replacedText.add(subTheText(txt));
							} else {
								replacedText.add(subTheText(token));
							}
							i++;
						}
						
						doLog("DlgLabel:parseArray:replacedText:" + replacedText,Log.INFO);
						aList = replacedText;
					} catch (Exception e) {
						doLog("DlgLabel:parseArray:Exception:" + e.toString(),1);		
					}
				}
			}
		} catch (Exception e) {
			doLog("DlgLabel:parseArray:Exception:" + e.toString(),1);	
		}
		return aList;
	}

	/**
	 * Writes each entry as ":entry:" on its own line; a null or empty list gives "".
	 */
	public String ArrayToString(ArrayList<String> array) {
		String s = "";
		if (array != null) {
			try {
				if (array.size() > 0) { 
					for (int i=0;i<array.size();i++) {
						s += ":" + array.get(i) + ":\n";
					}
				}
			} catch (Exception e) {}	
		}
		return s;
	}
	@Override
	public void MissingLabelEvent(String labelName, String labelValue) {
		isReady = true;
		if (labelValue != null) {
			if (labelValue.length() > 0) {
				parseValue(labelValue);
			}
		}
		if (WaitingMethod != null && WaitingObject != null) {
			try {
				WaitingMethod.invoke(WaitingObject, this);
			} catch (Exception e) {
				
			}
		}
		WaitingMethod = null;
		WaitingObject = null;
		isReady = false;
	}
	@Override
	public void MissingLabelErrorEvent(String message) {
		isReady = true;
		if (WaitingMethod != null && WaitingObject != null) {
			try {
				WaitingMethod.invoke(WaitingObject, this);
			} catch (Exception e) {
				
			}
		}
				
		WaitingMethod = null;
		WaitingObject = null;
		isReady = false;
	}
	
	@Override
	public void ErrorEvent(String action, ErrorData data) {
		isReady = true;
		if (WaitingMethod != null && WaitingObject != null) {
			try { 
				WaitingMethod.invoke(WaitingObject, this);
			} catch (Exception e) {
				
			}
		}
				
		WaitingMethod = null;
		WaitingObject = null;
		isReady = false;
		
	}	
	


	@Override
	public String toString() {
		String s = "";
		
		s = "Level:" + level + ";\n";
		s += "Level Text:" + levelText + ":\n";
		s += "titleText:" + titleText + ":\n";
		s += "bodyText:" + ArrayToString(bodyText);
		s += "buttonText:" + ArrayToString(buttonText);
		s += "footerText:" + ArrayToString(footerText);
		s += "inputText:" + inputText;
		
		return s;
	}
	private void doLog(String s,int logLevel) {
		Logger.log(s,logLevel);
	}

	/**
	 * A digit string beyond int range makes parseInt throw, which ends parseValue's parsing
	 * through its catch.
	 */
	private int parseLevel(String s) {
		String digits = s.replaceAll("[^0-9]", "");
		return digits.isEmpty() ? level : Integer.parseInt(digits);
	}

}
