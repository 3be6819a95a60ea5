package net.synovo.um.android.api.com.util;

import net.synovo.um.android.api.com.MobileApi;
import net.synovo.um.android.api.com.config.AppSettings;
import net.synovo.um.android.api.com.data.AccountData;
import net.synovo.um.android.api.com.data.DNFormatter;
import net.synovo.um.android.api.com.data.RewriteRules;

/**
 * A class for how and when value will be rewritten.
 */
public class ContactRule extends RewriteRules {
	

	public ContactRule(String formatREGEX, String rewriteFormat) {
		super(formatREGEX, rewriteFormat);		
	}
	
	/**
	 * Doesn't set a rule
	 */
	public ContactRule() {
		super();
	}
	
	/**
	 * Method returns a boolean determining whether the String passed to this
	 * method matches this Object's rule. Customer service numbers never match.
	 * @param value is the String we are checking to verify validity.
	 * @return a boolean true/false determining whether this value matches the rule
	 * set in this Object.
	 */
	public boolean matchesRule(String value) {
		boolean matchFound = false;
		try {
			String formattedDN = value.replaceAll("[^0-9+]", "");
			formattedDN = DNFormatter.getFormattedDN(formattedDN, AppSettings.getInstance(MobileApi.getContext()).getHomeDigitLength());
			if( !formattedDN.equalsIgnoreCase(AccountData.getInstance(MobileApi.getContext()).custSvcNum) &&
				!formattedDN.equalsIgnoreCase(AccountData.getInstance(MobileApi.getContext()).customerServiceNumber) ) {
				matchFound = ruleMatches(value);
			}
		} catch (Exception e) {
		}
		return matchFound;
	}

}
