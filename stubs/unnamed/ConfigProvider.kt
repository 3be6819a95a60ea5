// Stand-in for the Zoho SalesIQ Mobilisten SDK's visitor session (the SDK is not served): who the visitor is, as the
// SDK's chat server knows it (the anonymous id LiveChatUtil keeps; ChatMessageHandler), and its chat storage on the device.
package unnamed

import android.app.Application
import com.zoho.livechat.android.utils.LiveChatUtil

class ConfigProvider {
    fun getVisitorId(): String? = LiveChatUtil.getAnnonID()

    companion object {
        /** The visitor session of the SDK in [application] (ProviderLambda's lazy provider; one visitor per app). */
        fun provide(application: Application?): ConfigProvider = ConfigProvider()

        /** The SDK's chat storage on the device: its message store (the one AppContainer.chatManager holds). */
        fun getChatStorage(application: Application): SalesIQMessageManager = SalesIQMessageManager.getInstance(application)
    }
}
