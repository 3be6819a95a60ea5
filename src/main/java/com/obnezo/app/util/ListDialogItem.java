package com.obnezo.app.util;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of a ListDialogFragment: the action code the listener switches on and the label shown.
 * Parcelable, because the items travel in the dialog's arguments Bundle.
 */
public final class ListDialogItem implements Parcelable {
    public final int action;
    public final String label;

    public ListDialogItem(int action, String label) {
        this.action = action;
        this.label = label;
    }

    private ListDialogItem(Parcel in) {
        action = in.readInt();
        label = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(action);
        dest.writeString(label);
    }

    @Override
    public String toString() {
        return label;
    }

    public static final Creator<ListDialogItem> CREATOR = new Creator<ListDialogItem>() {
        @Override
        public ListDialogItem createFromParcel(Parcel in) {
            return new ListDialogItem(in);
        }

        @Override
        public ListDialogItem[] newArray(int size) {
            return new ListDialogItem[size];
        }
    };
}
