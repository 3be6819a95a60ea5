package com.obnezo.payment.imtu.api.response;

import com.obnezo.app.payment.imtu.api.response.IMTUCarrier;
import android.os.Parcel;
import android.os.Parcelable;

import com.obnezo.common.currency.CurrencyAmount;
import com.squareup.moshi.Json;

/**
 * POJO for mobile top-up transaction data.
 */
public class MobileTopUpTransaction implements Parcelable {
    /**
     * "product_code" field in the response.
     */
    @Json(name = "product_code")
    private String productCode;

    /**
     * "carrier" field in the response.
     */
    @Json(name = "carrier")
    private IMTUCarrier carrier;

    /**
     * "timestamp" field in the response.
     */
    @Json(name = "timestamp")
    private long timestamp;

    /**
     * "recipient_msisdn" field in the response.
     */
    @Json(name = "recipient_msisdn")
    private String recipientMsisdn;

    /**
     * "recipient_name" field in the response.
     */
    @Json(name = "recipient_name")
    private String recipientName;

    /**
     * "recipient_country" field in the response.
     */
    @Json(name = "recipient_country")
    private String recipientCountryIsoCode;

    /**
     * "price" field in the response.
     */
    @Json(name = "price")
    private CurrencyAmount price;

    /**
     * "value" field in the response.
     */
    @Json(name = "value")
    private CurrencyAmount value;

    /**
     * @return Gets the product code of the successful top-up request.
     */
    public String getProductCode() {
        return productCode;
    }

    /**
     * Sets the product code for the transaction.
     *
     * @param productCode Product code
     */
    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    /**
     * @return The carrier where the top-up is accepted.
     */
    public IMTUCarrier getCarrier() {
        return carrier;
    }

    /**
     * @param carrier Carrier object for the transaction.
     */
    public void setCarrier(IMTUCarrier carrier) {
        this.carrier = carrier;
    }

    /**
     * @return The timestamp of the transaction.
     */
    public long getTimestamp() {
        // Zero when the response has no timestamp, because the field is a primitive long.
        return timestamp;
    }

    /**
     * Sets the timestamp of the top-up.
     *
     * @param timestamp Time of the top-up
     */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * @return The number that is recipient of the top-up.
     */
    public String getRecipientMsisdn() {
        return recipientMsisdn;
    }

    /**
     * Sets the number for this top-up.
     *
     * @param recipientMsisdn Number of the recipient of the top-up.
     */
    public void setRecipientMsisdn(String recipientMsisdn) {
        this.recipientMsisdn = recipientMsisdn;
    }

    /**
     * @return The name of the recipient.
     */
    public String getRecipientName() {
        return recipientName;
    }

    /**
     * Sets the name of the recipient for the top-up.
     *
     * @param recipientName Name of recipient
     */
    public void setRecipientName(String recipientName) {
        this.recipientName = recipientName;
    }

    /**
     * @return The ISO code of the country of the recipient of the top-up.
     */
    public String getRecipientCountryIsoCode() {
        return recipientCountryIsoCode;
    }

    /**
     * @param recipientCountryIsoCode The ISO code of the country of the recipient of the top-up.
     */
    public void setRecipientCountryIsoCode(String recipientCountryIsoCode) {
        this.recipientCountryIsoCode = recipientCountryIsoCode;
    }

    /**
     * The amount paid for this top-up.
     *
     * @return The total amount paid
     */
    public CurrencyAmount getPrice() {
        return price;
    }

    /**
     * Sets the amount paid for the top-up.
     */
    public void setPrice(CurrencyAmount price) {
        this.price = price;
    }

    /**
     * The amount of money that will be credited to the recipient of the top-up.
     *
     * @return The value of the top-up
     */
    public CurrencyAmount getValue() {
        return value;
    }

    /**
     * Sets the actual amount received by the recipient of the top-up.
     *
     * @param value Amount for the top-up
     */
    public void setValue(CurrencyAmount value) {
        this.value = value;
    }

    /**
     * Android looks up this field by name to rebuild the transaction.
     */
    public static final Creator<MobileTopUpTransaction> CREATOR = new Creator<MobileTopUpTransaction>() {
        @Override
        public MobileTopUpTransaction createFromParcel(Parcel in) {
            return new MobileTopUpTransaction(in);
        }

        @Override
        public MobileTopUpTransaction[] newArray(int size) {
            return new MobileTopUpTransaction[size];
        }
    };

    /**
     * Each object field is written with writeParcelable, which records a null marker, so carrier,
     * price and value may be null after a round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productCode);
        dest.writeParcelable(carrier, flags);
        dest.writeLong(timestamp);
        dest.writeString(recipientMsisdn);
        dest.writeString(recipientName);
        dest.writeString(recipientCountryIsoCode);
        dest.writeParcelable(price, flags);
        dest.writeParcelable(value, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Eight values are read in the exact order writeToParcel writes them. Timestamp is a raw long
     * in third place, so a field added or moved in one method must change the same way in the
     * other, or every later value is misread.
     */
    protected MobileTopUpTransaction(Parcel in) {
        productCode = in.readString();
        carrier = in.readParcelable(IMTUCarrier.class.getClassLoader());
        timestamp = in.readLong();
        recipientMsisdn = in.readString();
        recipientName = in.readString();
        recipientCountryIsoCode = in.readString();
        // Both amounts use the CurrencyAmount loader, and value follows price in the stream.
        price = in.readParcelable(CurrencyAmount.class.getClassLoader());
        value = in.readParcelable(CurrencyAmount.class.getClassLoader());
    }

    /**
     * Debug text with one field per line and a trailing newline. Nested objects show only their
     * display name or display amount.
     */
    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("productCode = ").append(productCode).append("\n");
        // A missing carrier prints "Null" with a capital, unlike the missing amounts below.
        stringBuilder.append("carrier = ").append(carrier == null ? "Null" : carrier.getDisplayName()).append("\n");
        stringBuilder.append("timestamp = ").append(timestamp).append("\n");
        stringBuilder.append("recipientMsisdn = ").append(recipientMsisdn).append("\n");
        stringBuilder.append("recipientName = ").append(recipientName).append("\n");
        stringBuilder.append("recipientCountryIsoCode = ").append(recipientCountryIsoCode).append("\n");
        stringBuilder.append("price = ").append(price == null ? "null" : price.getDisplayAmount()).append("\n");
        stringBuilder.append("value = ").append(value == null ? "null" : value.getDisplayAmount()).append("\n");

        return stringBuilder.toString();
    }
}
