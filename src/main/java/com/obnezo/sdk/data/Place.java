package com.obnezo.sdk.data;

import android.os.Parcel;
import android.os.Parcelable;

public final class Place implements Parcelable {
    public String id;
    public String name;
    public String displayLocation;
    /**
     * Coordinates go through writeDouble and readDouble, so they keep full double precision across
     * a parcel.
     */
    public double latitude;
    public double longitude;
    public String reference;
    public String types;

    public Place() {
    }

    /**
     * The city argument is stored as displayLocation.
     */
    public Place(String id, String name, String city, double latitude, double longitude, String reference,
            String types) {
        this.id = id;
        this.name = name;
        this.displayLocation = city;
        this.latitude = latitude;
        this.longitude = longitude;
        this.reference = reference;
        this.types = types;
    }

    @Override
    public String toString() {
        return new StringBuilder() //
                .append("Place[id=") //
                .append(id) //
                .append(", name=") //
                .append(name) //
                .append(", displayLocation=") //
                .append(displayLocation).append(", latitude=") //
                .append(latitude).append(", longitude=") //
                .append(longitude).append(", reference=") //
                .append(reference).append(", types=") //
                .append(types).append("]") //
                .toString();
    }

    /*************************************************************************
     * Implements Parcelable contract.
     * This is the means by which you make your object parcelable (being able to transfer the full data
     * content of this class through Intents and savedInstanceState).
     *************************************************************************/

    private Place(Parcel source) {
        // This order is followed for writing variables.
        id = source.readString();
        name = source.readString();
        displayLocation = source.readString();
        latitude = source.readDouble();
        longitude = source.readDouble();
        reference = source.readString();
        types = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the private Parcel constructor: id, name, displayLocation,
        // latitude, longitude, reference, types. A new parceled field has to go at the same position on
        // both sides.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(displayLocation);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(reference);
        dest.writeString(types);
    }

    public static final Parcelable.Creator<Place> CREATOR = new Parcelable.Creator<Place>() {
        @Override
        public Place createFromParcel(Parcel source) {
            return new Place(source);
        }

        @Override
        public Place[] newArray(int size) {
            return new Place[size];
        }
    };

}
