/*
 * Enum of instance run states, each tied to a lowercase wire value that Gson uses through
 * @SerializedName.
 */
package com.obnezo.app.poppers.sdk.data;

import com.google.gson.annotations.SerializedName;

import java.util.EnumSet;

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

    public String getValue() {
        return value;
    }

    /**
     * Returns the constant whose value equals runStateValue exactly, so "completed" gives
     * COMPLETED; unknown input or null gives null.
     */
    public static PoppersRunState getPoppersRunState(String runStateValue) {
        EnumSet<PoppersRunState> runStates = EnumSet.allOf(PoppersRunState.class);
        for (PoppersRunState state : runStates) {
            if (state.getValue().equals(runStateValue)) {
                return state;
            }
        }
        return null;
    }

}
