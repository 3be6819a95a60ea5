/*
 * Parses a rule string into ContactRule objects and checks a country code against all of them. A
 * string that does not begin with the CR prefix becomes a single rule. One that does is split on
 * ';', and each non-empty piece becomes its own rule. RulesReadyState reports whether a non-empty
 * string has been parsed through to the end.
 */
package net.synovo.um.android.api.com.data;

import java.util.ArrayList;
import java.util.StringTokenizer;

import net.synovo.um.android.api.com.util.ContactRule;
import net.synovo.um.android.api.com.util.Logger;

public class ContactRules
{
	String m_RuleType = "CR";						// Rule type prefix; a rule string starting with it
													// may hold several rules separated by ';'
	
	private boolean RulesReady = false;
	ArrayList<ContactRule> contactRulesArray = new ArrayList<ContactRule>();
	
	public ContactRules()
	{
		
	}
	
	public ContactRules(String rules)
	{
		Logger.log("ContactRules:Calling parseRules", 4 );
		parseRules(rules);
	}
	
	/**
	 * New rules are appended, so a second call keeps the earlier ones; null or empty input does
	 * nothing and leaves RulesReady unchanged.
	 */
	public void parseRules(String rules)
	{
		try
		{
			if (rules != null && rules.length() > 0)
			{
				Logger.log("ContactRules:ruleType:" + m_RuleType + ": Rule:" + rules, 4 );
				
				// A string shorter than the prefix makes substring throw; the handler below
				// catches it, so no rule is added and RulesReady stays as it was.
				if (rules.substring(0, m_RuleType.length()).compareToIgnoreCase(m_RuleType)!=0 )
				{
					// Does not match, build a single rule 
					ContactRule theRule = new ContactRule(rules, m_RuleType);
					contactRulesArray.add(theRule);
				}
				else
				{
					// Rule contains one or more rules, split into multiple rules and build each rule.
					StringTokenizer st = new StringTokenizer(rules,";");
		            while (st.hasMoreTokens()) 
		            {
		            	String aRule = st.nextToken();
		            	if (aRule != null && aRule.length() > 0)
		            	{
			            	ContactRule theRule = new ContactRule(aRule, m_RuleType);
							contactRulesArray.add(theRule);
		            	}
		            }
				}
				// Reached only when parsing finished without an exception.
				RulesReady=true;
				Logger.log("ContactRules:setting RulesReady to true", 4 );
			}
		}
		catch (Exception e)
		{
			Logger.log("ContactRules:parseRules:Exception:" + e.toString(), 1 );
		}
	}
	
	public boolean RulesReadyState()
	{
		
		return( RulesReady);
	}
	
	/**
	 * Every rule must match: the loop stops at the first rule that fails and returns false. With
	 * no rules parsed the result is false, since theSave starts as false.
	 */
	public boolean matchesRule(String countryCode)
	{
		boolean theSave = false;
		
		for (int i = 0; i < contactRulesArray.size() ; i++)
		{
			theSave = (contactRulesArray.get(i)).matchesRule(countryCode);
			if (!theSave) break;
		}
		
		return (theSave);
	}
}
