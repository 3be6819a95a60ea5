/*
 * Click listener that removes a window-attached view immediately, then passes the stored stream,
 * file, name, size, MIME type and id to the fragment's F0, logging any exception instead of
 * throwing it.
 */
package unnamed

import android.view.View
import android.view.WindowManager
import com.zoho.livechat.android.utils.LiveChatUtil
import kotlinx.coroutines.CoroutineScope
import java.io.File
import java.io.InputStream
import kotlin.jvm.internal.Ref

class ViewDismissClickListener(
    windowManager: WindowManager?,
    view: View?,
    scope: CoroutineScope?,
    fragment: com.zoho.livechat.android.modules.messages.ui.ChatFragment,
    inputStream: InputStream,
    file: Ref.ObjectRef<*>,
    fileName: String,
    fileSize: Long,
    mimeType: String,
    id: Long?
) : View.OnClickListener {
    private val windowManager = windowManager
    private val view = view
    private val scope = scope
    private val fragment = fragment
    private val inputStream = inputStream
    private val file = file
    private val fileName = fileName
    private val fileSize = fileSize
    private val mimeType = mimeType
    private val id = id

    override fun onClick(v: View?) {
        // A null windowManager skips the removal, but F0 still runs.
        windowManager?.removeViewImmediate(view)
        kotlin.runCatching {
            // A non-File element makes this cast throw inside runCatching, so that failure is
            // logged too.
            fragment.F0(inputStream, file.element as File?, fileName, fileSize, mimeType, id)
        }.onFailure {
            LiveChatUtil.log(it)
        }
    }
}
