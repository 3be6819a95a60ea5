/*
 * Adapts one target object to several single-method callback interfaces. Each method casts target
 * to the type its interface needs and forwards to a static handler. Only the methods matching
 * target's runtime type can be called; the others throw ClassCastException.
 */
package unnamed

import android.view.Display
import com.applovin.impl.w0
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView

class FlutterCallbackAdapter3(private val target: Any) : com.applovin.impl.fr.b.a, com.applovin.impl.dh.a,
    com.applovin.impl.jc.a, ContactListener, BasicMessageChannel.MessageHandler<Any?> {
    /**
     * Asks the Flutter host to run "logout" on the named channel. LogoutResultHandler then
     * completes the emitter with the channel's answer.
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
        // Forwards each raw message and its reply to the web-settings message decoder, which calls
        // target.
        PigeonMessages.handleWebSettingsRequest(
            target as GeneratedAndroidWebView.WebSettingsHostApi,
            message,
            reply
        )
    }

    /**
     * Each a overload casts both target and its argument before delegating.
     */
    override fun a(display: Display) {
        com.applovin.impl.fr.a(target as com.applovin.impl.fr, display)
    }

    override fun a(item: com.applovin.impl.dh) {
        com.applovin.impl.l8.a(target as com.applovin.impl.l8, item as com.applovin.impl.vl)
    }

    override fun a(value: Any?) {
        w0.q(target as com.applovin.impl.x0.a, value as com.applovin.impl.x0)
    }
}
