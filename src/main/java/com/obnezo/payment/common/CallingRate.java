/*
 * Describes the calling rate for a destination prefix: the rate text, a rating attribute, the
 * country code, display names, a location id and a numeric rawRate, plus a low-balance threshold.
 * It is passed between Android components as a Parcelable, so the Parcel constructor and
 * writeToParcel must stay in the same field order. isBalanceLowForCall compares an account balance
 * against lowBalanceLimit times rawRate. Equality and hashing depend on locationID alone.
 */
package com.obnezo.payment.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.obnezo.common.currency.CurrencyAmount;

public class CallingRate implements Parcelable
{
    public static final Creator<CallingRate> CREATOR = new Creator<CallingRate>()
    {
        public CallingRate createFromParcel(Parcel in)
        {
            return new CallingRate(in);
        }

        public CallingRate[] newArray(int size)
        {
            return new CallingRate[size];
        }
    };
    /**
     * Constants to compare against the rate string and the ratingAttribute string.
     */
    public static final String RATE_FREE = "0.00";
    public static final String RATE_ATTRIBUTE_IN_PLAN = "inplan";
    public static final String RATE_ATTRIBUTE_PER_MINUTE = "perminute";
    private String prefix;
    private String rate;
    private String ratingAttribute;
    private String countryIsoCode;
    /**
     * Starts as an empty string only for the no-argument constructor; the other constructors
     * assign it, and the short one sets it to null.
     */
    private String displayNames = "";
    private String displayNamesSuffix;
    private String locationID;
    private double rawRate;
    /**
     * Set only by the no-argument constructor or by a parcel that carries it; it marks a
     * placeholder rate and makes toString return "Empty".
     */
    private boolean isEmpty;
    private boolean isZeroRateInPlan;
    private int lowBalanceLimit;
    private boolean isDnlPlan;

