/*
 * Event carrying a video edit mode, of which crop is the only one.
 */
package com.obnezo.app.media.mediaediting.events;

public class VideoEditModeEvent {

    public enum EnumMode {
        CROP
    }

    public final EnumMode mode;

    public VideoEditModeEvent(EnumMode mode) {
        this.mode = mode;
    }
}
