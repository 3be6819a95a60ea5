/*
 * Records one top-up transaction as carried inside a top-up response: transaction id, product
 * code, carrier, timestamp, recipient number, name and country, the price paid and the product
 * value. Values arrive by the @Json names and move between Android components through
 * writeToParcel and the Parcel constructor, which share one field order. toString builds a
 * multi-line text of all nine fields, using the display forms of the carrier and the amounts.
 */
package com.obnezo.app.payment.imtu.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.obnezo.common.currency.CurrencyAmount;
import com.squareup.moshi.Json;

/**
 * Info describing 1 mobile top-up transaction.
 */
@Keep
public class MobileTopUpTransaction implements Parcelable
{
    /**
     * CREATOR passes each Parcel to the Parcel constructor, and newArray gives correctly typed
     * arrays.
     */
    public static final Creator<MobileTopUpTransaction> CREATOR = new Creator() {
        @Override
        public Object createFromParcel(Parcel in) {
            return new MobileTopUpTransaction(in);
        }

        @Override
        public Object[] newArray(int size) {
            return new MobileTopUpTransaction[size];
        }
    };
    /**
     * Transaction identifier of a mobile top-up transaction.
     */
    @Json(name = "txid")
    private String txid;
    /**
     * The code of the IMTU product.
     */
    @Json(name = "product_code")
    private String productCode;
    /**
     * The carrier that was used to recharge a phone number.
     */
    @Json(name = "carrier")
    private IMTUCarrier carrier;
    /**
     * Timestamp of when the mobile top-up transaction was processed.
     */
    @Json(name = "timestamp")
    private long timestamp;
    /**
     * The phone number that was recharged.
     */
    @Json(name = "recipient_msisdn")
    private String recipientMsisdn;
    /**
     * Recipient name for the transaction.
     */
    @Json(name = "recipient_name")
    private String recipientName;
    /**
     * The ISO code of the recipient's country.
     */
    @Json(name = "recipient_country")
    private String recipientCountryIsoCode;
    /**
     * The price of the product paid by the user.
     */
    @Json(name = "price")
    private CurrencyAmount price;
    /**
     * The value of the product.
     */
    @Json(name = "value")
    private CurrencyAmount value;

    /**
     * Reads must mirror writeToParcel's order, txid through value. price and value are both
     * CurrencyAmount, so swapping their reads would raise no error but would show each amount in
     * the other's place.
     */
    public MobileTopUpTransaction(Parcel in)
    {
        txid = in.readString();
        productCode = in.readString();
        // Nested Parcelables are read with their own class's loader so that Android can locate
        // each CREATOR.
        carrier = in.readParcelable(IMTUCarrier.class.getClassLoader());
        timestamp = in.readLong();
        recipientMsisdn = in.readString();
        recipientName = in.readString();
        recipientCountryIsoCode = in.readString();
        price = in.readParcelable(CurrencyAmount.class.getClassLoader());
        value = in.readParcelable(CurrencyAmount.class.getClassLoader());
    }

    public IMTUCarrier getCarrier()
    {
        return carrier;
    }

    public CurrencyAmount getPrice()
    {
        return price;
    }

    public String getProductCode()
    {
        return productCode;
    }

    public String getRecipientCountryIsoCode()
    {
        return recipientCountryIsoCode;
    }

    public String getRecipientMsisdn()
    {
        return recipientMsisdn;
    }

    public String getRecipientName()
    {
        return recipientName;
    }

    public long getTimestamp()
    {
        return timestamp;
    }

    public String getTxid()
    {
        return txid;
    }

    public CurrencyAmount getValue()
    {
        return value;
    }

    public void setCarrier(IMTUCarrier carrier)
    {
        this.carrier = carrier;
    }

    public void setPrice(CurrencyAmount price)
    {
        this.price = price;
    }

    public void setProductCode(String productCode)
    {
        this.productCode = productCode;
    }

    public void setRecipientCountryIsoCode(String recipientCountryIsoCode)
    {
        this.recipientCountryIsoCode = recipientCountryIsoCode;
    }

    public void setRecipientMsisdn(String recipientMsisdn)
    {
        this.recipientMsisdn = recipientMsisdn;
    }

    public void setRecipientName(String recipientName)
    {
        this.recipientName = recipientName;
    }

    public void setTimestamp(long timestamp)
    {
        this.timestamp = timestamp;
    }

    public void setTxid(String txid)
    {
        this.txid = txid;
    }

    public void setValue(CurrencyAmount value)
    {
        this.value = value;
    }

    /**
     * Builds one "name = value" line per field, each ending in a newline. A null carrier prints
     * "Null" and a null price or value prints "null"; otherwise the carrier's display name or the
     * amount's display form is used. For example, txid "T1" with no carrier gives lines beginning
     * "txid = T1" and "carrier = Null".
     */
    @Override
    @NonNull
    public String toString()
    {
        return new StringBuilder()
                .append("txid = ").append(txid)
                .append("\nproductCode = ").append(productCode)
                .append("\ncarrier = ").append(carrier == null ? "Null" : carrier.getDisplayName())
                .append("\ntimestamp = ").append(timestamp)
                .append("\nrecipientMsisdn = ").append(recipientMsisdn)
                .append("\nrecipientName = ").append(recipientName)
                .append("\nrecipientCountryIsoCode = ").append(recipientCountryIsoCode)
                .append("\nprice = ").append(price == null ? "null" : price.getDisplayAmount())
                .append("\nvalue = ").append(value == null ? "null" : value.getDisplayAmount())
                .append("\n")
                .toString();
    }

    /**
     * writeParcelable records a null carrier, price or value as a null marker, which
     * readParcelable returns as null; timestamp is written as a raw long in fourth place.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(txid);
        dest.writeString(productCode);
        dest.writeParcelable(carrier, flags);
        dest.writeLong(timestamp);
        dest.writeString(recipientMsisdn);
        dest.writeString(recipientName);
        dest.writeString(recipientCountryIsoCode);
        dest.writeParcelable(price, flags);
        dest.writeParcelable(value, flags);
    }

    /**
     * Returns 0 because this class writes no file descriptors into the parcel itself.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
