/*
 * Builds a list of ReferAFriendRule objects of type RAF from a rule string and tests a number
 * against all of them. parseRules fills the list and sets RulesReady, which callers can read
 * through RulesReadyState before matching.
 */
package net.synovo.um.android.api.com.data;

import java.util.ArrayList;
import java.util.StringTokenizer;

import net.synovo.um.android.api.com.util.Logger;
import net.synovo.um.android.api.com.util.ReferAFriendRule;

public class ReferAFriendRules {

	ArrayList<ReferAFriendRule> referRulesArray;
	private boolean RulesReady = false;
	String m_RuleType = "RAF";
	
	public ReferAFriendRules() {
        referRulesArray = new ArrayList<ReferAFriendRule>();
	}
	
	public ReferAFriendRules(String ruleString) {
        referRulesArray = new ArrayList<ReferAFriendRule>();
        Logger.log("ReferAFriendRules:Calling parseRules", 4);
		parseRules(ruleString);
	}
	
	/**
	 * Appends to the existing list, so calling it again adds more rules rather than replacing
	 * them.
	 */
	public void parseRules(String ruleString) {
		try {
			if (ruleString != null && ruleString.length() > 0) {
				// A non-empty string shorter than the rule type makes substring throw; the catch
				// logs it, and RulesReady stays false.
				Logger.log("ReferAFriendRules:ruleType:" + m_RuleType + ": Rule:" + ruleString, 4);
				// A string not starting with the rule type is a single rule, otherwise rules are separated by ;
				if (ruleString.substring(0, m_RuleType.length()).compareToIgnoreCase(m_RuleType) != 0)
				{
					//Single rule
					ReferAFriendRule theRAFRule = new ReferAFriendRule(ruleString, m_RuleType);
					referRulesArray.add(theRAFRule);
				}
				else
				{
					Logger.log("ReferAFriendRules:tokenizing rule", 4);
					// StringTokenizer skips empty segments, so "RAF1;;RAF2" gives two rules.
					StringTokenizer st = new StringTokenizer(ruleString, ";");
					Logger.log("ReferAFriendRules:token count:" + st.countTokens(), 4);
					while (st.hasMoreTokens()) {
						String theRule = st.nextToken();
						Logger.log("ReferAFriendRules:Processing token:" + theRule, 4);
						if (theRule != null && theRule.length() > 0)
						{
							ReferAFriendRule theRAFRule = new ReferAFriendRule(theRule, m_RuleType);
							referRulesArray.add(theRAFRule);
						}
					}
				}
				RulesReady = true;
				Logger.log("ReferAFriendRules:setting RulesReady to true", 4);
			}
		} catch (Exception ex) {
			Logger.log("ReferAFriendRules:parseRules:Exception:" + ex.toString(), 1);
		}
	}
	
	public boolean RulesReadyState() {
		return RulesReady;
	}
	
	/**
	 * Every rule must match: with rules A and B, A matching and B failing returns false. An empty
	 * list also returns false.
	 */
	public boolean matchesRule(String anyNumber) {
		boolean matchesAll = false;
		for (int i=0;i<referRulesArray.size();i++) {
			// stop at the first rule that doesn't match
			matchesAll = referRulesArray.get(i).matchesRule(anyNumber);
			if (matchesAll != true)
				break;
		}
		return matchesAll;
	}
	
}
