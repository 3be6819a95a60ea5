/*
 * Builds the system notifications shown during a call and the activity intent they open.
 * createOngoingCallNotification and createIncomingCallNotification each register a channel on
 * Android O and later and configure a NotificationCompat builder on it. Each adds a hang-up or
 * decline action aimed at CallService, plus an answer action while the state is INCOMING_RINGING.
 * Strings, icons, color and the target activity class all come from externalParams. Both share
 * createCallIntent for the tap target, and the incoming variant also uses that intent as its
 * full-screen intent.
 */
package unnamed

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.text.TextUtils
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.obnezo.calling.internal.CallService
import com.obnezo.calling.model.CallState

object CallNotificationFactory {

    @JvmStatic
    fun createOngoingCallNotification(
        context: Context, externalParams: CallingControllerExternalParams, callState: CallState,
        callId: String?, notificationText: String?, contactImage: Bitmap?
    ): Notification {
        // Notification channels exist only from API 26; on older versions the builder's priority
        // applies and the channel ID given to the builder is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelName = context.getString(externalParams.notificationOngoingChannelName)
            // The channel is registered on every call. Low importance and no vibration keep the
            // ongoing notification quiet.
            val channel = NotificationChannel(
                "_channel_01",
                channelName, NotificationManager.IMPORTANCE_LOW
            )
            channel.enableVibration(false)

            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }

        //Build text
        var notificationTitle: String? = null

        // Only the two outgoing states, IN_CALL and INCOMING_RINGING get a title; for any other
        // state notificationTitle stays null and nothing is set from it below.
        when (callState) {
            CallState.OUTGOING_TRYING, CallState.OUTGOING_RINGING -> notificationTitle =
                context.getString(externalParams.notificationTitleOutgoingCall)
            CallState.IN_CALL -> notificationTitle =
                context.getString(externalParams.notificationTitleOngoingCall)
            CallState.INCOMING_RINGING -> notificationTitle =
                context.getString(externalParams.notificationTitleIncomingCall)
            else -> {}
        }

        // Build pending intent action
        val intent = createCallIntent(context, externalParams, callState, false)

        // From Android 12 (S) every PendingIntent must declare its mutability, so FLAG_IMMUTABLE
        // is added there. FLAG_UPDATE_CURRENT makes an existing matching PendingIntent take this
        // intent's extras.
        val intentPendingFlags =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT else PendingIntent.FLAG_UPDATE_CURRENT
        // The request code is 0 here and in createIncomingCallNotification. Extras and flags are
        // not part of PendingIntent matching, so both calls resolve to the same PendingIntent for
        // the same intent class, and the later call's extras replace the earlier ones.
        val contentIntent = PendingIntent.getActivity(context, 0, intent, intentPendingFlags)

        // Ongoing and not auto-cancelled: the user cannot swipe it away, and tapping it leaves it
        // in place until code cancels or replaces it.
        val notificationBuilder = NotificationCompat.Builder(context, "_channel_01")
            .setSmallIcon(externalParams.notificationSmallIcon)
            .setWhen(System.currentTimeMillis())
            .setColor(ContextCompat.getColor(context, externalParams.notificationColor))
            .setContentIntent(contentIntent)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setAutoCancel(false)
            .setOngoing(true)
            .setPriority(NotificationCompat.PRIORITY_LOW)

        val hangUpAction = Intent(
            context,
            CallService::class.java
        )
        hangUpAction.action = "HANG_UP_ACTION"
        // TextUtils.isEmpty is true for both null and an empty string, so the call ID extra is
        // attached only when there is a value.
        if (!TextUtils.isEmpty(callId)) {
            hangUpAction.putExtra("HANG_UP_ACTION_CALL_ID", callId)
        }

        // Hang-up and answer both use request code 0 and the same service, so they stay distinct
        // PendingIntents only because their actions differ. FLAG_UPDATE_CURRENT refreshes the call
        // ID of an earlier one with the same action.
        val actionHangUp = PendingIntent.getService(
            context, 0,
            hangUpAction, if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S)
                PendingIntent.FLAG_UPDATE_CURRENT
            else
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        // While ringing, the same hang-up intent is labelled as decline; in every other state it
        // is labelled hang-up.
        val hangUpActionName =
            if (CallState.INCOMING_RINGING == callState) context.getString(externalParams.notificationButtonDeclineLabel) else context.getString(
                externalParams.notificationButtonHangUpLabel
            )
        notificationBuilder.addAction(
            externalParams.notificationButtonHangUpIcon,
            hangUpActionName, actionHangUp
        )

