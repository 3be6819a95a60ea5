/*
 * Holds the body sent to create a reminder, with each property bound to a snake_case JSON key.
 * Description, type, both timestamps and both recurrence numbers are required, while either target
 * field may be null.
 */
package com.obnezo.app.reminder.network

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
class InsertReminderRequest(
    @field:Json(name = "description") val description: String,
    @field:Json(name = "type") val type: String,
    @field:Json(name = "target_user_id") val targetUserId: String?,
    @field:Json(name = "target_user_msisdn") val targetUserMsisdn: String?,
    @field:Json(name = "launch_at") val launchAt: Long,
    @field:Json(name = "event_at") val eventAt: Long,
    @field:Json(name = "recurrent_unit") val recurrentUnit: Int,
    @field:Json(name = "recurrent_interval") val recurrentInterval: Int,
)
