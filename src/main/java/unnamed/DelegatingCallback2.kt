/*
 * Adapts one untyped delegate to four callback interfaces: each method casts delegate to the type
 * it needs and forwards the call, so only the methods matching the delegate's real type can run
 * without a ClassCastException. The camera permission result is the only path with its own logic.
 */
package unnamed

import android.Manifest

import androidx.activity.result.ActivityResultCallback

import com.zoho.livechat.android.utils.MobilistenUtil

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView
import io.flutter.plugins.webviewflutter.WebViewFlutterPlugin
import io.reactivex.functions.BiFunction

import kotlin.jvm.functions.Function2

import net.synovo.um.android.bossrevapp.R

internal class DelegatingCallback2(
    private val delegate: Any,
) : BiFunction<Any, Any, InAppErrorInfo>, ActivityResultCallback<Boolean>, BasicMessageChannel.MessageHandler<Any>, GeneratedAndroidWebView.InstanceManagerHostApi {

    @Suppress("UNCHECKED_CAST")
    @Throws(Exception::class)
    override fun apply(u: Any, v: Any): InAppErrorInfo =
        (delegate as Function2<Any, Any, InAppErrorInfo>).invoke(u, v)

    override fun onActivityResult(result: Boolean) {
        val chatFragment = this.delegate as com.zoho.livechat.android.modules.messages.ui.a

            val isGranted = result
            if (isGranted) {
                chatFragment.Q0()
            } else {
                val permissionDenied =
                    chatFragment.shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)
                var message: String? = null
                if (!permissionDenied) {
                    message = chatFragment.getResources().getString(R.string.livechat_permission_camera)
                    ChatPreferences.showPermissionAlert(chatFragment.getActivity(), 305, message)
                    return
                }
                message = chatFragment.getResources().getString(R.string.livechat_permission_camera_denied)

                MobilistenUtil.e(
                    message,
                    0
                )

            }

    }

    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any>) {
        WebChromeClientHostApiSetup.handleMessage(
            this.delegate as GeneratedAndroidWebView.WebChromeClientHostApi,
            message,
            reply
        )
    }

    override fun clear() {
        WebViewFlutterPlugin.b(this.delegate as WebViewFlutterPlugin)
    }
}
