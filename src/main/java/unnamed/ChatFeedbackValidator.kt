/*
 * Reports whether a chat's feedback window has passed by comparing the current time with the
 * chat's end time plus a validity duration in milliseconds. It returns false early when afterSkip
 * is set and the show-after-skip setting is true or defaulted, and a zero end time also gives
 * false.
 */
package unnamed

import com.zoho.livechat.android.utils.LiveChatUtil

/**
 * Checks a chat's feedback against its validity duration.
 */
class ChatFeedbackValidator(val messageManager: SalesIQMessageManager) : Function2<Boolean, String, Boolean> {
    override fun invoke(afterSkip: Boolean, chatId: String): Boolean {
        LiveChatUtil.log("FeedbackTest")
        // Without the system property, a stored 1440 minutes gives 1440 * 60 * 1000 = 86,400,000
        // ms; a missing or failing read falls back to 86400 minutes.
        var feedbackValidityDuration: Long =
            System.getProperty("feedback_cards_deletion_expiry_duration", null)?.toLongOrNull()
                ?: run {
                    val configStore = messageManager.configStore
                    val key = keyName(SdkSettingKey.FeedbackValidityDuration)
                    (runCatching { configStore.preferences()?.getLong(key, 86400L) ?: 86400L }
                        .toSalesIQResult().value ?: 86400L) * 60 * 1000 // Stored value is in minutes; a set system property is used as is
                }
        val currentTime = TimeUtil.now()
        if (afterSkip && messageManager.configStore.getBoolean(keyName(SdkSettingKey.ShowFeedbackAfterSkip), true).value == true) {
            return false
        }
        val chat = messageManager.chatStore.getChat(chatId)
        return StringUtils3.orFalse(
            chat?.let {
                if (StringUtils3.isNotEqual(it.chatEndTime, 0)) {
                    currentTime > it.chatEndTime + feedbackValidityDuration
                } else {
                    false
                }
            }
        )
    }
}
