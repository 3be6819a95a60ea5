package unnamed;

import android.graphics.Color;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.google.i18n.phonenumbers.AsYouTypeFormatter;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;

/**
 * The phone number editor that will perform formatting for the data set to it
 */
public class PhoneNumberFormattingWatcher extends BaseViewModel {
  @Inject
  public PhoneNumberUtil phoneUtil;

  @Nullable
  public AsYouTypeFormatter asYouTypeFormatter;

  public int countryCode;

  @VisibleForTesting
  public int selectionStart;
  @VisibleForTesting
  public int selectionEnd;
  public int formattedLength;

  @Nullable
  public String nationalPrefixPattern;

  @VisibleForTesting
  @NonNull
  public String formattedNumber = "";

  @Nullable
  public String hint;

  @NonNull
  public String rawInput = "";

  @VisibleForTesting
  @NonNull
  public String e164Number = "";

  @Nullable
  public String regionCode;

  @NonNull
  public String defaultRegion = "US";

  @NonNull
  public SpannableStringBuilder displayText;

  /**
   * Constructor
   *
   * @param activity to which this belongs
   */
  @Inject
  public PhoneNumberFormattingWatcher(BaseActivity activity) {
    super(activity);
    displayText = new SpannableStringBuilder();
  }

  public void reset() {
    if (null != asYouTypeFormatter) {
      asYouTypeFormatter.clear();
    }
    formattedLength = 0;
    formattedNumber = "";
    hint = null;
    rawInput = "";
    e164Number = "";
    setRegion(null, false);
    displayText.clear();
    notifyPropertyChanged(547);
  }

  /**
   * This turns the typed number into e164Number. A leading international dialing prefix of the
   * default region becomes "+", and parsing then uses regionCode, taken from the number or else
   * the default region.
   */
  public final void formatE164(@NonNull String unformattedNumber) {
    // first, replace a known international dialing prefix of the default region with "+"
    boolean formatted = false;
    List<String> e164Prefixes = PhoneFormatter.getE164Prefixes(defaultRegion);
    for (String prefix : e164Prefixes) {
      if (!prefix.equals("+") && unformattedNumber.startsWith(prefix)) {
        unformattedNumber = "+" + unformattedNumber.substring(prefix.length());
        formatted = true;
        break;
      }
    }

    if (!formatted) {
      // otherwise handle the national prefix of the default region
      String prefixPattern = PhoneFormatter.getNationalPrefix(defaultRegion);
      // This branch runs only when no international prefix matched in the loop above.
      if (!TextUtils.isEmpty(prefixPattern) && unformattedNumber.startsWith(prefixPattern)) {
        if (PhoneFormatter.isInternationalPrefix(defaultRegion)) {
          unformattedNumber = "+" + unformattedNumber;
        } else {
          // This drops the national prefix.
          unformattedNumber = unformattedNumber.substring(prefixPattern.length());
        }
      }
    }

    if (TextUtils.isEmpty(unformattedNumber)) {
      e164Number = "";
      return;
    }

    // grab region from number prefix
    if (TextUtils.isEmpty(regionCode)) {
      String regionCodeFromMsisdn = PhoneFormatter.getRegionCode(unformattedNumber);
      if (!TextUtils.isEmpty(regionCodeFromMsisdn)) {
        // An already chosen region is kept; the number is used only when no region is set.
        setRegion(regionCodeFromMsisdn, false);
      }
    }

    // if there is no region by that point, then choose the default
    if (TextUtils.isEmpty(regionCode)) {
      setRegion(defaultRegion, false);
    }

    // now that we have a region, we should be able to parse the correct
    // otherwise, default to injecting country code as prefix
    try {
      Phonenumber.PhoneNumber softResult = phoneUtil.parse(unformattedNumber, regionCode);
      e164Number = phoneUtil.format(softResult, PhoneNumberUtil.PhoneNumberFormat.E164);
    } catch (Exception e) {
      // base country code prefix if applies
      if (countryCode == 0 || unformattedNumber.startsWith("+")) {
        e164Number = unformattedNumber;
      } else {
        e164Number = "+" + countryCode + unformattedNumber;
      }
    }
  }

  /**
   * Collapses the selection to its start, so the next key inserts there.
   */
  public void clearSelection() {
    selectionEnd = selectionStart;
  }

