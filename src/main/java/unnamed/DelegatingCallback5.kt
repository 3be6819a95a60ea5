/*
 * Routes callbacks from several unrelated libraries to one wrapped target object: player listener
 * events, FLAC seek conversion, country picker changes, Flutter message channels and replies, and
 * a task continuation. Each override casts target to the type its callback needs, so an instance
 * works only through the interface whose matching target type was supplied. Selector is read only
 * by invoke.
 */
package unnamed

import androidx.databinding.InverseBindingListener
import androidx.media3.common.Player
import androidx.media3.common.SimpleBasePlayer
import androidx.media3.common.util.ListenerSet
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector
import androidx.media3.extractor.BinarySearchSeeker
import androidx.media3.extractor.FlacStreamMetadata
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorker
import com.hbb20.CountryCodePicker
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugins.sharedpreferences.Messages
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView
import java.util.concurrent.Callable

class DelegatingCallback5(val target: Any?, val selector: Int) : ListenerSet.Event<Any?>, BinarySearchSeeker.SeekTimestampConverter, Continuation<Any?, Any?>,
    CountryCodePicker.OnCountryChangeListener, BasicMessageChannel.MessageHandler<Any?>, BasicMessageChannel.Reply<Any?> {

    override fun invoke(listener: Any?) {
        // Selector 0 treats target as a player state for a player listener; any other value treats
        // it as an analytics event time for an analytics listener.
        when (selector) {
            0 -> SimpleBasePlayer.z(target as SimpleBasePlayer.State, listener as Player.Listener)
            else -> DefaultAnalyticsCollector.s0(target as AnalyticsListener.EventTime, listener as AnalyticsListener)
        }
    }

    override fun timeUsToTargetTime(timeUs: Long): Long {
        // A seek timestamp in microseconds becomes a sample number from the FLAC stream metadata.
        return (target as FlacStreamMetadata).getSampleNumber(timeUs)
    }

    /**
     * Signals the data-binding inverse listener so the newly selected country can be read back.
     */
    override fun onCountrySelected() {
        (target as InverseBindingListener).onChange()
    }

    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        io.flutter.plugins.sharedpreferences.a.h(
            target as Messages.SharedPreferencesApi, message, reply
        )
    }

    override fun reply(reply: Any?) {
        GeneratedAndroidWebView.WebViewClientFlutterApi.e(
            target as GeneratedAndroidWebView.WebViewClientFlutterApi.Reply<Void>, reply
        )
    }

    override fun then(task: Task<Any?>): Any? {
        return CrashlyticsWorker.d(
            target as Callable<*>,
            task
        )
    }
}
