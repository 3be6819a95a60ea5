/*
 * The result of a top-up product lookup: the matched carrier, every carrier, the products and two
 * forms of terms text, passed between Android components as a `Parcelable`. The list getters never
 * return null, because a missing list is replaced by an empty one stored in the field. A nested
 * exception type carries a server error code and HTTP-style status when the lookup is refused.
 */
package com.obnezo.app.payment.imtu.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

@Keep
public class IMTUProductsResponse implements Parcelable {

    /**
     * Error codes a caller can compare with `IMTUProductsException.getError()`.
     */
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

    public IMTUProductsResponse(Parcel in) {
        this.carrier = in.readParcelable(IMTUCarrier.class.getClassLoader());
        this.allCarriers = in.createTypedArrayList(IMTUCarrier.CREATOR);
        this.products = in.createTypedArrayList(IMTUProduct.CREATOR);
        this.termsContent = in.readString();
        this.shortTermsContent = in.readString();
    }

    /**
     * The new list is stored, so items added through the returned list stay in this response.
     */
    @NonNull
    public List<IMTUCarrier> getAllCarriers() {
        if (allCarriers == null) {
            allCarriers = new ArrayList<>();
        }
        return allCarriers;
    }

    @Nullable
    public IMTUCarrier getCarrier() {
        return carrier;
    }

    @NonNull
    public List<IMTUProduct> getProducts() {
        if (products == null) {
            products = new ArrayList<>();
        }
        return products;
    }

    @Nullable
    public String getShortTermsContent() {
        return shortTermsContent;
    }

    @Nullable
    public String getTermsContent() {
        return termsContent;
    }

    public void setAllCarriers(List<IMTUCarrier> allCarriers) {
        this.allCarriers = allCarriers;
    }

    public void setCarrier(IMTUCarrier carrier) {
        this.carrier = carrier;
    }

    public void setShortTermsContent(String shortTermsContent) {
        this.shortTermsContent = shortTermsContent;
    }

    /**
     * Despite its name, this sets the product list that `getProducts` returns.
     */
    public void setSupportedCountries(List<IMTUProduct> products) {
        this.products = products;
    }

    public void setTermsContent(String termsContent) {
        this.termsContent = termsContent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.carrier, flags);
        // `writeTypedList` marks a null list so that `createTypedArrayList` reads it back as null;
        // the getters then turn it into an empty list.
        dest.writeTypedList(this.allCarriers);
        // Products are written after carriers, and the parcel constructor reads them in that
        // order.
        dest.writeTypedList(this.products);
        dest.writeString(this.termsContent);
        dest.writeString(this.shortTermsContent);
    }

    public static final Creator<IMTUProductsResponse> CREATOR = new Creator<IMTUProductsResponse>() {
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
     * Holds the server's error code and status code; no message is passed to `Exception`, so
     * `getMessage()` returns null.
     */
    @Keep
    public static class IMTUProductsException extends Exception {
        private final String error;
        private final int statusCode;

        public IMTUProductsException(String error, int statusCode) {
            this.error = error;
            this.statusCode = statusCode;
        }

        @Nullable
        public String getError() {
            return error;
        }

        public int getStatusCode() {
            return statusCode;
        }
    }
}
