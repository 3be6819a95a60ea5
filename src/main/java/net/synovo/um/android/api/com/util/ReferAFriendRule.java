package net.synovo.um.android.api.com.util;

import net.synovo.um.android.api.com.MobileApi;
import net.synovo.um.android.api.com.config.AppSettings;
import net.synovo.um.android.api.com.data.AccountData;
import net.synovo.um.android.api.com.data.DNFormatter;
import net.synovo.um.android.api.com.data.ExcludedFeatures;
import net.synovo.um.android.api.com.data.LoginData;
import net.synovo.um.android.api.com.data.RewriteRules;

public class ReferAFriendRule extends RewriteRules {
    public ReferAFriendRule(String rule, String description) {
        super(rule, description);
    }

    public ReferAFriendRule() {
        super();
    }

    /**
     * True only when the SMS referral feature is not excluded, the number is not a customer
     * service number, and the base rule matches. An exception in the second block leaves fails
     * true, so the result is false.
     */
    public boolean matchesRule(String URLToCheck) {

        boolean fails = true;
        try {
            // Check whether 'Refer a friend via SMS' is an excluded feature.
            LoginData instance = LoginData.getInstance(MobileApi.getContext());
            if (instance != null) {
                ExcludedFeatures excludedFeatures = instance.excludedFeatures;
                if (excludedFeatures != null && excludedFeatures.featuresLoaded && excludedFeatures.ReferAFriendViaSms)
                    return false; // puts end to processing
            }
        } catch (Exception e) {
        }
        try {
            // Keeps digits and plus signs only, so "sms:+1 212-555-0100" becomes "+12125550100".
            String digitsOnly = URLToCheck.replaceAll("[^0-9+]", "");

            // format the number out of the URLToCheck into local number format.
            String formattedTheIt = DNFormatter.getFormattedDN(digitsOnly, AppSettings.getInstance(MobileApi.getContext()).getHomeDigitLength());

            // If input's number same as a customer service number
            if (formattedTheIt.equalsIgnoreCase(AccountData.getInstance(MobileApi.getContext()).custSvcNum) ||
                    formattedTheIt.equalsIgnoreCase(AccountData.getInstance(MobileApi.getContext()).customerServiceNumber))
                return false; // So do nothing

            // Use the base class's rule check
            fails = ruleMatches(URLToCheck) ? false : true;

        } catch (Exception e) {
        }

        return fails ? false : true;

    }
}
