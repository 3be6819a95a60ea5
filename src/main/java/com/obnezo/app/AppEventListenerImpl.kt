/*
 * Turns conversation and session events from the messaging SDK into Android status-bar
 * notifications, one per conversation plus a group summary, and keeps the launcher badge in step.
 * Stored conversations go through setNotification, which filters the last message with
 * isValidNotificationMessage and compares its time with the last alerted time before
 * showNotification builds and posts the alert. Conversations that have a posted notification are
 * tracked as keys in a private shared-preferences file. The number of keys decides when the
 * summary is posted or cancelled, and when the receiver for dismissed notifications is registered
 * or removed. Login and logout reset the badge and clear every notification and tracked key.
 */
package com.obnezo.app

import jp.wasabeef.picasso.transformations.CropCircleTransformation

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import androidx.core.app.NotificationCompat
import androidx.core.app.TaskStackBuilder
import com.obnezo.app.audio.AudioAssetPlayer
import com.obnezo.app.chat.ChatActivity
import com.obnezo.app.home.HomeActivity
import com.obnezo.app.launch.LaunchActivity
import com.obnezo.app.util.AppUtils
import com.obnezo.sdk.app.AppManager
import com.obnezo.sdk.data.CallEvent
import com.obnezo.sdk.data.ChatMessage
import com.obnezo.sdk.data.Conversation
import com.obnezo.sdk.data.MessageAttachment
import com.obnezo.sdk.storage.StorageHandler
import com.squareup.moshi.Moshi
import me.leolin.shortcutbadger.ShortcutBadger
import net.synovo.um.android.bossrevapp.R
import org.json.JSONObject
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import unnamed.AppEventRegistry
import unnamed.CommonUtils3
import unnamed.EmojiFixUtils
import unnamed.EventHandlerBase
import unnamed.ImageLoader3
import unnamed.Logger

/**
 * Keeps its session state in the fields below for the life of the instance. The tracked
 * conversation set lives in shared preferences, so it outlasts the instance.
 */
class AppEventListenerImpl : EventHandlerBase() {

    /**
     * Non-null exactly while registered; unregisterBroadcastReceiver sets it back to null, so
     * setNotification can tell whether a registration is needed.
     */
    private var receiver: BroadcastReceiver? = null

    private var lastModifiedOn = 0L

    /**
     * Set only by onLoggedIn and onLoggedOut; while false, a stored conversation removes its
     * notification instead of posting one.
     */
    private var loggedIn = false

    /**
     * While true, setNotification still advances the stored message time but posts and tracks
     * nothing.
     */
    private var notificationsDisabled = false

    override fun onControlMessageReceived(controlMessage: ChatMessage) {
        // Control messages arriving while no user is stored, or sent by the signed-in user, are
        // ignored.
        val me = AppEventRegistry.getStorage(context).user ?: return
        if (me.id == controlMessage.senderId) {
            return
        }

        val contentType = controlMessage.attachment.contentType
        if (contentType != null) {
            contentType.getStringValue("action")
        } else {
            controlMessage.toString()
        }
    }

    override fun onConversationStored(conversation: Conversation) {
        // Before login, a stored conversation only loses its notification and tracking key, so
        // data synced while signed out never alerts.
        if (!loggedIn) {
            clearNotification(conversation.id)
            return
        }

        setNotification(conversation)
    }

    override fun onLoggedIn() {
        // The new session starts with a zero badge, no notifications and an empty tracked set.
        loggedIn = true
        setBadgeCounter(0, false)
        clearAllNotifications()
    }

    override fun onLoggedOut() {
        loggedIn = false
        clearBadgeCounter()
        clearAllNotifications()
    }

    override fun onRegisterVisibleConversation(conversationId: String) {
        // Opening a conversation removes its notification; if it was the last tracked one, the
        // summary goes too.
        clearNotification(conversationId)
    }

    override fun onUnregisterVisibleConversation(conversationId: String) {}

    override fun onDestroy() {}

    override fun updateBadgeCount(badgeCount: Int, ignoreLogin: Boolean) {
        // -1 leaves the badge as it is; any other value, including 0, is applied.
        if (badgeCount == -1) {
            // Ignore
        } else {
            setBadgeCounter(badgeCount, ignoreLogin)
        }
    }

