/*
 * One class implements five callback interfaces and forwards each call to another helper, casting
 * object to the type that callback needs. For onMessage and invoke, id chooses between two
 * targets. Subscribe, test and then ignore id. Each instance is therefore suited to one callback,
 * and calling a method whose expected object type does not match throws ClassCastException.
 */
package unnamed

import android.util.Pair
import androidx.media3.common.Player
import androidx.media3.common.SimpleBasePlayer
import androidx.media3.common.util.ListenerSet
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector
import androidx.window.embedding.EmbeddingAdapter
import androidx.window.embedding.SplitPairRule
import androidx.window.extensions.core.util.function.Predicate
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorker
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugins.sharedpreferences.Messages
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import java.util.concurrent.Callable

public class DelegatingHandler(@JvmField public val `object`: Any, public val id: Int) :
  ListenerSet.Event<Any>, Predicate<Any>, Continuation<Any, Any>, ObservableOnSubscribe<Any>,
  BasicMessageChannel.MessageHandler<Any> {

  /**
   * Id 5 hands the Flutter message and reply to the shared-preferences handler with the stored
   * SharedPreferencesApi. Any other id treats object as a WebView client host API and passes both
   * to WebViewClientMessages.handle.
   */
  override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any>) {
    when (id) {
      5 -> io.flutter.plugins.sharedpreferences.a.j(`object` as Messages.SharedPreferencesApi, message, reply)
      else ->
        WebViewClientMessages.handle(`object` as GeneratedAndroidWebView.WebViewClientHostApi, message, reply)
    }
  }

  /**
   * Queries in-app purchases through the billing delegate. The emitter is passed on inside
   * EmitterCallback with id 2, so nothing is emitted directly in this method.
   */
  override fun subscribe(emitter: ObservableEmitter<Any>) {
    val BillingDelegate: BillingDelegate = `object` as BillingDelegate
    BillingDelegate.queryPurchasesForType("inapp", EmitterCallback(emitter, 2))
  }

  /**
   * ListenerSet.Event callback. Id 0 pairs the stored SimpleBasePlayer.State with the
   * Player.Listener for SimpleBasePlayer.H. Any other id pairs the stored EventTime with the
   * AnalyticsListener for DefaultAnalyticsCollector.L.
   */
  override fun invoke(invoke: Any) {
    when (id) {
      0 -> SimpleBasePlayer.H(`object` as SimpleBasePlayer.State, invoke as Player.Listener)
      else ->
        DefaultAnalyticsCollector.L(
          `object` as AnalyticsListener.EventTime,
          invoke as AnalyticsListener
        )
    }
  }

  /**
   * Predicate over an android.util.Pair, answered by EmbeddingAdapter.a together with the stored
   * SplitPairRule.
   */
  override fun test(test: Any): Boolean {
    val SplitPairRule: SplitPairRule = `object` as SplitPairRule
    val Pair: Pair<*, *> = test as Pair<*, *>
    return EmbeddingAdapter.a(SplitPairRule, Pair)
  }

  /**
   * Task continuation: passes the stored Callable and the finished task to CrashlyticsWorker.e and
   * returns its result.
   */
  override fun then(task: Task<Any>): Any {
    val Callable: Callable<Any> = `object` as Callable<Any>
    return CrashlyticsWorker.e(Callable, task)
  }
}
