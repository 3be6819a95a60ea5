/*
 * Parses one rewrite rule of six colon-separated fields (conditions, action code, length spec,
 * location, input pattern, output text) and applies it to a string of digits. The constructor
 * splits the rule with getFields, finds '*' wildcards and an optional "WR" range suffix in the
 * pattern, fills in a default length range, and then builds the conditions and their joining
 * operators in initializeConditions. rewrite tests every condition, folds the results with
 * addBoolean, and only on success runs action, which strips, prepends, appends, overwrites or
 * pattern-replaces the input, partly through Replace. Wildcard matching writes the captured
 * characters into the instance arrays wildcardValues and wildcardValuesStr, which
 * checkWildcardRangeStr then reads, so these arrays are shared by all calls on one rule. rewrite
 * returns null when the conditions fail, when the action yields null, or when any step throws.
 */
package net.synovo.um.android.api.com.util;

import java.util.ArrayList;
import java.util.StringTokenizer;

import net.synovo.um.android.api.com.MobileApi;
import net.synovo.um.android.api.com.data.AccountData;

 /**
  * Example: "le+de:R:13:S:001:1" gives conditions "le+de", action R, length "13", location S,
  * pattern "001" and output "1". One instance holds exactly one rule; a string joined with
  * RULES_DELIMITER has more than six fields and overflows getFields.
  */
 public class RewriteRule
{
	/**
	 * Raw rule text, read only by toString.
	 */
	private String	CrypticString;
	/**
	 * Operands[i] joins Conditions[i] and Conditions[i+1]. Both stay null if construction returns
	 * early or an unknown condition type appears, and rewrite then ends in its catch and returns
	 * null.
	 */
	private Condition[] Conditions = null;
	private char[] Operands;
	private char Action = ' ';
	/**
	 * Length spec such as "13" or "5-30"; when the field is blank it becomes "<pattern
	 * length>-50".
	 */
	private String Length = null;
	/**
	 * S, E or A select the matching mode in the REPLACE branch and in Replace; any other value
	 * makes them return null.
	 */
	private char Location = ' ';
	private String InSignals = null;
	/**
	 * Text after "WR" in the pattern, such as "2-9#10-35"; WildcardRangeArr holds its
	 * '#'-separated parts, and range j is checked against wildcard run j.
	 */
	private String WildcardRange = null;
	private String[] WildcardRangeArr = null;
	private String OutSignals = null;
	/**
	 * One captured character per '*', refilled on every match; the ENDS_WITH branches fill it from
	 * the end of the input backwards.
	 */
	private char[] wildcardValues = null;
	/**
	 * Captured runs of consecutive wildcard characters, sized by wildcardDiffCount.
	 */
	private String[] wildcardValuesStr = null;
	/**
	 * Indices of '*' in InSignals after the WR suffix is removed; wildcardCount is how many of
	 * them are set.
	 */
	private int[] wildcardLocations = null;
	private int wildcardCount = 0;
	private int wildcardDiffCount = 0; //the number of occurrences of consecutive *

	/* Utility methods */
	// formats a range
	public static String makeDigitCollection( int firstNum, int nextNum )
	{
		// Example: (3, 5) gives "lr:N:3-5:::", a length-range rule whose action N returns the
		// input unchanged.
		return LENGTH_RANGE + 
		FIELD_DELIMITER + NOTHING +
		FIELD_DELIMITER + Integer.valueOf( firstNum ).toString() + DASH + Integer.valueOf( nextNum ).toString() +
		FIELD_DELIMITER + FIELD_DELIMITER + FIELD_DELIMITER;		
	};
	
	/**
	 * Builds one "de:N::S:<digit>:" rule per character. Example: {'1','7'} gives
	 * "de:N::S:1:;de:N::S:7:"; an empty array gives "".
	 */
	public static String makeSingleDigitCollection( char a[] )
	{
		String result = "";
		for ( int i = 0; i < a.length; i++ )
		{
			// The separator goes before every entry except the first, so the list has no trailing
			// ';'.
			if ( i > 0 )
				result+= RULES_DELIMITER;
			result += DIGIT_EQUALS + FIELD_DELIMITER + NOTHING + FIELD_DELIMITER + FIELD_DELIMITER + STARTS_WITH + FIELD_DELIMITER + a[i] + FIELD_DELIMITER;
		}

		return result;
	}

	public RewriteRule( String rule )
	{
		CrypticString = rule;

		// get the fields for a rule
		String[] fields = getFields( rule, FIELD_DELIMITER, " ", 6 );
		// getFields returns exactly six entries and puts " " in each empty field, so a blank
		// condition or action field ends construction here with the fields left at their defaults.
		String conditions = fields[0];
		if ( conditions.compareTo( " " ) == 0 )
			return;
		String action = fields[1];
		if ( action.compareTo( " " ) == 0 )
			return;
		Action = action.charAt( 0 );
		Length = fields[2];
		// An empty location field arrives as " ", so Location becomes ' ', which the REPLACE
		// branch and Replace do not handle.
		Location = fields[3].charAt( 0 );
		InSignals = fields[4];
		OutSignals = fields[5];
		// An empty output field arrives as " " and is cleared so that prepend and append add
		// nothing.
		if ( OutSignals.equals( " " ) )
			OutSignals = "";
		
		// find all of the wildcards
		  int wildcardLocation = -2;
		  // Counts every '*' and every break between runs. Example: "1**2*" gives 3 wildcards and
		  // a run count of 2; "1*2" gives 1 wildcard and a run count of 2, because the final
		  // failed search also adds one.
		  int i = 0;
		  while(i >= 0 && i < InSignals.length())
			{
				i = InSignals.indexOf('*', i);
				// A new run starts on the first search or whenever the found index does not
				// directly follow the previous '*'.
				if((i != (wildcardLocation + 1)) || wildcardLocation == -2){
					wildcardDiffCount++;
				}
				if ( i >= 0 )
				{
					wildcardCount++;
					wildcardLocation = i;
					i++;
				}
				else
				{
					// i is now -1, which ends the loop.
					wildcardLocation = i;
				}
			}
					
			// The "WR" suffix is looked for only when the pattern has a '*'; without one it stays
			// part of InSignals.
			if ( wildcardCount > 0 ) //If there is a WR included here, we need to parse it.
			{			
				int wr = InSignals.indexOf(WILDCARD_RANGE, 0);
				if(wr >=0){
					// Skips the two characters of "WR": "1*WR2-9" gives the pattern "1*" and the
					// range "2-9".
					WildcardRange = InSignals.substring(wr + 2); 
					InSignals = InSignals.substring(0, wr);
					parseWildcardRange(WildcardRange);
				}
			
				wildcardLocations = new int[wildcardCount];
				wildcardValues = new char[wildcardCount];
				wildcardValuesStr = new String[wildcardDiffCount];
				// The count is rebuilt from the shortened pattern so that wildcardLocations index
				// InSignals as stored.
				wildcardCount = 0;
				for ( int j=0; j<InSignals.length(); j++ )
				{
					if ( InSignals.charAt( j ) == WILDCARD )
					{
						wildcardLocations[wildcardCount] = j;
						wildcardValues [wildcardCount] = WILDCARD;
						wildcardCount++;
					}
				}
			}
			if ( Length.equals( " " ) )
			{
				// Example: pattern "00" with conditions "de" gives Length "2-50" and conditions
				// "lr+de", so a length-range test is ANDed in.
				Length = InSignals.length() + "-" + "50";
				if ( conditions.indexOf( LENGTH ) == -1 )
				{
					conditions = LENGTH_RANGE + "+" + conditions;
				}
			}
			// Runs last because LengthCondition and ContentsCondition are built from Length,
			// InSignals and Location as set above.
			initializeConditions( conditions );
			
	}

