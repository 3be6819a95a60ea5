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

/**
 * One object serves several callback interfaces. Each method casts target to the type it expects,
 * so a mismatched target throws ClassCastException. (A media3 SimpleBasePlayer listener lambda, an
 * ExoPlayer analytics listener lambda and a Crashlytics worker lambda that the shrinker had merged
 * in here stay with the served libraries: which of each library's lambdas of that shape it was can't
 * be told from the call. The FLAC seeker's time converter stays as a plain method:
 * BinarySearchSeeker.SeekTimestampConverter is protected, so only the seeker's subclasses can
 * implement it.)
 */
class DelegatingCallback5(val target: Any?, val selector: Int) :
    CountryCodePicker.OnCountryChangeListener, BasicMessageChannel.MessageHandler<Any?>, BasicMessageChannel.Reply<Any?> {

    fun timeUsToTargetTime(timeUs: Long): Long {
        // Maps a time in microseconds to a sample number from the FLAC stream metadata.
        return (target as FlacStreamMetadata).getSampleNumber(timeUs)
    }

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

}
