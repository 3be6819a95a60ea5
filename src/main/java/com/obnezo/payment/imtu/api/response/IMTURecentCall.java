/*
 * Recent-call entry read by Moshi that pairs a recipient MSISDN with its created_at number. It is
 * passed as a Parcelable that writes and reads recipientMsisdn, then createdAt, in that order.
 */
package com.obnezo.payment.imtu.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

public class IMTURecentCall implements Parcelable {

    @Json(name = "recipient_msisdn")
    private String recipientMsisdn;
    /**
     * Primitive long, so a missing created_at key leaves it at 0 rather than null.
     */
    @Json(name = "created_at")
    private long createdAt;

    public IMTURecentCall() {

    }

    public String getRecipientMsisdn() {
        return recipientMsisdn;
    }

    public void setRecipientMsisdn(String recipientMsisdn) {
        this.recipientMsisdn = recipientMsisdn;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.recipientMsisdn);
        dest.writeLong(this.createdAt);
    }

    /**
     * The string must be read before the long, mirroring writeToParcel; swapping the two reads
     * would misread both values.
     */
    protected IMTURecentCall(Parcel in) {
        this.recipientMsisdn = in.readString();
        this.createdAt = in.readLong();
    }

    /**
     * CREATOR is the static field Android looks up to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<IMTURecentCall> CREATOR = new Parcelable.Creator<IMTURecentCall>() {
        @Override
        public IMTURecentCall createFromParcel(Parcel source) {
            return new IMTURecentCall(source);
        }

        @Override
        public IMTURecentCall[] newArray(int size) {
            return new IMTURecentCall[size];
        }
    };

}
