/*
 * Record of one past transaction and the element type of MobileTopUpConfig's recent top-ups, read
 * by Moshi and passed as a Parcelable. It holds a transaction id, recipient MSISDN, carrier,
 * country code, info text, a created_at long and a price. writeToParcel and the Parcel constructor
 * use the same seven-field order, with carrier and price as nested Parcelables that may be null.
 */
package com.obnezo.payment.imtu.api.response;

import com.obnezo.app.payment.imtu.api.response.IMTUCarrier;
import android.os.Parcel;
import android.os.Parcelable;

import com.obnezo.common.currency.CurrencyAmount;
import com.squareup.moshi.Json;

public class IMTUTransactionHistory implements Parcelable {

    @Json(name = "transaction_id")
    private String transactionId;
    @Json(name = "recipient_msisdn")
    private String recipientMsisdn;
    @Json(name = "carrier")
    private IMTUCarrier carrier;
    @Json(name = "country")
    private String countryIsoCode;
    @Json(name = "info")
    private String info;
    /**
     * Primitive, so a missing created_at key leaves it at 0.
     */
    @Json(name = "created_at")
    private long createdAt;
    @Json(name = "price")
    private CurrencyAmount price;

    /**
     * No-arg constructor used by Moshi and by direct construction.
     */
    public IMTUTransactionHistory() {

    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getRecipientMsisdn() {
        return recipientMsisdn;
    }

    public void setRecipientMsisdn(String recipientMsisdn) {
        this.recipientMsisdn = recipientMsisdn;
    }

    public IMTUCarrier getCarrier() {
        return carrier;
    }

    public void setCarrier(IMTUCarrier carrier) {
        this.carrier = carrier;
    }

    public String getCountryIsoCode() {
        return countryIsoCode;
    }

    public void setCountryIsoCode(String countryIsoCode) {
        this.countryIsoCode = countryIsoCode;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public CurrencyAmount getPrice() {
        return price;
    }

    public void setPrice(CurrencyAmount price) {
        this.price = price;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match IMTUTransactionHistory(Parcel) exactly: two strings, the carrier,
        // two strings, the long, then the price.
        dest.writeString(this.transactionId);
        dest.writeString(this.recipientMsisdn);
        dest.writeParcelable(this.carrier, flags);
        dest.writeString(this.countryIsoCode);
        dest.writeString(this.info);
        // writeLong pairs with readLong; writing this value as an int would misalign the price
        // that follows.
        dest.writeLong(this.createdAt);
        dest.writeParcelable(this.price, flags);
    }

    protected IMTUTransactionHistory(Parcel in) {
        this.transactionId = in.readString();
        this.recipientMsisdn = in.readString();
        // The class loaders of the declared types let readParcelable resolve the stored class
        // names for carrier and price.
        this.carrier = in.readParcelable(IMTUCarrier.class.getClassLoader());
        this.countryIsoCode = in.readString();
        this.info = in.readString();
        this.createdAt = in.readLong();
        this.price = in.readParcelable(CurrencyAmount.class.getClassLoader());
    }

    /**
     * Static CREATOR that rebuilds instances through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<IMTUTransactionHistory> CREATOR = new Parcelable.Creator<IMTUTransactionHistory>() {
        @Override
        public IMTUTransactionHistory createFromParcel(Parcel source) {
            return new IMTUTransactionHistory(source);
        }

        @Override
        public IMTUTransactionHistory[] newArray(int size) {
            return new IMTUTransactionHistory[size];
        }
    };

}
