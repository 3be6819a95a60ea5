package net.synovo.um.android.api.com.util;

import net.synovo.um.android.api.com.data.RewriteRules;

/**
 * This DialPadRule class rewrites dial numbers with a rewrite rule.
 */

//===========================
public class DialPadRule extends RewriteRules {
	/**
	 * Create a DialPadRule element with the given rule.
	 * @param sRule the given rewrite rule.
	 */
	public DialPadRule(String sRule){
		super(sRule);
	}
	
	/**
	 * Create a DialPadRule element without a rule.
	 */
	public DialPadRule() {
	}
	
	/**
	 * Rewrite the given dial number with dial rule.
	 * @param sDialNumber the given dial number.
	 * @return the processed dial number, or null on error.
	 */
	public String rewrite(String sDialNumber)
	{
		String sResult = null;
        // Any failure in the rule is swallowed, so callers must handle a null result.
        try{ sResult = rewriteWithTheRule(sDialNumber);} catch (Exception ex){}
        return sResult;
	}
}
