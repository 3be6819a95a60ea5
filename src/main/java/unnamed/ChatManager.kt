/*
 * Holds lazily created chat dependencies behind a private constructor and offers static helpers
 * that talk to the chat UI through local broadcasts on the "receivelivechat" action. Each lazy
 * property runs its initializer object once, on first access, and keeps the result; the storage
 * one needs the application to be present. The broadcast helpers and the visitor mapper take the
 * ChatManager as a parameter and read its application for the context. getVisitorInfo copies known
 * keys from a visitor Hashtable into a fresh VisitorInfo, parsing counts and times as longs.
 */
package unnamed

import android.app.Application
import android.content.SharedPreferences
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.zoho.livechat.android.modules.conversations.data.local.WaitingChatDetails
import com.zoho.livechat.android.modules.messages.data.local.entities.MessageEntity
import com.zoho.livechat.android.provider.MobilistenInitProvider
import java.util.Date
import java.util.Hashtable

class ChatManager private constructor() {
  /**
   * Kotlin's default lazy is synchronized, so each initializer runs at most once even across
   * threads, and a null result is cached like any other value.
   */
  val preferences by lazy(PreferencesInitializer)
  val networkClient by lazy(NetworkClientInitializer)
  val appConfig by lazy(DefaultConfigInitializer)
  /**
   * The initializer keeps this manager so it can read application when first accessed; reading
   * sessionStore while application is null throws from the !! inside it.
   */
  val sessionStore by lazy(ChatStorageInitializer(chatManager = this))

  /**
   * Not cached: every read asks MobilistenInitProvider again.
   */
  val application: Application?
    get() = MobilistenInitProvider.a.a()

  private object PreferencesInitializer : () -> SharedPreferences? {
    override fun invoke(): SharedPreferences? = AppTheme.getPreferences()
  }

  private object NetworkClientInitializer : () -> PexClient {
    override fun invoke() :PexClient = MessageRepository.getApis()
  }

  private object DefaultConfigInitializer : () -> DefaultChatConfig {
    override fun invoke() :DefaultChatConfig = DataModule.defaultConfig
  }

  private class ChatStorageInitializer(private val chatManager: ChatManager) : () -> SalesIQMessageManager {
    override fun invoke() : SalesIQMessageManager = ConfigProvider.getChatStorage(chatManager.application!!)
  }

  companion object {
    val lock: Any = Any()
    @JvmField
    var instance: ChatManager? = null

    @JvmStatic
    fun sendTriggeredChatBroadcast(chatManager: ChatManager, details: WaitingChatDetails) {
      // Throws NullPointerException when no application is available, whereas refreshChat just
      // skips sending.
      chatManager.application!!.let {
        val localIntent = Intent("receivelivechat")
        localIntent.putExtra("message", "triggered_chat")
        // Only the first matching branch adds an extra: a non-empty botId wins, so an intelligent
        // trigger that also has a bot id is sent with bot_id only; with neither, the intent
        // carries just the message.
        when {
          ValueChecks.isNotEmpty(details.botId) -> {
            localIntent.putExtra("bot_id", details.botId)
          }
          details.isIntelligentTrigger -> {
            localIntent.putExtra("is_intelligent_trigger", true)
          }
        }
        LocalBroadcastManager.getInstance(it).sendBroadcast(localIntent)
      }
    }

    @JvmStatic
    fun refreshChat(
      chatManager: ChatManager,
      chatId: String?,
      entity: MessageEntity?,
      refreshP: Boolean = false,
      transferredChat: Boolean = false
    ) {
      chatManager.application?.let { context ->
        val manager = LocalBroadcastManager.getInstance(context)
        val intent = Intent("receivelivechat")
        intent.putExtra("message", "refreshchat")
        // chid is left out entirely when chatId is null.
        chatId?.let {
          intent.putExtra("chid", it)
        }
        // The attender name is always null here, so the banner branch never runs.
        if (transferredChat && ValueChecks.isNotEmpty(null)) {
          VibrationHelper.vibrate(context, longArrayOf(0, 120, 1000, 0))
          intent.putExtra("show_connected_to_banner", true)
          intent.putExtra("attender_name", null as String?)
        }
        manager.sendBroadcast(intent)
        // A second, separate intent follows the refresh broadcast; its chat_id extra may be null.
        if (refreshP) {
          val localBroadcastManager = LocalBroadcastManager.getInstance(context)
          val intent1 = Intent("receivelivechat")
          intent1.putExtra("chat_id", chatId)
          intent1.putExtra("message", "endchattimer")
          localBroadcastManager.sendBroadcast(intent1)
        }
      }
    }

    @JvmStatic
    fun getVisitorInfo(
      chatManager: ChatManager,
      visitorMap: Hashtable<String, Any>?
    ): VisitorInfo {
      // A null or empty map yields a VisitorInfo with default fields.
      val `object` = VisitorInfo()
      if (!ValueChecks.isEmpty(visitorMap)) {
        // Hashtable holds no null values, so each template yields the value's toString; a
        // non-string value such as 42 becomes "42".
        if (visitorMap!!.containsKey("name")) `object`.name =
          "${visitorMap["name"]}"
        if (visitorMap.containsKey("email")) `object`.email =
          "${visitorMap["email"]}"
        if (visitorMap.containsKey("phone")) `object`.phone =
          "${visitorMap["phone"]}"
        if (visitorMap.containsKey("browser")) `object`.browser =
          "${visitorMap["browser"]}"
        if (visitorMap.containsKey("os")) `object`.os =
          "${visitorMap["os"]}"
        if (visitorMap.containsKey("ip")) `object`.ip =
          "${visitorMap["ip"]}"
        if (visitorMap.containsKey("ccode")) `object`.countryCode =
          "${visitorMap["ccode"]}"
        if (visitorMap.containsKey("se")) `object`.searchEngine =
          "${visitorMap["se"]}"
        if (visitorMap.containsKey("sk")) `object`.searchKeyword =
          "${visitorMap["sk"]}"
        if (visitorMap.containsKey("region")) `object`.region =
          "${visitorMap["region"]}"
        if (visitorMap.containsKey("state")) `object`.state =
          "${visitorMap["state"]}"
        if (visitorMap.containsKey("city")) `object`.city =
          "${visitorMap["city"]}"
        // Counts arrive as arbitrary objects, so each is stringified before ValueChecks.toLong parses
        // it.
        if (visitorMap.containsKey("chats")) `object`.chats =
          ValueChecks.toLong("${visitorMap["chats"]}")
        if (visitorMap.containsKey("visits")) `object`.visits =
          ValueChecks.toLong("${visitorMap["visits"]}")
        if (visitorMap.containsKey("noofdays")) `object`.noOfDays =
          ValueChecks.toLong("${visitorMap["noofdays"]}")
        if (visitorMap.containsKey("totaltime")) `object`.totalTime =
          "${visitorMap["totaltime"]}"
        // The parsed long is read by Date as milliseconds since the epoch.
        if (visitorMap.containsKey("fintime")) `object`.firstVisitTime =
          Date(ValueChecks.toLong("${visitorMap["fintime"]}"))
        if (visitorMap.containsKey("lvtime")) `object`.lastVisitTime =
          Date(ValueChecks.toLong("${visitorMap["lvtime"]}"))
      }
      return `object`
    }
  }
}
