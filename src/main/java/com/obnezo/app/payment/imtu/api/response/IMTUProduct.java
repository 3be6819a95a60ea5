/*
 * A mobile top-up product with a carrier, a country code, text and two currency amounts, read from
 * JSON and moved between Android components as a `Parcelable`. The price is what the sender pays,
 * and `recipientValue` is what arrives. Nested carrier and amount objects are written as
 * parcelables. The parcel constructor must read the eight fields in the same order `writeToParcel`
 * writes them.
 */
package com.obnezo.app.payment.imtu.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.obnezo.common.currency.CurrencyAmount;
import com.squareup.moshi.Json;

@Keep
public class IMTUProduct implements Parcelable {
    @Json(name = "product_code")
    private String productCode;
    @Json(name = "class_id")
    private String classId;
    @Json(name = "carrier")
    private IMTUCarrier carrier;
    /**
     * The JSON key "country" holds the ISO country code, so the field name differs from the key.
     */
    @Json(name = "country")
    private String countryIsoCode;
    @Json(name = "name")
    private String name;
    @Json(name = "description")
    private String description;
    @Json(name = "price")
    private CurrencyAmount price;
    /**
     * The JSON key "value" fills `recipientValue`, separate from the sender's price.
     */
    @Json(name = "value")
    private CurrencyAmount recipientValue;

    public IMTUProduct() {
    }

    /**
     * Reads in the order code, class id, carrier, country, name, description, price, value; this
     * mirrors `writeToParcel` exactly.
     */
    public IMTUProduct(Parcel in) {
        this.productCode = in.readString();
        this.classId = in.readString();
        // The class loader lets Android find the `IMTUCarrier` class when it rebuilds the nested
        // object; a null carrier written earlier reads back as null.
        this.carrier = in.readParcelable(IMTUCarrier.class.getClassLoader());
        this.countryIsoCode = in.readString();
        this.name = in.readString();
        this.description = in.readString();
        // Price and recipient value are both `CurrencyAmount` parcelables, read in the same order
        // they were written.
        this.price = in.readParcelable(CurrencyAmount.class.getClassLoader());
        this.recipientValue = in.readParcelable(CurrencyAmount.class.getClassLoader());
    }

    public IMTUCarrier getCarrier() {
        return carrier;
    }

    public String getClassId() {
        return classId;
    }

    public String getCountryIsoCode() {
        return countryIsoCode;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public CurrencyAmount getPrice() {
        return price;
    }

    /**
     * The product code may be null when the JSON left it out.
     */
    @Nullable
    public String getProductCode() {
        return productCode;
    }

    public CurrencyAmount getRecipientValue() {
        return recipientValue;
    }

    public void setCarrier(IMTUCarrier carrier) {
        this.carrier = carrier;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setCountryIsoCode(String countryIsoCode) {
        this.countryIsoCode = countryIsoCode;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(CurrencyAmount price) {
        this.price = price;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setRecipientValue(CurrencyAmount recipientValue) {
        this.recipientValue = recipientValue;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.productCode);
        dest.writeString(this.classId);
        // `writeParcelable` writes a null marker for a missing carrier or amount, so null fields
        // survive the round trip.
        dest.writeParcelable(this.carrier, flags);
        dest.writeString(this.countryIsoCode);
        dest.writeString(this.name);
        dest.writeString(this.description);
        dest.writeParcelable(this.price, flags);
        dest.writeParcelable(this.recipientValue, flags);
    }

    /**
     * Android finds this static field by its name to rebuild products from a parcel and from typed
     * lists in `IMTUProductsResponse`.
     */
    public static final Creator<IMTUProduct> CREATOR = new Creator<IMTUProduct>() {
        @Override
        public IMTUProduct createFromParcel(Parcel source) {
            return new IMTUProduct(source);
        }

        @Override
        public IMTUProduct[] newArray(int size) {
            return new IMTUProduct[size];
        }
    };
}