	// split a string on the delimiter, putting the replacement into empty fields
	private String[] getFields( String stuff, String delimiter, String replacement, int arraySize )
	{
		// Tokens alternate field, delimiter, field; count tracks that parity. Example:
		// "de:R::S:+:+" gives "de", "R", " ", "S", "+", "+".
		int i = 0;
		String[] a = new String[arraySize];
		StringTokenizer st = new StringTokenizer( stuff, delimiter, true );
		int count = 0;
		String token = "";
		try
		{
			while ( st.hasMoreTokens() )
			{
				token = st.nextToken();
				if ( ( count % 2 ) == 0 )
				{
					if ( token.compareTo( delimiter ) != 0 )
						a[i] = token;
					else
					{
						// A delimiter where a field is expected marks an empty field; the extra
						// count++ keeps the parity so the next token is read as a field.
						a[i] = replacement;
						count++;
					}
					i++;
				}
				count++;
			}
		}
		catch ( Exception e )
		{
			// More than arraySize fields overflows the array; the fields filled so far are kept.
			Logger.log( "RewriteRules:getFields:Exception:token:" + token + " :delimiter:" + delimiter + " :replacement:"
					+ replacement + " :arraySize:" + arraySize, 1 );
			Logger.log( "RewriteRules:getFields:Exception:" + e.toString(), 1 );
		}
		// A rule ending in a delimiter, such as "de:N::S:+:", never sets the last field.
		if ( a[arraySize - 1] == null )
			a[arraySize - 1] = replacement;
		return a;
	}

	// set up and store the relational operands for the condition fields
	private void initializeConditions( String condition )
	{
		// Splits on '+' and '-' with the delimiters kept, so "lr+de" yields LENGTH 'r', AND, DIGIT
		// 'e'.
		int i = 0;
		ArrayList ops = new ArrayList();
		ArrayList conditions = new ArrayList();
		String delimeters = new String( new char[]
		{
			'+', '-'
		} );
		StringTokenizer st = new StringTokenizer( condition, delimeters, true );
		while ( st.hasMoreTokens() )
		{
			String cond = st.nextToken();
			char type;
			char operation;
			if ( cond.equals( "+" ) )
			{
				ops.add( new Character( AND ) );
				continue;
			}
			if ( cond.equals( "-" ) )
			{
				ops.add( new Character( OR ) );
				continue;
			}
			// The first character picks the condition type and the second its operation; a
			// one-character token makes charAt(1) throw out of the constructor.
			type = cond.charAt( 0 );
			operation = cond.charAt( 1 );
			switch ( type )
			{ case LENGTH:
				conditions.add( new LengthCondition( operation, Length ) );
				break;
			case DIGIT:
				conditions.add( new ContentsCondition( operation, InSignals, Location ) );						
				// The range is passed on only when a WR suffix was found.
				if(WildcardRange != null)
					((ContentsCondition)conditions.get( conditions.size() - 1 )).setWildcardRange(WildcardRange);
				break;
			default:
				// An unknown type returns before Operands and Conditions are assigned.
				return;
			}
		}
		Operands = new char[ops.size()];
		for ( i = 0; i < ops.size(); i++ )
			Operands[i] = ((Character)ops.get( i )).charValue();
		Conditions = new Condition[conditions.size()];
		for ( i = 0; i < conditions.size(); i++ )
			Conditions[i] = (Condition)conditions.get( i );
		if ( Conditions.length > 0 )
			if ( Conditions.length > 2 )
			{}
	}

	// rewrite the incoming strings
	public String rewrite( String rawDigits )
	{
		// Evaluates all conditions on the raw input, combines them, and only on a true result
		// hands the input to action.
		int i = 0;
		try
		{
			char[] operands = new char[Operands.length];
			for ( i = 0; i < Operands.length; i++ )
				operands[i] = Operands[i];
			boolean[] conditionSatisfied = new boolean[Conditions.length];
			for ( i = 0; i < Conditions.length; i++ )
			{
				conditionSatisfied[i] = Conditions[i].status( rawDigits );
			}
			
			// Example: results {true, false, true} with operators {'-', '+'} reduce to true |
			// (false & true), which is true.
			boolean status = addBoolean( conditionSatisfied, operands );

			if ( status )
				return action( rawDigits );
		}
		catch ( Exception e )
		{
			Logger.log( "RewriteRule:rewrite:" + rawDigits + ": " + e.toString(), 4 );
		}

		// null means the conditions failed or an exception was logged.
		return null;
	}

