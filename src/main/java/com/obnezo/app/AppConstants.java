/*
 * Shared constants: intent-extra keys, integer codes for content types and dialog ids, limits for
 * captured video and JPEG pictures, and the minimum SDK level for one feature.
 */
package com.obnezo.app;

import android.os.Build;

public final class AppConstants {

    public static final String KEY_CONVERSATION_ID = "conversationid";
    public static final String KEY_TYPE = "type";

    /**
     * Content-type codes are distinct values from 0 to 7; 0 is taken by TYPE_UNDEFINED, so every
     * concrete type is 1 or higher.
     */
    public static final int TYPE_UNDEFINED = 0;
    public static final int TYPE_TAKE_PICTURE = 1;
    public static final int TYPE_TAKE_VIDEO = 2;
    public static final int TYPE_GALLERY_PICTURE = 3;
    public static final int TYPE_GALLERY_VIDEO = 4;
    public static final int TYPE_YOUTUBE_MUSIC = 5;
    public static final int TYPE_YOUTUBE_VIDEO = 6;
    public static final int TYPE_PLACE = 7;

    /**
     * The five dialog ids run from 1 to 5, with no two sharing a value.
     */
    public static final int DIALOG_VIDEO_SRC_CAMERA = 1;
    public static final int DIALOG_VIDEO_SRC_GALLERY = 2;
    public static final int DIALOG_VIDEO_SRC_YOUTUBE = 3;
    public static final int DIALOG_DELETE_MESSAGE = 4;
    public static final int DIALOG_COPY_MESSAGE = 5;


    public static final int VIDEO_QUALITY = 0;
    public static final int VIDEO_MAX_SIZE = 100;
    public static final int VIDEO_MAX_DURATION = 60;
    public static final int CAMERA_PICTURE_MIN_DIMEN = 1280;
    public static final int PICTURE_JPG_MIN_DOWNSCALING_DIMEN = 1024;
    public static final int PICTURE_JPG_QUALITY = 80;

    // minimum api level for magic words
    public static final int MAGICWORDS_ENABLED_SDK_INT = Build.VERSION_CODES.JELLY_BEAN;
}