  /**
   * Deletes the selected part of the number, or the character before the cursor.
   */
  public void deleteBackward() {
    int formattedNumberLength = formattedNumber.length();

    if (null != asYouTypeFormatter) {
      asYouTypeFormatter.clear();
      formattedLength = 0;
    }

    if (formattedNumber.length() <= 0) {
      return;
    }

    // The count to delete is the selected length, or one character when nothing is selected.
    int numberToDelete = selectionEnd > selectionStart ?
        selectionEnd - selectionStart : 1;
    if (numberToDelete < 1) {
      numberToDelete = 1;
    }

    // apply deletion logic
    String number;
    // A cursor at position 0 deletes nothing; the number is only reformatted.
    if (selectionEnd < 1) {
      // do not modify the current state and reformat the number as such
      number = formattedNumber;
    } else if (TextUtils.isEmpty(formattedNumber)) {
      selectionStart = selectionEnd = 0;
      number = "";
    } else {
      // make sure our selection end is within reasonable range
      if (selectionEnd > formattedNumber.length()) {
        selectionStart = selectionEnd = formattedNumber.length();
      }

      int position = selectionEnd - numberToDelete;
      // Example: formatted "555-12" with the cursor at 5. Cutting one character leaves "555-", the
      // trailing "-" is trimmed to "555", then "2" is appended, giving "5552" with the cursor at
      // 3.
      if (position >= 1) {
        // grab starting substring
        number = formattedNumber.substring(0, position);

        // remove potential non-number suffix as you can't have a number ending with a "."
        do {
          char lastChar = number.charAt(number.length() - 1);
          if (Character.isDigit(lastChar) || '+' == lastChar) {
            break;
          }
          number = ServiceUtils.substringTrimmed(number, 1, 0);
        } while (number.length() > 0);

        // now append remaining part of the string
        position = number.length();
        if (selectionEnd < formattedNumber.length()) {
          number = new StringBuilder(number)
              .append(formattedNumber.substring(selectionEnd))
                  .toString();
        }

        selectionStart = selectionEnd = position;
      } else if (selectionEnd < formattedNumber.length()) {
        number = formattedNumber.substring(selectionEnd);
        selectionStart = selectionEnd = 0;
      } else {
        selectionStart = selectionEnd = 0;
        number = "";
      }
    }
    formattedNumber = number;

    if (formattedNumber.isEmpty()) {
      // if the number is now empty, reset everything
      reset();
    } else {
      // update the ui of the updated number
      rawInput = formattedNumber;
      // The E.164 form is rebuilt only from digits, "+", "*" and "#".
      formatE164(formattedNumber.replaceAll("[^0-9+*#]", "").trim());
      updateDisplay();
    }
  }

  /**
   * Sets the region from a two letter region code
   *
   * @param region             The region code
   * @param updateRawInputForE164 If true, the underlying raw input will be updated
   */
  public void setRegion(@Nullable String region, boolean updateRawInputForE164) {
    regionCode = region;
    // The cached display regex depends on the region, so it is cleared here.
    notifyPropertyChanged(103);
    nationalPrefixPattern = null;

    if (null == regionCode) {
      countryCode = 0;
      return;
    }

    try {
      countryCode = phoneUtil.getCountryCodeForRegion(regionCode);
    } catch (Exception e) {
      countryCode = 0;
    }

    // When asked, the raw input is rewritten as prefix plus country code plus national number, for
    // example "+" + 44 + national digits. If the raw input is empty or cannot be parsed, only the
    // prefix and country code are written.
    if (updateRawInputForE164) {
      String e164Prefix = "+";
      List<String> e164Prefixes = PhoneFormatter.getE164Prefixes(defaultRegion);
      for (String prefix : e164Prefixes) {
        if (formattedNumber.startsWith(prefix)) {
          e164Prefix = prefix;
          break;
        }
      }
      if (TextUtils.isEmpty(e164Prefix)) {
        e164Prefix = "+";
      }
      if (rawInput.isEmpty()) {
        setRawNumber(new StringBuilder(e164Prefix).append(countryCode).toString());
        return;
      }
      try {
        long phoneNumber = phoneUtil.parse(rawInput, regionCode).getNationalNumber();
        setRawNumber(new StringBuilder(e164Prefix).append(countryCode).append(phoneNumber).toString());
      } catch (Exception ex) {
        setRawNumber(new StringBuilder(e164Prefix).append(countryCode).toString());
      }
    }
  }

