// Stand-in for the Zoho SalesIQ Mobilisten SDK's preview send tap (the SDK is not served): closes the full-screen preview
// (ImagePreviewLoader) and shares the previewed file in the chat through the chat screen (ChatFragment.F0).
package unnamed

import android.view.View
import android.view.WindowManager
import com.zoho.livechat.android.modules.messages.ui.ChatFragment
import java.io.File
import java.io.InputStream
import kotlin.jvm.internal.Ref

/**
 * [imageFile] holds the image already written to the app's files (empty for other types); [fileSize] is the shared
 * file's size in bytes and [messageTime] the time the preview was taken, which becomes the message's id.
 */
class PreviewSendListener(
    private val windowManager: WindowManager?,
    private val preview: View,
    scope: CoroutineScopeOwner,
    private val fragment: ChatFragment,
    private val stream: InputStream,
    private val imageFile: Ref.ObjectRef<File>,
    private val mimeType: String?,
    private val fileSize: Long,
    private val fileName: String,
    private val messageTime: Long,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (preview.isAttachedToWindow) {
            windowManager?.removeView(preview)
        }
        fragment.F0(stream, imageFile.element, fileName, fileSize, mimeType ?: "", messageTime)
    }
}
