/*
 * Parses a colon-separated passcode rule into a minimum length, a maximum length and a warning
 * text. If parsing fails, it falls back to 4, 4 and an empty warning.
 */
package net.synovo.um.android.api.com.data;

import java.util.StringTokenizer;

import net.synovo.um.android.api.com.util.Logger;

public class PasscodeRule {
    
	public int minLength = 4;
    public int maxLength = 4;
    public String passcodeWarning = "";
    
    public PasscodeRule() {
        minLength = 4;
        maxLength = 4;
        passcodeWarning = "";
    }
    
    /**
     * A null rule keeps the defaults set by the field initializers.
     */
    public PasscodeRule(String ruleString) {
    
        if (ruleString != null) {
            parseRule(ruleString);
        }
    }
    
    private void parseRule(String ruleString) {
    
        //
        // Rule format is minLength:maxLength:warning; fall back to defaults if it can't be parsed.
        if (ruleString != null) {
	        try {
	            // StringTokenizer skips empty fields, so "::Use digits" yields the single token
	            // "Use digits". That token fails parseInt, and every field is reset to its
	            // default.
	            StringTokenizer st = new StringTokenizer(ruleString, ":");
	            if (st.hasMoreTokens()) {
                    String counter = st.nextToken();
                    if (counter.length() > 0)
                        minLength = Integer.parseInt(counter);
                }
	            if (st.hasMoreTokens()) {
                    String counter = st.nextToken();
                    if (counter.length() > 0)
                        maxLength = Integer.parseInt(counter);
                }
	            if (st.hasMoreTokens()) {
	                // Only the text up to the next colon is kept, so "6:8:Hint: digits" stores
	                // "Hint".
	                passcodeWarning = st.nextToken();
	            }
	        } catch (Exception ex) {
	            // Also reached after a partial parse: "6:x" has already set minLength to 6 before
	            // it fails, and this block restores all three defaults.
	            Logger.log("PasscodeRule:parseRule:Exception:" + ex.toString(), 1);
	            minLength = 4;
	            maxLength = 4;
	            passcodeWarning = "";
	        }
        }
    }
        
    public String toString () {
        String theData = "PasscodeRule\n";
        theData += "   MinLength:" + minLength + "\n";
        theData += "   MaxLength:" + maxLength + "\n";
        theData += "   PasscodeWarning:" + passcodeWarning + "\n";
        return theData;
    }
}
