/*
 * Lists the places where an instance view may be shown, each bound to the string Gson uses and
 * getTarget resolves.
 */
package com.obnezo.poppers.sdk.data;

import com.google.gson.annotations.SerializedName;

import java.util.EnumSet;

/**
 * Describes where the view should be shown
 *
 */
public enum PoppersTarget {
    @SerializedName("conversation")
    CONVERSATION("conversation"),
    @SerializedName("drawer")
    DRAWER("drawer"),
    @SerializedName("hidden")
    HIDDEN("hidden"),
    @SerializedName("window")
    WINDOW("window"),
    @SerializedName("hub_search")
    HUB_SEARCH("hub_search"),
    /**
     * The wire string "tab" maps to VISTA_TAB, so getTarget("tab") finds it while valueOf("TAB")
     * throws IllegalArgumentException.
     */
    @SerializedName("tab")
    VISTA_TAB("tab");

    private String value;

    PoppersTarget(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }

    /**
     * Matches exactly and case-sensitively; unknown or null input yields null.
     */
    public static PoppersTarget getTarget(String value) {
        for (PoppersTarget p : EnumSet.allOf(PoppersTarget.class)) {
            if (p.getValue().equals(value)) {
                return p;
            }
        }
        return null;
    }
}
