/*
 * Builds a case-insensitive regex that finds a phone number inside free text where separators may
 * appear between the digits. compilePhonePattern checks the input and reduces it to digits and
 * '+'. With broadMatch it also builds an anchored alternation of the country's calling codes and
 * national prefixes from PhoneFormatter data. It then strips those prefixes from the number with
 * stripCountryCode and makes the remaining digits fuzzy with toFuzzyRegex.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.regex.Pattern;

public abstract class PhoneNumberPattern {
  // Lets any characters other than digits and '+' appear before each character of the value.
  public static String toFuzzyRegex(@NonNull String plainValue) {
    StringBuilder fuzzyPattern = new StringBuilder();

    // For example, "12" becomes "[^0-9+]*1[^0-9+]*2".
    for (Character character : plainValue.toCharArray()) {
      fuzzyPattern.append("[^0-9+]*").append(character);
    }

    return fuzzyPattern.toString();
  }

  @Nullable
  public static Pattern compilePhonePattern(@Nullable String countryCode, @Nullable String countryName, @Nullable String reducedNumber, boolean broadMatch) {
    // A null or empty countryCode yields null.
    if (TextUtils.isEmpty(countryCode)) {
      return null;
    }

    String sanitizedPrefix = countryCode;

    // Removing digits, '+', '*', '#', 'x', '-', '.', parentheses and whitespace must leave
    // nothing. For example, "+1 (555)" passes, but "call 555" leaves letters and returns null.
    sanitizedPrefix = sanitizedPrefix.replaceAll("[0-9+*#xX\\-\\.\\(\\)\\s]", "");
    if (!TextUtils.isEmpty(sanitizedPrefix)) {
      return null;
    }

    // Keeps only digits and '+', so "+1 (555) 010" becomes "+1555010". Input made only of symbols,
    // such as "()-", returns null.
    sanitizedPrefix = countryCode.replaceAll("[^0-9+]", "");
    if (TextUtils.isEmpty(sanitizedPrefix)) {
      return null;
    }

    StringBuilder regexPattern = new StringBuilder("");

    if (broadMatch) {
      String countryCodeValue = null;
      List<String> countryCodes = PhoneFormatter.getCountryCodes(countryName);
      String nationalPrefixTransform = PhoneFormatter.getNationalPrefixTransform(countryName);
      String nationalPrefix = PhoneFormatter.getNationalPrefix(countryName);
      String nationalPrefixParse;

      // Without reducedNumber, a region detected from the digits supplies the value, which then
      // goes through getNationalPrefix just as reducedNumber does.
      if (TextUtils.isEmpty(reducedNumber)) {
        String detectedRegion = PhoneFormatter.detectRegion(sanitizedPrefix, countryName);
        nationalPrefixParse = TextUtils.isEmpty(detectedRegion) ? reducedNumber : PhoneFormatter.getRegionForCode(detectedRegion);
      } else {
        nationalPrefixParse = reducedNumber;
      }

      nationalPrefixParse = PhoneFormatter.getNationalPrefix(nationalPrefixParse);

      regexPattern.append("^");
      regexPattern.append("(");
      regexPattern.append("((");

      for (int i=0;i<countryCodes.size();i++) {
        String code = countryCodes.get(i);
        // There is no break here, so countryCodeValue ends as the last listed code that the number
        // starts with.
        if (sanitizedPrefix.startsWith(code)) {
          countryCodeValue = code;
        }
        if (i > 0) {
          regexPattern.append("|");
        }
        // '+' is a regex quantifier and must be escaped (a code may start with it, as "+44");
        // codes hold no other regex metacharacters.
        if (code.startsWith("+")) {
          regexPattern.append("\\").append(code);
        } else {
          regexPattern.append(code);
        }
      }

      regexPattern.append(")");

      boolean processed = false;

      if (!TextUtils.isEmpty(nationalPrefix)) {
        if (countryCodeValue != null) {
          String candidate = sanitizedPrefix.replaceFirst(Pattern.quote(countryCodeValue), "");

          // When the digits after the matched code don't start with the national prefix, or start
          // with a different parsed prefix, the group closes with the codes alone and no prefix
          // part follows.
          if (!candidate.startsWith(nationalPrefix) || (!TextUtils.isEmpty(nationalPrefixParse) && candidate.startsWith(nationalPrefixParse) && !nationalPrefixParse.equals(nationalPrefix))) {
            regexPattern.append(")");
            processed = true;
          }
        }

        if (!processed) {
          // For example, code "+44" with prefix "0" and no parsed prefix or transform gives
          // "^(((\+44)[^0-9+]*0)?)".
          regexPattern.append(toFuzzyRegex(nationalPrefix)).append(")");
          // The prefix part is optional only when no parsed prefix was found.
          if (TextUtils.isEmpty(nationalPrefixParse)) {
            regexPattern.append("?");
          }
          if (!TextUtils.isEmpty(nationalPrefixTransform)) {
            regexPattern.append("|");
            regexPattern.append(nationalPrefixTransform);
            if (countryName != null && PhoneFormatter.isNationalPrefixOptional(countryName)) {
              regexPattern.append("?");
            }
          }
        }
      } else {
        // Without a national prefix, the whole code group is optional. For example, code "1" gives
        // "^(((1))?)".
        regexPattern.append(")?");
      }

      regexPattern.append(")");
    }

    // The code and prefixes are removed before the digits are made fuzzy, because the leading
    // group already covers them.
    sanitizedPrefix = stripCountryCode(sanitizedPrefix, countryName);
    regexPattern.append(toFuzzyRegex(sanitizedPrefix));

    return Pattern.compile(regexPattern.toString(), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
  }

  /**
   * The first argument is the number being stripped, and the second is the country passed to
   * PhoneFormatter. The method removes the first listed code the number starts with, then a
   * national prefix right after it, then a leading transform, and drops the separators that follow
   * each removed part. For example, with code "+44" and prefix "0", "+44 020" becomes "20".
   */
  public static String stripCountryCode(@NonNull String countryName, @Nullable String countryCodeTemp) {
    String nationalPrefix = PhoneFormatter.getNationalPrefix(countryCodeTemp);
    List<String> countryCodes = PhoneFormatter.getCountryCodes(countryCodeTemp);
    String nationalPrefixTransform = PhoneFormatter.getNationalPrefixTransform(countryCodeTemp);
    String cleanedNumber = null;

    for (String code : countryCodes) {
      if (countryName.startsWith(code)) {
        cleanedNumber = countryName.replaceFirst(Pattern.quote(code), "");
        break;
      }
    }
    if (cleanedNumber != null) {
      // The pattern can match an empty string, so replaceFirst strips only the separators at the
      // very start.
      cleanedNumber = cleanedNumber.replaceFirst("[^0-9+]*", "");
    }

    boolean prefixMatch = false;
    if (cleanedNumber != null && !TextUtils.isEmpty(nationalPrefix) && cleanedNumber.startsWith(nationalPrefix)) {
      prefixMatch = true;
      cleanedNumber = cleanedNumber.replaceFirst(Pattern.quote(nationalPrefix), "");
      cleanedNumber = cleanedNumber.replaceFirst("[^0-9+]*", "");
    }
    // If no code matched, the number stays as given, and only the transform step can change it.
    if (cleanedNumber != null) {
      countryName = cleanedNumber;
    }

    // The transform is skipped when it equals a national prefix that was already removed, so those
    // digits are not stripped twice.
    if (!TextUtils.isEmpty(nationalPrefixTransform) && countryName.startsWith(nationalPrefixTransform) && (!prefixMatch || !nationalPrefixTransform.equals(nationalPrefix))) {
      countryName = countryName.replaceFirst(Pattern.quote(nationalPrefixTransform), "");
      countryName = countryName.replaceFirst("[^0-9+]*", "");
    }

    return countryName;
  }
}
