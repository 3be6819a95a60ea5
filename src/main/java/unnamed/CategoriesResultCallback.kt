package unnamed

import com.zoho.livechat.android.utils.LiveChatUtil
import io.flutter.plugin.common.MethodChannel

/** Answers a Flutter "getCategories" call with the categories (as channel maps) or an error code. */
class CategoriesResultCallback(private val result: MethodChannel.Result) {
    fun onSuccess(categories: List<Map<String, Any?>>) {
        result.success(categories)
    }

    fun onFailure(code: Int, message: String?) {
        result.error(LiveChatUtil.getString(code), message, null)
    }
}
