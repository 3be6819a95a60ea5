package com.obnezo.sdk.util;

import android.text.TextUtils;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;

import java.util.Locale;

/**
 * E.164 helpers of the messaging SDK, on libphonenumber.
 */
public final class MsisdnUtils {

    private MsisdnUtils() {
    }

    /** True when the number is written in E.164 ("+", country code, digits) and is a valid number. */
    public static boolean validateE164(String number) {
        if (TextUtils.isEmpty(number) || !number.matches("\\+[1-9][0-9]{1,14}")) {
            return false;
        }
        try {
            PhoneNumberUtil util = PhoneNumberUtil.getInstance();
            return util.isValidNumber(util.parse(number, null));
        } catch (NumberParseException e) {
            return false;
        }
    }

    /** ISO region code ("US") of an E.164 number, or null when it cannot be read. */
    public static String getRegionCodeFromE164Number(String number) {
        if (TextUtils.isEmpty(number)) {
            return null;
        }
        try {
            PhoneNumberUtil util = PhoneNumberUtil.getInstance();
            return util.getRegionCodeForNumber(util.parse(number.startsWith("+") ? number : "+" + number, null));
        } catch (NumberParseException e) {
            return null;
        }
    }

    /**
     * The number in E.164, a number without a country code being read as one of the region given.
     * Null when the number cannot be parsed or is not a possible number.
     */
    public static String convertToE164Format(String number, String regionCode) {
        if (TextUtils.isEmpty(number)) {
            return null;
        }
        try {
            PhoneNumberUtil util = PhoneNumberUtil.getInstance();
            PhoneNumber parsed = util.parse(number, regionCode != null ? regionCode.toUpperCase(Locale.US) : null);
            if (!util.isPossibleNumber(parsed)) {
                return null;
            }
            return util.format(parsed, PhoneNumberUtil.PhoneNumberFormat.E164);
        } catch (NumberParseException e) {
            return null;
        }
    }
}
