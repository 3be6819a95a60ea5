/*
 * A mobile top-up carrier with a code, display name and image URL, read from JSON and passed
 * between Android components as a `Parcelable`. The parcel constructor reads the three strings in
 * the same order `writeToParcel` writes them. Changing the order in one place without the other
 * swaps the fields.
 */
package com.obnezo.app.payment.imtu.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.squareup.moshi.Json;

@Keep
public class IMTUCarrier implements Parcelable {
    @Json(name = "code")
    private String code;
    @Json(name = "display_name")
    private String displayName;
    @Json(name = "image_url")
    private String imageUrl;

    public IMTUCarrier() {
    }

    /**
     * Used by `CREATOR`; the read order must stay code, name, image URL.
     */
    public IMTUCarrier(Parcel in) {
        this.code = in.readString();
        this.displayName = in.readString();
        this.imageUrl = in.readString();
    }

    /**
     * The code is the only field marked nullable, and callers such as `IMTUPromo.getId` check for
     * null around it.
     */
    @Nullable
    public String getCode() {
        return code;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written to the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        dest.writeString(this.displayName);
        dest.writeString(this.imageUrl);
    }

    /**
     * Android finds this static field by its name to rebuild carriers from a parcel, including
     * when they are nested in `IMTUProduct` or `IMTUPromo`.
     */
    public static final Creator<IMTUCarrier> CREATOR = new Creator<IMTUCarrier>() {
        @Override
        public IMTUCarrier createFromParcel(Parcel source) {
            return new IMTUCarrier(source);
        }

        @Override
        public IMTUCarrier[] newArray(int size) {
            return new IMTUCarrier[size];
        }
    };
}
