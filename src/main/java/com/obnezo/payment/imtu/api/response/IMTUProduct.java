/*
 * Product offer read by Moshi from JSON keys such as product_code and price, and passed between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor handle the eight
 * fields by position, in the same order and with matching types. CREATOR rebuilds instances
 * through that constructor. Carrier, price and recipient value are nested Parcelables, written
 * with writeParcelable and read back with their declared class's loader.
 */
package com.obnezo.payment.imtu.api.response;

import com.obnezo.app.payment.imtu.api.response.IMTUCarrier;
import android.os.Parcel;
import android.os.Parcelable;

import com.obnezo.common.currency.CurrencyAmount;
import com.squareup.moshi.Json;

public class IMTUProduct implements Parcelable {

    @Json(name = "product_code")
    private String productCode;
    @Json(name = "class_id")
    private String classId;
    @Json(name = "carrier")
    private IMTUCarrier carrier;
    /**
     * Read from the JSON key country.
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
     * Read from the JSON key value and kept apart from price.
     */
    @Json(name = "value")
    private CurrencyAmount recipientValue;

    /**
     * Public no-arg constructor, used by Moshi and by plain construction; the Parcel path goes
     * through the protected constructor instead.
     */
    public IMTUProduct() {

    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public CurrencyAmount getPrice() {
        return price;
    }

    public void setPrice(CurrencyAmount price) {
        this.price = price;
    }

    public CurrencyAmount getRecipientValue() {
        return recipientValue;
    }

    public void setRecipientValue(CurrencyAmount recipientValue) {
        this.recipientValue = recipientValue;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.productCode);
        dest.writeString(this.classId);
        // writeParcelable accepts null and readParcelable returns null for it, so an absent
        // carrier or amount survives the round trip.
        dest.writeParcelable(this.carrier, flags);
        dest.writeString(this.countryIsoCode);
        dest.writeString(this.name);
        dest.writeString(this.description);
        dest.writeParcelable(this.price, flags);
        dest.writeParcelable(this.recipientValue, flags);
    }

    protected IMTUProduct(Parcel in) {
        this.productCode = in.readString();
        this.classId = in.readString();
        // The declared type's class loader lets readParcelable resolve the class name that
        // writeParcelable stored.
        this.carrier = in.readParcelable(IMTUCarrier.class.getClassLoader());
        this.countryIsoCode = in.readString();
        this.name = in.readString();
        this.description = in.readString();
        this.price = in.readParcelable(CurrencyAmount.class.getClassLoader());
        this.recipientValue = in.readParcelable(CurrencyAmount.class.getClassLoader());
    }

    public static final Parcelable.Creator<IMTUProduct> CREATOR = new Parcelable.Creator<IMTUProduct>() {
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
