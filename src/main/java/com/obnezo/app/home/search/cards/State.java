/*
 * Declares three constants with no behaviour; getEntries returns one Kotlin EnumEntries list built
 * from values() when the class loads.
 */
package com.obnezo.app.home.search.cards;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum State {
    SUCCESS,
    FAILED,
    RECEIPT;

    private static final EnumEntries<State> entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<State> getEntries() {
        return entries;
    }
}
