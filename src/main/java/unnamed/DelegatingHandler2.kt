/*
 * Adapts one wrapped object to several callback interfaces. Each override casts delegate to the
 * type it needs and forwards the call, so an instance works only through the interface that
 * matches what it wraps. Deep links complete a Flutter method-channel result with the link text.
 * Message-channel calls are routed by kind. Single subscriptions read a notification type from the
 * worker's input data. The Function and ListenerSet.Event hooks pass their argument straight to
 * static helpers.
 */
package unnamed

import androidx.arch.core.util.Function
import androidx.media3.common.Player
import androidx.media3.common.SimpleBasePlayer
import androidx.media3.common.util.ListenerSet
import com.obnezo.app.home.settings.notifications.NotificationType
import com.obnezo.app.home.settings.notifications.OptInOutWorker
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.urllauncher.Messages
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView

class DelegatingHandler2(
    private val delegate: Any,
    private val kind: Int,
) : AbsDeeplinkReceiver, Function<Any?, Any?>, SingleOnSubscribe<Any?>, ListenerSet.Event<Any?>, BasicMessageChannel.MessageHandler<Any?> {
    override fun onDeepLink(deeplink: DeeplinkResult) {
        (delegate as MethodChannel.Result).success(deeplink.getLink().toString())
    }

    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        // Kind 4 sends the message to the URL launcher API, and any other kind goes to the WebView
        // host API.
        when (kind) {
            4 -> io.flutter.plugins.urllauncher.a.e(
                delegate as Messages.UrlLauncherApi,
                message,
                reply,
            )

            else -> GeneratedAndroidWebView.WebViewHostApi.s(
                delegate as GeneratedAndroidWebView.WebViewHostApi,
                message,
                reply,
            )
        }
    }

    override fun subscribe(emitter: SingleEmitter<Any?>) {
        val instance = delegate as OptInOutWorker
        val notificationType = instance.inputData.getString("EXTRA_NOTIFICATION")
        // A missing EXTRA_NOTIFICATION value fails the Single with an error instead of throwing.
        if (notificationType == null) {
            emitter.onError(IllegalArgumentException("Invalid NotificationType"))
        } else {
            // valueOf throws IllegalArgumentException when the stored name matches no
            // NotificationType constant.
            emitter.onSuccess(
                NotificationType.valueOf(notificationType),
            )
        }
    }

    override fun apply(input: Any?): Any? {
        return com.applovin.impl.sdk.ad.b.y(
            delegate as com.applovin.impl.sdk.ad.b,
            input as com.applovin.impl.wl?,
        )
    }

    override fun invoke(listener: Any?) {
        SimpleBasePlayer.i(
            delegate as SimpleBasePlayer.State,
            listener as Player.Listener?,
        )
    }
}
