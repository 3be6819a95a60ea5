/*
 * Carries the ids of a call, its duration kept as text and two flags across Android components as
 * a Parcelable. writeToParcel and the private Parcel constructor form a pair that must handle the
 * fields in the same order.
 */
package com.obnezo.calling.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class CallFeedback implements Parcelable {

    private String remoteCallId;
    private String localCallId;
    private String duration;
    private boolean isMsisdn;
    private boolean openApp;

    public CallFeedback(String remoteCallId, String localCallId, String callDuration, boolean isMsisdn, boolean openApp) {
        this.remoteCallId = remoteCallId;
        this.localCallId = localCallId;
        this.duration = callDuration;
        this.isMsisdn = isMsisdn;
        this.openApp = openApp;
    }

    public String getDuration() {
        return duration;
    }

    @NonNull
    public String getLocalCallId() {
        // Never returns null: a missing local id comes back as an empty string.
        return localCallId == null ? "" : localCallId;
    }

    public String getRemoteCallId() {
        return remoteCallId;
    }

    public boolean isMsisdn() {
        return isMsisdn;
    }

    public boolean isOpenApp() {
        return openApp;
    }

    public void setOpenApp(boolean openApp) {
        this.openApp = openApp;
    }

    public static final Creator CREATOR = new Creator() {
        public CallFeedback createFromParcel(Parcel source) {
            return new CallFeedback(source);
        }

        public CallFeedback[] newArray(int size) {
            return new CallFeedback[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.remoteCallId);
        dest.writeString(this.localCallId);
        dest.writeString(this.duration);
        // Each flag is stored as byte 1 or 0, and on reading any non-zero byte counts as true.
        dest.writeByte((byte) (isMsisdn ? 1 : 0));
        dest.writeByte((byte) (openApp ? 1 : 0));
    }

    /**
     * Reads the three strings and then the two bytes in exactly the order writeToParcel wrote
     * them. Reordering either side swaps values without any error.
     */
    private CallFeedback(Parcel in) {
        this.remoteCallId = in.readString();
        this.localCallId = in.readString();
        this.duration = in.readString();
        this.isMsisdn = in.readByte() != 0;
        this.openApp = in.readByte() != 0;
    }

}
