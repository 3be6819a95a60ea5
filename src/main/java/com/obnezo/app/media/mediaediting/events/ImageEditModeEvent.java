/*
 * Event created with one of four image edit modes.
 */
package com.obnezo.app.media.mediaediting.events;

public class ImageEditModeEvent {

    public enum EnumMode {
        CROP, FILTERS, PAINT, TEXT
    }

    public ImageEditModeEvent(EnumMode mode) {

    }
}
