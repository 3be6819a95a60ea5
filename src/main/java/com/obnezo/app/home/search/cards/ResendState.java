/*
 * Declares five constants with no behaviour; getEntries returns a Kotlin EnumEntries list built
 * once from values(), in declaration order.
 */
package com.obnezo.app.home.search.cards;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ResendState {
    BASE,
    CONFIRM,
    SENDING,
    RECEIPT,
    PENDING_THREEDS;

    private static final EnumEntries<ResendState> entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<ResendState> getEntries() {
        return entries;
    }
}
