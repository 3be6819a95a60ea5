package com.obnezo.sdk.data;

import java.util.EnumSet;
import java.util.Iterator;

/**
 * Describes the server update state for this user's data.
 */
public enum UpdateState {
    /**
     * The current state of updated user data is unknown.
     */
    UNKNOWN("unknown"),
    /**
     * The user data has been successfully synced to the server.
     */
    SYNCED("synced"),
    /**
     * The user data is to be sent to the server.
     */
    PENDING("pending");

    /**
     * This string is what User writes into parcels and reads back through getUpdateState. Changing
     * it changes which stored strings map to this state.
     */
    private String value;

    private UpdateState(String value) {
        this.value = value;
    }

    /**
     * Returns the String value of this update state.
     *
     * @return The value of the update state.
     */
    public String getValue() {
        return value;
    }

    /**
     * Searches for a UpdateState object with the given value.
     *
     * @param value The value of the {@link UpdateState} to find.
     *
     * @return The object with the given value from the array of {@link UpdateState}, {@link UpdateState#UNKNOWN} if
     *         no match was found.
     */
    public static final UpdateState getUpdateState(String value) {
        // Matching is exact and case-sensitive. A null, unknown or differently cased string
        // returns UNKNOWN instead of failing.
        Iterator<UpdateState> iterator = EnumSet.allOf(UpdateState.class).iterator();
        while (iterator.hasNext()) {
            UpdateState updateState = iterator.next();
            if (updateState.getValue().equals(value)) {
                return updateState;
            }
        }
        return UpdateState.UNKNOWN;
    }

}
