package unnamed;

import android.text.TextUtils;
import android.util.Pair;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.PhoneNumberUtil.PhoneNumberFormat;
import com.google.i18n.phonenumbers.Phonemetadata.NumberFormat;
import com.google.i18n.phonenumbers.Phonemetadata.PhoneMetadata;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;
import com.google.i18n.phonenumbers.metadata.DefaultMetadataDependenciesProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Phone number formatting and normalisation of the app, on libphonenumber. A number is read in
 * the given region (ISO 3166 code such as "US"), or in the device's region when none is given; a
 * number starting with "+" is read as international in any region.
 */
public final class PhoneFormatter {

    private PhoneFormatter() {
    }

    private static PhoneNumberUtil util() {
        return PhoneNumberUtil.getInstance();
    }

    private static String regionOrDefault(String region) {
        if (!TextUtils.isEmpty(region)) {
            return region.toUpperCase(Locale.US);
        }
        String country = Locale.getDefault().getCountry();
        return TextUtils.isEmpty(country) ? "US" : country;
    }

    /** The parsed number, or null when the text is empty or is no phone number. */
    private static PhoneNumber parse(String number, String region) {
        if (TextUtils.isEmpty(number)) {
            return null;
        }
        try {
            return util().parse(number, regionOrDefault(region));
        } catch (NumberParseException e) {
            return null;
        }
    }

    /**
     * Display form of a number: international format for a number given with "+", national format
     * otherwise. Null when the number can't be read (as Android's PhoneNumberUtils.formatNumber).
     */
    public static String formatNumber(String number, String region) {
        PhoneNumber parsed = parse(number, region);
        if (parsed == null) {
            return null;
        }
        PhoneNumberFormat format = number.trim().startsWith("+") ? PhoneNumberFormat.INTERNATIONAL : PhoneNumberFormat.NATIONAL;
        return util().format(parsed, format);
    }

    /** Display form of a number, or the number as given when it can't be formatted. */
    public static String format(String number, String region) {
        String formatted = formatNumber(number, region);
        return formatted != null ? formatted : number;
    }

    public static String format(String number) {
        return format(number, null);
    }

    public static String formatForDisplay(String number, String region) {
        return format(number, region);
    }

    public static String formatForRegion(String number, String region) {
        return format(number, region);
    }

    public static String formatForCountry(String number, String region) {
        return format(number, region);
    }

    /** The E.164 form ("+15550001234"), or null when the number can't be read. */
    public static String normalize(String number) {
        PhoneNumber parsed = parse(number, null);
        return parsed != null ? util().format(parsed, PhoneNumberFormat.E164) : null;
    }

    /**
     * The E.164 form of a number read in the given region, paired with the same number as digits
     * only (no "+"); null when the number can't be read.
     */
    public static Pair<String, String> normalize(String number, String region) {
        PhoneNumber parsed = parse(number, region);
        if (parsed == null) {
            return null;
        }
        String e164 = util().format(parsed, PhoneNumberFormat.E164);
        return new Pair<>(e164, e164.substring(1));
    }

    /** ISO region code ("US") of the number, or null when it can't be told. */
    public static String getRegionCode(String number) {
        PhoneNumber parsed = parse(number, null);
        if (parsed == null) {
            return null;
        }
        String region = util().getRegionCodeForNumber(parsed);
        return PhoneNumberUtil.REGION_CODE_FOR_NON_GEO_ENTITY.equals(region) ? null : region;
    }

    public static String normalizeNumber(String number) {
        return getRegionCode(number);
    }

    /** ISO region code of a user's mobile number (an MSISDN, with or without its "+"), or null. */
    public static String getCountryCodeForNumber(String number) {
        return countryIsoCode(number);
    }

    public static String getCountryIsoCode(String number) {
        return getRegionCode(number);
    }

    public static String regionCode(String number) {
        return getRegionCode(number);
    }

    public static String getCountryCode(String number) {
        return getRegionCode(number);
    }

    public static boolean isValidPhoneNumber(String number) {
        PhoneNumber parsed = parse(number, null);
        return parsed != null && util().isValidNumber(parsed);
    }

    /** True for a valid number written in E.164 form: "+" and digits only. */
    public static boolean isValidE164(String number) {
        return number != null && number.matches("\\+[1-9][0-9]{1,14}") && isValidPhoneNumber(number);
    }

    /** The MSISDN (country code and number, digits only) of a number read in the user's region. */
    public static String toMsisdn(String number, String userCountryIso) {
        Pair<String, String> normalized = normalize(number, userCountryIso);
        return normalized != null ? normalized.second : null;
    }

    private static PhoneNumber parseMsisdn(String msisdn) {
        if (TextUtils.isEmpty(msisdn)) {
            return null;
        }
        return parse(msisdn.startsWith("+") ? msisdn : "+" + msisdn, null);
    }

    public static String toInternationalFormat(String msisdn, String userCountryIso) {
        PhoneNumber parsed = parseMsisdn(msisdn);
        return parsed != null ? util().format(parsed, PhoneNumberFormat.INTERNATIONAL) : null;
    }

