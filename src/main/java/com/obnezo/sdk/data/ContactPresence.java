/*
 * Carries a contact's online or offline status and the time it was last changed, parceled for
 * passing between Android components.
 */
package com.obnezo.sdk.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.EnumSet;

public final class ContactPresence implements Parcelable {

    public enum PresenceStatus {
        OFFLINE("offline"),
        ONLINE("online");

        private String value;

        PresenceStatus(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public PresenceStatus status;
    public long modifiedOn;

    /**
     * Leaves status null and modifiedOn zero until the fields are assigned.
     */
    public ContactPresence() {}

    public ContactPresence(PresenceStatus presenceStatus, long modifiedOn) {
        this.status = presenceStatus;
        this.modifiedOn = modifiedOn;
    }

    /**
     * Exact match on the lowercase wire string; anything else, including null, returns null.
     */
    public static final PresenceStatus getPresenceStatus(String value) {
        for (PresenceStatus status: EnumSet.allOf(PresenceStatus.class)) {
            if (status.getValue().equals(value)) {
                return status;
            }
        }
        return null;
    }

    /**
     * Reads status then modifiedOn, the same order writeToParcel writes them; status travels as a
     * Serializable enum, so a null status comes back as null.
     */
    private ContactPresence(Parcel in) {
        status = (PresenceStatus)in.readSerializable();
        modifiedOn = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(status);
        dest.writeLong(modifiedOn);
    }

    public static final Creator<ContactPresence> CREATOR = new Creator<ContactPresence>() {
        @Override
        public ContactPresence createFromParcel(Parcel in) {
            return new ContactPresence(in);
        }

        @Override
        public ContactPresence[] newArray(int size) {
            return new ContactPresence[size];
        }
    };

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ContactPresence[");
        sb.append("status=");
        sb.append(status);
        sb.append(", modifiedOn=");
        sb.append(modifiedOn);
        sb.append("]");
        return sb.toString();
    }
}
