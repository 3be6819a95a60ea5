/*
 * Enum with the single constant `EMPTY`.
 */
package com.obnezo.app.payment.iap;

public enum Ignore {
    EMPTY;
}
