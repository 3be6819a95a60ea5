/*
 * Parcelable drag item that pairs a placeholder request with an optional content URI. Identity
 * rests on the request's requestId alone, so two items for the same request are equal even with
 * different URIs. Parceling writes the request and then the URI, and the private parcel
 * constructor reads them back in that order.
 */
package unnamed;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obnezo.app.poppers.sdk.data.PoppersMessagePlaceholderRequest;

public class PoppersDraggableItem implements Parcelable {

    @NonNull
    public final PoppersMessagePlaceholderRequest placeholderRequest;
    @Nullable
    public Uri uri;

    public PoppersDraggableItem(@NonNull PoppersMessagePlaceholderRequest placeholderRequest,
                                @Nullable Uri uri) {
        this.placeholderRequest = placeholderRequest;
        this.uri = uri;
    }

    @Override
    public boolean equals(Object o) {
        // Both items need a non-null request and requestId, since requestId is dereferenced
        // without a null check.
        if (o != null && o instanceof PoppersDraggableItem) {
            PoppersDraggableItem that = (PoppersDraggableItem) o;
            return this.placeholderRequest.requestId.equals(that.placeholderRequest.requestId);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the same requestId that equals compares, so equal items always share a hash code.
        return placeholderRequest.requestId.hashCode();
    }

    @Override
    public String toString() {
        // The URI is not included in the text.
        return super.toString() + "PoppersDraggableItem[placeholderRequest=" + placeholderRequest + "]";
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // This write order must match the read order in the parcel constructor: request first,
        // then URI.
        out.writeParcelable(placeholderRequest, flags);
        out.writeParcelable(uri, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    private PoppersDraggableItem(Parcel in) {
        // Each read uses its type's class loader so the parcelable can be recreated. A URI written
        // as null reads back as null.
        placeholderRequest = in.readParcelable(PoppersMessagePlaceholderRequest.class.getClassLoader());
        uri = in.readParcelable(Uri.class.getClassLoader());
    }

    public static final Parcelable.Creator<PoppersDraggableItem> CREATOR
            = new Parcelable.Creator<PoppersDraggableItem>() {
        public PoppersDraggableItem createFromParcel(Parcel in) {
            return new PoppersDraggableItem(in);
        }

        public PoppersDraggableItem[] newArray(int size) {
            return new PoppersDraggableItem[size];
        }
    };

}
