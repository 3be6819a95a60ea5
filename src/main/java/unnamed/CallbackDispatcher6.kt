/*
 * Routes three kinds of callbacks to a single target object given at construction. Only onMessage
 * looks at kind; the other two callbacks ignore it. Each callback casts target to the type it
 * expects, so an instance must only be registered for callbacks that match its target, or the cast
 * throws ClassCastException.
 */
package unnamed

import androidx.activity.result.ActivityResultCallback
import androidx.core.view.accessibility.AccessibilityViewCommand

import android.view.View

import com.google.android.material.bottomsheet.BottomSheetDragHandleView
import com.zoho.livechat.android.utils.MobilistenUtil

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugins.firebase.auth.GeneratedAndroidFirebaseAuth
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView

import net.synovo.um.android.bossrevapp.R

class CallbackDispatcher6 : AccessibilityViewCommand, ActivityResultCallback<Boolean>, BasicMessageChannel.MessageHandler<Any?> {
    constructor(target: Any, kind: Int) {
        this.target = target
        this.kind = kind
    }

    override fun perform(view: View, arguments: AccessibilityViewCommand.CommandArguments?): Boolean {
        return BottomSheetDragHandleView.a(this.target as BottomSheetDragHandleView, view, arguments)
    }

    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        // kind 2 goes to the Firebase auth host API, and any other value, including 0, falls
        // through to the custom-view codec.
        when (this.kind) {
            2 -> GeneratedAndroidFirebaseAuth.FirebaseAuthHostApi.n(this.target as GeneratedAndroidFirebaseAuth.FirebaseAuthHostApi, message, reply)
            else -> {
                CustomViewCallbackCodec.handleOnCustomViewHidden(
                    this.target as GeneratedAndroidWebView.CustomViewCallbackHostApi,
                    message, reply
                )
            }
        }
    }

    override fun onActivityResult(result: Boolean) {
        val target = this.target
        val flags = ImageViewerFragment.NO_FLAGS
        // A true result saves the fragment's current file through ImageLoader using the fragment's
        // context. A false result passes the storage-denied string resource and 0 to
        // MobilistenUtil.e.
        if (result) {
            val fragment = (target as ImageViewerFragment)
            ImageLoader.saveInBackgroundTo(fragment.requireContext(), null, fragment.currentFileName, fragment.currentFile)
        } else {
            val label: String = (target as ImageViewerFragment).resources.getString(R.string.livechat_permission_storagedenied)
            val entityId = 0
            MobilistenUtil.e(label, entityId)
        }
    }

    /**
     * Chooses the onMessage branch and is fixed at construction.
     */
    val kind: Int
    /**
     * Its runtime type must match the cast made by whichever callback runs.
     */
    val target: Any
}
