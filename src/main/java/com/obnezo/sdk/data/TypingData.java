package com.obnezo.sdk.data;

/**
 * Class defining a typing data object.<br/>
 * The object is pushed when a conversation's other user starts typing and has the typing indicator switched on. The
 * username of the typing user can be retrieved from this object.<br/>
 * <br/>
 */
public final class TypingData {
    /**
     * The typing user's username (in the form of country code + phone number).
     */
    public String userId;

    /**
     * The date the push notification was received at.
     */
    public long time;

    /**
     * Creates a new TypingData object with the given values.
     *
     * @param userId The id of the user that is typing.
     * @param time The time of last typing event.
     */
    public TypingData(String userId, long time) {
        // Both values are stored as given, with no conversion of time.
        this.userId = userId;
        this.time = time;
    }

    /**
     * Copies the current TypingData object.
     *
     * @return A TypingData object copy of the current one.
     */
    public TypingData copy() {
        // A field-by-field copy. userId is an immutable String, so the copy shares no mutable
        // state.
        return new TypingData(userId, time);
    }
}
