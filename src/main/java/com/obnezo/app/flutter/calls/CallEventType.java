/*
 * Kinds of call, each carrying the lowercase string getType returns. getEntries exposes a list of
 * all values, built once from values() through the Kotlin enum-entries helper.
 */
package com.obnezo.app.flutter.calls;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum CallEventType {
    P2P("p2p"),
    MINUTES("minutes"),
    CONFERENCE("conference"),
    VIDEO("video"),
    PSTN("pstn");

    private static final EnumEntries<CallEventType> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String type;

    CallEventType(String type) {
        this.type = type;
    }

    public final String getType() {
        return type;
    }

    public static EnumEntries<CallEventType> getEntries() {
        return $ENTRIES;
    }
}
