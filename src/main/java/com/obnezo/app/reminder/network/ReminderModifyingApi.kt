package com.obnezo.app.reminder.network

import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Writes to the timers service (base URL set by its module). The session graph builds it and hands
 * it to the ReminderManager; the reminder edit screen creates and changes reminders through it and
 * its delete dialog removes them.
 */
interface ReminderModifyingApi {
    /** Creates a reminder; the answer carries the id the service gave it. */
    @POST("reminders")
    fun insertReminder(@Body request: InsertReminderRequest): Single<ReminderResponse>

    /** Changes the fields set in the request of the reminder with that service id. */
    @PATCH("reminders/{id}")
    fun updateReminder(@Path("id") remoteId: String, @Body request: UpdateReminderRequest): Completable?

    /** Deletes the reminder with that service id. */
    @DELETE("reminders/{id}")
    fun deleteReminder(@Path("id") remoteId: String): Completable?
}
