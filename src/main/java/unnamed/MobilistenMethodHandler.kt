/*
 * Bundles unrelated callbacks into one class. These are a Flutter method handler for push and
 * notification settings, a bundle creator, a chunk extractor factory and a JavaScript channel
 * reply that all delegate to library objects, plus an RxJava function that tests a list. Push data
 * runs from onMethodCall into processNotification, which parses addInfo and routes by its groupid
 * to group, end-chat, pickup or normal-chat handling. When addInfo is absent it shows a plain
 * notification. Errors inside that path are logged rather than thrown.
 */
package unnamed

import android.content.ContentValues
import android.content.Context
import android.os.Bundle
import com.google.android.exoplayer2.Bundleable
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.analytics.PlayerId
import com.google.android.exoplayer2.extractor.TrackOutput
import com.google.android.exoplayer2.source.chunk.BundledChunkExtractor
import com.google.android.exoplayer2.source.chunk.ChunkExtractor
import com.zoho.livechat.android.ZohoLiveChat
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.provider.MobilistenInitProvider
import com.zoho.livechat.android.utils.LiveChatUtil
import com.zoho.livechat.android.utils.MobilistenUtil
import com.zoho.salesiqembed.ZohoSalesIQ
import com.zohosalesiq.plugin.MobilistenPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView
import io.flutter.plugins.webviewflutter.JavaScriptChannel
import io.reactivex.functions.Function
import kotlinx.coroutines.launch
import java.util.Hashtable
import java.util.UUID

/**
 * This class holds no state. Each companion instance is handed out for a single one of these
 * roles. (An RxJava predicate over a ResultHolder.Entry, a class in no file, that the shrinker had
 * merged in here stays out, with its instance ENTRY_PREDICATE: nothing uses it.)
 */
