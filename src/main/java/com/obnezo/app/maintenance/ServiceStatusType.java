/*
 * Names the three service status outcomes: a mandatory update, a suggested update, or maintenance.
 */
package com.obnezo.app.maintenance;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ServiceStatusType {
    UPDATE_MANDATORY,
    UPDATE_SUGGESTED,
    MAINTENANCE;

    /**
     * Built from values() once and shared by every getEntries call.
     */
    private static final EnumEntries<ServiceStatusType> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<ServiceStatusType> getEntries() {
        return $ENTRIES;
    }
}