	// perform the action of this rule and return the rewritten number
	private String action( String input )
	{
		int stripLen = 0;
		String prepend = "";
		int lastIndex = -2;
		String wildCardStr = "";
		int valueIndex = 0;
		boolean foundMismatches = false;
		// NOTHING remains when no condition reports 'e' or 'n'; the REPLACE branches then use
		// their default behaviour.
		int relationalOperation = NOTHING;

		// the first equal / not-equal condition decides how a match is treated
		for ( int i=0; i<Conditions.length; i++ )
		{
			if ( Conditions[i].getRelationalOperation() == 'e' )
			{
				relationalOperation = 'e';
				break;
			}
			if ( Conditions[i].getRelationalOperation() == 'n' )
			{
				relationalOperation = 'n';
				break;
			}
		}
		
		switch ( Action )
		{
		// Every strip action reads OutSignals as "<count>^<text>". Example: "3^9" strips 3 and
		// adds "9"; "^9" strips 0 and adds "9"; "3" strips 3 and adds nothing. A bad count before
		// the caret is swallowed, leaving stripLen 0 and no text; a caretless non-number throws to
		// rewrite's catch.
		case RSTRIP_PREPEND:	
			if(!OutSignals.equals(BLANK)){
				int caretLocation = OutSignals.indexOf(CARET);
				if(caretLocation > 0){
					try{
						stripLen = Integer.valueOf(OutSignals.substring(0, caretLocation));
						if(caretLocation < OutSignals.length()){
							prepend = OutSignals.substring(caretLocation + 1);
						}
					}
					catch(Exception e){
					}
				}
				else if((caretLocation >= 0) && (caretLocation < OutSignals.length())){
					prepend = OutSignals.substring(caretLocation + 1);
				}
				else if(caretLocation == -1){
					stripLen = Integer.valueOf(OutSignals);
				}
			}
			
			
			// A zero strip length falls back to the pattern length: pattern "011" with "^+" strips
			// 3 characters.
			if((stripLen == 0) && (!InSignals.equals(BLANK))){
				stripLen = InSignals.length();
			}
			String result1 = prepend;
			// With a strip length of 0 the whole input follows the text. Example: "12345" with
			// "2^9" gives "9123".
			if(stripLen >= 0){
				if(input.length() > stripLen)
					result1 += input.substring(0, input.length()-stripLen);
				else
					result1 += "";
			}
			return result1;
			
		// Example: "12345" with "2^9" gives "9345"; an input no longer than the strip length
		// leaves only the text.
		case LSTRIP_PREPEND:	
			
			if(!OutSignals.equals(BLANK)){
				int caretLocation = OutSignals.indexOf(CARET);
				Logger.log("RewriteRule:caretLoc:" + caretLocation, 4);
				if(caretLocation > 0){
					try{
						stripLen = Integer.valueOf(OutSignals.substring(0, caretLocation));
						if(caretLocation < OutSignals.length()){
							prepend = OutSignals.substring(caretLocation + 1);
						}
					}
					catch(Exception e){
					}
				}
				else if((caretLocation >= 0) && (caretLocation < OutSignals.length())){
					prepend = OutSignals.substring(caretLocation + 1);
				}
				else if(caretLocation == -1){
					stripLen = Integer.valueOf(OutSignals);
				}
			}
			
			
			if((stripLen == 0) && (!InSignals.equals(BLANK))){
				stripLen = InSignals.length();
			}
			String result2 = prepend;
			if(input.length() > stripLen)
				result2 += input.substring(stripLen);
			return result2;
		
		// Example: "12345" with "2^9" gives "3459".
		case LSTRIP_APPEND:
			if(!OutSignals.equals(BLANK)){
				int caretLocation = OutSignals.indexOf(CARET);
				if(caretLocation > 0){
					try{
						stripLen = Integer.valueOf(OutSignals.substring(0, caretLocation));
						if(caretLocation < OutSignals.length()){
							prepend = OutSignals.substring(caretLocation + 1);
						}
					}
					catch(Exception e){
					}
				}
				else if((caretLocation >= 0) && (caretLocation < OutSignals.length())){
					prepend = OutSignals.substring(caretLocation + 1);
				}
				else if(caretLocation == -1){
					stripLen = Integer.valueOf(OutSignals);
				}
			}
			
			if((stripLen == 0) && (!InSignals.equals(BLANK))){
				stripLen = InSignals.length();
			}
			String result3 = "";
			if(input.length() > stripLen)
				result3 = input.substring(stripLen);
				
			return result3 + prepend;	
		// The right-stripped input is passed to Replace with the caret text as replacement; when
		// Replace finds no match and returns null, the stripped input is returned.
		case RSTRIP_REPLACE:
			
			if(!OutSignals.equals(BLANK)){
				int caretLocation = OutSignals.indexOf(CARET);
				Logger.log("RewriteRule:caretLoc:" + caretLocation, 4);
				if(caretLocation > 0){
					try{
						stripLen = Integer.valueOf(OutSignals.substring(0, caretLocation));
						if(caretLocation < OutSignals.length()){
							prepend = OutSignals.substring(caretLocation + 1);
						}
					}
					catch(Exception e){
					}
				}
				else if((caretLocation >= 0) && (caretLocation < OutSignals.length())){
					prepend = OutSignals.substring(caretLocation + 1);
				}
				else if(caretLocation == -1){
					Logger.log("RewriteRule:striplen taken from string:" + OutSignals, 4);
					stripLen = Integer.valueOf(OutSignals);
				}
			}
			
			if((stripLen == 0) && (!InSignals.equals(BLANK))){
				stripLen = InSignals.length();
			}
			String result = "";
			if(input.length() > stripLen)
				result = input.substring(0, input.length()-stripLen);
			
			String bReplace = Replace(result, prepend);
			if(bReplace == null)
				return result;
			else 
				return bReplace;
			
			
		// Same as RSTRIP_REPLACE but strips from the left first.
		case LSTRIP_REPLACE:
			
			if(!OutSignals.equals(BLANK)){
				int caretLocation = OutSignals.indexOf(CARET);
				if(caretLocation > 0){
					try{
						stripLen = Integer.valueOf(OutSignals.substring(0, caretLocation));
						if(caretLocation < OutSignals.length()){
							prepend = OutSignals.substring(caretLocation + 1);
						}
					}
					catch(Exception e){
					}
				}
				else if((caretLocation >= 0) && (caretLocation < OutSignals.length())){
					prepend = OutSignals.substring(caretLocation + 1);
				}
				else if(caretLocation == -1){
					stripLen = Integer.valueOf(OutSignals);
				}
			}
			
			if((stripLen == 0) && (!InSignals.equals(BLANK))){
				stripLen = InSignals.length();
			}
			String stripped = "";
			if(input.length() > stripLen)
				stripped = input.substring(stripLen);
			
			String replaced = Replace(stripped, prepend);
			if(replaced == null)
				return stripped;
			else 
				return replaced;
			
		// Example: "12345" with "2^9" gives "1239".
		case RSTRIP_APPEND:
			if(!OutSignals.equals(BLANK)){
				int caretLocation = OutSignals.indexOf(CARET);
				if(caretLocation > 0){
					try{
						stripLen = Integer.valueOf(OutSignals.substring(0, caretLocation));

						if(caretLocation < OutSignals.length()){
							prepend = OutSignals.substring(caretLocation + 1);
						}
						
					}
					catch(Exception e){
					}
				}
				else if((caretLocation >= 0) && (caretLocation < OutSignals.length())){
					prepend = OutSignals.substring(caretLocation + 1);
				}
				else if(caretLocation == -1){
					stripLen = Integer.valueOf(OutSignals);
				}
			}
			
			if((stripLen == 0) && (!InSignals.equals(BLANK))){
				stripLen = InSignals.length();
			}
			
			String result4 = "";
			 if(input.length() > stripLen)
				 result4 = input.substring(0, input.length() - stripLen);
			
			 return result4 + prepend;
			 
		case OVERWRITE:
			return OutSignals;
		// OutSignals is a plain count here: "12345" with "2" gives "123"; a non-number throws to
		// rewrite's catch.
		case RSTRIP:
			
			if(input.length() > Integer.parseInt(OutSignals)){
				return input.substring(0, input.length() - Integer.parseInt(OutSignals));
			}
			else
				return "";
			
		case PREPEND:
			return OutSignals + input.substring( 0 );
		case APPEND:
			return input.substring( 0 ) + OutSignals;
		// Matches InSignals against the input at the position given by Location and puts
		// OutSignals in its place; a not-equal condition inverts what counts as a match.
		case REPLACE:
			if ( InSignals.length() == 0 )
				return OutSignals;
			switch ( Location )
			{
			case STARTS_WITH:
			{
				// Without wildcards: 'e' needs a matching prefix, 'n' needs a non-matching one,
				// and NOTHING replaces in both cases.
				if(wildcardCount == 0){
					if ( input.startsWith( InSignals ) )
					{
						if((relationalOperation != NOTHING) && (relationalOperation != 'e'))
							return null;
						return OutSignals + input.substring( InSignals.length() );
					}
					if((relationalOperation != NOTHING) && (relationalOperation != 'n'))
						return null;
					// The first pattern-length characters are replaced even when they differ:
					// pattern "00", output "+" and input "4412" with 'n' give "+12".
					return OutSignals + input.substring( InSignals.length() );
				}
				
				//INSignals has wildcards in it
				int diffIndex = 0;
				// With wildcards NOTHING behaves like 'e': a literal mismatch returns null, and
				// only 'n' records it and goes on.
				for(int j = 0; j < InSignals.length(); j++){
					if(!checkWildcardLocation(j)){
						if(input.charAt(j) != InSignals.charAt(j)){
							// a mismatch only passes for a not-equal condition
							if(relationalOperation == NOTHING || relationalOperation == 'e')
								return null;
							foundMismatches = true;
						}
					}
					else {
						this.wildcardValues[valueIndex] = input.charAt(j);
						valueIndex++;
						// A non-adjacent wildcard starts a new run in wildcardValuesStr; an
						// adjacent one extends the current run.
						if((j != (lastIndex + 1)) && (lastIndex != -2)){
							wildCardStr = "" + input.charAt(j);
							diffIndex++;
						}
						else
							wildCardStr += input.charAt(j);
						wildcardValuesStr[diffIndex] = wildCardStr;
						lastIndex = j;
					}
				}
				
				if(wildcardValuesStr.length > 0 && !checkWildcardRangeStr(wildcardValuesStr)){
					if(relationalOperation != 'n')
						return null;
					foundMismatches = true;
				}
				// A not-equal rule needs at least one literal mismatch or a failed range check.
				if((relationalOperation == 'n') && (foundMismatches == false))
					return null;
				
				// Each '*' in the result takes the next captured character. Example: pattern
				// "1*2*", output "9*8*" and input "15267" give "95867".
				String tempOutStr = OutSignals + input.substring(InSignals.length());
				int m = 0;
				char[]  array = tempOutStr.toCharArray();
				for(int i2=0; i2 < tempOutStr.length(); i2++){
					if(array[i2] == WILDCARD){
						array[i2] = this.wildcardValues[m];
						m++;
					}
				}
				return new String(array);
			}
	
			case ENDS_WITH:
			{
				// Same outcome table as the prefix case without wildcards, applied to the end of
				// the input.
				if(wildcardCount == 0){
					if (input.endsWith( InSignals ) )
					{
						if((relationalOperation == 'e')||(relationalOperation == NOTHING))
							return input.substring( 0, input.length() - InSignals.length() ) + OutSignals;
						else 
							return null;
					}
					else if((relationalOperation == 'n')||(relationalOperation == NOTHING))
						return input.substring( 0, input.length() - InSignals.length() ) + OutSignals;
					else return null;
				}
				
				// compare from the end of both strings
				int diffIndex = 0;
				// Walks both strings from their ends, so run 0 in wildcardValuesStr is the
				// rightmost run and each run is built by prepending.
				int k = input.length() - 1;
				for(int j = InSignals.length() - 1; j >= 0; j--, k--){
					if(!checkWildcardLocation(j)){
						if(input.charAt(k) != InSignals.charAt(j)){
							// a mismatch only passes for a not-equal condition
							if(relationalOperation == NOTHING || relationalOperation == 'e')
								return null;
							foundMismatches = true;
						}
					}
					else {
						this.wildcardValues[valueIndex] = input.charAt(k);
						valueIndex++;
						if((k != (lastIndex - 1)) && (lastIndex != -2)){
							wildCardStr = "" + input.charAt(k);
							diffIndex++;
						}
						else
							wildCardStr = input.charAt(k) + wildCardStr;
						wildcardValuesStr[diffIndex] = wildCardStr;
						lastIndex = k;
					}
				}
				
				//after for loop, check the wildcardValue array
				if(wildcardValuesStr.length > 0 && !checkWildcardRangeStr(wildcardValuesStr)){
					if(relationalOperation != 'n')
						return null;
					foundMismatches = true;
				}
				if((relationalOperation == 'n') && (foundMismatches == false))
					return null;
				
				//Compose output string, wildcard values were collected backwards
				String toBeReturned = input.substring(0, input.length() - InSignals.length()) + OutSignals;
				char[] arrayOut = toBeReturned.toCharArray();
				for(int i = 0; i < toBeReturned.length(); i++){
					if(arrayOut[i] == WILDCARD){
						// Taking values from the last captured one restores left-to-right order.
						// Example: pattern "*5*", output "*0*" and input "1456" capture '6' then
						// '4' and give "1406".
						valueIndex--;
						arrayOut[i] = this.wildcardValues[valueIndex];
					}
				}
				return new String(arrayOut);
			}
			case ANY_LOCATION:
			{
				//If there are no wildcards provided in InSignals
				if(wildcardCount == 0){
					// StringTokenizer treats every character of InSignals as a delimiter and
					// returns each one as its own token, so a token equals InSignals only for a
					// one-character pattern. Example: pattern "5", output "x" and input "15253"
					// give "1x2x3".
					if(input.indexOf(InSignals) != -1){
						StringTokenizer st = new StringTokenizer( input, InSignals, true );
						String temp = "";
						while ( st.hasMoreTokens() )
						{
							String inSignals = st.nextToken();
							if ( inSignals.equals( InSignals ) )
								inSignals = OutSignals;
							temp = temp + inSignals;
						}
						return temp;
					}
					return null;
				}
				
				//find anchor point
				int j = 0;
				// The first literal character of the pattern is the anchor used to find a
				// candidate position in the input.
				int anchorLocation = 0;
				String anchor = null;
				while(j<InSignals.length()){
					if(!checkWildcardLocation(j)){
						anchor = InSignals.substring(j,j+1);
						anchorLocation = j;
						break;
					}
					j++;
				}
				
					
				// A pattern of only wildcards leaves the input unchanged.
				if(anchor == null)
					return input;
				
				int diffIndex = 0;
				int index = 0;
				int index1 = -2;
				String wildCardStr2 = "";
				while(index != -1){
				   index = input.indexOf(anchor, index);
				   if(index == -1)
					   break;
				   // An anchor found before anchorLocation leaves no room for the pattern's
				   // leading wildcards, so the search moves on.
				   if(index < anchorLocation){
					   index++;
					   continue;
				   }
				   int start = index - anchorLocation;
				   String firstPart = input.substring(0, start);
				   int i = 0;
				   while ( i < InSignals.length())
				   {
						if(checkWildcardLocation(i)){ 
							if(((i+start)!= (index1+1)) && (index1 != -2)){
								wildCardStr2 = "" + input.charAt(i + start);
								index1 = i + start;
								diffIndex++;
							}
							else{
								wildCardStr2 += input.charAt(i + start);
								index1 = i + start;
							}
							wildcardValues[valueIndex] = input.charAt( i + start );
							valueIndex++;
							// OutSignals is copied position by position with the pattern, so it
							// must be at least as long as InSignals.
							firstPart += OutSignals.charAt( i );
							wildcardValuesStr[diffIndex] = wildCardStr2;
							i++;
						}
						else if ( input.charAt( i + start ) == InSignals.charAt( i ) ){
							firstPart += OutSignals.charAt( i );									
							i++;
						} else { //this is not a matching string
							index += 1;
							i = -1;
							break;
						}
				   }
				   // Only the first aligned candidate is tried; a literal mismatch there returns
				   // the input unchanged.
				   if(i == -1)
					   return input;
				   if(wildcardValuesStr.length > 0){	
						boolean inRange = checkWildcardRangeStr(wildcardValuesStr);
						// Rewrites only for 'e' with all runs in range or 'n' with a failed range.
						// Example: pattern "1*", output "2*" and input "3145" with 'e' give
						// "3245"; NOTHING leaves the input unchanged.
						if((inRange && relationalOperation == 'e')||(!inRange && relationalOperation == 'n')){
							String convertedString = firstPart + input.substring( i + start );
							
							int m = 0;
							char[]  array = convertedString.toCharArray();
							for(int i2=0; i2 < convertedString.length(); i2++){
								if(array[i2] == WILDCARD){
									array[i2] = this.wildcardValues[m];
									m++;
								}
							}
							return new String(array);
						}
				   }
				   return input;
				}
				return input;
			}
			default:
				return null;
			}
		// OutSignals is a count of leading characters to drop: "12345" with "2" gives "345".
		case LSTRIP:
			if(input.length() > Integer.parseInt(OutSignals))
				return input.substring(Integer.parseInt(OutSignals));
			else 
				return "";
		case NOTHING:
			return input;

		case PREPEND_COUNTRY_AREA_CODE:
			Logger.log("RewriteRule:PREPEND_COUNTRY_AREA_CODE:input:" + input + ":countryAreaCode:" +
					AccountData.getInstance(MobileApi.getContext()).countryAreaCode + ":", 4);
			// Prepends the countryAreaCode held by the AccountData instance to the input.
			return AccountData.getInstance(MobileApi.getContext()).countryAreaCode + input;
		default:
			return null;
		}
	}

