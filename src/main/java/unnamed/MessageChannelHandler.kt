/*
 * Routes Flutter channel messages to one of three APIs chosen by kind: 0 for ToggleMessageHandler,
 * 1 for the path provider API, any other value for the web storage API.
 */
package unnamed

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugins.pathprovider.Messages
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView

private class MessageChannelHandler(val api: Any, private val kind: Int): BasicMessageChannel.MessageHandler<Any> {
    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any>) =
        when(this.kind) {
            // The message is a list whose first element is the ToggleMessage; the reply is a list
            // holding null on success, or wrapError's result for any Throwable.
            0 -> {
                val handler = api as ToggleMessageHandler
                val toggleMessage = (message as List<*>)[0] as ToggleMessage
                var list: Any
                try {
                    handler.enable(toggleMessage)
                    list = listOf(null)
                } catch (th: Throwable) {
                    list = wrapError(th)
                }
                reply.reply(list)
            }
            1 -> {
                io.flutter.plugins.pathprovider.a.g(api as Messages.PathProviderApi, message, reply)
            }
            else -> {
                WebStorageHandlers.handleMessage(api as GeneratedAndroidWebView.WebStorageHostApi, message, reply)
            }
        }
}