  /**
   * Sets the raw number to be formatted
   *
   * @param rawNumber The raw number
   */
  public void setRawNumber(@NonNull String rawNumber) {

    // Cache this in case we need it later to update our region
    rawInput = rawNumber;

    // Keeps only digits, +, * and #
    String normalized = rawNumber.replaceAll("[^0-9+*#]", "").trim();

    // remove number extensions
    if (normalized.contains("#")) {
      // Everything from the first "#" and then the first "*" is dropped. For example, "123#45"
      // becomes "123".
      normalized = normalized.substring(0, normalized.indexOf("#"));
    }
    if (normalized.contains("*")) {
      normalized = normalized.substring(0, normalized.indexOf("*"));
    }

    if (normalized.isEmpty()) {
      // if the number is now empty, reset everything
      reset();
    } else {
      // otherwise, update the input
      if (null != asYouTypeFormatter) {
        asYouTypeFormatter.clear();
      } else {
        asYouTypeFormatter = phoneUtil.getAsYouTypeFormatter(defaultRegion);
      }

      formattedNumber = "";

      for (int i = 0; i < normalized.length(); i++) {
        // The formatter is fed from a cleared state, so formattedNumber ends as its output after
        // the last digit.
        formattedNumber = asYouTypeFormatter.inputDigit(normalized.charAt(i));
      }

      formattedLength = formattedNumber.length();
      // After new input, the cursor is placed at the end of the formatted text.
      selectionStart = selectionEnd = formattedNumber.length();
      formatE164(normalized);
      updateDisplay();
    }
  }

  /**
   * Updates that formatted text
   */
  public final void updateDisplay() {
    displayText.clear();
    boolean success = false;

    // take the raw input and format it using the region regex
    if (!TextUtils.isEmpty(hint)) {

      // the prefix pattern is cached until the region changes
      if (null == nationalPrefixPattern) {
        List<String> e164Prefixes = PhoneFormatter.getE164Prefixes(defaultRegion);
        String prefixPattern = PhoneFormatter.getNationalPrefix(defaultRegion);

        // This regex prefix matches optional dialing prefixes, then an optional country code, then
        // an optional national prefix, each allowing separator characters before it. It is built
        // once per region.
        StringBuilder customRegex = new StringBuilder("^").append("(");

        for (int i = 0; i < e164Prefixes.size(); i++) {
          if (i > 0) {
            customRegex.append("|");
          }

          // "+" is a special token in the regex, so escape it
          if ("+".equals(e164Prefixes.get(i))) {
            customRegex.append("\\");
          }

          customRegex.append(e164Prefixes.get(i));
        }

        // and allow for optional prefixes
        customRegex.append(")?");

        if (countryCode != 0) {
          // if the country code is set, allow for it to be optional
          customRegex.append("(");
          customRegex.append("[^0-9+]*");
          customRegex.append(countryCode);
          customRegex.append(")?");
        }

        if (!TextUtils.isEmpty(prefixPattern)) {
          // optional national prefix
          CommonUtils2.appendAll(customRegex, "(", "[^0-9+]*", prefixPattern, ")?");
        } else {
          // optional "0" prefix
          CommonUtils2.appendAll(customRegex, "(", "[^0-9+]*", "0", ")?");
        }

        nationalPrefixPattern = customRegex.toString();
      }

      StringBuilder customRegex = new StringBuilder(nationalPrefixPattern);
      char[] messageArray = PhoneNumberPattern.stripCountryCode(formattedNumber.replaceAll("[^0-9+]", ""), defaultRegion).toCharArray();

      for (char aMessageArray : messageArray) {
        // Each digit of the number may be preceded by any non-digit characters in the hint. This
        // lets the typed digits line up with the hint's formatting.
        customRegex.append("[^0-9+]*");
        customRegex.append(aMessageArray);
      }

      Pattern pattern = Pattern.compile(customRegex.toString());
      Matcher matcher = pattern.matcher(hint);

      if (matcher.find()) {
        int foundLocation = matcher.end();

        if (hint.length() >= foundLocation) {
          // The part of the hint past the matched digits is appended after the typed number as a
          // preview of the remaining format.
          displayText = new SpannableStringBuilder(formattedNumber + hint.substring(foundLocation));
          success = true;
        }
      }
    }

    if (!success) {
      displayText = new SpannableStringBuilder(formattedNumber);
    }

    // Only the typed number gets the black span; any hint text after it keeps the default color.
    displayText.setSpan(new ForegroundColorSpan(Color.BLACK), 0, formattedNumber.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    int formattedNumberLength = formattedNumber.length();

    if (selectionEnd > formattedNumberLength) {
      selectionStart = selectionEnd = formattedNumber.length();
    }

    // Keep the selection within bounds
    Selection.setSelection(displayText, StrictMath.min(selectionStart, selectionEnd), selectionEnd);

    notifyPropertyChanged(547);
  }

  /**
   * Sets the hint.
   *
   * @param hint The hint
   */
  public void setHint(@Nullable String hint) {
    // The display is rebuilt only when the hint really changes. Setting null over null does
    // nothing.
    if ((null == this.hint && null != hint) ||
        (null != this.hint && !this.hint.equals(hint))) {
      this.hint = hint;
      updateDisplay();
    }
  }
}