    /**
     * Alerts a message at most once: it must pass isValidNotificationMessage and be newer than the
     * last alerted time, which is advanced before posting. Example: last alert at 1000 and a
     * message at 1500 stores 1500 and posts; storing the conversation again with the same message
     * gives 1500 > 1500, false, and falls through to the cleanup below.
     */
    private fun setNotification(conversation: Conversation) {
        val storage = AppEventRegistry.getStorage(context)
        val me = storage.user
        // A user without a first name is treated as not ready, so every notification and tracked
        // key is cleared.
        if (me == null || !me.hasFirstName()) {
            clearAllNotifications()
            return
        }

        val lastAlertTime = lastMessageTime
        val newMessage = conversation.lastMessage

        if (isValidNotificationMessage(newMessage, me.id)) {
            val messageTime = newMessage.createdOn
            if (messageTime > lastAlertTime) {
                storeLastMessageTime(messageTime)

                // The time was already advanced above, so a muted or currently visible
                // conversation does not alert this message later either.
                if (!notificationsDisabled && !conversation.isMuted && !hasVisibleConversation()) {
                    showNotification(storage, conversation)
                }

                // The deletion receiver is registered when exactly one notification is tracked and
                // none is registered yet. With more tracked, it is taken to be registered already.
                if (numberTrackedNotifications == 1 && receiver == null) {
                    registerBroadcastReceiver()
                }
                return
            }
        }

        // Reached when there is nothing new to alert; once no notification is tracked, the summary
        // and the dismissal receiver are removed.
        if (numberTrackedNotifications == 0) {
            clearSummaryNotification()
            unregisterBroadcastReceiver()
        }
    }

    /**
     * Sums nrUnread over the synced conversations to feed the summary text, then chooses what to
     * do. A conversation with unread messages is always shown. With none unread, it is still shown
     * when its last message is a call reminder or a calling event; otherwise its notification is
     * cleared.
     */
    private fun showNotification(storage: StorageHandler, conversation: Conversation?) {
        val conversations = storage.getSyncConversations(true, false)
        var totalUnread = 0
        for (c in conversations) {
            totalUnread += c.nrUnread
        }
        // Computed before the branch because a call reminder alerts even when the conversation has
        // no unread messages.
        var callReminderNotification = false
        if (conversation != null && conversation.lastMessage != null && conversation.lastMessage.attachment != null) {
            callReminderNotification =
                MessageAttachment.AttachmentType.CALL_REMINDER_EVENT.equals(conversation.lastMessage.attachment.type)
        }

        // Also entered when the synced list is empty. Example: a conversation with 0 unread whose
        // last message is a calling event is posted at the inner branch, while a plain read text
        // message is cleared.
        if (conversation == null || conversations.size <= 0 || conversation.getNrUnread() <= 0) {
            if (callReminderNotification) {
                // The flag can only be true when conversation and its last message are non-null,
                // so the `!!` holds here.
                showNotification(conversation!!, conversation.lastMessage, conversations.size, totalUnread)
            } else {
                if (conversation != null && conversation.lastMessage != null
                    && conversation.lastMessage.attachment != null
                    && MessageAttachment.AttachmentType.CALLING_EVENT.equals(conversation.lastMessage.attachment.type)
                ) {
                    showNotification(conversation, conversation.lastMessage, conversations.size, totalUnread)
                } else {
                    if (conversation != null) {
                        clearNotification(conversation.id)
                    }
                }
            }
        } else {
            showNotification(conversation, conversation.lastMessage, conversations.size, totalUnread)
        }
    }

    /**
     * Only the presence of the key matters. Repeated calls for the same conversation id keep a
     * single key, so the count stays per conversation.
     */
    private fun addTrackedNotification(conversationId: String) {
        getNotificationSharedPreferences().edit().putBoolean(conversationId, true).apply()
    }

    /**
     * Counts every key in the preferences file, i.e. the distinct conversations whose notification
     * is still considered shown.
     */
    private val numberTrackedNotifications: Int
        get() {
            val map = getNotificationSharedPreferences().all
            return map.size
        }

