package net.synovo.um.android.api.com.data;

import java.util.ArrayList;
import java.util.StringTokenizer;

import net.synovo.um.android.api.com.MobileApi;
import net.synovo.um.android.api.com.cacheContent.CacheLabels;
import net.synovo.um.android.api.com.config.AppSettings;
import net.synovo.um.android.api.com.listener.MissingLabelListener;
import net.synovo.um.android.api.com.util.Logger;
import net.synovo.um.android.api.com.util.RewriteRule;

/**
  * @class RewriteRules
  *      
  *
  *@brief RewriteRules constructs Arraylist of rules
  * 
	*
	* This class constructs list of rewrite rules.
	* 
	* It uses MissingLabelListener to fetch labels not available locally.
*/
public class RewriteRules implements MissingLabelListener {

	/**
	 * Rules in the order parsed. Every lookup method stops at the first rule whose rewrite returns
	 * non-null.
	 */
	ArrayList<RewriteRule> rules;
	/**
	 * Set true only when parseRules finishes without an exception. It stays false while a label
	 * value is still awaited through MissingLabelEvent.
	 */
	private boolean RulesReady;
	private String RuleName;
	/**
	 * When true, ruleMatches reports the inverse of whether any rule matched.
	 */
	private boolean exclusionRule;
	
	/**
	 * Constructor
	 * @param ruleName label/value of rule
	 * @param type its type
	 */
	public RewriteRules(String ruleName, String type) {
		
		// m_RuleType must be set before checkForRule, which compares the prefix of ruleName
		// against it.
		m_RuleType = type;
		RulesReady = false;
		exclusionRule = false;
		RuleName = "";
		rules = new ArrayList<RewriteRule>();
		// If checkForRule does not take ruleName as a label (empty, or a prefix not matching the
		// type), the string itself is parsed as the rule list.
		if (!checkForRule(ruleName))
			parseRules(ruleName);
	}
	
	/**
	 * Alternate constructor
	 * @param ruleName label/value of rule
	 */
	public RewriteRules(String ruleName) {
		
		// An empty type makes checkForRule accept any non-empty name as a label.
		m_RuleType = "";
		RulesReady = false;
		RuleName = "";
		rules = new ArrayList<RewriteRule>();
		if (!checkForRule(ruleName))
			parseRules(ruleName);
	}
	
	/**
	 *  Creates an empty rule set
	 */
	public RewriteRules() {
		
		// Only the list is set up here. The rule type and rule name stay null.
		rules = new ArrayList<RewriteRule>();
		
	}
	
	/**
	 * Splits the given rule string on ';' and adds each non-empty entry as a rule.
	 *   
	 * @param ruleName rule string
	 */
	public void parseRules(String ruleName) {
		
		try {
			
			Logger.log("RewriteRules:parseRules:parse rule:"+ruleName, 4);
			
			// StringTokenizer skips empty segments, so "a;;b" yields two rules. Each call appends
			// and keeps earlier rules.
			StringTokenizer st = new StringTokenizer(ruleName, ";");
		
			while (st.hasMoreTokens()) {
			
				String tmpStr = st.nextToken();
			
				if (tmpStr != null) {
				
					if (tmpStr.length() > 0) {
					
						RewriteRule aRule = new RewriteRule(tmpStr);
						rules.add(aRule);
					}
				}
			}
			RulesReady = true;
		}
		catch (Exception z) {
		
			// Rules added before the failing entry stay in the list, and RulesReady keeps its
			// previous value.
			Logger.log("RewriteRules:parseRules:Error:"+z.toString(), 1);
		}
		
	}
	
