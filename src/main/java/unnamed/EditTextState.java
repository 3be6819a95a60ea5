/*
 * Parcelable snapshot of an EditTextView's colour, background percent, baseline, text, size in
 * points, vertical percent position and scale.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.obnezo.app.media.mediaediting.view.EditTextView;

public class EditTextState implements Parcelable {
    public final int textColor;
    public final int backgroundPercent;
    public final float baseline;
    public final String text;
    public final float textSize;
    public final float positionY;
    public final float scale;

    public EditTextState(EditTextView view) {
        textColor = view.getCurrentTextColor();
        backgroundPercent = view.getBackgroundPercent();
        // The baseline is the measured view height plus the paint's descent; for example, height
        // 120 and descent 8.5 give 128.5.
        baseline = view.getMeasuredHeight() + view.getPaint().descent();
        text = view.getText().toString();
        textSize = view.getTextSizePt();
        positionY = view.getPercentY();
        scale = view.getScale();
    }

    /**
     * Fields are read in the exact order writeToParcel writes them, with textSize before text
     * unlike the field declarations. Changing the order on one side without the other corrupts
     * every later value.
     */
    public EditTextState(Parcel in) {
        textColor = in.readInt();
        backgroundPercent = in.readInt();
        baseline = in.readFloat();
        textSize = in.readFloat();
        text = in.readString();
        positionY = in.readFloat();
        scale = in.readFloat();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(textColor);
        out.writeInt(backgroundPercent);
        out.writeFloat(baseline);
        out.writeFloat(textSize);
        out.writeString(text);
        out.writeFloat(positionY);
        out.writeFloat(scale);

    }

    /**
     * Parcelable requires this static CREATOR to rebuild single instances and arrays from a
     * Parcel.
     */
    public static final Creator<EditTextState> CREATOR = new Creator<EditTextState>() {
        public EditTextState createFromParcel(Parcel in) {
            return new EditTextState(in);
        }

        public EditTextState[] newArray(int size) {
            return new EditTextState[size];
        }
    };
}
