/*
 * Declares an enumeration with the single constant EMPTY and no fields.
 */
package com.obnezo.payment.iap;

public enum Ignore {
    EMPTY
}
