/*
 * Lists the three kinds of message placeholder, each tied to a wire string that Gson uses through
 * @SerializedName and that getType looks up. getContentType maps each kind to the content type
 * that goes with it.
 */
package com.obnezo.poppers.sdk.data;

import com.google.gson.annotations.SerializedName;

import java.util.EnumSet;

/**
 * Poppers message placeholder type
 *
 */
public enum PoppersMessagePlaceholderType {
    @SerializedName("message")
    MESSAGE("message"),
    @SerializedName("popper")
    POPPER("popper"),
    @SerializedName("attachment")
    ATTACHMENT("attachment");

    private String value;

    PoppersMessagePlaceholderType(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }

    /**
     * Searches all constants for an exact, case-sensitive match of the wire string, and returns
     * null instead of throwing when nothing matches, including for null input.
     */
    public static PoppersMessagePlaceholderType getType(String value) {
        for (PoppersMessagePlaceholderType p : EnumSet.allOf(PoppersMessagePlaceholderType.class)) {
            if (p.getValue().equals(value)) {
                return p;
            }
        }
        return null;
    }

    /**
     * Associates the corresponding content type for this object
     * @return The corresponding content type
     */
    public final String getContentType() {
        // Only POPPER and ATTACHMENT have their own types here; MESSAGE falls through to the
        // default and gets text/plain.
        switch(this) {
            case POPPER:
                return "x-idtm/json;type=popper";
            case ATTACHMENT:
                return "image/jpg";
            default:
                return "text/plain";
        }
    }
}
