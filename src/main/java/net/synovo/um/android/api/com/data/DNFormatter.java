/*
 * Turns dialed numbers into dialable form. Each method first strips every character except digits
 * and plus. Three of them then try the account's dialPadRule and return its rewrite when it gives
 * one. Otherwise they apply prefix rules: an international prefix, a leading 1 or a leading plus,
 * or else the home country code from AppSettings, or 1 when none is set. getBaseDn works the other
 * way, removing an international prefix or plus to leave the bare number.
 */
package net.synovo.um.android.api.com.data;

import net.synovo.um.android.api.com.MobileApi;
import net.synovo.um.android.api.com.config.AppSettings;
import net.synovo.um.android.api.com.util.Logger;

public class DNFormatter {
    /**
     * Returns null for null input and an empty string when nothing dialable remains. Example with
     * no rule: "(555) 123-4567" becomes "5551234567" and matches none of the prefixes. With home
     * code "44" it becomes "+445551234567", or "+15551234567" when no home code is set;
     * "18005550100" only gains a plus.
     */
    public static String getFormattedDN(String dn) {

        if (dn == null) {
            return null;
        }
        String toReturn = "";
        try {
            String dnDialable = dn.replaceAll("[^0-9+]", "");
            if (dnDialable.length() <= 0) {
                return dnDialable;
            }
            String rewrittenDN = null;
            //see if we have a dialplan rule, if so, use it!
            try {
                // A rule failure is logged and falls through to the prefix logic instead of
                // failing the call.
                if (AccountData.getInstance(MobileApi.getContext()).dialPadRule != null) {
                    rewrittenDN = AccountData.getInstance(MobileApi.getContext()).dialPadRule.rewrite(dnDialable);
                    if (rewrittenDN != null) {
                        // Rule output gets a plus unless it already starts with a plus or 0.
                        if (!rewrittenDN.startsWith("+") && !rewrittenDN.startsWith("0")) {
                            rewrittenDN = "+" + rewrittenDN;
                        }
                        return rewrittenDN;
                    }
                    //else we did not get a translated dialed number, so code the rest of the logic
                }
            } catch (Exception e) {
                Logger.log("DNFormatter:getFormattedDN:Exception usinn dialPadRule:" + e.toString(), 4);
            }
            // Numbers that already carry 011, 00 or a plus are kept as they are; a leading 1 is
            // treated as already holding the country code.
            if (dnDialable.startsWith("011")) {
                toReturn = dnDialable;
            } else if (dnDialable.startsWith("00")) {
                toReturn = dnDialable;
            } else if (dnDialable.startsWith("1")) {
                toReturn = "+" + dnDialable;
            } else if (dnDialable.startsWith("+")) {
                toReturn = dnDialable;
            } else {
                String homeCountryCode = AppSettings.getInstance().getHomeCountryCode();
                if (homeCountryCode != null) {
                    toReturn = "+" + homeCountryCode + dnDialable;
                } else {
                    toReturn = "+1" + dnDialable;
                }
            }
        } catch (Exception ex) {
            // Any unexpected failure returns the input unchanged, not the stripped form.
            return dn;
        }


        return toReturn;
    }

