/*
 * Enum of places where a popper can be shown, each bound to the string used in JSON and by
 * getTarget.
 */
package com.obnezo.app.poppers.sdk.data;

import com.google.gson.annotations.SerializedName;

import java.util.EnumSet;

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
     * The wire value is "tab", not the constant name, so getTarget("tab") returns VISTA_TAB.
     */
    @SerializedName("tab")
    VISTA_TAB("tab");

    private String value;

    PoppersTarget(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Scans all constants in order; a string with no exact match, and null, yields null.
     */
    public static PoppersTarget getTarget(String targetValue) {
        EnumSet<PoppersTarget> targets = EnumSet.allOf(PoppersTarget.class);
        for (PoppersTarget aTarget : targets) {
            if (aTarget.getValue().equals(targetValue)) {
                return aTarget;
            }
        }
        return null;
    }

}
