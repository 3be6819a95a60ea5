/*
 * Enum of popper display sizes, each mapped to the string that Gson and getSize use.
 */
package com.obnezo.app.poppers.sdk.data;

import com.google.gson.annotations.SerializedName;

import java.util.EnumSet;

public enum PoppersSize {

    @SerializedName("small")
    SMALL("small"),

    @SerializedName("large")
    LARGE("large"),

    /**
     * Here the wire value differs from the constant name: FULLSCREEN is written as "full_screen".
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

    public String getValue() {
        return value;
    }

    /**
     * Lookup is by wire value only: "full_screen" gives FULLSCREEN, but "FULLSCREEN" or null gives
     * null.
     */
    public static PoppersSize getSize(String sizeValue) {
        EnumSet<PoppersSize> sizes = EnumSet.allOf(PoppersSize.class);
        for (PoppersSize size : sizes) {
            if (size.getValue().equals(sizeValue)) {
                return size;
            }
        }
        return null;
    }

}