    /** National format for a number of the user's country; international format for any other. */
    public static String toNationalFormat(String msisdn, String userCountryIso) {
        PhoneNumber parsed = parseMsisdn(msisdn);
        if (parsed == null) {
            return null;
        }
        return util().formatOutOfCountryCallingNumber(parsed, regionOrDefault(userCountryIso));
    }

    /** ISO region code of an MSISDN, or null. */
    public static String countryIsoCode(String msisdn) {
        PhoneNumber parsed = parseMsisdn(msisdn);
        return parsed != null ? util().getRegionCodeForNumber(parsed) : null;
    }

    /** Calling code of a region ("1" for "US"), or null for an unknown region. */
    public static String countryCallingCode(String isoCode) {
        if (TextUtils.isEmpty(isoCode)) {
            return null;
        }
        int code = util().getCountryCodeForRegion(isoCode.toUpperCase(Locale.US));
        return code == 0 ? null : String.valueOf(code);
    }

    /** The region's numbering metadata (dialling prefixes), or null for an unknown region. */
    private static PhoneMetadata metadata(String region) {
        if (TextUtils.isEmpty(region)) {
            return null;
        }
        return DefaultMetadataDependenciesProvider.getInstance().getPhoneNumberMetadataSource()
                .getMetadataForRegion(region.toUpperCase(Locale.US));
    }

    /** A dialling prefix the metadata gives as plain digits (not as a pattern), or null. */
    private static String plainDigits(String prefix) {
        return !TextUtils.isEmpty(prefix) && prefix.matches("[0-9]+") ? prefix : null;
    }

    /**
     * The prefixes that stand for "+" when dialled in the region: "+" itself, then the region's
     * international dialling prefix ("00" in GB, "011" in US).
     */
    public static List<String> getE164Prefixes(String region) {
        List<String> prefixes = new ArrayList<>();
        prefixes.add("+");
        PhoneMetadata metadata = metadata(region);
        if (metadata != null) {
            String international = plainDigits(metadata.getInternationalPrefix());
            if (international == null) {
                international = plainDigits(metadata.getPreferredInternationalPrefix());
            }
            if (international != null) {
                prefixes.add(international);
            }
        }
        return prefixes;
    }

    /** The region's national (trunk) prefix ("0" in GB, "1" in US), or null when it has none. */
    public static String getNationalPrefix(String region) {
        PhoneMetadata metadata = metadata(region);
        return metadata != null && !TextUtils.isEmpty(metadata.getNationalPrefix()) ? metadata.getNationalPrefix() : null;
    }

    /**
     * True when the region's national prefix is its country calling code too ("1" in the North
     * American plan), so a number typed with it is an international number without the "+".
     */
    public static boolean isInternationalPrefix(String region) {
        PhoneMetadata metadata = metadata(region);
        return metadata != null && String.valueOf(metadata.getCountryCode()).equals(metadata.getNationalPrefix());
    }

    /**
     * The region's calling code as dialled from abroad: each of its E.164 prefixes followed by the
     * code ("+44", "0044" for GB). Empty for an unknown region.
     */
    public static List<String> getCountryCodes(String region) {
        List<String> codes = new ArrayList<>();
        PhoneMetadata metadata = metadata(region);
        if (metadata != null) {
            for (String prefix : getE164Prefixes(region)) {
                codes.add(prefix + metadata.getCountryCode());
            }
        }
        return codes;
    }

    /**
     * A second national prefix the region's numbers may be dialled with (its prefix for parsing,
     * when that is plain digits other than the national prefix), or null.
     */
    public static String getNationalPrefixTransform(String region) {
        PhoneMetadata metadata = metadata(region);
        if (metadata == null) {
            return null;
        }
        String parsing = plainDigits(metadata.getNationalPrefixForParsing());
        return parsing != null && !parsing.equals(metadata.getNationalPrefix()) ? parsing : null;
    }

    /** True when the region's numbers may be written without the national prefix. */
    public static boolean isNationalPrefixOptional(String region) {
        PhoneMetadata metadata = metadata(region);
        if (metadata == null) {
            return false;
        }
        for (NumberFormat format : metadata.getNumberFormatList()) {
            if (format.getNationalPrefixOptionalWhenFormatting()) {
                return true;
            }
        }
        return false;
    }

    /** The calling code ("44") of a number read in the region, or null when it can't be read. */
    public static String detectRegion(String number, String region) {
        PhoneNumber parsed = parse(number, region);
        return parsed != null ? String.valueOf(parsed.getCountryCode()) : null;
    }

    /** The main region ("GB") of a calling code ("44"), or null for an unknown code. */
    public static String getRegionForCode(String callingCode) {
        try {
            String region = util().getRegionCodeForCountryCode(Integer.parseInt(callingCode));
            return "ZZ".equals(region) ? null : region;  // "ZZ": libphonenumber's unknown region
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
