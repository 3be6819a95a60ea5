/*
 * Gathers several unrelated callback interfaces into one class that casts its single target to
 * whatever type the invoked callback needs. accept and onMessage choose their target type from
 * kind, while subscribe, replySuccess and reply each assume one fixed type. A target of the wrong
 * type therefore fails with ClassCastException.
 */
package unnamed

import androidx.preference.PreferenceManager
import androidx.work.ListenableWorker
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.obnezo.app.push.PushRegistrationWorker
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.firebase.auth.GeneratedAndroidFirebaseAuth
import io.flutter.plugins.imagepicker.Messages
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import io.reactivex.functions.Consumer

@Suppress("UNCHECKED_CAST")
class PushTokenSubscriber<T>(private val target: T, private val kind: Int) : Consumer<Any?>, CallbackListener, SingleOnSubscribe<String>, BasicMessageChannel.MessageHandler<Any?>, BasicMessageChannel.Reply<Any?> {
    /**
     * Kind 0 treats t as a Throwable for the credit card view model; every other kind invokes the
     * target as a one-argument function.
     */
    override fun accept(t: Any?) {
        when (this.kind) {
            0 -> (this.target as AddCreditCardViewModel).handleError(t as Throwable)
            else -> (this.target as ((t: Any?) -> Unit)).invoke(t)
        }
    }
    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        // Kind 2 routes the message to the Firebase auth host API; any other kind goes to the
        // image picker API.
        when (this.kind) {
            2 -> GeneratedAndroidFirebaseAuth.FirebaseAuthUserHostApi.b(this.target as GeneratedAndroidFirebaseAuth.FirebaseAuthUserHostApi, message, reply)
            else -> Messages.ImagePickerApi.b(this.target as Messages.ImagePickerApi, message, reply)
        }
    }
    override fun subscribe(emitter: SingleEmitter<String>) {
        val worker: ListenableWorker = this.target as PushRegistrationWorker
        // An exception during the check is logged and mapped to INTERNAL_ERROR, so it fails the
        // check just like a missing installation.
        val googlePlayServicesAvailable: Int = try {
            GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(worker.applicationContext)
        } catch (e: Exception) {
            Logger.error(e, "failed in checking google play services availability")
            ConnectionResult.INTERNAL_ERROR
        }
        if (googlePlayServicesAvailable != ConnectionResult.SUCCESS) {
            // The emitted error carries a retry result for the worker.
            val result = ListenableWorker.Result.retry()
            emitter.onError(PushRegistrationWorker.PushRegistrationException(result, "Google Play Services not installed"))
        } else {
            // Emits "gcm" when no "newfcmtoken" preference is stored, otherwise "fcm".
            emitter.onSuccess(if (PreferenceManager.getDefaultSharedPreferences(worker.applicationContext)
                    .getString("newfcmtoken", null) == null) "gcm" else "fcm")
        }
    }
    override fun replySuccess(v: Map<*, *>) {
        (this.target as MethodChannel.Result).success(v)
    }
    override fun reply(data: Any?) {
        GeneratedAndroidWebView.HttpAuthHandlerFlutterApi.a(this.target as GeneratedAndroidWebView.HttpAuthHandlerFlutterApi.Reply<Void>, data)
    }
}
