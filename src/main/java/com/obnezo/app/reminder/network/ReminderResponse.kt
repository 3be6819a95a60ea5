/*
 * Models a reminder as read back from the server, adding the owner and the created and modified
 * times to the fields sent on insert. Every property is nullable and defaults to null, so a key
 * the server leaves out gives null instead of a parse error.
 */
package com.obnezo.app.reminder.network

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The JSON key id maps to remoteId.
 */
@JsonClass(generateAdapter = true)
@Keep
data class ReminderResponse(
    @field:Json(name = "description") val description: String? = null,
    @field:Json(name = "type") val type: String? = null,
    @field:Json(name = "owner_id") val ownerId: String? = null,
    @field:Json(name = "created_at") val createdAt: Long? = null,
    @field:Json(name = "modified_at") val modifiedAt: Long? = null,
    @field:Json(name = "target_user_id") val targetUserId: String? = null,
    @field:Json(name = "target_user_msisdn") val targetUserMsisdn: String? = null,
    @field:Json(name = "launch_at") val launchAt: Long? = null,
    @field:Json(name = "event_at") val eventAt: Long? = null,
    @field:Json(name = "recurrent_unit") val recurrentUnit: Int? = null,
    @field:Json(name = "recurrent_interval") val recurrentInterval: Int? = null,
    @field:Json(name = "id") val remoteId: String? = null,
)
