/*
 * Enum of placeholder kinds (message, popper, attachment), each with a JSON wire value and a
 * MIME-style content type.
 */
package com.obnezo.app.poppers.sdk.data;

import com.google.gson.annotations.SerializedName;

import java.util.EnumSet;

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

    public String getValue() {
        return value;
    }

    /**
     * ATTACHMENT maps to image/jpg and POPPER to a popper JSON type; MESSAGE and any other
     * constant fall back to text/plain.
     */
    public String getContentType() {
        switch (this) {
            case ATTACHMENT:
                return "image/jpg";
            case POPPER:
                return "x-idtm/json;type=popper";

            case MESSAGE:
            default:
                return "text/plain";
        }
    }

    /**
     * Exact match on the wire value: "popper" gives POPPER, while an unknown string or null gives
     * null.
     */
    public static PoppersMessagePlaceholderType getType(String placeholderTypeValue) {
        EnumSet<PoppersMessagePlaceholderType> placeholderTypes = EnumSet.allOf(PoppersMessagePlaceholderType.class);
        for (PoppersMessagePlaceholderType placeholderType : placeholderTypes) {
            if (placeholderType.getValue().equals(placeholderTypeValue)) {
                return placeholderType;
            }
        }
        return null;
    }
}
