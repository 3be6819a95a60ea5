/*
 * Names the three channels an opt-in change is enqueued for. getEntries returns them as a Kotlin
 * entries list built from values().
 */
package com.obnezo.app.home.settings.notifications;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum NotificationType {
    SMS, EMAIL, PROMOTION;

    public static EnumEntries<NotificationType> getEntries() {
        return $ENTRIES;
    }

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