class MobilistenMethodHandler : Bundleable.Creator<Bundleable>, ChunkExtractor.Factory,
    GeneratedAndroidWebView.JavaScriptChannelFlutterApi.Reply<Void>, MethodChannel.MethodCallHandler,
    Function<Any, Any> {

    /**
     * Returns a boxed Boolean telling whether the list holds the exact string
     * billing_address_postal_code. Input that is not a List throws ClassCastException.
     */
    override fun apply(t: Any): Any {
        return (t as List<*>).contains("billing_address_postal_code")
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // Only processNotification uses this, and a null value makes it fall back to
        // MobilistenInitProvider.a() for the context.
        val application = MobilistenPlugin.l
        // Every known method answers result, and unknown methods answer notImplemented.
        when (call.method) {
            "processNotification" -> {
                // The cast sits outside the try, so a non-map argument throws here, while failures
                // inside processNotification are only logged.
                val arguments = call.arguments as Map<String, Any>?
                val context = if (application != null) application.applicationContext else MobilistenInitProvider.a()
                // Null arguments are skipped without any log.
                if (arguments != null) {
                    try {
                        processNotification(arguments, context)
                    } catch (re: Exception) {
                        LiveChatUtil.log(re)
                    }
                }
                // Answered with null whether the push was handled, skipped or failed.
                result.success(null)
            }
            "registerPush" -> {
                val token: Any? = call.argument("token")
                val isTestDevice: Any? = call.argument("isTestDevice")
                // Both arguments pass through LiveChatUtil's string and boolean helpers before
                // being handed on.
                ZohoLiveChat.d.a(LiveChatUtil.getString(token), LiveChatUtil.getBoolean(isTestDevice))
                result.success(null)
            }
            "getNotificationPayload" -> {
                // The reply goes through the FlutterResultAdapter wrapper, so this branch never
                // calls result itself.
                SdkNotificationHandler.getNotificationPayload(call.arguments as Map<String, Any>?, false, FlutterResultAdapter(result))
            }
            "isSDKMessage" -> {
                // Starts false and stays false when the check throws, a non-map argument included,
                // so the caller gets a boolean instead of an error.
                var isSdkMessage = false
                try {
                    isSdkMessage = NotificationChecker.isSdkMessage(call.arguments as Map<String, Any>?)
                } catch (re: Exception) {
                }
                result.success(isSdkMessage)
            }
            "setNotificationActionSource" -> {
                val sourceString: String? = LiveChatUtil.getString(call.arguments)
                var source: ZohoSalesIQ.c = ZohoSalesIQ.c.SDK

                // Only the exact lower-case string app selects APP. Null, APP or any other value
                // keeps SDK.
                if ("app".equals(sourceString)) {
                    source = ZohoSalesIQ.c.APP
                }
                // The enum constant's name, SDK or APP, is what gets stored.
                MobilistenUtil.c.b().b(SdkSettingKey.NotificationClickActionSource, source.name)
                result.success(null)
            }
            else -> result.notImplemented()
        }
    }

    override fun createProgressiveMediaExtractor(
        trackType: Int,
        format: Format,
        enableEventMessageTrack: Boolean,
        closedCaptionFormats: List<Format>,
        output: TrackOutput?,
        playerId: PlayerId
    ): ChunkExtractor? {
        // Delegates unchanged to BundledChunkExtractor.FACTORY with the same arguments.
        return BundledChunkExtractor.FACTORY.createProgressiveMediaExtractor(trackType, format, enableEventMessageTrack, closedCaptionFormats, output, playerId)
    }

    override fun fromBundle(bundle: Bundle): Bundleable {
        return MediaItem.CREATOR.fromBundle(bundle)
    }

    override fun reply(reply: Void?) {
        JavaScriptChannel.a(reply)
    }

    /**
     * An empty map does nothing. With addInfo present, a msg key is also needed before any
     * routing. Without addInfo, a msg alone shows a simple notification and any other payload is
     * ignored.
     */
    private fun processNotification(data: Map<String, Any>, context: Context) {
        try {
            if (data.isNotEmpty()) {
                LiveChatUtil.log("Firebase notification | data : " + JsonConverter2.toJsonString(data))
                if (data.containsKey("addInfo")) {
                    // addInfo arrives as a JSON string. If parsing yields null, the addInfo!!
                    // below throws and the outer catch logs it.
                    val addInfo = JsonConverter2.parseJson(data["addInfo"] as String?) as Hashtable<String, Any>?
                    if (data.containsKey("msg")) {
                        val chid = LiveChatUtil.getString(addInfo!!["chid"])
                        val count = LiveChatUtil.getInteger(data["badge"]).toInt()
                        val msg = LiveChatUtil.getString(data["msg"])
                        val title = LiveChatUtil.getString(addInfo["title"])
                        val currentChat = LiveChatUtil.getChat(chid)
                        // With no stored chat the id is compared against the placeholder, so
                        // isCurrentChat is then true only when chid itself equals temp_chid.
                        val currentChid = if (currentChat != null) currentChat.getChid() else "temp_chid"
                        val isCurrentChat: Boolean = chid == currentChid
                        val groupID = LiveChatUtil.getString(addInfo["groupid"])
                        // Group ids are compared ignoring case. siq_vh and siq_customer both take
                        // the group path, and groupID tells them apart there.
                        val isBotGroup = groupID.equals("siq_vh", ignoreCase = true)
                        val isGroup = groupID.equals("siq_customer", ignoreCase = true)

                        if (isGroup || isBotGroup) {
                            processGroupNotifications(data, addInfo, context, msg, title, groupID, isCurrentChat)
                        } else if (groupID.equals("siq_endchat", ignoreCase = true)) {
                            processEndChatNotification(data, context, chid, msg, title, addInfo, currentChat, isCurrentChat)
                        } else if (groupID.equals("siq_pickupchat", ignoreCase = true)) {
                            // A pickup notice needs isCurrentChat and a chid that differs from
                            // AppFonts.currentChatId.
                            if (isCurrentChat && !chid.equals(AppFonts.currentChatId)) {
                                NotificationChecker.showPickupNotification(context, title, msg, chid)
                            }
                        } else if (!addInfo.containsKey("groupid")) {
                            if (chid.isNotEmpty() && !chid.equals(AppFonts.currentChatId)) {
                                processNormalChat(data, addInfo, context, chid)
                            }
                        }
                    }
                } else if (data.containsKey("msg")) {
                    val message = LiveChatUtil.unescapeHtml(data["msg"] as String?)
                    val badge = data["badge"] as String?
                    NotificationChecker.showSimpleNotification(context, message)
                }
            }
        } catch (re: Exception) {
            // Every failure above, null assertions and bad casts included, is logged and swallowed
            // here.
            LiveChatUtil.log(re)
        }
    }

    /**
     * Resets or creates the local chat, saves the message, raises unread and badge counts, records
     * the push and then shows a chat notification. If no stored chat exists and the module is not
     * proactive, currentChat stays null. The unread updates are then skipped and the notification
     * gets an empty conversation id.
     */
    private fun processNormalChat(data: Map<String, Any>?,
                                  `object`: Hashtable<String,Any>?,
                                  context: Context,
                                  chid: String?) {
        var currentChat = LiveChatUtil.getChat(chid)
        // rfid is optional. When it is null, no reply chat id is set and the message is still
        // saved.
        val rfid = JsonConverter2.parseJson(data!!["rfid"] as String?) as Hashtable<*, *>?
        if (currentChat != null) {
            currentChat.setTimerStartTime(0)
            currentChat.setTimerEndTime(0)
        } else {
            if ("proactive".equals(`object`!!["module"] as String?)) {
                // A new chat gets a random UUID, the given chid, the current time and the value 7,
                // and is synced right away.
                currentChat = SalesIQChat(UUID.randomUUID().toString(), chid, null,
                        TimeUtil.currentTime(), 7)
                currentChat.setAttenderid(`object`["sender"] as String?)
                currentChat.setAttenderName(`object`["dname"] as String?)
                if (`object`.containsKey("t")) {
                    // t becomes the last message time when present; otherwise the current time is
                    // used.
                    currentChat.setLastmsgtime(LiveChatUtil.getLong(`object`["t"]))
                } else {
                    currentChat.setLastmsgtime(TimeUtil.currentTime())
                }
                if (rfid != null) {
                    currentChat.setRchatid(rfid["chid"] as String?)
                }
                com.zoho.livechat.android.provider.a.syncConversation(currentChat)
            }
        }
        run {
            val offlineIdentifier = if (rfid != null) rfid["ofi"] as String? else null
            // The message is saved only when rfid carries no ofi value. The save runs on
            // AppCoroutines.scope, so it may finish after this method returns.
            if (offlineIdentifier == null) {
                val syncer = NotificationChecker.messageSyncer
                val messageTable: Hashtable<String, Any> = `object`!!
                AppCoroutines.scope.launch {
                    syncer.saveMessage(messageTable)
                }
            }
        }

        // A chat that is not open gets one more unread message, and the badge becomes the cached
        // count plus one, so 3 cached gives 4.
        if (!chid.equals(AppFonts.currentChatId)) {
            if (currentChat != null) {
                currentChat.setUnreadCount(currentChat.getUnreadCount() + 1)
            }
            LiveChatUtil.updateBadgeListener(SdkNotificationHandler.getCachedCount() + 1)
            if (currentChat != null) {
                com.zoho.livechat.android.provider.a.syncConversation(currentChat)
            }
            ChatLauncher.refreshLauncher()
        } else if (!chid.equals(AppFonts.currentChatId)) {
            currentChat!!.setUnreadCount(currentChat.getUnreadCount() + 1)
            LiveChatUtil.updateBadgeListener(currentChat.getUnreadCount() + 1)
            com.zoho.livechat.android.provider.a.syncConversation(currentChat)
            ChatLauncher.refreshLauncher()

        }
        // The timestamp is parsed from the string form of t, so a missing t becomes "null" and
        // toLong throws NumberFormatException before any notification shows.
        com.zoho.livechat.android.provider.a.insertPushNotification(
                context.contentResolver,
                chid,
                `object`!!["sender"] as String?,
                `object`["dname"] as String?,
                com.zoho.livechat.android.provider.b.b.WMS,
                null,
                null,
                `object`["rmsg"] as String?,
                null,
                null,
                `object`["t"].toString().toLong()
        )
        // Notification id 1480 is cancelled before the new chat notification may be posted.
        NotificationChecker.cancelNotification(context, 1480)
        // Skips only when in-app notifications are off and the app is visible; a hidden app always
        // reaches the notification.
        if (!LiveChatUtil.canShowInAppNotification() && AppFonts.isAppVisible) {
            return
        }
        NotificationChecker.showChatNotification(context, chid, if (currentChat != null) currentChat.getConvID() else "", `object`["dname"] as String?, `object`["rmsg"] as String?, data, false)
    }

    /**
     * Acts only for the current chat. With a timer key, the timer start and length go to the
     * chat's row and to preferences, and the chat stays open. Without that key, the chat is closed
     * unless its status is already 4.
     */
    private fun processEndChatNotification(
        data: Map<String, Any>?,
        context: Context,
        chid: String,
        msg: String?,
        title: String?,
        `object`: Hashtable<String,Any>,
        currentChat: SalesIQChat?,
        isCurrentChat: Boolean
    ) {

        if (!isCurrentChat) {
            return
        }
        NotificationChecker.showEndChatNotification(context, title, msg, chid, data)
        val closetimer: Boolean = `object`.containsKey("timer")
        if (closetimer) {
            val timerStartTime: Long? = LiveChatUtil.getLong(`object`["starttime"])
            val timerEndTime: Int = LiveChatUtil.getInteger(`object`["timer"])
            val updateUri = MobilistenInitProvider.a().contentResolver
            val cv = ContentValues().apply {
                put("TIMER_START_TIME", timerStartTime)
                put("TIMER_END_TIME", timerEndTime)
            }
            // Updates only rows whose CHATID equals chid. The preferences below keep the same two
            // values under endtimerstart and endtimertime.
            updateUri.update(com.zoho.livechat.android.provider.b.a.a, cv, "CHATID=?", arrayOf(chid))

            val editor = AppFonts.getPreferences().edit()
            editor.putLong("endtimerstart", timerStartTime!!)
            editor.putInt("endtimertime", timerEndTime)
            editor.apply()

            return
        }

        // Status 4 is what this block sets, so a repeated end-chat push for the same chat does
        // nothing.
        if (currentChat != null && currentChat.getStatus() != 4) {
            ChatJobManager.cancelByTag(chid)
            AppContainer.closeChat(chid)
            LiveChatUtil.removeCurrentChatPKID()
            currentChat.setStatus(4)
            currentChat.setShowContinueChat(true)
            currentChat.setUnreadCount(0)
            com.zoho.livechat.android.provider.a.syncConversation(currentChat)
            LiveChatUtil.updateBadgeListener(SdkNotificationHandler.getCachedCount(), false)
            AppContainer.endChat(context, currentChat, TimeUtil.currentTime(), 0L)
            LiveChatUtil.triggerChatListener("CHAT_CLOSE", currentChat)
        }
    }

    /**
     * Records the push with the message, target link and image path, then shows an image or a text
     * notification, without touching chat state.
     */
    private fun processGroupNotifications(
        data: Map<String, Any>?,
        `object`: Hashtable<String,Any>?,
        context: Context,
        msg: String?,
        title: String?,
        groupID: String,
        isCurrentChat: Boolean
    ) {

        val timeuuid = `object`!!["timeuuid"] as String?
        val targeturl = `object`["targetlink"] as String?
        val imgurl = `object`["imgpath"] as String?

        com.zoho.livechat.android.provider.a.insertPushNotification(
                context.contentResolver,
                null,
                null,
                null,
                com.zoho.livechat.android.provider.b.b.SIQ,
                groupID,
                timeuuid,
                data!!["msg"] as String?,
                targeturl,
                imgurl,
                TimeUtil.currentTime()
        )

        // A path counts only if something above a space survives trimming. For example, two spaces
        // trim to empty and produce a text notification.
        if (imgurl != null && !(imgurl.trim { it <= ' ' }.isEmpty())) {
            // The boolean argument is true for siq_customer and false for siq_vh, the only two
            // group ids that reach this method.
            NotificationChecker
                .ImageNotificationTask(imgurl, context, timeuuid, `object`["title"] as String?,
                        data["msg"] as String?, targeturl, data["badge"] as String?,
                        groupID.equals("siq_customer", ignoreCase = true), data)
                .execute(*arrayOf<String>())
        } else {
            // Unlike the image task, the text notification gets null where the badge would be.
            NotificationChecker.showTextNotification(
                    context, timeuuid, `object`["title"] as String?,
                    data["msg"] as String?, targeturl, null, data
            )
        }
    }

    companion object {
        @JvmField
        val BUNDLE_CREATOR = MobilistenMethodHandler()

        @JvmField
        val EXTRACTOR_FACTORY = MobilistenMethodHandler()

        @JvmField
        val JS_CHANNEL_REPLY = MobilistenMethodHandler()

        @JvmField
        val METHOD_HANDLER = MobilistenMethodHandler()

        @JvmField
        val POSTAL_CODE_CHECK = MobilistenMethodHandler()
    }
}
