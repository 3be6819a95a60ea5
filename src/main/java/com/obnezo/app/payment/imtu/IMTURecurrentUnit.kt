/*
 * Pairs each repeat unit with a fixed integer code, returned by toInt().
 */
package com.obnezo.app.payment.imtu

enum class IMTURecurrentUnit(val value: Int) {
    DOES_NOT_REPEAT(0),
    DAYS(2),
    WEEKS(3),
    MONTHS(4),
    YEARS(5);

    companion object

    fun toInt(): Int = value
}
