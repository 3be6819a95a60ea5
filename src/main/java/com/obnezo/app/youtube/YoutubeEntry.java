/*
 * Holds one YouTube video's display data in public fields. The fields are filled either by the
 * full constructor or from a Parcel, so entries can travel in Intents and Bundles. writeToParcel
 * and the Parcel constructor must keep the same field order, since fields are read back by
 * position. getAvailableThumbnail picks the best thumbnail url that is set.
 */
package com.obnezo.app.youtube;

import android.os.Parcel;
import android.os.Parcelable;

public class YoutubeEntry implements Parcelable {

    // Raw thumbnail urls, empty when not available

    // default thumbnail
    public String defaultThumbnailUrl;
    // medium quality thumbnail
    public String mQThumbnailUrl;
    // high quality thumbnail
    public String hQThumbnailUrl;

    // Video specific
    public String title;
    /**
     * As filled by YoutubeJSONHandler, this is the raw contentDetails duration string, or empty
     * when the response had no contentDetails.
     */
    public String duration;
    // the id used to watch a youtube video
    public String videoId;
    // url that will take you directly to a youtube video
    public String url;
    // youtube description
    public String description;
    // Youtube channel title
    public String channelTitle;

    public YoutubeEntry(String title, String defaultThumbnailUrl,
                        String mQThumbnailUrl, String hQThumbnailUrl,
                        String duration, String videoId, String url,
                        String description,String channelTitle) {
        this.title = title;
        this.defaultThumbnailUrl = defaultThumbnailUrl;
        this.mQThumbnailUrl = mQThumbnailUrl;
        this.hQThumbnailUrl = hQThumbnailUrl;
        this.duration = duration;
        this.videoId = videoId;
        this.url = url;
        this.description = description;
        this.channelTitle=channelTitle;
    }

    /**
     * Checks high, then medium, then default quality and skips null or empty values. For example,
     * hQ "" and mQ "m.jpg" returns "m.jpg", and all three empty returns null.
     */
    public String getAvailableThumbnail() {
        if ((hQThumbnailUrl != null)  && (hQThumbnailUrl.length() != 0)) {
            return hQThumbnailUrl;
        } else if ((mQThumbnailUrl != null)  && (mQThumbnailUrl.length() != 0)) {
            return mQThumbnailUrl;
        }else if ((defaultThumbnailUrl != null)  && (defaultThumbnailUrl.length() != 0)) {
            return defaultThumbnailUrl;
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order here must match the read order in YoutubeEntry(Parcel), so a new field must be
     * added at the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(defaultThumbnailUrl);
        dest.writeString(mQThumbnailUrl);
        dest.writeString(hQThumbnailUrl);
        dest.writeString(duration);
        dest.writeString(videoId);
        dest.writeString(url);
        dest.writeString(description);
        dest.writeString(channelTitle);
    }

    YoutubeEntry(Parcel parcel) {
        this.title = parcel.readString();
        this.defaultThumbnailUrl = parcel.readString();
        this.mQThumbnailUrl = parcel.readString();
        this.hQThumbnailUrl = parcel.readString();
        this.duration = parcel.readString();
        this.videoId = parcel.readString();
        this.url = parcel.readString();
        this.description = parcel.readString();
        this.channelTitle=parcel.readString();
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild entries from a Parcel.
     */
    public static final Parcelable.Creator<YoutubeEntry> CREATOR = new Parcelable.Creator<YoutubeEntry>() {
        public final YoutubeEntry createFromParcel(Parcel parcelable) {
            return new YoutubeEntry(parcelable);
        }


        public final YoutubeEntry[] newArray(int size) {
            return new YoutubeEntry[size];
        }
    };

}
