package com.obnezo.app.reminder.persistence

/**
 * Kind of a reminder. value is the string the server and the "type" column use; on read only
 * "callreminder" maps back to CALL_REMINDER, every other string becomes UNKNOWN.
 */
enum class ReminderType(val value: String) {
    CALL_REMINDER("callreminder"),
    UNKNOWN("unknown")
}
