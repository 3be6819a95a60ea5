/*
 * Parcelable record for one media attachment: source and destination URIs, caption, MIME type,
 * thumbnail URL and an error code with an optional message parameter. setError returns the same
 * object for chaining, and the Parcel constructor reads fields in exactly the order writeToParcel
 * writes them.
 */
package com.obnezo.app.media;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public final class AttachmentItem implements Parcelable {
    /**
     * Values for errorCode; hasError treats anything other than NO_ERROR as an error.
     */
    public static final int NO_ERROR = 0;
    public static final int PICTURE_ATTACHMENT_ERROR = 1;
    public static final int VIDEO_ATTACHMENT_ERROR = 2;
    public static final int GALLERY_ATTACHMENT_ERROR = 3;
    public static final int MAX_VIDEO_FILE_SIZE_EXCEEDED = 4;
    public static final int MAX_VIDEO_DURATION_EXCEEDED = 5;

    public String caption;
    public String mimeType;
    private int errorCode;
    /**
     * Set only by the two-argument setError; the one-argument form leaves any earlier value in
     * place.
     */
    private String errorMsgParam;
    public Uri srcUri;
    public Uri dstUri;
    String thumbnailUrl;

    public AttachmentItem(Uri srcUri, Uri dstUri, String caption,
                          String mimeType, String thumbnailUrl) {
        this.srcUri = srcUri;
        this.dstUri = dstUri;
        this.caption = caption;
        this.mimeType = mimeType;
        this.errorCode = NO_ERROR;
        this.thumbnailUrl = thumbnailUrl;
    }

    public AttachmentItem setError(int errorCode){
        this.errorCode = errorCode;
        return this;
    }

    public AttachmentItem setError(int errorCode, String param){
        this.errorCode = errorCode;
        this.errorMsgParam = param;
        return this;
    }

    public boolean hasError(){
        return errorCode != NO_ERROR;
    }

    public int getErrorCode(){
        return errorCode;
    }

    public String getErrorMsgParam(){
        return errorMsgParam;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the Parcel constructor; reordering one side shifts and
        // corrupts every later field.
        dest.writeString(caption);
        dest.writeString(mimeType);
        dest.writeInt(errorCode);
        dest.writeString(errorMsgParam);
        dest.writeParcelable(srcUri, flags);
        dest.writeParcelable(dstUri, flags);
        dest.writeString(thumbnailUrl);
    }

    public static final Parcelable.Creator<AttachmentItem> CREATOR = new Parcelable.Creator<AttachmentItem>() {
        @Override
        public AttachmentItem createFromParcel(Parcel in) {
            return new AttachmentItem(in);
        }

        @Override
        public AttachmentItem[] newArray(int size) {
            return new AttachmentItem[size];
        }
    };

    AttachmentItem(Parcel in){
        this.caption     = in.readString();
        this.mimeType    = in.readString();
        this.errorCode   = in.readInt();
        this.errorMsgParam = in.readString();
        // The Uri class loader lets the parcelable be re-created; a null Uri written above reads
        // back as null.
        this.srcUri      = in.readParcelable(Uri.class.getClassLoader());
        this.dstUri      = in.readParcelable(Uri.class.getClassLoader());
        this.thumbnailUrl = in.readString();
    }
}
