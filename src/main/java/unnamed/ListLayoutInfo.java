/*
 * Holds a list layout description that can travel in an Android Parcel: column count, spacing,
 * padding, a scroll flag and a list of x/y points. writeToParcel and the Parcel constructor must
 * use the same field order: columns, spacing, the points list, padding, then the scroll flag as
 * one byte. Point2 is itself Parcelable, so writeList can write the list's elements.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ListLayoutInfo implements Parcelable {
    public final int columns;
    public final float spacing;
    public final List<Point2> items;
    public final float padding;
    public final boolean scrollable;

    public ListLayoutInfo(int columns, float spacing, List<Point2> items, float padding, boolean scrollable) {
        this.columns = columns;
        this.spacing = spacing;
        // Copying the list means later changes to the caller's list do not alter this object; a
        // null list throws NullPointerException.
        this.items = new ArrayList<Point2>(items);
        this.padding = padding;
        this.scrollable = scrollable;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.columns);
        dest.writeFloat(this.spacing);
        dest.writeList(this.items);
        dest.writeFloat(this.padding);
        // The boolean is stored as a byte, 1 for true and 0 for false; reading treats any non-zero
        // byte as true.
        dest.writeByte((byte)(this.scrollable ? 1 : 0));
    }

    public static class Point2 implements Parcelable {
        public final float x;
        public final float y;

        public Point2(float x, float y) {
            this.x = x;
            this.y = y;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeFloat(this.x);
            dest.writeFloat(this.y);
        }

        public static final Creator<Point2> CREATOR;

        static {
            CREATOR = new Creator<Point2>() {
                @Override
                public Point2 createFromParcel(Parcel in2) {
                    return new Point2(in2);
                }

                @Override
                public Point2[] newArray(int size) {
                    return new Point2[size];
                }
            };
        }

        /**
         * Reads x and then y, the same order writeToParcel uses.
         */
        public Point2(Parcel in2) {
            this.x = in2.readFloat();
            this.y = in2.readFloat();
        }
    }

    public ListLayoutInfo(Parcel in2) {
        this.columns = in2.readInt();
        this.spacing = in2.readFloat();
        this.items = new ArrayList();
        // Passing Point2's class loader lets readList rebuild the Point2 elements stored in the
        // parcel.
        in2.readList(this.items, Point2.class.getClassLoader());
        this.padding = in2.readFloat();
        this.scrollable = in2.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ListLayoutInfo> CREATOR;

    static {
        CREATOR = new Creator<ListLayoutInfo>() {
            @Override
            public ListLayoutInfo createFromParcel(Parcel in2) {
                return new ListLayoutInfo(in2);
            }

            @Override
            public ListLayoutInfo[] newArray(int size) {
                return new ListLayoutInfo[size];
            }
        };
    }
}
