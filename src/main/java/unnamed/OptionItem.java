package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of an OptionsDialogFragment: what it stands for (type) and the text shown.
 */
public class OptionItem implements Parcelable {
    public final int type;
    public final String label;

    public OptionItem(int type, String label) {
        this.type = type;
        this.label = label;
    }

    protected OptionItem(Parcel in) {
        type = in.readInt();
        label = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(label);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OptionItem> CREATOR = new Creator<OptionItem>() {
        @Override
        public OptionItem createFromParcel(Parcel in) {
            return new OptionItem(in);
        }

        @Override
        public OptionItem[] newArray(int size) {
            return new OptionItem[size];
        }
    };
}
