package unnamed

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.modules.notifications.ui.activities.NotificationReceiverActivity
import com.zoho.livechat.android.provider.MobilistenInitProvider
import com.zoho.livechat.android.ui.activities.ChatActivity
import com.zoho.livechat.android.utils.LiveChatUtil
import java.net.URL
import java.util.Hashtable
import java.util.Random

/**
 * The live chat's push notifications: tells SalesIQ pushes from others, keeps the pushed messages
 * and posts the notifications (a chat message, a pickup, an end of chat, a campaign with or without
 * an image) on the device.
 */
object NotificationChecker {
    const val CHANNEL_ID = "siq_chat_notifications"
    const val CHAT_NOTIFICATION_ID = 1478
    const val PICKUP_NOTIFICATION_ID = 1479
    const val SIMPLE_NOTIFICATION_ID = 1480
    const val END_CHAT_NOTIFICATION_ID = 1481

    /** Picks request codes that keep each chat notification's tap intent apart (ChatNotificationTask). */
    @JvmField
    val random = Random()

    /** The chat notifications' channel, made on the device if it is not there yet. */
    @JvmStatic
    fun getChannelId(): String {
        val context = MobilistenInitProvider.a()
        if (context != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val system = context.getSystemService(NotificationManager::class.java)
            if (system?.getNotificationChannel(CHANNEL_ID) == null) {
                system?.createNotificationChannel(NotificationChannel(CHANNEL_ID, "Chat", NotificationManager.IMPORTANCE_HIGH))
            }
        }
        return CHANNEL_ID
    }

    /** Saves the messages that pushes carry into the chat's message store. */
    @JvmField
    val messageSyncer = MessageSyncer()

    class MessageSyncer {
        /** Keeps one pushed message (addInfo table: chid, sender, dname, rmsg/msg, t, msguid) as a sent message of its chat. */
        suspend fun saveMessage(messageTable: Hashtable<String, Any>) {
            val application = MobilistenInitProvider.a() ?: return
            val chatId = LiveChatUtil.getString(messageTable["chid"]) ?: return
            val time = messageTable["t"]?.let { LiveChatUtil.getLong(it) } ?: TimeUtil.currentTime()
            val text = LiveChatUtil.getString(messageTable["rmsg"] ?: messageTable["msg"])
            val sender = LiveChatUtil.getString(messageTable["sender"])
            val message = Message(
                chatId = chatId,
                messageType = Message.e.Text,
                status = Message.d.Sent,
                id = LiveChatUtil.getString(messageTable["msguid"]) ?: "$chatId-$time",
                message = text,
                serverTime = time,
                clientTime = time,
                sender = sender,
                displayName = LiveChatUtil.getString(messageTable["dname"]),
                isBot = LiveChatUtil.isBotSender(sender)
            )
            SalesIQMessageManager.getInstance(application).saveMessage(message, true)
        }
    }

    /** A SalesIQ push carries its chat details as the "addInfo" JSON string. */
    @JvmStatic
    fun isSdkMessage(data: Map<String, Any>?): Boolean = data != null && data["addInfo"] is String

    @JvmStatic
    fun isSalesIqNotification(data: Map<String, String>?): Boolean = isSdkMessage(data)

    /** Unread messages of every chat on the device. */
    @JvmStatic
    fun getCachedAppUnreadCount(): Int = SdkNotificationHandler.getCachedCount()

    @JvmStatic
    fun cancelNotification(context: Context, id: Int) {
        NotificationManagerCompat.from(context).cancel(id)
    }

    /** A chat message: a tap opens the chat (or, when the app handles taps, hands the push's payload to the app). */
    @JvmStatic
    fun showChatNotification(
        context: Context,
        chatId: String?,
        conversationId: String?,
        title: String?,
        message: String?,
        data: Map<String, *>?,
        silent: Boolean
    ) {
        if (postForApp(context, title, message, data)) return
        post(context, CHAT_NOTIFICATION_ID, title, LiveChatUtil.unescapeHtml(message), null, null, resolve(context, chatIntent(context, chatId, conversationId)), silent)
    }

    /** An operator picked the chat up: a tap opens it. */
    @JvmStatic
    fun showPickupNotification(context: Context, title: String?, message: String?, chatId: String?) {
        post(context, PICKUP_NOTIFICATION_ID, title, LiveChatUtil.unescapeHtml(message), null, null, resolve(context, chatIntent(context, chatId, null)), false)
    }

    /** The chat was ended: a tap opens it (its end screen), or hands the push's payload to the app when the app handles taps. */
    @JvmStatic
    fun showEndChatNotification(context: Context, title: String?, message: String?, chatId: String?, data: Map<String, Any>?) {
        if (postForApp(context, title, message, data)) return
        post(context, END_CHAT_NOTIFICATION_ID, title, LiveChatUtil.unescapeHtml(message), null, null, resolve(context, chatIntent(context, chatId, null)), false)
    }

    /** A push with text only: a tap opens the app. */
    @JvmStatic
    fun showSimpleNotification(context: Context, message: String?) {
        post(context, SIMPLE_NOTIFICATION_ID, appName(context), message, null, null, resolve(context, launchIntent(context)), false)
    }

