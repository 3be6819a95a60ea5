/*
 * Carries one request to create a message placeholder for a popper instance: the request and
 * listener ids, the instance descriptor, a content type, a body text or Uri, and a flag saying
 * whether to send once the placeholder exists. It implements Parcelable so it can be passed
 * between Android components. writeToParcel and the private Parcel constructor must handle the
 * fields in the same order, and CREATOR connects the two. Equality compares every field, but the
 * Uri is matched by its path only.
 */
package com.obnezo.poppers.sdk.data;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class PoppersMessagePlaceholderRequest implements Parcelable {
    public final static String TAG = "pop_" +
            PoppersMessagePlaceholderRequest.class.getSimpleName();

    /**
     * Stores the arguments as given, without checks. equals and toString later dereference
     * requestId, listenerId, instanceDescriptor and contentType, so a null in any of these makes
     * those calls throw.
     */
    public PoppersMessagePlaceholderRequest(
            String requestId, String listenerId,
            PoppersInstanceDescriptor appDescr,
            String contentType, String messageBody, Uri uri,
            boolean sendAfterPlaceholderCreation) {
        this.requestId = requestId;
        this.listenerId = listenerId;
        this.instanceDescriptor = appDescr;
        this.contentType = contentType;
        this.messageBody = messageBody;
        this.uri = uri;
        this.sendAfterPlaceholderCreation = sendAfterPlaceholderCreation;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof PoppersMessagePlaceholderRequest)) {
            return false;
        }
        PoppersMessagePlaceholderRequest ppd = (PoppersMessagePlaceholderRequest) o;
        if (!requestId.equals(ppd.requestId)) return false;
        if (!listenerId.equals(ppd.listenerId)) return false;
        if (!instanceDescriptor.equals(ppd.instanceDescriptor)) return false;
        if (!contentType.equals(ppd.contentType)) return false;
        // messageBody and uri may be null. These pairs of checks treat two nulls as equal, and a
        // null on only one side as unequal.
        if (messageBody == null && ppd.messageBody != null) return false;
        if (messageBody != null && !messageBody.equals(ppd.messageBody)) return false;
        if (uri == null && ppd.uri != null) return false;
        if (uri != null && (ppd.uri == null || !uri.getPath().equals(ppd.uri.getPath()))) return false;
        if (sendAfterPlaceholderCreation != ppd.sendAfterPlaceholderCreation) return false;
        return true;
    }

    @Override
    public String toString() {
        // A null uri prints as an empty string, while a null messageBody prints as "null" through
        // StringBuilder.append.
        StringBuilder sb = new StringBuilder(getClass().getSimpleName())
                .append("[requestId=").append(requestId)
                .append(", listenerId=").append(listenerId)
                .append(", appDescr=").append(instanceDescriptor.toString())
                .append(", contentType=").append(contentType)
                .append(", messageBody=").append(messageBody)
                .append(", url=").append(uri == null ? "" : uri.toString())
                .append(", sendAfterPlaceholderCreation=").append(sendAfterPlaceholderCreation)
                .append("]");
        return sb.toString();
    }

    // Parcelable interface
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the parcel format. The Parcel constructor reads the fields in
        // exactly this sequence, so adding or reordering a field means changing both places
        // together.
        dest.writeString(requestId);
        dest.writeString(listenerId);
        dest.writeParcelable(instanceDescriptor, flags);
        dest.writeString(contentType);
        dest.writeString(messageBody);
        dest.writeParcelable(uri, flags);
        // The boolean is stored as an int, 1 for true and 0 for false, and it reads back as true
        // only when the int equals 1.
        dest.writeInt(sendAfterPlaceholderCreation ? 1 : 0);

    }

    private PoppersMessagePlaceholderRequest(Parcel in) {
        requestId = in.readString();
        listenerId = in.readString();
        // Each nested Parcelable is read with the class loader of its own type, so the framework
        // can create the instance.
        instanceDescriptor = in.readParcelable(PoppersInstanceDescriptor.class.getClassLoader());
        contentType = in.readString();
        messageBody = in.readString();
        uri = in.readParcelable(Uri.class.getClassLoader());
        sendAfterPlaceholderCreation = in.readInt() == 1;
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel; newArray
     * supports unparcelling typed arrays.
     */
    public static final Creator<PoppersMessagePlaceholderRequest> CREATOR = new Creator<PoppersMessagePlaceholderRequest>() {
        @Override
        public PoppersMessagePlaceholderRequest createFromParcel(Parcel source) {
            return new PoppersMessagePlaceholderRequest(source);
        }

        @Override
        public PoppersMessagePlaceholderRequest[] newArray(int size) {
            return new PoppersMessagePlaceholderRequest[size];
        }
    };

    // data
    public final String requestId;
    public final String listenerId;
    public final PoppersInstanceDescriptor instanceDescriptor;
    public final String contentType;
    /**
     * Unlike the other fields, messageBody and uri are not final and may be reassigned after
     * construction; equals reads their current values.
     */
    public String messageBody;
    public Uri uri;
    public final boolean sendAfterPlaceholderCreation;

}
