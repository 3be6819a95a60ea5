/*
 * Classifies a mime type as audio, video, image or unknown by exact, case-sensitive lookup in
 * three string arrays that the constructor reads once from app resources. getType tests audio
 * first, then video, then image, so a type listed in more than one array gets the first matching
 * category. isPlayable is true for audio or video. A null mime type matches no list.
 */
package com.obnezo.app.media;

import android.content.Context;
import android.content.res.Resources;
import androidx.annotation.NonNull;

import com.obnezo.app.R;

/**
 * Helper class that deals with mime-types. Can discover a mime-type to be of type etc.
 */
public final class MimeTypeHandler {
    /**
     * Codes returned by getType; MIMETYPE_UNKNOWN (0) is the result when no list contains the
     * type.
     */
    public static final int MIMETYPE_UNKNOWN = 0;
    public static final int MIMETYPE_IMAGE = 1;
    public static final int MIMETYPE_VIDEO = 2;
    public static final int MIMETYPE_AUDIO = 3;

    private String[] mimeTypesAudio;
    private String[] mimeTypesVideo;
    private String[] mimeTypesImage;

    public MimeTypeHandler(@NonNull Context context) {
        Resources res = context.getResources();

        // The arrays are read only here, so later resource changes are not seen by an existing
        // handler.
        mimeTypesAudio = res.getStringArray(R.array.mimetype_audio);
        mimeTypesVideo = res.getStringArray(R.array.mimetype_video);
        mimeTypesImage = res.getStringArray(R.array.mimetype_image);
    }

    /**
     * For example, a type present in both the audio and video arrays returns MIMETYPE_AUDIO (3),
     * because the audio check runs first.
     */
    public final int getType(final String mimeType) {
        int type = MIMETYPE_UNKNOWN;

        if (isAudioMimeType(mimeType)) {
            type = MIMETYPE_AUDIO;
        } else if (isVideoMimeType(mimeType)) {
            type = MIMETYPE_VIDEO;
        } else if (isImageMimeType(mimeType)) {
            type = MIMETYPE_IMAGE;
        }

        return type;
    }

    public final boolean isPlayable(final String mimeType) {
        return isAudioMimeType(mimeType) || isVideoMimeType(mimeType);
    }

    public final boolean isAudioMimeType(final String mimeType) {
        boolean isAudio = false;

        if (null != mimeType) {
            // The loop runs i from length down to 1 and compares element i - 1, so it scans the
            // whole array backwards and an empty array yields false; "Audio/mpeg" will not match
            // "audio/mpeg".
            for (int i = mimeTypesAudio.length; i > 0; i--) {
                if (mimeType.equals(mimeTypesAudio[i - 1])) {
                    isAudio = true;
                    break;
                }
            }
        }
        return isAudio;
    }

    public final boolean isImageMimeType(final String mimeType) {
        boolean isImage = false;

        if (null != mimeType) {
            // Same backward exact-match scan as the audio check, over the image list.
            for (int i = mimeTypesImage.length; i > 0; i--) {
                if (mimeType.equals(mimeTypesImage[i - 1])) {
                    isImage = true;
                    break;
                }
            }
        }
        return isImage;
    }

    public final boolean isVideoMimeType(final String mimeType) {
        boolean isVideo = false;

        if (null != mimeType) {
            // Same backward exact-match scan as the audio check, over the video list.
            for (int i = mimeTypesVideo.length; i > 0; i--) {
                if (mimeType.equals(mimeTypesVideo[i - 1])) {
                    isVideo = true;
                    break;
                }
            }
        }
        return isVideo;
    }
}