	private boolean addBoolean( boolean[] condition, char[] operand )
	{
		// Folds every AND first and then every OR, each time merging the two results next to the
		// first such operator, so AND binds tighter than OR.
		boolean result = false;
		while ( condition.length != 1 )
		{
			int index = getIndex( operand, AND );
			if ( index != -1 )
			{
				operand = resizeArray( operand, index );
				boolean[] condition2 = new boolean[condition.length - 1];
				for ( int i = 0; i < condition2.length; i++ )
					if ( i < index )
						condition2[i] = condition[i];
					else if ( i == index )
						condition2[i] = condition[index] & condition[index + 1];
					else
						condition2[i] = condition[i + 1];
				condition = condition2;
			}
			else
			{
				index = getIndex( operand, OR );
				if ( index == -1 )
				{
					// Reached when results remain but no operator does, including an empty result
					// array; the fold then yields false.
					return result;
				}
				operand = resizeArray( operand, index );
				boolean[] condition2 = new boolean[condition.length - 1];
				for ( int i = 0; i < condition2.length; i++ )
					if ( i < index )
						condition2[i] = condition[i];
					else if ( i == index )
						condition2[i] = condition[index] | condition[index + 1];
					else
						condition2[i] = condition[i + 1];
				condition = condition2;
			}
		}

		result = condition[0];
		return result;
	}

