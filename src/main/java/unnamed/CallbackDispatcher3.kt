/*
 * Adapts one stored target to four callback interfaces, and each method casts target to the type
 * it needs, so a target of the wrong type fails with ClassCastException only when that method
 * runs. Only onMessage reads kind: the value 3 routes the message to the video player handler, and
 * any other value routes it to the web view handler.
 */
package unnamed

import androidx.activity.result.ActivityResultCallback
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugins.videoplayer.Messages
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView
import java.io.IOException

class CallbackDispatcher3(@JvmField val target: Any?, @JvmField val kind: Int) :
    EventListener, ActivityResultCallback<Any?>, KeyValueSink,
    BasicMessageChannel.MessageHandler<Any?> {
    @Throws(IOException::class)
    override fun clearDiskCache(callback: ClickEvent) {
        // The memory cache is evicted before the disk cache is checked, so memory entries are gone
        // even when the disk step reports an error.
        val memoryCache = (target as PoppersCache).memoryCache
        memoryCache.evictAll()
        val diskCache = target.diskCache
        // A missing disk cache is reported through the callback's onError rather than thrown, and
        // onComplete is called only after reset returns normally.
        if (diskCache == null) {
            val e: Exception = RuntimeException("obtaining disk cache intance failed")
            (callback as Ackable).onError(e)
        } else {
            diskCache.reset()
            (callback as Ackable).onComplete()
        }
    }

    override fun saveInt(chatId: String, value: Int) {
        (target as com.zoho.livechat.android.modules.messages.ui.a).K0(chatId, value)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onActivityResult(result: Any?) {
        com.plaid.internal.vk.a(target as com.plaid.internal.vk, result as List<String?>)
    }

    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        when (kind) {
            3 -> io.flutter.plugins.videoplayer.a.f(
                target as Messages.AndroidVideoPlayerApi,
                message,
                reply,
            )

            else -> GeneratedAndroidWebView.WebViewHostApi.y(
                target as GeneratedAndroidWebView.WebViewHostApi,
                message,
                reply,
            )
        }
    }
}
