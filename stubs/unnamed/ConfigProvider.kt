// Stand-in for the Zoho SalesIQ Mobilisten SDK's visitor session (the SDK is not served): who the visitor is, as the
// SDK's chat server knows it (the anonymous id LiveChatUtil keeps; ChatMessageHandler).
package unnamed

import com.zoho.livechat.android.utils.LiveChatUtil

class ConfigProvider {
    fun getVisitorId(): String? = LiveChatUtil.getAnnonID()
}
