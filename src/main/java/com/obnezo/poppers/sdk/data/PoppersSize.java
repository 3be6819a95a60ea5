/*
 * Lists the view sizes an instance may ask for, each paired with the string Gson reads and writes
 * and that getSize maps back.
 */
package com.obnezo.poppers.sdk.data;

import com.google.gson.annotations.SerializedName;

import java.util.EnumSet;

/**
 * Describes the intended size of the view for the instance
 *
 */
public enum PoppersSize {
    @SerializedName("small")
    SMALL("small"),
    @SerializedName("large")
    LARGE("large"),
    /**
     * The constant names drop the underscore of their wire strings, so FULLSCREEN is
     * "full_screen"; lookups must use the wire string, not name().
     */
    @SerializedName("full_screen")
    FULLSCREEN("full_screen"),
    @SerializedName("full_screen_landscape")
    FULLSCREEN_LANDSCAPE("full_screen_landscape"),
    @SerializedName("none")
    NONE("none");

    private String value;

    PoppersSize(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }

    /**
     * Returns null for an unknown or null string instead of throwing, so callers must handle a
     * missing size.
     */
    public static PoppersSize getSize(String value) {
        for (PoppersSize p : EnumSet.allOf(PoppersSize.class)) {
            if (p.getValue().equals(value)) {
                return p;
            }
        }
        return null;
    }
}