    /**
     * Same flow as getFormattedDN(String), except the home country code is added only when the
     * stripped number is shorter than len. Example with len 10 and no home code: "555-1234"
     * becomes "+15551234", while "5551234567" stays bare. Input with no digits returns the empty
     * stripped string.
     */
    public static String getFormattedDnWithLen(String orig, int len) {

        if (orig == null) {
            return null;
        }
        String toReturn = orig;

        try {
            toReturn = orig.replaceAll("[^0-9+]", "");
            if (toReturn.length() > 0) {
                String rewrittenDN = null;
                //see if we have a dialplan rule, if so, use it!
                try {
                    if (AccountData.getInstance(MobileApi.getContext()).dialPadRule != null) {
                        rewrittenDN = AccountData.getInstance(MobileApi.getContext()).dialPadRule.rewrite(toReturn);
                        if (rewrittenDN != null) {
                            if (!rewrittenDN.startsWith("+") && !rewrittenDN.startsWith("0")) {
                                rewrittenDN = "+" + rewrittenDN;
                            }
                            return rewrittenDN;
                        }
                        //else we did not get a translated dialed number, so code the rest of the logic
                    }
                } catch (Exception e) {
                    Logger.log("DNFormatter:getFormattedDN:Exception usinn dialPadRule:" + e.toString(), 4);
                }
                if (toReturn.startsWith("011") || toReturn.startsWith("00")) {
                    //do nothing
                } else if (toReturn.startsWith("1")) {
                    toReturn = "+" + toReturn;
                } else if (toReturn.startsWith("+")) {
                    //do nothing
                } else if (toReturn.length() < len) {
                    String homeCountryCode = AppSettings.getInstance(MobileApi.getContext()).getHomeCountryCode();
                    if (homeCountryCode != null) {
                        toReturn = "+" + homeCountryCode + toReturn;
                    } else {
                        toReturn = "+1" + toReturn;
                    }
                }
            }
        } catch (Exception ex) {
            return orig;
        }


        return toReturn;
    }

    /**
     * Applies no dial plan rule and uses the opposite length test: the home country code is added
     * only when the number has at least len digits, and len -1 turns the prefixing off. Example
     * with len 10 and no home code: "5551234567" becomes "+15551234567", while "1234" is returned
     * as "1234".
     */
    public static String getFormattedDN(String orig, int len) {

        if (orig == null) {
            return null;
        }
        String toReturn = orig;

        try {
            toReturn = orig.replaceAll("[^0-9+]", "");
            if (toReturn.length() > 0) {
                if (toReturn.startsWith("011") || toReturn.startsWith("00")) {
                    //do nothing
                } else if (toReturn.startsWith("1")) {
                    toReturn = "+" + toReturn;
                } else if (toReturn.startsWith("+")) {
                    //do nothing
                } else if (len != -1 && toReturn.length() >= len) {
                    String homeCountryCode = AppSettings.getInstance().getHomeCountryCode();
                    if (homeCountryCode != null) {
                        toReturn = "+" + homeCountryCode + toReturn;
                    } else {
                        toReturn = "+1" + toReturn;
                    }
                }
            }
        } catch (Exception ex) {
            return orig;
        }


        return toReturn;
    }

    /**
     * Returns the rule's rewrite as it stands, with no plus added, or else the number without its
     * international prefix or plus. On an unexpected failure, the value reached so far is
     * returned.
     */
    public static String getBaseDn(String orig) {
        if (orig == null) {
            return null;
        }
        String toReturn = orig;

        try {
            int len = toReturn.length();
            if (len <= 0) {
                return orig;
            }

            toReturn = orig.replaceAll("[^0-9+]", "");
            if (toReturn.length() > 0) {
                String rewrittenDN = null;
                //see if we have a dialplan rule, if so, use it!
                try {
                    if (AccountData.getInstance(MobileApi.getContext()).dialPadRule != null) {
                        rewrittenDN = AccountData.getInstance(MobileApi.getContext()).dialPadRule.rewrite(toReturn);
                        if (rewrittenDN != null) {
                            return rewrittenDN;
                        }
                    }
                } catch (Exception e) {
                    Logger.log("DNFormatter:getBaseDN:Exception applying dpRule:" + e.toString(), 4);
                }

                // strip the international prefix when the rule is not set, gave no number or could not be applied
                if (toReturn.length() > 0) {
                    // The strips run in sequence, and each runs only if something remains after
                    // it: "01144207" loses 011 to give "44207", "+44207" loses the plus, and a
                    // lone "+" is left as is.
                    if (toReturn.length() > 3 && toReturn.startsWith("011")) {
                        toReturn = toReturn.substring(3);
                    }
                    if (toReturn.length() > 2 && toReturn.startsWith("00")) {
                        toReturn = toReturn.substring(2);
                    }
                    if (toReturn.length() > 1 && toReturn.startsWith("+")) {
                        toReturn = toReturn.substring(1);
                    }
                }
            }
        } catch (Exception ex) {
            Logger.log("DNFormatter:getBaseDN:Exception:" + ex.toString(), 4);
        }
        return toReturn;
    }
}