	private int getIndex( char[] operand, char desired )
	{
		// Index of the first occurrence of desired, or -1.
		int result = -1;
		for ( int i = 0; i < operand.length; i++ )
			if ( operand[i] == desired )
			{
				result = i;
				break;
			}
		return result;
	}

	private char[] resizeArray( char[] operand, int location )
	{
		// Returns a copy one shorter, without the element at location.
		char[] temp = new char[operand.length - 1];
		for ( int i = 0; i < temp.length; i++ )
			if ( i < location )
				temp[i] = operand[i];
			else
				temp[i] = operand[i + 1];
		return temp;
	}

	public int getMinDigits()
	{
		// Reads the bounds from a LengthCondition built on Length; any exception leaves the
		// defaults 1 here and 30 in getMaxDigits.
		int result = 1;
		try
		{
			result = (new LengthCondition( 'e', Length )).getMinValue();
		}
		catch ( Exception e )
		{}
		return result;
	}

	public int getMaxDigits()
	{
		int result = 30;
		try
		{
			result = (new LengthCondition( 'e', Length )).getMaxValue();
		}
		catch ( Exception e )
		{}
		return result;
	}
	
	private boolean checkWildcardLocation(int location){
		// Linear search over the first wildcardCount locations; with no wildcards it returns false
		// without touching the array.
		boolean result = false;
		for(int i=0; i< wildcardCount; i++){
			if(location == wildcardLocations[i]){
				result = true;
				break;
			}
		}
		return result;
	}
	