        if (CallState.INCOMING_RINGING == callState) {
            val answerAction = Intent(
                context,
                CallService::class.java
            )
            answerAction.action = "ANSWER_ACTION"
            if (!TextUtils.isEmpty(callId)) {
                // The call ID for answering travels under the same HANG_UP_ACTION_CALL_ID key used
                // for hanging up.
                answerAction.putExtra("HANG_UP_ACTION_CALL_ID", callId)
            }

            val actionAnswer = PendingIntent.getService(
                context, 0,
                answerAction, if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S)
                    PendingIntent.FLAG_UPDATE_CURRENT
                else
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
            )
            val answerActionlabel = context.getString(externalParams.notificationButtonAnswerLabel)
            notificationBuilder.addAction(
                externalParams.notificationButtonAnswerIcon,
                answerActionlabel, actionAnswer
            )
        }

        // A null title, text or image leaves that builder field unset rather than clearing it.
        notificationBuilder.apply {
            if (notificationTitle != null) {
                setContentText(notificationTitle)
            }

            if (notificationText != null) {
                setContentTitle(notificationText)
            }

            if (contactImage != null) {
                setLargeIcon(contactImage)
            }
        }

        return notificationBuilder.build()
    }

    /**
     * Unlike the ongoing variant, the content text is always the incoming-call string and the
     * hang-up button is always labelled decline, whatever the state.
     */
    @JvmStatic
    fun createIncomingCallNotification(
        context: Context, externalParams: CallingControllerExternalParams, callState: CallState,
        callId: String?, notificationText: String?, contactImage: Bitmap?
    ): Notification {
        // High importance, vibration and public lock-screen visibility let this alert interrupt
        // the user. Its channel ID differs from the ongoing one, so the two channels keep separate
        // user settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelName = context.getString(externalParams.notificationIncomingChannelName)
            val channel = NotificationChannel(
                "incoming_call_on_bg_channel",
                channelName, NotificationManager.IMPORTANCE_HIGH
            )
            channel.enableVibration(true)
            channel.lockscreenVisibility = NotificationCompat.VISIBILITY_PUBLIC

            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }

        // Build pending intent action
        val intent = createCallIntent(context, externalParams, callState, true)
        // The intent above is built with openApp true, so it carries FLAG_ACTIVITY_NEW_TASK and
        // the open-app extra, which the ongoing notification's intent lacks.
        val intentPendingFlags =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT else PendingIntent.FLAG_UPDATE_CURRENT
        val contentIntent = PendingIntent.getActivity(context, 0, intent, intentPendingFlags)

        // PRIORITY_MAX and CATEGORY_CALL govern behaviour before Android O. setFullScreenIntent
        // reuses the tap intent, so the same call activity can be launched directly where the
        // platform allows full-screen intents.
        val notificationBuilder = NotificationCompat.Builder(context, "incoming_call_on_bg_channel")
            .setSmallIcon(externalParams.notificationSmallIcon)
            .setWhen(System.currentTimeMillis())
            .setColor(ContextCompat.getColor(context, externalParams.notificationColor))
            .setContentIntent(contentIntent)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setAutoCancel(false)
            .setOngoing(true)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setCategory(NotificationCompat.CATEGORY_CALL)
            .setFullScreenIntent(contentIntent, true)
            .setContentText(context.getString(externalParams.notificationTitleIncomingCall))

        val hangUpAction = Intent(
            context,
            CallService::class.java
        )
        hangUpAction.action = "HANG_UP_ACTION"
        if (!TextUtils.isEmpty(callId)) {
            hangUpAction.putExtra("HANG_UP_ACTION_CALL_ID", callId)
        }

        val actionHangUp = PendingIntent.getService(
            context, 0,
            hangUpAction, if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S)
                PendingIntent.FLAG_UPDATE_CURRENT
            else
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val hangUpActionName = context.getString(externalParams.notificationButtonDeclineLabel)
        notificationBuilder.addAction(
            externalParams.notificationButtonHangUpIcon,
            hangUpActionName, actionHangUp
        )

        // The answer action is still gated on INCOMING_RINGING, so for any other state only the
        // decline button appears.
        if (CallState.INCOMING_RINGING == callState) {
            val answerAction = Intent(
                context,
                CallService::class.java
            )
            answerAction.action = "ANSWER_ACTION"
            if (!TextUtils.isEmpty(callId)) {
                answerAction.putExtra("HANG_UP_ACTION_CALL_ID", callId)
            }

            val actionAnswer = PendingIntent.getService(
                context, 0,
                answerAction, if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S)
                    PendingIntent.FLAG_UPDATE_CURRENT
                else
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            val answerActionLabel = context.getString(externalParams.notificationButtonAnswerLabel)
            notificationBuilder.addAction(
                externalParams.notificationButtonAnswerIcon,
                answerActionLabel, actionAnswer
            )
        }

        // Only notificationText and the image are optional here; the content text was already
        // fixed above.
        notificationBuilder.apply {
            if (notificationText != null) {
                setContentTitle(notificationText)
            }
            if (contactImage != null) {
                setLargeIcon(contactImage)
            }
        }
        return notificationBuilder.build()
    }

    /**
     * Builds the activity intent opened from either notification. INCOMING_RINGING maps to the
     * incoming-ringing type, and every other state, outgoing ones included, maps to ongoing.
     */
    @JvmStatic
    fun createCallIntent(
        context: Context,
        externalParams: CallingControllerExternalParams,
        callState: CallState,
        openApp: Boolean
    ): Intent {
        val intent = Intent(context, externalParams.notificationIntentClass)
        intent.putExtra(
            "CALL_ACTIVITY_EXTRA_TYPE",
            if (CallState.INCOMING_RINGING == callState) "CALL_ACTIVITY_TYPE_INCOMING_RINGING" else "CALL_ACTIVITY_TYPE_ONGOING"
        )
        if (openApp) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("CALL_ACTIVITY_EXTRA_OPEN_APP", true)
        }
        return intent
    }
}
