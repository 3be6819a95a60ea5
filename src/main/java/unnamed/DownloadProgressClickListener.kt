package unnamed

import android.view.View

/**
 * The in-progress area of an audio message's download. Downloads run to their end (AttachmentDownloadManager has no
 * cancel), so a tap asks the chat to refresh ([MessageActionListener.onRefresh]), which shows the row's current state.
 */
class DownloadProgressClickListener(
    private val holder: AudioMessageViewHolder,
    private val listener: MessageActionListener?,
) : View.OnClickListener {
    override fun onClick(view: View) {
        listener?.onRefresh()
    }
}