    /** A campaign (visitor history / customer group) push: a tap opens its link, else the app. */
    @JvmStatic
    fun showTextNotification(
        context: Context,
        timeUuid: String?,
        title: String?,
        message: String?,
        targetUrl: String?,
        image: Bitmap?,
        data: Map<String, Any>?
    ) {
        val intent = if (!targetUrl.isNullOrBlank()) {
            Intent(Intent.ACTION_VIEW, android.net.Uri.parse(targetUrl))
        } else {
            launchIntent(context)
        }
        post(context, (timeUuid ?: "$title$message").hashCode(), title ?: appName(context), LiveChatUtil.unescapeHtml(message), null, image, resolve(context, intent), false)
    }

    /** Posts a notification whose tap fires [intent] (with [extras] added). */
    @JvmStatic
    fun showNotification(context: Context, title: String?, text: String?, subtitle: String?, largeIcon: Bitmap?, intent: Intent?, extras: Bundle?) {
        if (extras != null) {
            intent?.putExtras(extras)
        }
        post(context, ("$title$text").hashCode(), title, text, subtitle, largeIcon, resolve(context, intent), false)
    }

    /** The tap action of a notification that opens [intent]. */
    @JvmStatic
    fun resolveIntent(context: Context, intent: Intent): PendingIntent =
        PendingIntent.getActivity(context, intent.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

    /** Posts a notification titled [title] showing [message] whose tap fires [contentIntent]. */
    @JvmStatic
    fun postNotification(context: Context, title: String?, message: String?, contentIntent: PendingIntent?) {
        post(context, ("$title$message").hashCode(), title, message, null, null, contentIntent, false)
    }

    /** Loads a campaign push's image off the main thread, then shows it as a text notification with the image. */
    class ImageNotificationTask(
        private val imageUrl: String,
        private val context: Context,
        private val timeUuid: String?,
        private val title: String?,
        private val message: String?,
        private val targetUrl: String?,
        private val badge: String?,
        private val isCustomerGroup: Boolean,
        private val data: Map<String, Any>?
    ) {
        fun execute(vararg params: String) {
            LiveChatUtil.getExecutorService().execute {
                val image = runCatching {
                    URL(imageUrl).openStream().use { BitmapFactory.decodeStream(it) }
                }.onFailure(LiveChatUtil::log).getOrNull()
                showTextNotification(context, timeUuid, title, message, targetUrl, image, data)
            }
        }
    }

    /**
     * When the app, not the SDK, handles taps (setNotificationActionSource "app", NotificationConfig), the push [data] is
     * parsed into its payload and posted with a tap that hands it to the app (NotificationReceiverActivity), as
     * ChatNotificationTask does; false when the SDK handles taps.
     */
    @Suppress("UNCHECKED_CAST")
    private fun postForApp(context: Context, title: String?, message: String?, data: Map<String, *>?): Boolean {
        if (data == null || NotificationConfig.isNotificationSourceSdk()) return false
        val intent = Intent(context, NotificationReceiverActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        SdkNotificationHandler.getNotificationPayload(data as Map<String, Any>, false,
            PayloadIntentCallback(intent, context, title, LiveChatUtil.unescapeHtml(message)))
        return true
    }

    private fun chatIntent(context: Context, chatId: String?, conversationId: String?): Intent =
        Intent(context, ChatActivity::class.java).apply {
            putExtra("chid", chatId)
            putExtra("convID", conversationId)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }

    private fun launchIntent(context: Context): Intent? =
        context.packageManager.getLaunchIntentForPackage(context.packageName)

    private fun resolve(context: Context, intent: Intent?): PendingIntent? = intent?.let { resolveIntent(context, it) }

    private fun appName(context: Context): String =
        context.applicationInfo.loadLabel(context.packageManager).toString()

    private fun post(
        context: Context,
        id: Int,
        title: String?,
        text: CharSequence?,
        subtitle: String?,
        largeIcon: Bitmap?,
        contentIntent: PendingIntent?,
        silent: Boolean
    ) {
        try {
            val manager = NotificationManagerCompat.from(context)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val system = context.getSystemService(NotificationManager::class.java)
                if (system?.getNotificationChannel(CHANNEL_ID) == null) {
                    system?.createNotificationChannel(NotificationChannel(CHANNEL_ID, "Chat", NotificationManager.IMPORTANCE_HIGH))
                }
            }
            val builder = NotificationCompat.Builder(context, CHANNEL_ID)
                .setContentTitle(title)
                .setContentText(text)
                .setSubText(subtitle)
                .setLargeIcon(largeIcon)
                .setAutoCancel(true)
                .setSilent(silent)
                .setSmallIcon(if (LiveChatUtil.getNotificationIcon() != 0) LiveChatUtil.getNotificationIcon() else android.R.drawable.stat_notify_chat)
            if (largeIcon != null) {
                builder.setStyle(NotificationCompat.BigPictureStyle().bigPicture(largeIcon))
            }
            if (contentIntent != null) {
                builder.setContentIntent(contentIntent)
            }
            // the notification permission only exists at runtime from API 33 on
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || ContextCompat.checkSelfPermission(context, "android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED) {
                manager.notify(id, builder.build())
            }
        } catch (e: Exception) {
            LiveChatUtil.log(e)
        }
    }
}
