package unnamed

import com.zoho.livechat.android.modules.knowledgebase.ui.listeners.OpenResourceListener
import com.zoho.livechat.android.utils.LiveChatUtil
import io.flutter.plugin.common.MethodChannel

/** Answers a Flutter "openResource" call: success with no value, or the SDK's error code and message. */
class OpenResourceResultListener(private val result: MethodChannel.Result) : OpenResourceListener {
    override fun onSuccess() {
        result.success(null)
    }

    override fun onFailure(code: Int, message: String?) {
        result.error(LiveChatUtil.getString(code), message, null)
    }
}
