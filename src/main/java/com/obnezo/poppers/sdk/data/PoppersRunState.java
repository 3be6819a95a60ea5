/*
 * Lists the four run states of a popper instance, each with the lowercase string used by Gson and
 * by getPoppersRunState lookups.
 */
package com.obnezo.poppers.sdk.data;

import com.google.gson.annotations.SerializedName;

import java.util.EnumSet;

/**
 * Describes a state of a popper instance
 *
 */
public enum PoppersRunState {
    @SerializedName("init")
    INIT("init"),
    @SerializedName("run")
    RUN("run"),
    @SerializedName("completed")
    COMPLETED("completed"),
    @SerializedName("expired")
    EXPIRED("expired");

    private String value;

    PoppersRunState(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }

    /**
     * Returns the constant whose wire string matches exactly: "completed" gives COMPLETED, while
     * "Completed" or null give null.
     */
    public static PoppersRunState getPoppersRunState(String value) {
        for (PoppersRunState p : EnumSet.allOf(PoppersRunState.class)) {
            if (p.getValue().equals(value)) {
                return p;
            }
        }
        return null;
    }
}
