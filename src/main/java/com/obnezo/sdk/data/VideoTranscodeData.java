package com.obnezo.sdk.data;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;

/**
 * The state of the server-side transcoding of an uploaded video: the upload answer starts it
 * (task id, message and conversation), and a "videotranscodingstatus" push reports its end, with
 * the transcoded video's and thumbnail's locations when it completed.<br/>
 * It travels inside push event bundles, so it is Parcelable.
 */
public final class VideoTranscodeData implements Parcelable {

    /**
     * Transcoding states as the server names them ("processing", "completed", "failed").
     */
    public enum TranscodeStatus {
        PROCESSING,
        COMPLETED,
        FAILED
    }

    public final TranscodeStatus status;
    public String taskId;
    public String messageId;
    public String conversationId;
    /** The transcoded video and its thumbnail (set when completed). */
    public Uri uri;
    public Uri thumbnailUri;
    /** The same locations as strings, as the older push parser reads them. */
    public String url;
    public String thumbnailUrl;

    public VideoTranscodeData(TranscodeStatus status) {
        this.status = status;
    }

    /**
     * Maps the server's status name (any case) to a status; an unknown or missing name counts as
     * FAILED.
     */
    public static TranscodeStatus getTranscodeStatus(String status) {
        if (status == null) {
            return TranscodeStatus.FAILED;
        }
        try {
            return TranscodeStatus.valueOf(status.trim().toUpperCase(Locale.US));
        } catch (IllegalArgumentException e) {
            return TranscodeStatus.FAILED;
        }
    }

    private VideoTranscodeData(Parcel in) {
        int ordinal = in.readInt();
        status = ordinal < 0 ? null : TranscodeStatus.values()[ordinal];
        taskId = in.readString();
        messageId = in.readString();
        conversationId = in.readString();
        uri = in.readParcelable(Uri.class.getClassLoader());
        thumbnailUri = in.readParcelable(Uri.class.getClassLoader());
        url = in.readString();
        thumbnailUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status == null ? -1 : status.ordinal());
        dest.writeString(taskId);
        dest.writeString(messageId);
        dest.writeString(conversationId);
        dest.writeParcelable(uri, flags);
        dest.writeParcelable(thumbnailUri, flags);
        dest.writeString(url);
        dest.writeString(thumbnailUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VideoTranscodeData> CREATOR = new Creator<VideoTranscodeData>() {
        @Override
        public VideoTranscodeData createFromParcel(Parcel in) {
            return new VideoTranscodeData(in);
        }

        @Override
        public VideoTranscodeData[] newArray(int size) {
            return new VideoTranscodeData[size];
        }
    };

    @Override
    public String toString() {
        return "VideoTranscodeData{status=" + status + ", taskId=" + taskId + ", messageId=" + messageId
                + ", conversationId=" + conversationId + '}';
    }
}
