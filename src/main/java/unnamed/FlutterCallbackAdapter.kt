package unnamed

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView

/**
 * Serves several callback interfaces. Only the method matching target's actual type may be called,
 * since each casts target and a mismatch throws ClassCastException. (Three AppLovin SDK lambdas
 * that the shrinker had merged in here stay with the served SDK.)
 */
class FlutterCallbackAdapter3(private val target: Any) : ContactListener, BasicMessageChannel.MessageHandler<Any?> {
    /**
     * Calls logout on the io.idtm.flutter/host channel with no arguments; LogoutResultHandler
     * wraps emitter to receive the reply.
     */
    override fun subscribe(emitter: Emitter) {
        (target as FlutterHost).invokeChannelMethod(
            "io.idtm.flutter/host",
            "logout",
            null,
            LogoutResultHandler(
                emitter
            )
        )
    }

    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        PigeonMessages.handleWebSettingsRequest(
            target as GeneratedAndroidWebView.WebSettingsHostApi,
            message,
            reply
        )
    }
}
