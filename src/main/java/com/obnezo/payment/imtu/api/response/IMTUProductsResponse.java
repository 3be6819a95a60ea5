/*
 * Product lookup result read by Moshi, holding one carrier, a carrier list, a product list and
 * long and short terms text, and passed as a Parcelable. The two list getters replace null with a
 * new empty ArrayList and store it, so they never return null. Parcel writing and reading follow
 * the same field order, with lists going through writeTypedList and createTypedArrayList and each
 * element type's CREATOR. The nested exception pairs an error string with an integer status code.
 */
package com.obnezo.payment.imtu.api.response;

import com.obnezo.app.payment.imtu.api.response.IMTUCarrier;
import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

public class IMTUProductsResponse implements Parcelable {

    public static final String ERROR_INVALID_NUMBER = "invalid_number";
    public static final String ERROR_INVALID_NUMBER_LANDLINE_OR_VOIP = "landline_or_voip";

    @Json(name = "carrier")
    private IMTUCarrier carrier;
    @Json(name = "all_carriers")
    private List<IMTUCarrier> allCarriers;
    @Json(name = "products")
    private List<IMTUProduct> products;
    @Json(name = "terms_content")
    private String termsContent;
    @Json(name = "terms_content_short")
    private String shortTermsContent;

    public IMTUProductsResponse() {

    }

    public IMTUCarrier getCarrier() {
        return carrier;
    }

    public void setCarrier(IMTUCarrier carrier) {
        this.carrier = carrier;
    }

    /**
     * Because the empty list is stored back, later calls return the same list and any items added
     * to it persist.
     */
    public List<IMTUCarrier> getAllCarriers() {
        if (allCarriers == null) {
            allCarriers = new ArrayList<>();
        }
        return allCarriers;
    }

    public void setAllCarriers(List<IMTUCarrier> allCarriers) {
        this.allCarriers = allCarriers;
    }

    public List<IMTUProduct> getProducts() {
        if (products == null) {
            products = new ArrayList<>();
        }
        return products;
    }

    /**
     * Replaces the list that getProducts returns.
     */
    public void setSupportedCountries(List<IMTUProduct> products) {
        this.products = products;
    }

    public String getTermsContent() {
        return termsContent;
    }

    public void setTermsContent(String termsContent) {
        this.termsContent = termsContent;
    }

    public String getShortTermsContent() {
        return shortTermsContent;
    }

    public void setShortTermsContent(String shortTermsContent) {
        this.shortTermsContent = shortTermsContent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.carrier, flags);
        // writeTypedList writes a null list as a length of -1. createTypedArrayList reads that
        // back as null, and the lazy getters then turn it into an empty list.
        dest.writeTypedList(this.allCarriers);
        dest.writeTypedList(this.products);
        dest.writeString(this.termsContent);
        dest.writeString(this.shortTermsContent);
    }

    protected IMTUProductsResponse(Parcel in) {
        this.carrier = in.readParcelable(IMTUCarrier.class.getClassLoader());
        // Each element type's CREATOR builds the list items; these reads mirror the order in
        // writeToParcel.
        this.allCarriers = in.createTypedArrayList(IMTUCarrier.CREATOR);
        this.products = in.createTypedArrayList(IMTUProduct.CREATOR);
        this.termsContent = in.readString();
        this.shortTermsContent = in.readString();
    }

    public static final Parcelable.Creator<IMTUProductsResponse> CREATOR = new Parcelable.Creator<IMTUProductsResponse>() {
        @Override
        public IMTUProductsResponse createFromParcel(Parcel source) {
            return new IMTUProductsResponse(source);
        }

        @Override
        public IMTUProductsResponse[] newArray(int size) {
            return new IMTUProductsResponse[size];
        }
    };

    /**
     * Checked exception that passes no message to its superclass, so getMessage is null; the
     * details are held in error and statusCode.
     */
    public static class IMTUProductsException extends Exception {

        private final String error;
        private final int statusCode;

        public IMTUProductsException(String error, int statusCode) {
            this.error = error;
            this.statusCode = statusCode;
        }

        public String getError() {
            return error;
        }

        public int getStatusCode() {
            return statusCode;
        }

    }

}
