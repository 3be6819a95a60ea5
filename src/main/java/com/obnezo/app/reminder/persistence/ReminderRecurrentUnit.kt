package com.obnezo.app.reminder.persistence

/**
 * Unit of a reminder's repeat interval. value is the number the server and the
 * "recurrent_unit" column use (0 = does not repeat).
 */
enum class ReminderRecurrentUnit(val value: Int) {
    NONE(0),
    HOURS(1),
    DAYS(2),
    WEEKS(3),
    MONTHS(4),
    YEARS(5)
}
