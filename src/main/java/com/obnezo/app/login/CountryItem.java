/*
 * Holds one country's name, ISO code and code, and is Parcelable so it can travel in intents and
 * saved state. writeToParcel and the Parcel constructor write and read the three strings in the
 * same order.
 */
package com.obnezo.app.login;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Class holding country information.  Implements Parcelable to
 * maintain it's state across activity changes.
 *
 */
public final class CountryItem implements Parcelable {

    public String name;
    public String iso;
    public String code;

    public CountryItem(String name, String iso, String code) {
        this.name = name;
        this.iso = iso;
        this.code = code;
    }

    public boolean matchIso(String iso) {
        // Compares without regard to case, so "us" matches "US"; a null argument gives false.
        return iso != null && this.iso.compareToIgnoreCase(iso) == 0;
    }

    @Override
    public String toString() {
        return "CountryItem[name: " + name + ", iso: " + iso + ", code: " + code + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(name);
        out.writeString(iso);
        out.writeString(code);
    }

    @SuppressWarnings("hiding")
    public static final Parcelable.Creator<CountryItem> CREATOR
            = new Parcelable.Creator<CountryItem>() {
        public CountryItem createFromParcel(Parcel in) {
            return new CountryItem(in);
        }

        public CountryItem[] newArray(int size) {
            return new CountryItem[size];
        }
    };

    /**
     * Reads must keep writeToParcel's order (name, iso, code) or the fields come back swapped.
     */
    CountryItem(Parcel in) {
        name = in.readString();
        iso = in.readString();
        code = in.readString();
    }
}
