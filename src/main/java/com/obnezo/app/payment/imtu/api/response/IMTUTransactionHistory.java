/*
 * Describes one past top-up: its recipient, carrier, country, info text, transaction id, price and
 * created_at, filled from JSON by the @Json names and carried between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor share one field order that differs from the
 * declaration order: transactionId, recipientMsisdn, carrier, countryIsoCode, info, createdAt,
 * price. Carrier and price travel as nested Parcelables, so their own classes decide how they are
 * flattened.
 */
package com.obnezo.app.payment.imtu.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.obnezo.common.currency.CurrencyAmount;
import com.squareup.moshi.Json;

@Keep
public class IMTUTransactionHistory implements Parcelable
{
    public static final Creator<IMTUTransactionHistory> CREATOR = new Creator() {
        @Override
        public Object createFromParcel(Parcel in) {
            return new IMTUTransactionHistory(in);
        }

        @Override
        public Object[] newArray(int size) {
            return new IMTUTransactionHistory[size];
        }
    };
    @Json(name = "recipient_msisdn")
    private String recipientMsisdn;
    @Json(name = "carrier")
    private IMTUCarrier carrier;
    @Json(name = "country")
    private String countryIsoCode;
    @Json(name = "info")
    private String info;
    @Json(name = "transaction_id")
    private String transactionId;
    @Json(name = "price")
    private CurrencyAmount price;
    @Json(name = "created_at")
    private long createdAt;

    /**
     * Leaves every reference field null and createdAt at 0 until setters or deserialization fill
     * them.
     */
    public IMTUTransactionHistory()
    {
    }

    /**
     * @return Transacted carrier. Might return null.
     */
    @Nullable
    public IMTUCarrier getCarrier()
    {
        return carrier;
    }

    public String getCountryIsoCode()
    {
        return countryIsoCode;
    }

    public long getCreatedAt()
    {
        return createdAt;
    }

    public String getInfo()
    {
        return info;
    }

    public CurrencyAmount getPrice()
    {
        return price;
    }

    public String getRecipientMsisdn()
    {
        return recipientMsisdn;
    }

    public String getTransactionId()
    {
        return transactionId;
    }

    public void setCarrier(IMTUCarrier carrier)
    {
        this.carrier = carrier;
    }

    public void setCountryIsoCode(String countryIsoCode)
    {
        this.countryIsoCode = countryIsoCode;
    }

    public void setCreatedAt(long createdAt)
    {
        this.createdAt = createdAt;
    }

    public void setInfo(String info)
    {
        this.info = info;
    }

    public void setPrice(CurrencyAmount price)
    {
        this.price = price;
    }

    public void setRecipientMsisdn(String recipientMsisdn)
    {
        this.recipientMsisdn = recipientMsisdn;
    }

    public void setTransactionId(String transactionId)
    {
        this.transactionId = transactionId;
    }

    /**
     * writeParcelable records a null carrier or price as a null marker, and readParcelable returns
     * null for it, so a history without a carrier survives the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(transactionId);
        dest.writeString(recipientMsisdn);
        dest.writeParcelable(carrier, flags);
        dest.writeString(countryIsoCode);
        dest.writeString(info);
        dest.writeLong(createdAt);
        dest.writeParcelable(price, flags);
    }

    /**
     * Reads must follow writeToParcel step for step. Swapping info and countryIsoCode, for
     * example, would load each string into the other field without any error.
     */
    public IMTUTransactionHistory(Parcel in) {
        transactionId = in.readString();
        recipientMsisdn = in.readString();
        // Each nested Parcelable is read with its own class's loader so that Android can find that
        // class's CREATOR.
        carrier = (IMTUCarrier) in.readParcelable(IMTUCarrier.class.getClassLoader());
        countryIsoCode = in.readString();
        info = in.readString();
        createdAt = in.readLong();
        price = in.readParcelable(CurrencyAmount.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
