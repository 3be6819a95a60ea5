/*
 * Holds the state of a mobile-number confirmation for signup or password reset, and carries it
 * between Android components as a Parcelable. Three enums pair their constants with lowercase wire
 * strings, and static lookups map those strings back, returning null when nothing matches.
 * Parceling writes the fields in a fixed order, and the private Parcel constructor reads them back
 * in that same order.
 */
package com.obnezo.sdk.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.EnumSet;

public final class ConfirmData implements Parcelable {

    public enum ConfirmStatus {
        PENDING("pending"),
        CONFIRMED("confirmed");

        private String value;

        ConfirmStatus(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Channel used to confirm; AUTO_CONFIRMED maps to auto_confirmed, so a lookup needs the
     * underscore form.
     */
    public enum ConfirmVia {
        SMS("sms"),
        CALL("call"),
        AUTO_CONFIRMED("auto_confirmed");

        private String value;

        ConfirmVia(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public enum ConfirmType {
        SIGNUP("signup"),
        RESET_PASSWORD("reset_password");

        private String value;

        ConfirmType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public String mobileNumber;
    public String accessToken;
    public ConfirmType confirmType;
    public ConfirmVia confirmVia;
    public ConfirmStatus confirmStatus;
    /**
     * Stored as given; nothing in this class changes or bounds it.
     */
    public int retryCount;
    public String userId;

    public ConfirmData(String number, ConfirmType confirmType, ConfirmVia confirmVia, ConfirmStatus confirmStatus,
                       int retryCount, String accessToken, String userId) {
        this.mobileNumber = number;
        this.confirmVia = confirmVia;
        this.confirmType = confirmType;
        this.confirmStatus = confirmStatus;
        this.retryCount = retryCount;
        this.accessToken = accessToken;
        this.userId = userId;
    }

    /**
     * Each lookup compares exact, case-sensitive strings; null or unknown input returns null, so
     * callers must handle a missing value.
     */
    public static final ConfirmVia getConfirmVia(String value) {
        for (ConfirmVia via: EnumSet.allOf(ConfirmVia.class)) {
            if (via.getValue().equals(value)) {
                return via;
            }
        }
        return null;
    }

    public static final ConfirmType getConfirmType(String value) {
        for (ConfirmType via: EnumSet.allOf(ConfirmType.class)) {
            if (via.getValue().equals(value)) {
                return via;
            }
        }
        return null;
    }

    public static final ConfirmStatus getConfirmStatus(String value) {
        for (ConfirmStatus status: EnumSet.allOf(ConfirmStatus.class)) {
            if (status.getValue().equals(value)) {
                return status;
            }
        }
        return null;
    }

    /**
     * Must read in exactly the order writeToParcel writes: two strings, three Serializable enums,
     * userId, then retryCount. Reordering either side would put one field's value into another or
     * fail on a cast.
     */
    private ConfirmData(Parcel in) {
        mobileNumber = in.readString();
        accessToken = in.readString();
        confirmType = (ConfirmType) in.readSerializable();
        confirmVia = (ConfirmVia) in.readSerializable();
        confirmStatus = (ConfirmStatus) in.readSerializable();
        userId = in.readString();
        retryCount = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mobileNumber);
        dest.writeString(accessToken);
        // Enums travel as Serializable objects rather than as their wire strings, and the read
        // side casts them back; a null enum field is written and read back as null.
        dest.writeSerializable(confirmType);
        dest.writeSerializable(confirmVia);
        dest.writeSerializable(confirmStatus);
        dest.writeString(userId);
        dest.writeInt(retryCount);
    }

    public static final Creator<ConfirmData> CREATOR = new Creator<ConfirmData>() {
        @Override
        public ConfirmData createFromParcel(Parcel in) {
            return new ConfirmData(in);
        }

        @Override
        public ConfirmData[] newArray(int size) {
            return new ConfirmData[size];
        }
    };

    /**
     * userId is left out of this text.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ConfirmData[");
        sb.append("type="); sb.append(confirmType);
        sb.append(", mobileNumber="); sb.append(mobileNumber);
        sb.append(", via="); sb.append(confirmVia);
        sb.append(", status="); sb.append(confirmStatus);
        sb.append(", retryCount="); sb.append(retryCount);
        sb.append(", accessToken="); sb.append(accessToken);
        sb.append("]");
        return sb.toString();
    }
}
