/*
 * Click handling for one row of the chat attachment options list. The tapped row's icon resource
 * picks the action. The screenshot icon either marks a request as pending, if a screenshot session
 * is already active, or starts a session: it stores the chat id and, while the activity is alive,
 * clears the session and sends CHATVIEW_CLOSE. The camera icon calls the fragment's Q0, and the
 * attach icon launches a picker task in the fragment's lifecycle scope.
 */
package unnamed

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.zoho.livechat.android.utils.LiveChatUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import net.synovo.um.android.bossrevapp.R

open class AttachmentOptionClickListener(
    val adapter: AttachmentOptionsAdapter,
    val holder: AttachmentOptionsAdapter.Holder
) : View.OnClickListener {

    override fun onClick(view: View) {
        val callback = adapter.baseCallback
        val position = holder.adapterPosition
        val handler = callback as OptionClickCallback
        val dialogAdapter = handler.first as AttachmentOptionsAdapter
        val fragment = handler.second as com.zoho.livechat.android.modules.messages.ui.ChatFragment

        // Rows are matched by icon rather than by position, so a row whose icon is not one of
        // these three does nothing here.
        when (dialogAdapter.items[position].iconRes) {
            R.drawable.salesiq_vector_screenshot -> {
                if (ScreenshotState.isActive) {
                    ScreenshotManager.setPending(true)
                } else {
                    ScreenshotState.isActive = true
                    ChatWindowManager.chatId = fragment.f_3?.chid
                    if (StringUtils.isActive(fragment.activity)) {
                        ScreenshotManager.clearSession(fragment.requireActivity())
                        LiveChatUtil.triggerChatListener("CHATVIEW_CLOSE", fragment.f_3)
                    }
                }
            }
            R.drawable.salesiq_vector_camera -> {
                fragment.Q0()
            }
            R.drawable.salesiq_vector_attach -> {
                @Suppress("UNCHECKED_CAST")
                val attachTask = AttachmentPickerTask(fragment, null) as suspend CoroutineScope.() -> Unit
                fragment.lifecycleScope.launch(block = attachTask)
            }
        }

        // Runs after every branch, including the no-match case.
        fragment.y?.dismiss()
    }
}