	public boolean checkWildcardRange(char[] input){
		// Checks the whole WildcardRange, split at its first '-', not the '#'-separated parts;
		// parsing the input happens outside the try, so a non-number throws to the caller.
		boolean wcCheck = true;
		String inputString = new String(input);
		int intValue = Integer.parseInt(inputString);
		int lastLoc = WildcardRange.indexOf(DASH.charAt(0));
		if(lastLoc != -1)
		{					
				try{
					String temp1 = WildcardRange.substring(0,lastLoc);
					String temp2 = WildcardRange.substring(lastLoc + 1);
					
					int temp1Value = Integer.parseInt(temp1);
					int temp2Value = Integer.parseInt(temp2);
					
					// Only a value with as many digits as the lower bound is checked, and only
					// when the upper bound is not below the lower. Example with "10-35": "09"
					// fails and "9" passes.
					if(inputString.length() == temp1.length()){
						if(temp2Value >= temp1Value){
							if((intValue < temp1Value)||(intValue > temp2Value))
								wcCheck = false;
							else wcCheck = true;
						}
					}
					
				}
				catch(Exception e){
				}
		}
		
		return wcCheck;	
	}
	
	/*
	 * input: digits in String Array
	 */
	private boolean checkWildcardRangeStr(String[] input){
		// Run j is checked against range j. The first run that cannot be checked (no run, no '-',
		// a length different from the lower bound, bounds reversed or not numeric) ends the
		// check as a pass, and later runs are not looked at. Example: ranges "2-9#10-35" with runs
		// "5" and "40" fail.
		boolean wcCheck = true;
		
		if(WildcardRangeArr != null){
		
			for (int j=0; j< WildcardRangeArr.length; j++) 
			
			{
				// Fewer captured runs than ranges passes.
				if(input.length <= j)
				{
					wcCheck = true;
					break;
				}
									
				// This parse is outside the try, so a run that is not a number or a slot left null
				// throws out of this method.
				int intValue = Integer.parseInt(input[j]);
				int lastLoc = WildcardRangeArr[j].indexOf("-");
				if(lastLoc != -1)
				{					
						try{
							String temp1 = WildcardRangeArr[j].substring(0,lastLoc);
							String temp2 = WildcardRangeArr[j].substring(lastLoc + 1);
							
							int temp1Value = Integer.parseInt(temp1);
							int temp2Value = Integer.parseInt(temp2);
							if(input[j].length() == temp1.length()){
								if(temp2Value >= temp1Value){
									if((intValue < temp1Value)||(intValue > temp2Value))
										{
											wcCheck = false;
											break;
										}
									else 
										{
											wcCheck = true;
										}
								}
								else //upper bound below lower bound
									{
										wcCheck = true;
										break;	
									}
							}
							else //input length not equal to lowerbound...ignore it
								{
									wcCheck = true;
									break;	
								}
						}
						catch(Exception e){
							wcCheck = true;
							break;
						}
				} else //If there is no specification in the string array
					{
						wcCheck = true;
						break;
					}
			}
		
		}
		else 
			wcCheck = true;
		
		return wcCheck;	
	}
	
