/*
 * Holds a money amount as an integer count of minor units plus a divisor, a currency code and
 * symbol, a server display string and a timestamp. It is filled by Moshi from JSON keys or by
 * setters, and carried between Android components as a Parcelable. Every formatted string is
 * rebuilt from amount, divisor, code and symbol, either through CurrencyUtils or with US-style
 * separators. The stored display string is only checked for emptiness and parcelled.
 */
package com.obnezo.common.currency;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.squareup.moshi.Json;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

import unnamed.CurrencyUtils;

@Keep
public class CurrencyAmount implements Parcelable {

    public static final String BALANCE_CURRENCY_SYMBOL_KEY = "BALANCE_CURRENCY_SYMBOL_KEY";

    /**
     * Raw value in minor units; the shown value is amount divided by currencyDivisor, e.g. 1234
     * with divisor 100 is 12.34.
     */
    private int amount = 0;

    private String currency;

    @Json(name = "currency_symbol")
    private String currencySymbol;

    /**
     * Defaults to 1, so an amount with no divisor set is shown as a whole number of units.
     */
    @Json(name = "currency_divisor")
    private int currencyDivisor = 1;

    @Json(name = "display_amount")
    private String displayAmount;

    @Json(name = "timestamp")
    private long timestamp = 0;

    public CurrencyAmount() {
        super();
    }

    /**
     * Reads must follow writeToParcel's order exactly, because values are read by position;
     * reordering either side shifts every later field.
     */
    public CurrencyAmount(Parcel in) {
        super();
        amount = in.readInt();
        currency = in.readString();
        currencySymbol = in.readString();
        currencyDivisor = in.readInt();
        displayAmount = in.readString();
        timestamp = in.readLong();
    }

    public int getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public int getCurrencyDivisor() {
        return currencyDivisor;
    }

    public String getDisplayAmount() {
        // Ignores the stored displayAmount and formats again from the four fields.
        return CurrencyUtils.format(getCurrency(), getCurrencySymbol(), getAmount(), getCurrencyDivisor());
    }

    public String getDisplayAmountThreshold() {
        return CurrencyUtils.formatThreshold(getCurrency(), getCurrencySymbol(), getAmount(), getCurrencyDivisor());
    }

    public String getNonLocalizedDisplayAmount() {
        String currencyCode = getCurrency();
        String symbol = getCurrencySymbol();
        int value = getAmount();
        int divisor = getCurrencyDivisor();
        Currency javaCurrency = CurrencyUtils.toCurrency(currencyCode);
        // Starts from a US currency pattern. When the code maps to a Currency, that currency
        // replaces the default, and its fraction digits apply.
        NumberFormat currencyInstance = NumberFormat.getCurrencyInstance(Locale.US);
        if (javaCurrency != null) {
            currencyInstance.setCurrency(javaCurrency);
        }
        DecimalFormat format = (DecimalFormat) currencyInstance;
        DecimalFormatSymbols decimalFormatSymbols = format.getDecimalFormatSymbols();
        // A non-empty symbol overrides the one the Currency would supply.
        if (!TextUtils.isEmpty(symbol)) {
            decimalFormatSymbols.setCurrencySymbol(symbol);
        }
        // always use US-style separators regardless of the device locale
        decimalFormatSymbols.setDecimalSeparator('.');
        decimalFormatSymbols.setGroupingSeparator(',');
        // getDecimalFormatSymbols returns a copy, so the separator and symbol changes only take
        // effect once set back on the format.
        format.setDecimalFormatSymbols(decimalFormatSymbols);
        // Uses float division: 1234 / 100 with symbol "$" gives "$12.34". A zero divisor yields
        // infinity rather than an exception, and amounts above 16,777,216 may round.
        return currencyInstance.format((float) value / divisor);
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isDisplayAmountEmpty() {
        return TextUtils.isEmpty(displayAmount);
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setCurrencyDivisor(int currencyDivisor) {
        this.currencyDivisor = currencyDivisor;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public void setDisplayAmount(String displayAmount) {
        this.displayAmount = displayAmount;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Android looks up this static field by name to recreate instances from a parcel.
     */
    public static final Creator<CurrencyAmount> CREATOR = new Creator() {
        @Override
        public CurrencyAmount createFromParcel(Parcel in) {
            return new CurrencyAmount(in);
        }

        @Override
        public CurrencyAmount[] newArray(int size) {
            return new CurrencyAmount[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(amount);
        dest.writeString(currency);
        dest.writeString(currencySymbol);
        dest.writeInt(currencyDivisor);
        dest.writeString(displayAmount);
        dest.writeLong(timestamp);
    }
}
