/*
 * A top-up promotion for a country and, optionally, a carrier, with display text, colors and a
 * start and end time, read from JSON and sent between Android components as a `Parcelable`. The
 * parcel constructor reads the eleven fields in the same order `writeToParcel` writes them.
 * `getId` builds a key by joining several fields.
 */
package com.obnezo.app.payment.imtu.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.squareup.moshi.Json;

@Keep
public class IMTUPromo implements Parcelable {
    @Json(name = "carrier")
    private IMTUCarrier carrier;
    @Json(name = "description")
    private String description;
    @Json(name = "sub_header")
    private String subHeader;
    @Json(name = "type")
    private String type;
    @Json(name = "country")
    private String countryIsoCode;
    @Json(name = "country_name")
    private String countryName;
    @Json(name = "title")
    private String title;
    /**
     * `startAt` and `endAt` are stored as raw longs from JSON and are only copied and joined here,
     * never compared.
     */
    @Json(name = "start_at")
    private long startAt;
    @Json(name = "end_at")
    private long endAt;
    @Json(name = "foreground_color")
    private String foregroundColor;
    @Json(name = "background_color")
    private String backgroundColor;

    public IMTUPromo() {
    }

    /**
     * The read order (carrier, five strings, title, two longs, two colors) must match
     * `writeToParcel` field for field.
     */
    public IMTUPromo(Parcel in) {
        this.carrier = in.readParcelable(IMTUCarrier.class.getClassLoader());
        this.description = in.readString();
        this.subHeader = in.readString();
        this.type = in.readString();
        this.countryIsoCode = in.readString();
        this.countryName = in.readString();
        this.title = in.readString();
        this.startAt = in.readLong();
        this.endAt = in.readLong();
        this.foregroundColor = in.readString();
        this.backgroundColor = in.readString();
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public IMTUCarrier getCarrier() {
        return carrier;
    }

    public String getCountryIsoCode() {
        return countryIsoCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getDescription() {
        return description;
    }

    public long getEndAt() {
        return endAt;
    }

    public String getForegroundColor() {
        return foregroundColor;
    }

    @NonNull
    public String getId() {
        // Fields are joined with no separator: title "Bonus", start 10, end 20, country "MX", code
        // "abc" give "Bonus1020MXabc"; a null title or country shows as "null", and a missing
        // carrier adds "" but a carrier with a null code adds "null".
        return title + startAt + endAt + countryIsoCode + (carrier == null ? "" : carrier.getCode());
    }

    public long getStartAt() {
        return startAt;
    }

    public String getSubHeader() {
        return subHeader;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setCarrier(IMTUCarrier carrier) {
        this.carrier = carrier;
    }

    public void setCountryIsoCode(String countryIsoCode) {
        this.countryIsoCode = countryIsoCode;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEndAt(long endAt) {
        this.endAt = endAt;
    }

    public void setForegroundColor(String foregroundColor) {
        this.foregroundColor = foregroundColor;
    }

    public void setStartAt(long startAt) {
        this.startAt = startAt;
    }

    public void setSubHeader(String subHeader) {
        this.subHeader = subHeader;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The carrier is written first as a nested parcelable, so a null carrier reads back as
        // null.
        dest.writeParcelable(this.carrier, flags);
        dest.writeString(this.description);
        dest.writeString(this.subHeader);
        dest.writeString(this.type);
        dest.writeString(this.countryIsoCode);
        dest.writeString(this.countryName);
        dest.writeString(this.title);
        // The two longs go between the title and the foreground color; moving them here without
        // also moving the reads in the constructor shifts every later field.
        dest.writeLong(this.startAt);
        dest.writeLong(this.endAt);
        dest.writeString(this.foregroundColor);
        dest.writeString(this.backgroundColor);
    }

    /**
     * Android finds this static field by its name to rebuild promotions from a parcel.
     */
    public static final Creator<IMTUPromo> CREATOR = new Creator<IMTUPromo>() {
        @Override
        public IMTUPromo createFromParcel(Parcel source) {
            return new IMTUPromo(source);
        }

        @Override
        public IMTUPromo[] newArray(int size) {
            return new IMTUPromo[size];
        }
    };
}
