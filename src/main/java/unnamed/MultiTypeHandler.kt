/*
 * Carries two Rx subscription bodies and two Flutter message handlers in one class. In subscribe,
 * node 2 runs the push-token registration steps for a worker, and any other value loads target as
 * an image URL into a circular bitmap. In onMessage, node 4 dispatches to the Firebase auth host
 * API and any other value to the asset-manager list handler.
 */
package unnamed

import android.graphics.Bitmap
import androidx.preference.PreferenceManager
import androidx.work.Data
import androidx.work.ListenableWorker
import com.obnezo.app.App
import com.obnezo.app.base.di.SessionManager
import com.obnezo.app.push.PushRegistrationWorker
import io.flutter.plugin.common.BasicMessageChannel
import io.reactivex.SingleEmitter
import io.flutter.plugins.firebase.auth.GeneratedAndroidFirebaseAuth
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView
import jp.wasabeef.picasso.transformations.CropCircleTransformation

/**
 * target's type and providerUsageNode decide which method applies. Each method casts target, so
 * calling one that does not match throws ClassCastException. (An AppLovin SDK lambda and an
 * ExoPlayer SimpleBasePlayer listener lambda that the shrinker had merged in here stay with the
 * served libraries.)
 */
class MultiTypeHandler(private val target: Any, private val providerUsageNode: Int) :
    CallSubscriber<Any?>, BasicMessageChannel.MessageHandler<Any?> {

    override fun subscribe(emitter: SingleEmitter<Any?>) {
        when(providerUsageNode) {
            2 -> {
                val worker = target as PushRegistrationWorker
                val inputData: Data = worker.inputData
                // The token is read only when the input data holds a String under that key, so a
                // missing key or a wrong type both yield null.
                val newToken: String? = if (inputData.hasKeyWithValueOfType("extra_new_token", String::class.java)) {
                    worker.inputData.getString("extra_new_token")
                } else {
                    null
                }
                if (newToken != null) {
                    // commit() writes synchronously and returns false on failure. That result
                    // decides whether the worker must retry.
                    if (!PreferenceManager.getDefaultSharedPreferences(worker.applicationContext).edit()
                            .putString("newfcmtoken", newToken).commit()
                    ) {
                        // A persistence failure is reported with a retry result, so the work can
                        // run again.
                        val result = ListenableWorker.Result.retry()
                        emitter.onError(
                            PushRegistrationWorker.PushRegistrationException(result, "persisting new token failed")
                        )
                        return
                    }
                }
                // Without a ready app session, registration fails outright with a failure result
                // rather than retrying.
                if (!(worker.applicationContext as App).isReady()) {
                    val result = ListenableWorker.Result.failure()
                    emitter.onError(PushRegistrationWorker.PushRegistrationException(result, "no user session"))
                } else {
                    val component = App.component
                    // If the component, the manager or the session is null, injection is skipped
                    // but success is still emitted.
                    if (component != null) {
                        val manager: SessionManager? = (component as AppComponent3).getSessionManager()
                        if (manager != null) {
                            manager.session?.injectPushRegistrationWorker(worker)
                        }
                    }
                    emitter.onSuccess(true)
                }
            }
            else -> {
                val request = ImageLoader3.get().load(target as String)
                // The image is scaled to 300 by 300 before being cropped to a circle, so the
                // bitmap is always square.
                request.data.resize(300, 300)
                val transformation = CropCircleTransformation()
                request.data.transform(transformation)
                // This branch requires the subscriber to expect a Bitmap; the cast is unchecked,
                // so a mismatch surfaces only later.
                @Suppress("UNCHECKED_CAST")
                request.into(BitmapLoadCallback(emitter as SingleEmitter<Bitmap>))
            }
        }
    }

    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        when(providerUsageNode) {
            4 -> {
                GeneratedAndroidFirebaseAuth.FirebaseAuthHostApi.t(
                    target as GeneratedAndroidFirebaseAuth.FirebaseAuthHostApi,
                    message,
                    reply
                )
            }
            else -> {
                FlutterAssetManagerPigeon.handleList(
                    target as GeneratedAndroidWebView.FlutterAssetManagerHostApi,
                    message,
                    reply
                )
            }
        }
    }
}
