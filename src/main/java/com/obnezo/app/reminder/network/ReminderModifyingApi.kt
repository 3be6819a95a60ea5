package com.obnezo.app.reminder.network

/**
 * Writes to the timers service (base URL set by its module). The session graph builds it and hands
 * it to the ReminderManager; no call in the program goes through it yet.
 */
interface ReminderModifyingApi
