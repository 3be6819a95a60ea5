package net.synovo.um.android.api.com.util;

import java.util.StringTokenizer;

public abstract class Condition {
	
	
	public static final char GREATER = 'g';
	public static final char LESS = 'l';
	public static final char EQUAL = 'e';
	public static final char NOT_EQUAL = 'n';
	public static final char RANGE = 'r';
	
	public static final char DASH = '-';
	protected String[] Template;
	protected char RelationalOperation;
	
	public Condition(char relationalOperation, String template) {
		if(relationalOperation == GREATER || relationalOperation == LESS || relationalOperation == EQUAL || relationalOperation == NOT_EQUAL || relationalOperation == RANGE) {
			RelationalOperation = relationalOperation;
			Template = getTemplate(template);
		}
	}
	
	/**
	 * Accepts a range of values delimited by "-". Values are evaluated and 
	 * added to a String Array. The evaluation is performed by the checkValue method.
	 */
	protected String[] getTemplate(String template) {
		StringTokenizer tokenizer = new StringTokenizer(template, "-");
		String[] tokenArray = new String[tokenizer.countTokens()];
		int i=0;
		while(tokenizer.hasMoreTokens()) {
			String val = tokenizer.nextToken();
			if( checkValue(val) ) {
				tokenArray[i] = val;
				i++;
			}
		}
		return tokenArray;
	}
	
	/** Returns an array of accepted values. */
	public String[] getTemplate() {
		return Template;
	}
	
	public char getRelationalOperation() {
		return RelationalOperation;
	}
	
	
	/** Performs evaluation of pattern passed to constructor. */
	public abstract boolean status(String value);
	/** Verifies format of value */
	public abstract boolean checkValue(String value);
	
}
