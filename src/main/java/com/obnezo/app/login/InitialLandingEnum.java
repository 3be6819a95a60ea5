/*
 * Lists the three screens a user can land on first. Callers get them as Kotlin EnumEntries through
 * getEntries.
 */
package com.obnezo.app.login;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum InitialLandingEnum {
    SIGN_UP_PROMO_SCREEN,
    HOME_DIALPAD_SCREEN,
    HOME_HUB_SCREEN;

    /**
     * Built once from values(), so getEntries returns the same instance on every call.
     */
    private static final EnumEntries<InitialLandingEnum> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<InitialLandingEnum> getEntries() {
        return $ENTRIES;
    }
}
