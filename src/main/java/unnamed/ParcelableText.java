/*
 * Wraps one string as a Parcelable. It writes the string with writeString, and the Parcel
 * constructor used by CREATOR reads it back with readString.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class ParcelableText implements Parcelable {
    public static final Creator<ParcelableText> CREATOR = new Creator() {
        public Object createFromParcel(Parcel parcel) {
            return new ParcelableText(parcel);
        }

        public Object[] newArray(int i) {
            return new ParcelableText[i];
        }
    };
    public String text;

    public int describeContents() {
        return 0;
    }

    public ParcelableText(@NonNull String str) {
        this.text = str;
    }

    /**
     * The single field is written and read in the same position; any added field must be written
     * and read in matching order.
     */
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.text);
    }

    public ParcelableText(Parcel parcel) {
        this.text = parcel.readString();
    }
}