	public String getInSignals()
	{
		return InSignals;
	}
	
	
	public void parseWildcardRange(String input){
		// Example: "2-9#10-35" gives {"2-9", "10-35"}; empty parts between '#' are dropped.
		StringTokenizer st = new StringTokenizer(input, String.valueOf(DIGIT_SIGN));
		WildcardRangeArr = new String[st.countTokens()];
		int i = 0;
		while(st.hasMoreTokens()){
			String tok = st.nextToken();			
			WildcardRangeArr[i] = tok;
			i++;
		}
		
	}
	/*
	 * input: src string user input
	 * replacement: tokenized out signals
	 */
	public String Replace( String input, String replacement )
	{
		
		// Like the REPLACE action but with no relational operation: any literal mismatch or failed
		// range gives null, except in the wildcard ANY_LOCATION search, which returns the input.
		if ( InSignals.length() == 0 )
			return replacement;
		int valueIndex = 0;
		int diffIndex = 0;
		int index1 = -2;
		String wildcardValue="";
		switch ( Location )
		{
		case ANY_LOCATION:
		{
			// Same one-character tokenizing as in action; null when InSignals does not occur at
			// all.
			if(wildcardCount == 0){
				if(input.indexOf(InSignals) != -1){
					StringTokenizer st = new StringTokenizer( input, InSignals, true );
					String temp1 = "";
					while ( st.hasMoreTokens() )
					{
						String inSignals = st.nextToken();
						if ( inSignals.equals( InSignals ) )
							inSignals = replacement;
						temp1 = temp1 + inSignals;
					}					
					return temp1;
				}
				return null;
			}
			
			int i=0;
			int anchorLocation = 0;
			String firstPartString = null;
			while(i < InSignals.length()){
				if(!checkWildcardLocation(i)){
					firstPartString = InSignals.substring(i, i+1);
					anchorLocation = i;
					break;
				}
				i++;
			}
			int searchFrom = 0;
			while(firstPartString != null && searchFrom != -1){
				int startWith = input.indexOf(firstPartString, searchFrom);
				if(startWith == -1)
					break;
				// An anchor before anchorLocation cannot start the pattern, so the search resumes
				// one place later.
				if(startWith < anchorLocation){
					searchFrom = startWith + 1;
					continue;
				}
				int start = startWith - anchorLocation;
				String secondPart = input.substring(0, start);
				int m = 0;
				while( m < InSignals.length()){
					if(!checkWildcardLocation(m)){
						if(input.charAt(m + start) != InSignals.charAt(m)){
							m = -1;
							break;
						}
						// replacement is copied position by position with the pattern and must be
						// at least as long as it.
						secondPart += replacement.charAt(m);
					}
					else {
						if(((start + m) != (index1 + 1)) && (index1 != -2)){
							wildcardValue = "" + input.charAt(start + m);
							index1 = start + m;
							diffIndex++;
						}
						else {
							wildcardValue += input.charAt(start + m);
							index1 = start + m;
						}
						wildcardValues[valueIndex] = input.charAt(start + m);
						valueIndex++;
						secondPart += replacement.charAt(m);
						wildcardValuesStr[diffIndex] = wildcardValue;
					}
					m++;
				}
				// m is -1 only after a literal mismatch; otherwise it equals the pattern length
				// and marks where the rest of the input resumes.
				if(m != -1){
					if(wildcardValuesStr.length > 0 && !checkWildcardRangeStr(wildcardValuesStr))
						return null;
					char[] array = (secondPart + input.substring(m + start)).toCharArray();
					int w = 0;
					for(int i2 = 0; i2 < array.length; i2++){
						if(array[i2] == WILDCARD){
							array[i2] = this.wildcardValues[w];
							w++;
						}
					}
					return new String(array);
				}
				// Only the first aligned anchor is tried; a mismatch leaves the loop and returns
				// the input unchanged.
				break;
			}
			return input;
		}
		
			case ENDS_WITH:
			{
				if(wildcardCount == 0){
					if (input.endsWith( InSignals ) )
					{
						return input.substring( 0, input.length() - InSignals.length() ) + replacement;
					}
					else return null;
				}

				// compare from the end of both strings
				int k = input.length()-1;
				// Walks from the end as in action, so captured values and runs are stored in
				// reverse order.
				for(int j2=InSignals.length()-1; j2>=0; j2--, k--){
					if(!checkWildcardLocation(j2)){
						if(input.charAt(k) != InSignals.charAt(j2))
							return null;
					}
					else {
						this.wildcardValues[valueIndex] = input.charAt(k);
						valueIndex++;
						if((k != (index1-1)) && (index1 != -2)){
							wildcardValue = "" + input.charAt(k);
							diffIndex++;
						}
						else
							wildcardValue = input.charAt(k) + wildcardValue;
						index1 = k;
						wildcardValuesStr[diffIndex] = wildcardValue;
					}
				}
				
				//after for loop, check the wildcardValue array
				if(wildcardValuesStr.length > 0 && !checkWildcardRangeStr(wildcardValuesStr))
					return null;
				
				//Compose output string, wildcard values were collected backwards
				String toBeReturned = input.substring(0, input.length() - InSignals.length()) + replacement;
				char[] arrayOut = toBeReturned.toCharArray();
				for(int i = 0; i < toBeReturned.length(); i++){
					if(arrayOut[i] == WILDCARD){
						valueIndex--;
						arrayOut[i] = this.wildcardValues[valueIndex];
					}
				}
				return new String(arrayOut);
			}
			
			case STARTS_WITH:
			{
				if(wildcardCount == 0){
					if ( input.startsWith( InSignals ) )
					{
						// Example: pattern "00", replacement "+" and input "0044" give "+44"; a
						// missing prefix gives null.
						return replacement  + input.substring(InSignals.length());
					}
					else return null;
				}
				
				//INSignals has wildcards in it
				for(int i = 0; i < InSignals.length(); i++){
					// Every literal position must match; the input must be at least as long as the
					// pattern or charAt throws.
					if(!checkWildcardLocation(i)){
						if(input.charAt(i) != InSignals.charAt(i))
							return null;
					}
					else {
						this.wildcardValues[valueIndex] = input.charAt(i);
						valueIndex++;
						if((i != (index1+1)) && (index1 != -2)){
							wildcardValue = "" + input.charAt(i);
							diffIndex++;
						}
						else
							wildcardValue += input.charAt(i);
						index1 = i;
						wildcardValuesStr[diffIndex] = wildcardValue;
					}
				}
				
				if(wildcardValuesStr.length > 0 && !checkWildcardRangeStr(wildcardValuesStr))
					return null;
				
				// The '*' characters in the replacement take the captured values in order, as in
				// action.
				String inputStr = replacement + input.substring(InSignals.length());
				int m = 0;
				char[] array = inputStr.toCharArray();
				for(int i2 = 0; i2 < inputStr.length(); i2++){
					if(array[i2] == WILDCARD){
						array[i2] = this.wildcardValues[m];
						m++;
					}
				}
				return new String(array);
			}
			
			default:
				return null;
			}
	}
	
