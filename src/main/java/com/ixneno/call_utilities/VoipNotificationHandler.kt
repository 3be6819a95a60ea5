/*
 * Receives FCM data messages and turns a "p2pcall" payload into an incoming-call request. The JSON
 * string in meta_data is parsed with Gson into a map, and the call fields are read from it. Two
 * maps are built from those fields: callKitParams with the app's call details, and param in the
 * callkit shape, with callKitParams nested under "extra". Both are handed to IncomingCallPoster on
 * the main thread. Any parse or cast failure is caught and the message is dropped silently.
 */
package com.ixneno.call_utilities

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import unnamed.IncomingCallPoster

@SuppressLint("MissingFirebaseInstanceTokenRefresh")
class VoipNotificationHandler : FirebaseMessagingService() {
    companion object {
        const val DEFAULT_VALUE = 0
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val data = remoteMessage.data
        data.toString()
        val metaJsonString = data["meta_data"]
        // Messages without meta_data are ignored.
        if (metaJsonString != null) {
            try {
                val gson = Gson()
                // The TypeToken keeps the generic map type at runtime. Gson still yields its
                // default value types, for example Double for numbers and lists for arrays.
                val metaMapType = object : TypeToken<Map<String, Any>>() {}.type
                val metaMap: Map<String, Any> = gson.fromJson(metaJsonString, metaMapType)

                // The type is compared before casting, so a missing or non-string type skips the
                // message without throwing.
                if (metaMap["type"] == "p2pcall") {
                    val type = metaMap["type"] as String
                    // These three fields are required. If one is missing, casting null to a
                    // non-null type throws, and the catch below drops the message.
                    val participants = metaMap["participants"] as List<*>
                    val callId = metaMap["call_id"] as String
                    val callerUserId = metaMap["caller_user_id"] as String
                    // The callee is derived only for a two-party list that contains the caller.
                    // For example, ["u1","u2"] with caller "u1" gives "u2". Three participants, or
                    // a list without the caller, give null.
                    val calleeUserId = if (participants.size == 2 && participants.contains(callerUserId)) {
                        participants.find { it != callerUserId } as String?
                    } else {
                        null
                    }
                    // Optional fields use safe casts, so a missing or wrongly typed value becomes
                    // null; for video it becomes false.
                    val conversationId = metaMap["conversation_id"] as? String
                    val videoEnabled = metaMap["video_enabled"] as? Boolean ?: false
                    val conversationTopic = metaMap["conversation_topic"] as? String
                    val conversationAvatarUrl = metaMap["conversation_avatar_url"] as? String
                    val callBackgroundImage = metaMap["background_image_url"] as? String
                    val callTitle = data["alert"] ?: ""
                    // notified_at comes from the top-level data, not from meta_data. A missing or
                    // unparsable value gives 0.
                    val notifiedAt = data["notified_at"]?.toLongOrNull() ?: 0L
                    var param = HashMap<String, Any?>()
                    // callId is used as callKitUUID as well, so the callkit call and the app's
                    // call share one identifier.
                    var callKitParams: Map<String, Any?> = hashMapOf(
                        "callerUserId" to callerUserId,
                        "calleeUserId" to calleeUserId,
                        "callId" to callId,
                        "callKitUUID" to callId,
                        "conversationId" to conversationId,
                        "conversationTopic" to conversationTopic,
                        "notifiedAt" to notifiedAt,
                        "type" to type,
                        "videoEnabled" to videoEnabled,
                        "participants" to participants,
                        "callBgImage" to callBackgroundImage,
                        "conversationAvatarUrl" to conversationAvatarUrl,
                        "androidCustomIncomingActivityName" to P2PIncomingCallLockScreenActivity::class.java.name
                    )
                    param["id"] = callId
                    param["nameCaller"] = callTitle
                    param["avatar"] = conversationAvatarUrl
                    param["handle"] = "Acme Phone Call"
                    // Video calls get type 1 and voice calls get type 0.
                    param["type"] = if (videoEnabled) 1 else 0
                    param["duration"] = 45000
                    param["extra"] = callKitParams
                    var androidConfig: Map<String, Any?> = hashMapOf(
                        "customIncomingActivityName" to P2PIncomingCallLockScreenActivity::class.java.name,
                        "isShowFullLockedScreen" to true,
                        "isCustomNotification" to false,
                        "backgroundColor" to "#2A2825"
                    )
                    param["android"] = androidConfig
                    param["missedCallNotification"] = hashMapOf("showNotification" to false)
                    // onMessageReceived runs off the main thread, so the poster is queued on the
                    // main looper.
                    Handler(Looper.getMainLooper()).post(
                        IncomingCallPoster(
                            param,
                            callKitParams,
                            1
                        )
                    )
                }
            }
            catch (e: Exception) {

            }
        }
    }
}
