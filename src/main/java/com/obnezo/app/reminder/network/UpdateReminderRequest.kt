/*
 * Holds the editable fields of a reminder update as nullable properties, each bound to a
 * snake_case JSON key.
 */
package com.obnezo.app.reminder.network

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every property defaults to null, so any key missing from the JSON stays null; JsonClass lets
 * Moshi find the adapter class of matching name in this package.
 */
@JsonClass(generateAdapter = true)
@Keep
class UpdateReminderRequest(
    @Json(name = "description") var description: String? = null,
    @Json(name = "type") var type: String? = null,
    @Json(name = "target_user_id") var targetUserId: String? = null,
    @Json(name = "target_user_msisdn") var targetUserMsisdn: String? = null,
    @Json(name = "launch_at") var launchAt: Long? = null,
    @Json(name = "event_at") var eventAt: Long? = null,
    @Json(name = "recurrent_unit") var recurrentUnit: Int? = null,
    @Json(name = "recurrent_interval") var recurrentInterval: Int? = null,
)