	/**
	 * Method to check for rule
	 * @param ruleName label of rule
	 * 
	 * @return true if the given name was handled as a rule label
	 */
	public boolean checkForRule(String ruleName) {
		
		boolean validRule = false;
		
		// ruleName is taken as a label in either branch. Its value is parsed at once, or later
		// through MissingLabelEvent when the cache answers "getmissing".
		if (m_RuleType.length() > 0) { // Rule Type specified (check against expected rule type!)
			
			if (ruleName.length() > 0) {
				
				RuleName = ruleName;
				
				String matchStr = ruleName.substring(0, Math.min(ruleName.length(), m_RuleType.length()));
			
				if (matchStr.compareToIgnoreCase(m_RuleType) == 0) { // found match
			
					validRule = true;
					
					// look up the value of this rule label
					Logger.log("RewriteRules:checkForRule:getting value for:"+ruleName+": from CacheLabels", 4);
					String displayText = CacheLabels.getInstance(MobileApi.getContext()).getLabelValue(this, ruleName);
					Logger.log("RewriteRules:checkForRule:value for:"+ruleName+": from CacheLabels is:"+displayText+":", 4);
					if (!displayText.equalsIgnoreCase("getmissing")) {
						
						parseRules(displayText);
						
					}
					else {
						
						// need to retrieve value
						Logger.log("RewriteRules:checkForRule:Need to retrieve value for rule label:"+ruleName, 4);
					}
					
					// check if we have an exclusion rule
					if (ruleName.length() >= (m_RuleType.length()+1)) {
						
						// The character right after the type prefix marks an exclusion rule, case
						// ignored. With type "rw", the name "rwE1" is one and "rw1" is not.
						if (ruleName.substring(m_RuleType.length(), m_RuleType.length()+1).equalsIgnoreCase("E")) {
							
							Logger.log("RewriteRules:checkForRule:Rule:"+ruleName+" is an exclusion rule!", 4);
							exclusionRule = true;
						}
					}
				}
				else {
				
					Logger.log("RewriteRules:not matching:rule type:"+m_RuleType+": rule:"+ruleName, 4);
				}
			}
		}
		else { // no rule type specified
		
			if (ruleName.length() > 0) {
				
				validRule = true;
				RuleName = ruleName;
				// look up the value of this rule label
				
				Logger.log("RewriteRules:checkForRule:getting value for:"+ruleName+": from CacheLabels", 4);
				String displayText = CacheLabels.getInstance(MobileApi.getContext()).getLabelValue(this, ruleName);
				Logger.log("RewriteRules:checkForRule:value for:"+ruleName+": from CacheLabels is:"+displayText+":", 4);
				if (!displayText.equalsIgnoreCase("getmissing")) {
					
					parseRules(displayText);
					
				}
				else {
					
					// need to retrieve value
					Logger.log("RewriteRules:checkForRule:Need to retrieve value for rule label:"+ruleName, 4);
				}
				
			}
			else {
			
				Logger.log("RewriteRules:not matching:rule type:"+m_RuleType+": rule:"+ruleName, 4);
			}
		}
		
		return validRule;
	}
			
	/**
	 * Adds new rule in a rule set. 
	 *  
	 * @param rule  label of a rule
	 */

	public void addRule(String rule) {
	
		try {
		
			RewriteRule aRule = new RewriteRule(rule);
			rules.add(aRule);
		}
		catch (Exception z) {
		
			Logger.log("RewriteRule:addRule:"+z.toString(), 1);
		}
		
	}
	
	/**
	 * Apply rewrite rule on given dialed number.
	 *    
	 * @param aNumber originally dialed number
	 * @return rewritten number, or the original number if no rule matched
	 */
	public String applyRuleToString(String aNumber) {
		
		String tmpNo = aNumber;
		
		try {
			
			// Only digits and '+' reach the rules, so "+1 (555) 010-2" becomes "+15550102". If no
			// rule matches, the unstripped input is returned.
			String strippedNo = aNumber.replaceAll("[^0-9+]","");  // remove non-numeric and non + signs
			
			for (int ruleCount = 0; ruleCount < rules.size(); ruleCount++) {
			
				
				String aRet = rules.get(ruleCount).rewrite(strippedNo);
				if (aRet != null) {
					
					tmpNo = aRet;
					break;
				}
			}
			
		}
		catch (Exception e) {
			
			Logger.log("RewriteRules:applyRuleToString:Exception:"+e.toString(), 1);
		}
		
		return tmpNo;
	}
	
