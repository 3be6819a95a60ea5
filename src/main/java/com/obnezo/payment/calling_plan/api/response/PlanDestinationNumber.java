/*
 * Destination phone number attached to a calling plan, with one flag saying whether it may be
 * edited and another saying whether it may be edited once. Instances are immutable, read from JSON
 * by Moshi and passed between Android components as a Parcelable. The Parcel constructor and
 * writeToParcel must keep the same field order.
 */
package com.obnezo.payment.calling_plan.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

public class PlanDestinationNumber implements Parcelable
{
    /**
     * Required by Parcelable; rebuilds instances through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<PlanDestinationNumber> CREATOR = new Parcelable.Creator<PlanDestinationNumber>()
    {
        public PlanDestinationNumber createFromParcel(Parcel in)
        {
            return new PlanDestinationNumber(in);
        }

        public PlanDestinationNumber[] newArray(int size)
        {
            return new PlanDestinationNumber[size];
        }
    };
    @Json(name = "number")
    public final String number;
    @Json(name = "is_editable")
    public final boolean isEditable;
    @Json(name = "is_editable_once")
    public final boolean isEditableOnce;

    public PlanDestinationNumber(String number, boolean isEditable, boolean isEditableOnce)
    {
        this.number = number;
        this.isEditable = isEditable;
        this.isEditableOnce = isEditableOnce;
    }

    /**
     * Reads fields in the order writeToParcel writes them: number, then isEditable, then
     * isEditableOnce. Changing either side alone shifts every later field.
     */
    protected PlanDestinationNumber(Parcel in)
    {
        this.number = in.readString();
        // Booleans travel as one byte each; any nonzero byte reads back as true.
        this.isEditable = in.readByte() != 0;
        this.isEditableOnce = in.readByte() != 0;
    }

    public void writeToParcel(Parcel parcel, int flags)
    {
        parcel.writeString(this.number);
        parcel.writeByte((byte) (this.isEditable ? 1 : 0));
        parcel.writeByte((byte) (this.isEditableOnce ? 1 : 0));
    }

    public int describeContents()
    {
        return 0;
    }
}
