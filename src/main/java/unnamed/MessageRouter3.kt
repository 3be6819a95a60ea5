/*
 * Routes two kinds of callbacks to one stored target: cache-writer progress goes to a
 * ProgressiveDownloader, and channel messages are sent by the integer type to one of three
 * handlers.
 */
package unnamed

import androidx.media3.datasource.cache.CacheWriter
import androidx.media3.exoplayer.offline.ProgressiveDownloader
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugins.pathprovider.Messages
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView

class MessageRouter3(@JvmField val target: Any, @JvmField val type: Int) : BasicMessageChannel.MessageHandler<Any?>, CacheWriter.ProgressListener {
    override fun onProgress(requestLength: Long, bytesCached: Long, newBytesCached: Long) {
        // Ignores type; the target must be a ProgressiveDownloader or the cast throws
        // ClassCastException.
        ProgressiveDownloader.a(target as ProgressiveDownloader, requestLength, bytesCached, newBytesCached)
    }

    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        when (type) {
            0 -> {
                val api = target as EnabledStateApi
                // Any Throwable from isEnabled is caught, so reply is still called, with the
                // wrapped error list instead of a one-element result list.
                val response: List<Any?> = try {
                    listOf(api.isEnabled())
                } catch (ex: Throwable) {
                    MessageErrors.wrapError(ex)
                }
                reply.reply(response)
            }
            2 -> {
                io.flutter.plugins.pathprovider.a.h(target as Messages.PathProviderApi, message, reply)
            }
            else -> {
                WebStorageHostApiHandlers.handleMessage(target as GeneratedAndroidWebView.WebStorageHostApi, message, reply)
            }
        }
    }
}
