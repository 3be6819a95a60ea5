/*
 * Implements six callback interfaces on one object, each casting `target` and its arguments to the
 * types its handler expects, so a mismatched type throws ClassCastException. Only onMessage reads
 * `kind`.
 */
package unnamed

import android.animation.Animator
import android.net.Uri
import androidx.activity.result.ActivityResultCallback
import androidx.arch.core.util.Function
import androidx.media3.common.Player
import androidx.media3.common.SimpleBasePlayer
import androidx.media3.common.util.ListenerSet
import com.google.android.material.animation.AnimatableView
import com.obnezo.app.home.settings.notifications.NotificationSettingsStore
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugins.videoplayer.Messages
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView
import io.reactivex.functions.BiFunction

// Shared adapter for several callback interfaces; `kind` selects the handler where one interface serves more than one use
class CallbackAdapter4(
  val target: Any,
  val kind: Int,
) : ListenerSet.Event<Any>,
  Function<Any, Any>,
  AnimatableView.Listener,
  BiFunction<Any, Any, Any>,
  ActivityResultCallback<Any>,
  BasicMessageChannel.MessageHandler<Any> {

  /**
   * Passes target as a player state and the event argument as a Player.Listener to
   * SimpleBasePlayer.I.
   */
  override fun invoke(p0: Any) {
    SimpleBasePlayer.I(target as SimpleBasePlayer.State, p0 as Player.Listener)
  }

  override fun onActivityResult(result: Any) {
    com.plaid.internal.vk.a(target as com.plaid.internal.vk, result as Uri)
  }

  override fun apply(p1: Any): Any {
    return com.applovin.impl.sdk.ad.b.A(target as com.applovin.impl.sdk.ad.b, p1 as com.applovin.impl.wl)
  }

  @Suppress("UNCHECKED_CAST")
  override fun apply(p0: Any, p1: Any): Any {
    return (target as Function2<Any, Any, Any>)
      .invoke(p0, p1) as NotificationSettingsStore.OptinState
  }

  /**
   * Starts target as an Animator each time the view's animation ends.
   */
  override fun onAnimationEnd() {
    (target as Animator).start()
  }

  override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any>) {
    // Kind 5 goes to the video player handler; every other value goes to the web view handler.
    when (kind) {
      5 -> io.flutter.plugins.videoplayer.a.c(target as Messages.AndroidVideoPlayerApi, message, reply)
      else -> GeneratedAndroidWebView.WebViewHostApi.w(target as GeneratedAndroidWebView.WebViewHostApi, message, reply)
    }
  }
}
