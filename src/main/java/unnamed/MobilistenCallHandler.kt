/*
 * Gathers several unrelated callback roles in one class, each handed out through its own companion
 * instance. As a method-channel handler, it adjusts the chat launcher from Flutter calls: press
 * duration, launcher visibility, custom-launcher visibility and drag-to-dismiss. Handled calls
 * reply success(null). As an RxJava Function, it maps any Throwable to a JustSingle holding a new
 * InviteFriendConfigResponse. The other roles forward to PercentageRating's bundle creator, a
 * fixed eased curve and a web view file-chooser reply.
 */
package unnamed

import android.app.Application
import android.os.Bundle

import androidx.constraintlayout.core.state.Interpolator
import androidx.constraintlayout.core.state.Transition

import com.google.android.exoplayer2.Bundleable
import com.google.android.exoplayer2.PercentageRating
import com.obnezo.app.payment.common.response.InviteFriendConfigResponse
import com.zoho.livechat.android.utils.LiveChatUtil
import com.zoho.livechat.android.utils.MobilistenUtil
import com.zoho.salesiqembed.ZohoSalesIQ
import com.zohosalesiq.plugin.MobilistenPlugin

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView
import io.flutter.plugins.webviewflutter.WebChromeClientFlutterApiImpl
import io.reactivex.functions.Function

import java.util.Objects

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MobilistenCallHandler : Interpolator, Bundleable.Creator<Bundleable>, GeneratedAndroidWebView.FileChooserParamsFlutterApi.Reply<Any>, MethodChannel.MethodCallHandler, Function<Any, Any> {

    override fun apply(o: Any): Any {
        val error = o as Throwable
        val response = InviteFriendConfigResponse()
        return JustSingle(response)
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        val application: Application? = MobilistenPlugin.l
        var mode = ZohoSalesIQ.Launcher.VisibilityMode.WHEN_ACTIVE_CHAT
        val always = ZohoSalesIQ.Launcher.VisibilityMode.ALWAYS
        val never = ZohoSalesIQ.Launcher.VisibilityMode.NEVER
        val method = call.method
        // A null method name throws here, before any branch runs; names with no branch are reported as not implemented.
        Objects.requireNonNull(method)
        when (method) {
            "setMinimumPressDuration" -> {
                // A zero or negative value is ignored and the previous touchHoldDelay is kept; 500
                // is stored as 500L.
                val duration = LiveChatUtil.getInteger(call.arguments).toLong()
                if (duration > 0L) {
                    ChatLauncher.touchHoldDelay = duration
                }
            }
            "show" -> {
                // 0 = always, 2 = only while a chat is active, anything else = never
                val visibilityMode = ChatArgumentParser.getInt(call, "visibility_mode")
                if (visibilityMode == 0) {
                    mode = always
                } else if (visibilityMode != 2) {
                    mode = never
                }
                ZohoSalesIQ.Launcher.show(mode)
            }
            "setVisibilityModeToCustomLauncher" -> {
                // Uses the same code mapping as "show", but the mode's enum name is passed with
                // CustomLauncherVisibilityMode instead of being shown directly.
                val visibilityMode = ChatArgumentParser.getInt(call, "visibility_mode")
                if (visibilityMode == 0) {
                    mode = always
                } else if (visibilityMode != 2) {
                    mode = never
                }
                ChatLauncher.sdkInitialized = true
                MobilistenUtil.c.b().b(SdkSettingKey.CustomLauncherVisibilityMode, mode.name)
                ChatLauncher.refreshChatBubble()
            }
            "enableDragToDismiss" -> {
                // The flag is read on the calling thread, but the preference write and bubble
                // refresh run later on Dispatchers.Default, so success is sent before they finish.
                val enabled = LiveChatUtil.getBoolean(call.arguments)
                CoroutineScope(Dispatchers.Default).launch {
                    // If getPreferences returns null, the write is skipped but the bubble is still
                    // refreshed.
                    AppFonts.getPreferences()?.edit()?.putBoolean(SdkSettingKey.EnableDragDismissing.keyName(), enabled)?.apply()
                    ChatLauncher.refreshChatBubble()
                }
            }
            else -> {
                // Returning here stops the success reply below from also being sent for an unknown
                // method.
                result.notImplemented()
                return
            }
        }
        result.success(null)
    }

    override fun fromBundle(bundle: Bundle): Bundleable {
        return PercentageRating.CREATOR.fromBundle(bundle)
    }

    override fun getInterpolation(v: Float): Float {
        // Transition.h: one of Transition.getInterpolator's eased curves (taken as BOUNCE = 4)
        return Transition.getInterpolator(4, null).getInterpolation(v)
    }

    override fun reply(reply: Any?) {
        // The reply must be null or a Void; any other value throws ClassCastException before it is
        // passed on.
        WebChromeClientFlutterApiImpl.q(reply as Void?)
    }

    /**
     * The class has no fields, so these five instances share no state and differ only in the role
     * their field names.
     */
    companion object {
        @JvmField
        val INTERPOLATOR = MobilistenCallHandler()

        @JvmField
        val BUNDLE_CREATOR = MobilistenCallHandler()

        @JvmField
        val FILE_CHOOSER_REPLY = MobilistenCallHandler()

        @JvmField
        val METHOD_CALL_HANDLER = MobilistenCallHandler()

        @JvmField
        val ERROR_MAPPER = MobilistenCallHandler()

        /**
         * Joins the parts in order, writing null strings as "null": join("w", 3, null, 4, ")")
         * gives "w3null4)".
         */
        @JvmStatic
        fun join(prefix: String?, first: Int, middle: String?, second: Int, suffix: String?): String {
            return "$prefix$first$middle$second$suffix"
        }
    }
}
