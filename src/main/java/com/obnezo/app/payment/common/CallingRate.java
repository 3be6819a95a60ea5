/*
 * Describes the calling rate for one destination prefix: a display rate string, a raw numeric
 * rate, a rating attribute, a country code and display names, plus a limit used to judge low
 * balance. The no-arg constructor makes an empty placeholder. The full constructor builds a
 * regular rate. The short one builds a rate flagged by isDnlPlan that has no names, location or
 * low-balance limit. Equality and hashing rest on locationID alone, so rates that differ in every
 * other field still match in sets and maps. writeToParcel and the Parcel constructor share one
 * field order that must stay in step.
 */
package com.obnezo.app.payment.common;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.obnezo.common.currency.CurrencyAmount;

@Keep
public class CallingRate implements Parcelable {

    /**
     * These are string values that ratingAttribute and rate may be compared with. Nothing in this
     * class reads them.
     */
    public static final String RATE_ATTRIBUTE_PER_MINUTE = "perminute";
    public static final String RATE_ATTRIBUTE_IN_PLAN = "inplan";
    public static final String RATE_FREE = "0.00";
    private String prefix;
    private String rate;
    private String ratingAttribute;
    private String countryIsoCode;
    /**
     * This starts as "" only on the no-arg path. The short constructor sets it to null, and the
     * full constructor stores whatever is passed.
     */
    private String displayNames = "";
    @Nullable private String displayNamesSuffix;
    private String locationID;
    /**
     * It is true only after the no-arg constructor, or when a parcel says so. toString then prints
     * just "Empty".
     */
    private boolean isEmpty;
    private boolean isZeroRateInPlan;
    private double rawRate;
    private int lowBalanceLimit;
    /**
     * Only the short constructor sets this to true. The full constructor leaves it false.
     */
    private boolean isDnlPlan;

    /**
     * locationID stays null here; equals() matches it only with another null locationID.
     */
    public CallingRate() {
        isEmpty = true;
    }

    /**
     * isDnlPlan stays false here, and the isEmpty flag is cleared.
     */
    public CallingRate(String prefix, String rate, String ratingAttribute, String countryIsoCode,
            String displayNames, @Nullable String displayNamesSuffix,
            String locationID, double rawRate, boolean isZeroRateInPlan, int lowBalanceLimit) {
        this.prefix = prefix;
        this.rate = rate;
        this.ratingAttribute = ratingAttribute;
        this.countryIsoCode = countryIsoCode;
        this.displayNames = displayNames;
        this.displayNamesSuffix = displayNamesSuffix;
        this.locationID = locationID;
        this.rawRate = rawRate;
        this.isEmpty = false;
        this.isZeroRateInPlan = isZeroRateInPlan;
        this.lowBalanceLimit = lowBalanceLimit;
    }

    /**
     * locationID stays null and lowBalanceLimit is 0, so isBalanceLowForCall always returns false
     * for these rates. All such rates also equal each other, because equals() compares only
     * locationID.
     */
    public CallingRate(String prefix, String rate, String ratingAttribute, String countryIsoCode,
            double rawRate, boolean isZeroRateInPlan) {
        this.prefix = prefix;
        this.rate = rate;
        this.ratingAttribute = ratingAttribute;
        this.countryIsoCode = countryIsoCode;
        this.displayNames = null;
        this.displayNamesSuffix = null;
        this.rawRate = rawRate;
        this.isEmpty = false;
        this.isZeroRateInPlan = isZeroRateInPlan;
        this.lowBalanceLimit = 0;
        this.isDnlPlan = true;
    }

    /**
     * Strings are read first, then three booleans as ints (1 means true), then the limit and the
     * raw rate. This mirrors writeToParcel.
     */
    public CallingRate(Parcel in) {
        prefix = in.readString();
        rate = in.readString();
        ratingAttribute = in.readString();
        countryIsoCode = in.readString();
        displayNames = in.readString();
        displayNamesSuffix = in.readString();
        locationID = in.readString();
        isZeroRateInPlan = in.readInt() == 1;
        isEmpty = in.readInt() == 1;
        isDnlPlan = in.readInt() == 1;
        lowBalanceLimit = in.readInt();
        rawRate = in.readDouble();
    }

