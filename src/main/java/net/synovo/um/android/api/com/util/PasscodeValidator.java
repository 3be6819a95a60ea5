/*
 * Accepts a passcode whose length lies within the account's PasscodeRule minLength and maxLength,
 * both inclusive; a null passcode, or an exception while reading the rule such as a missing rule,
 * gives false.
 */
package net.synovo.um.android.api.com.util;

import net.synovo.um.android.api.com.data.AccountData;
import net.synovo.um.android.api.com.data.PasscodeRule;

public class PasscodeValidator {

    public static boolean validPasscode(String passcode) {
        boolean validPasscode = false;
        if (passcode != null) {
            try {
                PasscodeRule passcodeRule = AccountData.getInstance().passcodeRule;
                if (passcode.length() >= passcodeRule.minLength && passcode.length() <= passcodeRule.maxLength) {
                    validPasscode = true;
                }
            } catch (Exception ex) {
            }
        }
        return validPasscode;
    }
}
