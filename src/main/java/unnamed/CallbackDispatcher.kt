/*
 * Wraps one object of unspecified type and serves it as four kinds of callback: content-commit
 * listener, player listener event, key-value sink and Flutter message handler. Each callback casts
 * target to the type it needs and forwards its arguments to a static helper, so for a given target
 * only callbacks matching its type run without a ClassCastException.
 */
package unnamed

import android.os.Bundle
import android.view.View
import androidx.core.view.inputmethod.InputConnectionCompat
import androidx.core.view.inputmethod.InputContentInfoCompat
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.Player
import androidx.media3.common.SimpleBasePlayer
import androidx.media3.common.util.ListenerSet
import com.zoho.livechat.android.modules.messages.ui.a
import com.zoho.livechat.android.modules.messages.ui.`a$m`
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView

class CallbackDispatcher(private val target: Any) :
    InputConnectionCompat.OnCommitContentListener,
    ListenerSet.Event<Player.Listener>,
    KeyValueSink,
    BasicMessageChannel.MessageHandler<Any> {

    /**
     * The key is ignored; the coroutine launched in the target's lifecycleScope receives only the
     * value and the target.
     */
    override fun saveInt(preferenceKey: String?, value: Int) {
        CoroutineLauncher.launch(
            (target as a).lifecycleScope, null, 0,
            `a$m`(value, target, null), 3, null)
    }

    override fun onCommitContent(contentInfo: InputContentInfoCompat?, flags: Int, opts: Bundle?): Boolean {
        return InputConnectionCompat.a(target as View, contentInfo, flags, opts)
    }

    override fun invoke(listener: Player.Listener) {
      SimpleBasePlayer.j((target as SimpleBasePlayer.State), listener)
    }

    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        GeneratedAndroidWebView.WebViewHostApi.o(target as GeneratedAndroidWebView.WebViewHostApi, message, reply)
    }

}
