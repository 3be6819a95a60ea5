// Stand-in for the Zoho SalesIQ Mobilisten SDK's error reporting data source (the SDK is not served; the tree names it without its package): with no server to report to, errors go to the SDK's log.
package unnamed

import com.zoho.livechat.android.utils.LiveChatUtil

class SdkErrorRemoteDataSource {
    fun sendError(screenName: String, error: SdkError) {
        LiveChatUtil.log("SdkError $screenName: ${error.code} ${error.getMessage().orEmpty()} ${error.getDetails().orEmpty()}")
    }
}
