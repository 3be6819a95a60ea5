/*
 * Lists the maintenance scopes, each paired with a lowercase string through getValue, and exposes
 * a Kotlin EnumEntries list built from values() once at class load.
 */
package com.obnezo.app.maintenance;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum MaintenanceType {

    ALL("all"),
    FUNDING("funding"),
    SIGN_UP("sign_up"),
    CALLING("calling");

    private static final EnumEntries<MaintenanceType> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String value;

    MaintenanceType(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }

    public static EnumEntries<MaintenanceType> getEntries() {
        return $ENTRIES;
    }
}
