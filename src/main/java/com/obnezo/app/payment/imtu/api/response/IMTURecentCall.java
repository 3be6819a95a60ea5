/*
 * Holds one recent-call entry, a recipient msisdn and its created_at number, filled from JSON
 * through the @Json field names and passed between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor move the two fields in the same order, string then
 * long, and each must keep that order for the other to work.
 */
package com.obnezo.app.payment.imtu.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.squareup.moshi.Json;

@Keep
public class IMTURecentCall implements Parcelable
{

    /**
     * CREATOR rebuilds each instance through the Parcel constructor and makes correctly typed
     * arrays when a Parcel holds several entries.
     */
    public static final Creator<IMTURecentCall> CREATOR = new Creator() {
        @Override
        public Object createFromParcel(Parcel in) {
            return new IMTURecentCall(in);
        }

        @Override
        public Object[] newArray(int size) {
            return new IMTURecentCall[size];
        }
    };
    @Json(name = "recipient_msisdn")
    private String recipientMsisdn;
    @Json(name = "created_at")
    private long createdAt;

    public IMTURecentCall()
    {
    }

    public long getCreatedAt()
    {
        return createdAt;
    }

    public String getRecipientMsisdn()
    {
        return recipientMsisdn;
    }

    public void setCreatedAt(long createdAt)
    {
        this.createdAt = createdAt;
    }

    public void setRecipientMsisdn(String recipientMsisdn)
    {
        this.recipientMsisdn = recipientMsisdn;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(recipientMsisdn);
        dest.writeLong(createdAt);
    }

    public IMTURecentCall(Parcel in) {
        recipientMsisdn = in.readString();
        createdAt = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