	/**
	 * Checks if a given string matches with the expression.
	 *  
	 *  @param aNumber phone number
	 *   @return true if phone number matches otherwise false
	 */
	public boolean ruleMatches(String aNumber) {
	
		boolean ruleMatches = false;
		
		try {
			
			String aRet = null;
			
			String tmpNo = aNumber.replaceAll("[^0-9+]","");  // remove non-numeric and non + signs
					
			// Unlike the other lookups, the number is also passed through DNFormatter with the
			// home digit length before matching.
			tmpNo = DNFormatter.getFormattedDN(tmpNo,AppSettings.getInstance(MobileApi.getContext()).getHomeDigitLength());
		
			for (int ruleCount = 0; ruleCount < rules.size(); ruleCount++) {
		
				aRet = rules.get(ruleCount).rewrite(tmpNo);
				if (aRet != null) {
			
					ruleMatches = true;
					break;
				}
			}
			
			if (exclusionRule)
				
				ruleMatches = !ruleMatches;  // for exclusion rules, we need to reverse the flag
		}
		catch (Exception e) {
		
			Logger.log("RewriteRules:matchesRule:Exception:"+e.toString(), 1);
		}
			
		return ruleMatches;
	}
	
	/**
	 * Applies rewrite rule to the given number
	 * 
	 * @param aNumber a phone number
	 * @return rewritten number, or null if no rule matched
	 */
	public String rewriteWithTheRule(String aNumber) {
	
		String aRet = null;
		
		try {
			
			String tmpNo = aNumber.replaceAll("[^0-9+]","");  // remove non-numeric and non + signs
				
   			// Returns null when no rule matches or an exception occurs, whereas applyRuleToString
   			// falls back to the input.
   			for (int ruleCount = 0; ruleCount < rules.size(); ruleCount++) {
    		
    			aRet = rules.get(ruleCount).rewrite(tmpNo);
    			if (aRet != null)
	    			break;
	    	}
		}
		catch (Exception e) {
		
			Logger.log("RewriteRules:rewriteWithTheRule:Exception:"+e.toString(), 1);
		}
	
		return aRet;
	}
	
	/**
	 * Method to check whether the rules have been parsed.
	 *  
	 * @return true once rules were parsed otherwise false
	 */
	public boolean RulesReadyState() {
		
		return RulesReady;
	}
	
	/**
	 * Method to provide label of this particular rule
	 * @return  rule name/label for this rule
	 */
	public String RuleLabelName() {
		
		return RuleName;
	}
	
	/**
	 * Used to set the rule label/value
	 *  
	 * @param label of rule
	 */
	public void setRuleLabelName(String label) {
		
		RuleName = label;
	}
	
    /**
    * @brief set the rule type to exclusion
    */
    public void setExclusionType(boolean type) {
    	
    	exclusionRule = type;
    }
	
	/**
	 * String representation of an object
	 */
	@Override
	public String toString() {
		
		String aRet = "RewriteRules:\n";
			
		for (int i=0; i<rules.size(); i++)
			
			aRet = aRet + "   Rule"+i+":"+rules.get(i).toString() + "\n";
			
		return aRet;	
	}
    
    String m_RuleType;
    
    /**
     * @brief Receives the value of a label that was missing in CacheLabels
     * @parm label name
     * @parm display text
    */
    public void MissingLabelEvent(String labelName, String displayText) {
    	
    	Logger.log("RewriteRules:MissingLabelEvent:labelName:"+labelName+": display:"+ displayText, 4);
    	
    	// Line breaks and surrounding whitespace are removed so they do not end up inside the last
    	// rule. The label name is not checked, and any delivered value is appended.
    	String tmpStr = displayText.replaceAll("(\\r|\\n)", ""); 
    	
    	tmpStr = tmpStr.trim();  // make sure there is no lead or trailing space or tabs!
    	
		parseRules(tmpStr);
      	
    }
    
    /**
     * @brief Call back for errors
     * @param statusCode
     * @param errorData
    */
    public void ErrorEvent(String statusCode, ErrorData errorData) {
    	
    	Logger.log("RewriteRules:ErrorEvent:statusCode:"+statusCode+": ErrorData:"+errorData.toString(), 4);
    	
    }
    
    /**
     * @brief Call back initiated on error
     * @param error
     */
    public void MissingLabelErrorEvent(String error) {
    	
    	Logger.log("RewriteRules:MissingLabelErrorEvent:error:"+error, 4);
    	
    }


}
