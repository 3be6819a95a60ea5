package com.obnezo.calling.model;

/**
 * The state of one call as the calling engine reports it. Each constant carries a reason string
 * (value), set by whoever moves a call into that state, e.g. "REASON_HANGUP" or "REASON_BUSY" for
 * IDLE; an empty string means no reason.
 */
public enum CallState {
    IDLE, IN_CALL, INCOMING_RINGING, OUTGOING_RINGING, OUTGOING_TRYING;

    /** Enum constants are singletons, so this value is shared by every user of that constant. */
    private String value = "";

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