	public String toString()
	{
		// Shows the raw rule text.
		return "<RewriteRules:" + CrypticString + "> ";
	}
	
	/**
	 * Location codes; only the REPLACE branch and Replace read them.
	 */
	private static final char ENDS_WITH = 'E';
	private static final char ANY_LOCATION = 'A';

	/**
	 * Complete rule strings in the six-field format, built from the codes below.
	 */
	public static final String ADD_PLUS_E164 = "dn:P::S:+:+";
	/**
	 * AND and OR reuse the '+' and '-' that split condition tokens in initializeConditions.
	 */
	public static final char AND = '+';
	/**
	 * APPEND shares 'A' with ANY_LOCATION, and RSTRIP shares 'S' with STARTS_WITH; each pair is
	 * read by a different switch, so they do not clash.
	 */
	public static final char APPEND = 'A';
	public static final String BLANK = " ";
	public static final char CARET = '^';
	public static final String DASH = "-";
	public static final char DIGIT = 'd';
	public static final String DIGIT_EQUALS = "de";
	public static final String DIGIT_SIGN = "#";
	/**
	 * Holds several rules joined by RULES_DELIMITER; each part is one rule for this class.
	 */
	public static final String E164_TO_PLATFORM = "de:R::S:+1:1;de:R::S:+:011";
	public static final String FIELD_DELIMITER = ":";
	public static final String INTERNATIONAL_DIALING = "le+de:R:13:S:001:1;de:R::S:00:011";
	public static final String INTL_DIGITS_TO_E164 = "de:R::S:00:+";
	public static final char LENGTH = 'l';
	public static final String LENGTH_EQUALS = "le";
	public static final String LENGTH_RANGE = "lr";
	public static final char LSTRIP = 'L';
	public static final char LSTRIP_APPEND = 'I';
	public static final char LSTRIP_PREPEND = 'G';
	public static final char LSTRIP_REPLACE = 'K';
	public static final String NANP_INTL_DIALING = "lr:P:5-30:N::011";
	/**
	 * NOTHING is both the pass-through action code and the default of relationalOperation in
	 * action.
	 */
	public static final char NOTHING = 'N';
	public static final char OR = '-';
	public static final char OVERWRITE = 'O';
	public static final String PASS_THROUGH_DN = "de:R::S:#:";
	public static final char PREPEND = 'P';
	public static final char PREPEND_COUNTRY_AREA_CODE = 'Z';
	public static final char REPLACE = 'R';
	public static final char RSTRIP = 'S';
	public static final char RSTRIP_APPEND = 'H';
	public static final char RSTRIP_PREPEND = 'F';
	public static final char RSTRIP_REPLACE = 'J';
	public static final String RULES_DELIMITER = ";";
	public static final char STARTS_WITH = 'S';
	public static final String STARTS_WITH_PLUS = "de:N::S:+:";
	public static final String STRIP_E164PLUS = "de:R::S:+:";
	public static final String TO_E164 = "le+de:R:11:S:1:+1;le+dr:P:10:S:2-9:+1;de:R::S:011:+;de:R::S:00:+;dn:P::S:+:+;de:N::S:+:";
	public static final String US_10DIGIT_DOMESTIC = "le+dr:P:10:S:2-9:1";
	public static final String US_10_DIGITS_TO_E164 = "le+dr:P:10:S:2-9:+1";
	public static final String US_11DIGIT_DOMESTIC = "le+de:N:11:S:1:";
	public static final String US_11DIGIT_DOMESTIC_STRIP_1 = "le+de:R:11:S:1:";
	public static final String US_11_DIGITS_TO_E164 = "le+de:R:11:S:1:+1";
	public static final String US_DIALING = "le+dr:P:10:S:2-9:1;le+de:N:11:S:1:;lr+de:N:5-30:S:011:";
	public static final String US_INTERNATIONAL = "lr+de:N:5-30:S:011:";
	public static final String US_INTL_DIGITS_TO_E164 = "de:R::S:011:+";
	public static final String US_TOLL_FREE = "de:N::S:1800:;de:N::S:+1800:;de:N::S:1866:;de:N::S:+1866:;de:N::S:1888:;de:N::S:+1888:;de:N::S:1880:;de:N::S:+1880:;de:N::S:1881:;de:N::S:+1881:;de:N::S:1882:;de:N::S:+1882:;de:N::S:1877:;de:N::S:+1877:";
	public static final String VALID_MOBILE_API_E164 = "le+de:R:11:S:1:+1;de:R::S:011:+;de:R::S:00:+;de:N::S:+:;dn:P::S:+:+";
	public static final String VALID_MOBILE_US_API_E164 = "le+dr:P:10:S:2-9:+1;le+de:R:11:S:1:+1;de:R::S:011:+;de:R::S:00:+;de:N::S:+:;dn:P::S:+:+";
	public static final char WILDCARD = '*';
	/**
	 * Marks the start of the range suffix in the pattern field, e.g. "1*WR2-9".
	 */
	public static final String WILDCARD_RANGE = "WR";
}
