package unnamed;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Currency;
import java.util.Locale;

/**
 * Money formatting for the payment responses and bindings. Amounts arrive in minor units together
 * with a divisor (1234 with divisor 100 is 12.34); a divisor of zero or less is taken as 1.
 * The "threshold" variants leave out the fraction when the amount is whole ("$5" rather than
 * "$5.00").
 */
public final class CurrencyUtils {

    private CurrencyUtils() {
    }

    /** The java Currency for an ISO 4217 code, or null when the code is empty or unknown. */
    public static Currency toCurrency(String currencyCode) {
        if (TextUtils.isEmpty(currencyCode)) {
            return null;
        }
        try {
            return Currency.getInstance(currencyCode.trim().toUpperCase(Locale.US));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static Currency getCurrency(String currencyCode) {
        return toCurrency(currencyCode);
    }

    /** 10 to the power of the currency's fraction digits; 100 when the code is unknown. */
    public static int getCurrencyDivisor(String currencyCode) {
        Currency currency = toCurrency(currencyCode);
        int digits = currency == null ? 2 : currency.getDefaultFractionDigits();
        if (digits < 0) {
            digits = 0;
        }
        return BigDecimal.TEN.pow(digits).intValue();
    }

    /** Parses a user-entered or displayed amount ("12.34", "1,234.5", "$5") in the device locale. */
    public static BigDecimal parseAmount(String text) throws ParseException {
        if (text == null) {
            throw new ParseException("null amount", 0);
        }
        String cleaned = text.trim().replaceAll("[^0-9.,\\-]", "");
        if (cleaned.isEmpty()) {
            throw new ParseException("no digits in \"" + text + "\"", 0);
        }
        DecimalFormat format = (DecimalFormat) NumberFormat.getNumberInstance(Locale.getDefault());
        format.setParseBigDecimal(true);
        ParsePosition position = new ParsePosition(0);
        Object parsed = format.parse(cleaned, position);
        if (parsed == null || position.getIndex() != cleaned.length()) {
            throw new ParseException("not an amount: \"" + text + "\"", position.getErrorIndex());
        }
        return (BigDecimal) parsed;
    }

    public static String format(String currencyCode, String symbol, int amount, int divisor) {
        return format(currencyCode, symbol, amount, divisor, false);
    }

    public static String formatAmount(String currencyCode, String symbol, int amount, int divisor) {
        return format(currencyCode, symbol, amount, divisor, false);
    }

    public static String formatDisplayValue(String currencyCode, String symbol, int value, int divisor) {
        return format(currencyCode, symbol, value, divisor, false);
    }

    public static String formatThreshold(String currencyCode, String symbol, int amount, int divisor) {
        return format(currencyCode, symbol, amount, divisor, true);
    }

    public static String formatThresholdValue(String currencyCode, String symbol, int value, int divisor) {
        return format(currencyCode, symbol, value, divisor, true);
    }

    private static String format(String currencyCode, String symbol, int amount, int divisor, boolean dropWholeFraction) {
        int safeDivisor = divisor <= 0 ? 1 : divisor;
        int fractionDigits = Math.max(0, (int) Math.round(Math.log10(safeDivisor)));
        BigDecimal value = BigDecimal.valueOf(amount).divide(BigDecimal.valueOf(safeDivisor), fractionDigits, RoundingMode.HALF_UP);
        DecimalFormat format = (DecimalFormat) NumberFormat.getCurrencyInstance(Locale.getDefault());
        Currency currency = toCurrency(currencyCode);
        if (currency != null) {
            format.setCurrency(currency);
        }
        DecimalFormatSymbols symbols = format.getDecimalFormatSymbols();
        if (!TextUtils.isEmpty(symbol)) {
            symbols.setCurrencySymbol(symbol);
        } else if (currency != null) {
            symbols.setCurrencySymbol(currency.getSymbol());
        }
        format.setDecimalFormatSymbols(symbols);
        boolean whole = amount % safeDivisor == 0;
        int digits = dropWholeFraction && whole ? 0 : fractionDigits;
        format.setMinimumFractionDigits(digits);
        format.setMaximumFractionDigits(digits);
        return format.format(value);
    }
}
