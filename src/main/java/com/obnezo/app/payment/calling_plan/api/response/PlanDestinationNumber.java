/*
 * An immutable destination phone number tied to a calling plan, with two flags read from JSON:
 * whether it can be edited and whether it can be edited once. It implements Parcelable so it can
 * be passed between Android components. writeToParcel and the Parcel constructor must keep the
 * same order: the string, then the editable byte, then the editable-once byte.
 */
package com.obnezo.app.payment.calling_plan.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.squareup.moshi.Json;

@Keep
public class PlanDestinationNumber implements Parcelable {

    @Json(name = "number")
    public final String number;

    @Json(name = "is_editable")
    public final boolean isEditable;

    @Json(name = "is_editable_once")
    public final boolean isEditableOnce;

    public PlanDestinationNumber(String number, boolean isEditable, boolean isEditableOnce) {
        this.number = number;
        this.isEditable = isEditable;
        this.isEditableOnce = isEditableOnce;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(number);
        // Each boolean is written as one byte, 1 or 0. The reader treats any non-zero byte as
        // true.
        dest.writeByte((byte) (isEditable ? 1 : 0));
        dest.writeByte((byte) (isEditableOnce ? 1 : 0));
    }

    /**
     * Fields are read in exactly the order writeToParcel wrote them. Swapping the two byte reads
     * on only one side would exchange the flags.
     */
    public PlanDestinationNumber(Parcel in) {
        this.number = in.readString();
        this.isEditable = (in.readByte() != 0);
        this.isEditableOnce = (in.readByte() != 0);
    }

    public static final Parcelable.Creator<PlanDestinationNumber> CREATOR = new
            Parcelable.Creator<PlanDestinationNumber>() {
                @Override
                public PlanDestinationNumber createFromParcel(Parcel source) {
                    return new PlanDestinationNumber(source);
                }

                @Override
                public PlanDestinationNumber[] newArray(int size) {
                    return new PlanDestinationNumber[size];
                }
            };
}
