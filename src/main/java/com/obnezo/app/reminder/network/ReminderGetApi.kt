package com.obnezo.app.reminder.network

import io.reactivex.Flowable
import retrofit2.http.GET
import retrofit2.http.Query

/** Reads the user's call reminders from the timers service (base URL set by its module). */
interface ReminderGetApi {
    /** The reminders set for any of the given numbers or user ids. */
    @GET("reminders")
    fun fetchReminders(
        @Query("target_user_msisdn") msisdns: List<String>,
        @Query("target_user_id") userIds: List<String>
    ): Flowable<List<ReminderResponse>>
}