    private fun removeTrackedNotification(conversationId: String?) {
        // Removing an absent or null key changes nothing.
        getNotificationSharedPreferences().edit().remove(conversationId).apply()
    }

    private fun clearTrackedNotifications() {
        getNotificationSharedPreferences().edit().clear().apply()
    }

    private fun clearNotification(conversationId: String) {
        removeTrackedNotification(conversationId)

        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Must use the same tag and id pair as notify in showNotification, or the posted
        // notification stays.
        notificationManager.cancel(conversationId, conversationId.hashCode())

        // The summary is removed only once no conversation is tracked any more.
        if (numberTrackedNotifications == 0) {
            clearSummaryNotification()
        }
    }

    private fun clearSummaryNotification() {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(SUMMARY_ID)
    }

    private fun clearAllNotifications() {
        clearTrackedNotifications()
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Cancels every notification this app posted, the summary included, after emptying the
        // tracked set.
        notificationManager.cancelAll()
    }

    /**
     * Builds and posts one conversation's notification, plays a custom sound when the body names
     * one, tracks the conversation, and posts or refreshes the group summary when two or more
     * conversations are tracked.
     */
    private fun showNotification(conversation: Conversation, lastMessage: ChatMessage?, nrConversation: Int, nrUnread: Int) {
        var callReminder = false
        val attachment = lastMessage?.attachment

        if (lastMessage != null && lastMessage.isAttachmentMessage && attachment != null
            && attachment.isType(MessageAttachment.AttachmentType.CALL_REMINDER_EVENT)
        ) {
            callReminder = true
        }
        // Call reminders use a fixed title instead of the conversation title. A one-to-one chat has
        // no topic: its notification names the sender (the caller of a call event).
        val conversationName = if (callReminder) context.getString(R.string.call_reminder_title)
            else if (conversation.isGroup) conversation.getTitle()
            else conversation.getContactDisplayName(lastMessage?.senderId) ?: conversation.getTitle()
        val ticker = createTicker(context, conversationName)
        val summary = createSummaryForConversation(context, conversation)
        // Callers must pass a non-null lastMessage, because createBody reads it unconditionally.
        val body = createBody(context, conversation, lastMessage!!)
        val avatarUrl = conversation.avatarUri
        // Both intents use the conversation id's hashCode as request code, so each conversation
        // gets its own PendingIntent, and FLAG_UPDATE_CURRENT refreshes the extras when one is
        // reused.
        val contentIntent = createNewMessagePendingIntent(context, conversation.id, conversation.ownerId)
        val deleteIntent = createDeleteNotificationPendingIntent(conversation.id)
        // Without both intents, nothing is posted and nothing is tracked.
        if (contentIntent == null || deleteIntent == null) {
            return
        }

        // A sound name taken from the body selects a bundled asset; names missing from the map
        // leave sound null.
        val emoji = AppUtils.getSoundName(body)
        var sound: String? = null
        if (!TextUtils.isEmpty(emoji)) {
            // Lazily fill the map from sound names to the bundled sound assets
            val soundFiles: ConcurrentHashMap<String, String> = Companion.soundFiles
            synchronized(soundFiles) {
                if (soundFiles.isEmpty()) {
                    soundFiles["f2.caf"] = "mfx/mfx03.ogg"
                    soundFiles["mfx00.caf"] = "mfx/mfx00.ogg"
                    soundFiles["mfx01.caf"] = "mfx/mfx01.ogg"
                    soundFiles["mfx02.caf"] = "mfx/mfx02.ogg"
                    soundFiles["mfx03.caf"] = "mfx/mfx03.ogg"
                    soundFiles["mfx04.caf"] = "mfx/mfx04.ogg"
                    soundFiles["mfx05.caf"] = "mfx/mfx05.ogg"
                }
            }
            sound = soundFiles[emoji]
        }

        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        createNotificationChannel(notificationManager)
        // The system default sound is requested only when no custom asset will play, so the two
        // never sound together.
        val notificationBuilder = createNotification(
            context,
            conversationName,
            ticker,
            body,
            summary,
            contentIntent,
            deleteIntent,
            avatarUrl,
            sound == null
        )

        val notification = notificationBuilder
            .setGroup(NOTIFICATION_GROUP)
            .build()
        // The conversation id is the tag and its hashCode the id; clearNotification cancels with
        // the same pair.
        notificationManager.notify(conversation.id, conversation.id.hashCode(), notification)

        if (sound != null) {
            playAssetSound(sound)
        }

        // Tracked after notify, so the count below already includes this conversation.
        addTrackedNotification(conversation.id)

        // Example: the first alerted conversation gives a count of 1 and no summary; a second
        // distinct conversation gives 2, and the summary is posted under SUMMARY_ID, replacing any
        // earlier one.
        if (numberTrackedNotifications > 1) {
            val summaryIntent = createHomePendingIntent(context)

            // Build the summary notification
            val summaryNotificationBuilder = NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_boss_favicon)
                .setContentIntent(summaryIntent)
                .setAutoCancel(true)
                .setGroup(NOTIFICATION_GROUP)
                .setGroupSummary(true).setColor(context.resources.getColor(R.color.app_primary))
                .setDefaults(0).setSound(null)
            val bigTextSummaryStyle = NotificationCompat.BigTextStyle()
            // nrConversation is the size of the whole synced list, not the tracked count, so the
            // text can cover conversations without a visible notification.
            val summaryStr = createSummary(context, nrConversation, nrUnread)
            // Up to API 23 the summary also shows the newest conversation's title and body; later
            // versions get only the summary line.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                summaryNotificationBuilder.setContentTitle(conversationName)
                summaryNotificationBuilder.setContentText(summaryStr)
                bigTextSummaryStyle.setBigContentTitle(conversationName)
                bigTextSummaryStyle.bigText(body)
            }
            bigTextSummaryStyle.setSummaryText(summaryStr)
            summaryNotificationBuilder.setStyle(bigTextSummaryStyle)
            notificationManager.notify(SUMMARY_ID, summaryNotificationBuilder.build())
        }
    }

    /**
     * Parses the attachment's string data at index 4 as a CallEvent with Moshi. Parse failures
     * leave jObj null, so the call is not alerted; a parsed event is alerted only when its status
     * is not SUCCESS.
     */
    private fun checkCallAttachmentMessage(attachment: MessageAttachment): Boolean {
        val moshi = Moshi.Builder().build()
        val jsonAdapter = moshi.adapter(CallEvent::class.java)
        val jsonStr = attachment.getStringData(4)
        var jObj: CallEvent? = null
        try {
            jObj = jsonAdapter.fromJson(jsonStr)
        } catch (e: Exception) {
        }
        // If this is a call event. Only show the message if the call was not succesful
        return jObj != null && (!CallEvent.Status.SUCCESS.equals(jObj.status))
    }

    /**
     * Text messages are valid only from other senders. Call reminders are valid from any sender
     * until one minute after their event_at time. Own attachments are invalid, calling events
     * depend on checkCallAttachmentMessage, and other attachments from others are valid. Any other
     * message type is invalid.
     */
    private fun isValidNotificationMessage(lastMessage: ChatMessage?, me: String): Boolean {
        lastMessage ?: return false
        var time = 0L

        when (lastMessage.type) {
            ChatMessage.MessageType.TEXT -> {
                return me != lastMessage.senderId
            }
            ChatMessage.MessageType.ATTACHMENT -> {
                val attachment = lastMessage.attachment ?: return false
                if (MessageAttachment.AttachmentType.CALL_REMINDER_EVENT.equals(attachment.type)) {
                    if (attachment.isType(MessageAttachment.AttachmentType.CALL_REMINDER_EVENT)) {
                        // Get the event date
                        try {
                            val jsonAttachmentStr = attachment.getStringData(6)
                            if (jsonAttachmentStr != null) {
                                val jsonAttachment = JSONObject(jsonAttachmentStr)
                                // Example: event_at of 600000 ms gives time 660000, which is valid
                                // while the clock reads up to 660000. Missing or unparsable data
                                // leaves time at 0, which is always in the past, so the reminder
                                // is not alerted.
                                time = jsonAttachment.optLong("event_at", 0) + TimeUnit.MINUTES.toMillis(1)
                            }
                        } catch (e: Exception) {
                        }
                    }
                    return time >= System.currentTimeMillis()
                } else if (me == lastMessage.senderId) {
                    return false
                } else if (MessageAttachment.AttachmentType.CALLING_EVENT.equals(attachment.type)) {
                    return checkCallAttachmentMessage(attachment)
                }
                return true
            }
            else -> {
                return false
            }
        }
    }

    /**
     * One private preferences file holds only tracked conversation ids, so clear() and the key
     * count touch nothing else.
     */
    private fun getNotificationSharedPreferences() = context.getSharedPreferences(SHARED_PREFS_NOTIFICATIONS, Context.MODE_PRIVATE)

    private fun clearBadgeCounter() {
        setBadgeCounter(0, false)
    }

    /**
     * Applies the count through ShortcutBadger only below API 26; on later versions nothing is
     * done here. Failures are logged, not rethrown.
     */
    private fun setBadgeCounter(badgeCount: Int, ignoreLogin: Boolean) {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                ShortcutBadger.applyCount(context.applicationContext, badgeCount)
            }
        } catch (ex: Exception) {
            Logger.error(ex, "error in setting badge count")
        }
    }

    private fun playAssetSound(soundName: String) {
        try {
            // soundName is a path inside the app's assets; an IOException for a missing asset is
            // swallowed, so nothing plays.
            val assetFileDescriptor = context.assets.openFd(soundName)

            // The shared player (created once, double-checked, by getInstance).
            AudioAssetPlayer.getInstance().playAsset(assetFileDescriptor, true)
        } catch (ex: IOException) {
            ex.toString()
        }
    }

    private fun registerBroadcastReceiver() {
        // Fires when the user dismisses a conversation notification via its delete intent. It
        // drops that conversation's key and unregisters itself once none remain, so
        // setNotification registers a fresh receiver for the next first notification.
        receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val action = intent.action
                if (action != null) {
                    val extraConversationId = intent.getStringExtra(CONVERSATION_ID_KEY)
                    removeTrackedNotification(extraConversationId)
                    if (numberTrackedNotifications == 0) {
                        unregisterBroadcastReceiver()
                    }
                }
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.registerReceiver(receiver, IntentFilter(NOTIFICATION_DELETED_ACTION), Context.RECEIVER_NOT_EXPORTED)
        } else {
            context.registerReceiver(receiver, IntentFilter(NOTIFICATION_DELETED_ACTION))
        }
    }

    private fun unregisterBroadcastReceiver() {
        // The null check makes repeated calls harmless, and resetting the field lets
        // setNotification register again later.
        if (receiver != null) {
            context.unregisterReceiver(receiver)
            receiver = null
        }
    }

    /**
     * @return The avatar at the given uri, loaded at the small avatar size, or null if it could not be loaded
     */
    private fun loadBitmap(context: Context, uri: Uri?): Bitmap? {
        uri ?: return null

        var bitmap: Bitmap? = null

        try {
            // The image is resized to the small avatar dimensions and cropped to a circle before
            // being returned.
            val requestCreator = ImageLoader3.getInstance().load(CommonUtils3.buildSizedUri(uri, 2))
            requestCreator.resizeDimen(R.dimen.avatar_small_width, R.dimen.avatar_small_height)
            requestCreator.transform(CropCircleTransformation())
            bitmap = requestCreator.get()
        } catch (ex: IOException) {
        }

        return bitmap
    }

    private fun createDeleteNotificationPendingIntent(conversationId: String): PendingIntent? {
        // Carries the conversation id back to the runtime receiver, whose filter matches this
        // action.
        val intentDismiss = Intent(NOTIFICATION_DELETED_ACTION)
        intentDismiss.putExtra(CONVERSATION_ID_KEY, conversationId)
        // Android version >= S
        val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }
        // The request code matches the content intent's scheme, keeping one delete broadcast per
        // conversation.
        return PendingIntent.getBroadcast(context,
            conversationId.hashCode(), intentDismiss, flags)
    }

    /**
     * Called before every post; the channel is only available from API 26, so older versions rely
     * on the builder defaults alone.
     */
    private fun createNotificationChannel(notificationManager: NotificationManager) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                NOTIFICATION_CHANNEL_ID,
                context.getString(R.string.notification_group_message),
                NotificationManager.IMPORTANCE_HIGH
            )
            channel.enableLights(true)
            // Creating a channel whose id already exists does not reset settings the user changed
            // for it.
            notificationManager.createNotificationChannel(channel)
        }
    }

    /**
     * Returns the builder unbuilt, so the caller can add the group before building. The avatar is
     * loaded synchronously inside this call.
     */
    private fun createNotification(
        context: Context,
        title: String,
        ticker: String,
        content: String,
        summary: String,
        contentIntent: PendingIntent,
        deleteIntent: PendingIntent,
        avatarUrl: Uri?,
        soundDefault: Boolean
    ): NotificationCompat.Builder {
        val builder = NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
        builder.setSmallIcon(R.drawable.ic_boss_favicon)
        builder.setContentTitle(title)
        builder.setContentText(content)
        builder.setContentIntent(contentIntent)
        builder.setAutoCancel(true)
        builder.setTicker(ticker)
        builder.setColor(context.resources.getColor(R.color.app_primary))
        val avatarIcon = loadBitmap(context, avatarUrl)
        if (avatarIcon != null) {
            builder.setLargeIcon(avatarIcon)
        }
        // Example: soundDefault true gives vibrate, lights and sound; false gives vibrate and
        // lights only, leaving sound to the asset player.
        var defaults = Notification.DEFAULT_VIBRATE or Notification.DEFAULT_LIGHTS
        defaults = if (soundDefault) defaults or Notification.DEFAULT_SOUND else defaults
        builder.setDefaults(defaults)
        val bigTextStyle = NotificationCompat.BigTextStyle()
        bigTextStyle.setBigContentTitle(title)
        bigTextStyle.bigText(content)
        bigTextStyle.setSummaryText(summary)
        builder.setStyle(bigTextStyle)
        // Sent when the user dismisses the notification, which feeds the receiver that keeps the
        // tracked set in step.
        builder.setDeleteIntent(deleteIntent)
        return builder
    }

    companion object {

        private const val NEW_MESSAGE_NOTIFICATION_ID = 61460

        const val TAG = "app_AppEventListenerImp"

        private var NOTIFICATION_CHANNEL_ID: String = "bossProd_channel_01"

        private const val NOTIFICATION_REMINDERS_CHANNEL_ID: String = "bossProd_channel_reminders"

        private const val CONVERSATION_ID_KEY = "CONVERSATION_ID_KEY"

        private const val NOTIFICATION_DELETED_ACTION = "NOTIFICATION_DELETED"

        /** Sound names found in messages mapped to their bundled assets; filled on first use. */
        private val soundFiles = ConcurrentHashMap<String, String>()

        private const val NOTIFICATION_GROUP = "CONVERSATION_GROUPS"

        private const val SHARED_PREFS_NOTIFICATIONS = "notifications"

        /**
         * Posted without a tag; conversation notifications always carry a tag, so their ids never
         * collide with the summary even when a hashCode is 0.
         */
        private const val SUMMARY_ID = 0

        private val VIBRATE_PATTERN = longArrayOf(1000)

        /**
         * Group chats prefix the sender's display name and ': '. After that comes a missed-call
         * text for calling events, the description from a reminder's JSON, a generic attachment
         * text for other attachments, or the message text with emoji surrogates repaired.
         */
        private fun createBody(context: Context, conversation: Conversation, lastMessage: ChatMessage): String {
            val body = StringBuilder()
            if (conversation.isGroup) {
                val participant = conversation.getContactDisplayName(lastMessage.senderId)
                body.append(participant).append(": ")
            }

            if (lastMessage.isAttachmentMessage) {
                if (lastMessage.attachment.isType(MessageAttachment.AttachmentType.CALLING_EVENT)) {
                    body.append(context.getString(R.string.app_notification_missed_call))
                } else if (lastMessage.attachment.isType(MessageAttachment.AttachmentType.CALL_REMINDER_EVENT)) {
                    var attachmentText: String? = null

                    try {
                        val jsonAttachmentStr = lastMessage.attachment.getStringData(6)
                        if (jsonAttachmentStr != null) {
                            val jsonAttachment = JSONObject(jsonAttachmentStr)
                            // optString gives an empty string when description is missing, so the
                            // body may hold only the group prefix.
                            attachmentText = jsonAttachment.optString("description")
                        }
                    } catch (e: Exception) {
                    }

                    if (attachmentText != null) {
                        body.append(attachmentText)
                    }
                } else {
                    body.append(context.getString(R.string.app_notification_attachment))
                }
            } else {
                body.append(EmojiFixUtils.fixEmojiSurrogates(lastMessage.body))
            }
            return body.toString()
        }

        private fun createTicker(context: Context, participantName: String): String {
            // The resource string must contain one format argument for the name.
            return String.format(context.getString(R.string.app_new_message_notification_ticker), participantName)
        }

        /**
         * Example: 1 conversation and 1 unread uses the singular single-chat string; 1
         * conversation and 3 unread uses the plural one. For 2 conversations and 5 unread, the
         * multiple-chats string receives 5 and then 2, in that order.
         */
        private fun createSummary(context: Context, numberConverstaion: Int, numbeUnread: Int): String {
            return if (numberConverstaion == 1) {
                var text = R.string.app_new_message_notification_single_chat
                if (numbeUnread != 1) {
                    text = R.string.app_new_messages_notification_single_chat
                }
                String.format(context.getString(text), numbeUnread)
            } else {
                String.format(context.getString(R.string.app_new_messages_notification_multiple_chats), numbeUnread,
                    numberConverstaion
                )
            }
        }

        private fun createSummaryForConversation(context: Context, conversation: Conversation): String {
            // Same wording rule as createSummary, but counted for this one conversation only.
            val numberNewMessagesStrResId = if (conversation.getNrUnread() == 1)
                R.string.app_new_message_notification_single_chat
            else
                R.string.app_new_messages_notification_single_chat
            return String.format(context.getString(numberNewMessagesStrResId), conversation.getNrUnread())
        }

        /**
         * When a user is logged in or the account manager is ready, the tap opens the home screen
         * on this conversation with Home as the parent stack; otherwise it opens the chat screen
         * directly. FLAG_ONE_SHOT allows the intent to be sent only once.
         */
        private fun createNewMessagePendingIntent(context: Context, conversationId: String, ownerId: String?): PendingIntent? {
            var parentIntent: Intent = ChatActivity.createIntent(context, conversationId)
            val isLoggedIn = AppManager.getUserManager()?.isLoggedIn() == true
            val isReady = App.getAccountManager().isReady()
            val taskStackBuilder = TaskStackBuilder.create(context)

            if (isLoggedIn || isReady) {
                parentIntent = HomeActivity.buildIntent(context, conversationId, null, ownerId)
                taskStackBuilder.addParentStack(HomeActivity::class.java)
            } else {
                taskStackBuilder.addParentStack(ChatActivity::class.java)
            }
            taskStackBuilder.addNextIntent(parentIntent)
            // Android version >= S
            val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            } else {
                PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT
            }
            return taskStackBuilder.getPendingIntent(conversationId.hashCode(), flags)
        }

        /**
         * Tapping the summary opens the launch screen with Home as its parent. Request code 0 is
         * shared by every summary intent, so FLAG_UPDATE_CURRENT reuses the same one.
         */
        private fun createHomePendingIntent(context: Context): PendingIntent? {
            val parentIntent = Intent(context, LaunchActivity::class.java)
            val taskStackBuilder = TaskStackBuilder.create(context)
            taskStackBuilder.addParentStack(HomeActivity::class.java)
            taskStackBuilder.addNextIntent(parentIntent)
            // Android version >= S
            val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            } else {
                PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT
            }
            return taskStackBuilder.getPendingIntent(0, flags)
        }
    }
}
