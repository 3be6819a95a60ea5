/*
 * Three kinds of failure an SMS opt-in can report, with the Kotlin-style entries list built once
 * from values() and returned by getEntries().
 */
package com.obnezo.app.utils;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum BrClubSmsOptInExceptionType {
    SILENT,
    ALREADY_JOINED,
    UNEXPECTED_ERROR;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<BrClubSmsOptInExceptionType> getEntries() {
        return $ENTRIES;
    }
}