    public CallingRate()
    {
        this.isEmpty = true;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: seven strings, three booleans
     * stored as ints, the limit, then rawRate. A change on one side must be mirrored on the other,
     * or every later field is misread.
     */
    public CallingRate(Parcel in)
    {
        this.prefix = in.readString();
        this.rate = in.readString();
        this.ratingAttribute = in.readString();
        this.countryIsoCode = in.readString();
        this.displayNames = in.readString();
        this.displayNamesSuffix = in.readString();
        this.locationID = in.readString();
        this.isZeroRateInPlan = (in.readInt() == 1);
        this.isEmpty = (in.readInt() == 1);
        this.isDnlPlan = (in.readInt() == 1);
        this.lowBalanceLimit = in.readInt();
        this.rawRate = in.readDouble();
    }

    /**
     * Short form used without display data. Display names and locationID stay null.
     * lowBalanceLimit is 0, so isBalanceLowForCall always returns false for this instance, and
     * isDnlPlan is set to true.
     */
    public CallingRate(String prefix, String rate, String ratingAttribute, String countryIsoCode, double rawRate, boolean isZeroRateInPlan)
    {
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
     * Full form with display names and location; the displayName parameter becomes
     * displayNamesSuffix, and isDnlPlan keeps its default of false.
     */
    public CallingRate(String prefix, String rate, String ratingAttribute, String countryIsoCode,
                       String displayNames, String displayName, String locationID, double rawRate,
                       boolean isZeroRateInPlan, int lowBalanceLimit)
    {
        this.prefix = prefix;
        this.rate = rate;
        this.ratingAttribute = ratingAttribute;
        this.countryIsoCode = countryIsoCode;
        this.displayNames = displayNames;
        this.displayNamesSuffix = displayName;
        this.locationID = locationID;
        this.rawRate = rawRate;
        this.isEmpty = false;
        this.isZeroRateInPlan = isZeroRateInPlan;
        this.lowBalanceLimit = lowBalanceLimit;
    }

    public boolean isEmpty()
    {
        return this.isEmpty;
    }

    public boolean isDnlPlan()
    {
        return this.isDnlPlan;
    }

    public double getRawRate()
    {
        return this.rawRate;
    }

    public void setRawRate(double rawRate)
    {
        this.rawRate = rawRate;
    }

    public String getPrefix()
    {
        return this.prefix;
    }

    public void setPrefix(String prefix)
    {
        this.prefix = prefix;
    }

    public String getRate()
    {
        return this.rate;
    }

    public void setRate(String rate)
    {
        this.rate = rate;
    }

    public String getRatingAttribute()
    {
        return this.ratingAttribute;
    }

    public void setRatingAttribute(String ratingAttribute)
    {
        this.ratingAttribute = ratingAttribute;
    }

    public String getCountryIsoCode()
    {
        return this.countryIsoCode;
    }

    public void setCountryIsoCode(String countryIsoCode)
    {
        this.countryIsoCode = countryIsoCode;
    }

    public String getDisplayNames()
    {
        return this.displayNames;
    }

    public void setDisplayNames(String displayNames)
    {
        this.displayNames = displayNames;
    }

    public String getDisplayNamesSuffix() {
        return this.displayNamesSuffix;
    }

    public void setdDisplayNamesSuffix(String displayName) {
        this.displayNamesSuffix = displayName;
    }

    public String getLocationID()
    {
        return this.locationID;
    }

    public void setLocationID(String locationID)
    {
        this.locationID = locationID;
    }

    public boolean isZeroRateInPlan()
    {
        return this.isZeroRateInPlan;
    }

    /**
     * Returns true when the call is not a zero-rate in-plan call, a limit is set, and the balance
     * divided by the currency divisor is below lowBalanceLimit times rawRate. Example: amount 150
     * with divisor 100 gives 1.5; with limit 5 and rawRate 0.4 the threshold is 2.0, and 1.5 < 2.0
     * gives true. amount must not be null, because its getters are called first.
     */
    public boolean isBalanceLowForCall(CurrencyAmount amount)
    {
        toString();
        Integer.valueOf(amount.getAmount());
        Integer.valueOf(amount.getCurrencyDivisor());
        return (!isZeroRateInPlan) && (this.lowBalanceLimit != 0) && ((double) amount.getAmount() / amount.getCurrencyDivisor() < this.lowBalanceLimit * this.rawRate);
    }

    /**
     * Joins names and suffix with a space, so "Mexico" and "Mobile" give "Mexico Mobile". A null
     * suffix returns displayNames alone, which may itself be null.
     */
    public String getNamePerRate()
    {
        if (this.displayNamesSuffix == null) {
            return this.displayNames;
        }
        return this.displayNames + " " + this.displayNamesSuffix;
    }

    /**
     * Prefers the suffix and falls back to displayNames when there is none. A null displayNames is
     * first replaced by "" and stored, so this getter can change state and never returns null.
     */
    public String getNameSuffix()
    {
        if (this.displayNames == null) {
            this.displayNames = "";
        }
        if (this.displayNamesSuffix == null) {
            return this.displayNames;
        }
        return this.displayNamesSuffix;
    }

    public int getLowBalanceLimit()
    {
        return this.lowBalanceLimit;
    }

    /**
     * Write order must match the Parcel constructor; booleans are written as 1 or 0 ints.
     */
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.prefix);
        dest.writeString(this.rate);
        dest.writeString(this.ratingAttribute);
        dest.writeString(this.countryIsoCode);
        dest.writeString(this.displayNames);
        dest.writeString(this.displayNamesSuffix);
        dest.writeString(this.locationID);
        dest.writeInt(this.isZeroRateInPlan ? 1 : 0);
        dest.writeInt(this.isEmpty ? 1 : 0);
        dest.writeInt(this.isDnlPlan ? 1 : 0);
        dest.writeInt(this.lowBalanceLimit);
        dest.writeDouble(this.rawRate);
    }

    public int describeContents()
    {
        return 0;
    }

    /**
     * Two rates are equal when their locationID values match, including when both are null,
     * whatever their prefix or rate. Any other type falls back to Object identity, which is false
     * here.
     */
    public boolean equals(Object other)
    {
        if ((other instanceof CallingRate)) {
            String otherLocationID = ((CallingRate)other).locationID;
            return this.locationID == null ? otherLocationID == null : this.locationID.equals(otherLocationID);
        }
        return super.equals(other);
    }

    /**
     * Hashes only locationID so that equal rates share a hash code; a null locationID maps to 0.
     */
    public int hashCode()
    {
        return this.locationID == null ? 0 : this.locationID.hashCode();
    }

    /**
     * Placeholder rates print "Empty"; all others list every field.
     */
    public String toString()
    {
        if (this.isEmpty) {
            return "Empty";
        }
        return "prefix: " + this.prefix + " & rate: " + this.rate +
               " & ratingAttribute: " + this.ratingAttribute +
               " & countryIsoCode: " + this.countryIsoCode +
               " & displayNames: " + this.displayNames +
               " & displayNamesSuffix: " + this.displayNamesSuffix +
               " & locationID: " + this.locationID +
               " & rawRate: " + this.rawRate +
               " & isZeroRateInPlan: " + this.isZeroRateInPlan +
               " & lowBalanceLimit: " + this.lowBalanceLimit +
               " & isDnlPlan: " + this.isDnlPlan;
    }
}
