/*
 * Parcelable holding two Rect bounds and two start scale factors; CREATOR rebuilds an instance
 * through the Parcel constructor.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

public class ZoomState implements Parcelable {

        public final Rect startBounds;
        public final Rect endBounds;
        public final float startScaleX;
        public final float startScaleY;

        // Parcelable implementation
        public ZoomState(Parcel in) {
            // Reads must follow writeToParcel's order exactly: startBounds, endBounds,
            // startScaleX, startScaleY. A mismatch shifts every later value.
            startBounds = in.readParcelable(Rect.class.getClassLoader());
            endBounds = in.readParcelable(Rect.class.getClassLoader());
            startScaleX = in.readFloat();
            startScaleY = in.readFloat();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeParcelable records a null Rect as null, and readParcelable returns null for it.
            dest.writeParcelable(startBounds, flags);
            dest.writeParcelable(endBounds, flags);
            dest.writeFloat(startScaleX);
            dest.writeFloat(startScaleY);
        }

        @Override
        public int describeContents() {
            // 0 means the parcel carries no file descriptors.
            return 0;
        }

        /**
         * Required by the Parcelable contract; the framework finds it by the field name CREATOR.
         */
        public static final Creator<ZoomState> CREATOR = new Creator<ZoomState>() {
            @Override
            public ZoomState createFromParcel(Parcel in) {
                return new ZoomState(in);
            }

            @Override
            public ZoomState[] newArray(int size) {
                return new ZoomState[size];
            }
        };
    }