    public static final Creator<CallingRate> CREATOR = new Creator<CallingRate>() {
        @Override
        public CallingRate createFromParcel(Parcel in) {
            return new CallingRate(in);
        }

        @Override
        public CallingRate[] newArray(int size) {
            return new CallingRate[size];
        }
    };

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof CallingRate) {
            String otherLocationID = ((CallingRate) obj).locationID;
            // Two rates are equal when their locationIDs are equal or both null. Prefix, rate and
            // names play no part.
            return locationID == null ? otherLocationID == null : locationID.equals(otherLocationID);
        } else {
            // obj is not a CallingRate here, so Object.equals returns false.
            return super.equals(obj);
        }
    }

    @Override
    public int hashCode() {
        // This hashes the same single field that equals() compares, so equal rates always share a
        // hash.
        return locationID == null ? 0 : locationID.hashCode();
    }

    public String getCountryIsoCode() {
        return countryIsoCode;
    }

    public String getDisplayNames() {
        return displayNames;
    }

    @Nullable
    public String getDisplayNamesSuffix() {
        return displayNamesSuffix;
    }

    public String getLocationID() {
        return locationID;
    }

    public int getLowBalanceLimit() {
        return lowBalanceLimit;
    }

    /**
     * Combine the name and suffix. If suffix is not present then we use the name only
     *
     * @return Combined string name and suffix
     */
    @Nullable
    public String getNamePerRate() {
        // With names "Name" and suffix "Suffix" this gives "Name Suffix". With no suffix it gives
        // the names alone, which may be null on the short constructor's path.
        return displayNamesSuffix == null ? displayNames
                : displayNames + " " + displayNamesSuffix;
    }

    /**
     * This writes "" into displayNames when it is null, so the change persists. It then prefers
     * the suffix, for example "Suffix" over "Name".
     */
    public String getNameSuffix() {
        if (displayNames == null) {
            displayNames = "";
        }
        return displayNamesSuffix == null ? displayNames : displayNamesSuffix;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getRate() {
        return rate;
    }

    public String getRatingAttribute() {
        return ratingAttribute;
    }

    public double getRawRate() {
        return rawRate;
    }

    public boolean isBalanceLowForCall(CurrencyAmount balance) {
        boolean result = false;

        toString();
        balance.getAmount();
        balance.getCurrencyDivisor();

        // This converts the balance from minor to major units, for example amount 250 with divisor
        // 100 gives 2.5. The division is done in double, so a divisor of 0 yields infinity or NaN
        // instead of throwing, and the comparison below is then false.
        double rate = (double) balance.getAmount() / balance.getCurrencyDivisor();

        // Balance is low when it is below lowBalanceLimit times rawRate. For example, a limit of 5
        // and a rawRate of 0.6 give 3.0, so a balance of 2.5 is low. Zero-rate in-plan rates and a
        // limit of 0 are never treated as low.
        if (!isZeroRateInPlan && lowBalanceLimit != 0) {
            result = rate < lowBalanceLimit * rawRate;
        }

        return result;
    }

    public boolean isDnlPlan() {
        return isDnlPlan;
    }

    public boolean isEmpty() {
        return isEmpty;
    }

    public boolean isZeroRateInPlan() {
        return isZeroRateInPlan;
    }

    public void setCountryIsoCode(String countryIsoCode) {
        this.countryIsoCode = countryIsoCode;
    }

    public void setDisplayNames(String displayNames) {
        this.displayNames = displayNames;
    }

    public void setLocationID(String locationID) {
        this.locationID = locationID;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public void setRatingAttribute(String ratingAttribute) {
        this.ratingAttribute = ratingAttribute;
    }

    public void setRawRate(double rawRate) {
        this.rawRate = rawRate;
    }

    public void setdDisplayNamesSuffix(@Nullable String displayNamesSuffix) {
        this.displayNamesSuffix = displayNamesSuffix;
    }

    @Override
    public String toString() {
        // Empty placeholders print only "Empty". All other rates list every field joined by " & ".
        return isEmpty
                ? "Empty"
                : "prefix: " + prefix + " & rate: " + rate + " & ratingAttribute: " + ratingAttribute
                        + " & countryIsoCode: " + countryIsoCode + " & "
                        + "displayNames: " + displayNames + " & displayNamesSuffix: "
                        + displayNamesSuffix + " & locationID: " + locationID + " & rawRate: "
                        + rawRate + " & "
                        + "isZeroRateInPlan: " + isZeroRateInPlan + " & lowBalanceLimit: "
                        + lowBalanceLimit + " "
                        + "& isDnlPlan: " + isDnlPlan;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor. Strings first, the null suffix and
        // locationID included, then the three booleans as ints 1 or 0, then the limit and the raw
        // rate.
        dest.writeString(prefix);
        dest.writeString(rate);
        dest.writeString(ratingAttribute);
        dest.writeString(countryIsoCode);
        dest.writeString(displayNames);
        dest.writeString(displayNamesSuffix);
        dest.writeString(locationID);
        dest.writeInt(isZeroRateInPlan ? 1 : 0);
        dest.writeInt(isEmpty ? 1 : 0);
        dest.writeInt(isDnlPlan ? 1 : 0);
        dest.writeInt(lowBalanceLimit);
        dest.writeDouble(rawRate);
    }
}
