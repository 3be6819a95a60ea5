/*
 * Parcelable request to create a message placeholder for a popper instance, carrying request and
 * listener ids, the instance descriptor, a content type, and an optional body and URI. The ids,
 * descriptor, content type and send flag are final, while the body and URI can be changed after
 * construction. Instances cross process boundaries through writeToParcel and the private Parcel
 * constructor, which must agree on field order. equals() compares the fields one by one.
 */
package com.obnezo.app.poppers.sdk.data;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class PoppersMessagePlaceholderRequest implements Parcelable {
    /**
     * Log tag built from the class name, giving "pop_PoppersMessagePlaceholderRequest".
     */
    public static final String TAG = "pop_" + PoppersMessagePlaceholderRequest.class.getSimpleName();

    public static final Creator<PoppersMessagePlaceholderRequest> CREATOR = new Creator<PoppersMessagePlaceholderRequest>() {
        @Override
        public PoppersMessagePlaceholderRequest createFromParcel(Parcel in) {
            return new PoppersMessagePlaceholderRequest(in);
        }

        @Override
        public PoppersMessagePlaceholderRequest[] newArray(int size) {
            return new PoppersMessagePlaceholderRequest[size];
        }
    };

    @NonNull
    public final String requestId;
    @NonNull
    public final String listenerId;
    @NonNull
    public final PoppersInstanceDescriptor instanceDescriptor;
    @NonNull
    public final String contentType;
    @Nullable
    public String messageBody;
    @Nullable
    public Uri uri;
    public final boolean sendAfterPlaceholderCreation;

    public PoppersMessagePlaceholderRequest(@NonNull String requestId, @NonNull String listenerId, @NonNull PoppersInstanceDescriptor iDescr, @NonNull String contentType,
                                            @Nullable String messageBody, @Nullable Uri uri, boolean sendAfterPlaceholder) {
        this.requestId = requestId;
        this.listenerId = listenerId;
        this.instanceDescriptor = iDescr;
        this.contentType = contentType;
        this.messageBody = messageBody;
        this.uri = uri;
        this.sendAfterPlaceholderCreation = sendAfterPlaceholder;
    }

    private PoppersMessagePlaceholderRequest(Parcel in) {
        this.requestId = in.readString();
        this.listenerId = in.readString();
        // The descriptor is nested as a Parcelable and rebuilt through its own CREATOR.
        this.instanceDescriptor = in.readParcelable(PoppersInstanceDescriptor.class.getClassLoader());
        this.contentType = in.readString();
        this.messageBody = in.readString();
        this.uri = in.readParcelable(Uri.class.getClassLoader());
        // The boolean is parcelled as 1 or 0, so only 1 reads back as true.
        this.sendAfterPlaceholderCreation = in.readInt() == 1;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof PoppersMessagePlaceholderRequest) {
            PoppersMessagePlaceholderRequest req = (PoppersMessagePlaceholderRequest) obj;
            // The four non-null fields are compared directly, which relies on the @NonNull
            // contracts holding for both objects.
            if (!requestId.equals(req.requestId)) {
                return false;
            }

            if (!listenerId.equals(req.listenerId)) {
                return false;
            }

            if (!instanceDescriptor.equals(req.instanceDescriptor)) {
                return false;
            }

            if (!contentType.equals(req.contentType)) {
                return false;
            }

            // A null body matches only another null: null against text fails here, and text
            // against null fails in the next check because equals(null) is false.
            if (messageBody == null && req.messageBody != null) {
                return false;
            }

            if (messageBody != null && !messageBody.equals(req.messageBody)) {
                return false;
            }

            if (uri == null && req.uri != null) {
                return false;
            }

            if (uri != null && (req.uri == null || !uri.getPath().equals(req.uri.getPath()))) {
                return false;
            }

            return sendAfterPlaceholderCreation == req.sendAfterPlaceholderCreation;
        }

        return false;
    }

    @Override
    public String toString() {
        // A null uri prints as an empty url value, while a null body prints as "null" through
        // string concatenation.
        return getClass().getSimpleName() + "[requestId=" + requestId +
                ", listenerId=" + listenerId +
                ", appDescr=" + instanceDescriptor.toString() +
                ", contentType=" + contentType +
                ", messageBody=" + messageBody +
                ", url=" + (uri == null ? "" : uri.toString()) +
                ", sendAfterPlaceholderCreation=" + sendAfterPlaceholderCreation +
                "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the private Parcel constructor field for field.
        dest.writeString(requestId);
        dest.writeString(listenerId);
        dest.writeParcelable(instanceDescriptor, flags);
        dest.writeString(contentType);
        dest.writeString(messageBody);
        dest.writeParcelable(uri, flags);
        dest.writeInt(sendAfterPlaceholderCreation ? 1 : 0);
    }
}
