package unnamed

import android.net.Uri
import android.view.View
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import java.io.File

/**
 * An audio message's play button once its file is on the device: plays the file from the position kept for [url]
 * (IntSettingsStore), or pauses it while it plays; the button's icon follows.
 */
class PlayClickListener(
    private val holder: AudioMessageViewHolder,
    private val url: String,
    private val message: Message,
    private val localFile: File,
) : View.OnClickListener {
    override fun onClick(view: View) {
        val hasComment = message.comment != null
        if (AudioPlayer.isPlaying(url)) {
            // -1 pauses the clip that plays now.
            AudioPlayer.play(url, Uri.fromFile(localFile), -1)
            holder.actionIcon.setImageDrawable(holder.getPlayIcon(holder.isOperator, hasComment))
        } else {
            AudioPlayer.play(url, Uri.fromFile(localFile), IntSettingsStore.getValue(url))
            holder.actionIcon.setImageDrawable(holder.getPauseIcon(holder.isOperator, hasComment))
        }
    }
}
