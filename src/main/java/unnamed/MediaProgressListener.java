/*
 * Updates an audio message row as playback progress changes. Each callback moves the seek bar and
 * sets the duration text, using the message's stored duration text when the current value is zero.
 * It then swaps the action icon between play and pause. The view holder and message are fixed at
 * construction.
 */
package unnamed;

import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.ui.activities.ChatActivity;
import com.zoho.livechat.android.utils.LiveChatUtil;

public final class MediaProgressListener implements IntSettingsStore.ValueListener {
    public final AudioMessageViewHolder viewHolder;
    public final Message message;

    public MediaProgressListener(AudioMessageViewHolder audioMessageViewHolder, Message message) {
        this.viewHolder = audioMessageViewHolder;
        this.message = message;
    }

    @Override // unnamed.IntSettingsStore.ValueListener
    public final void onValueChanged(int current, boolean paused) {
        AudioMessageViewHolder viewHolder = this.viewHolder;
        Message message = this.message;
        // The cast assumes the holder's context is a ChatActivity; any other context throws
        // ClassCastException.
        ChatActivity context = (ChatActivity) viewHolder.itemView.getContext();
        // Only update the views while the activity is alive and the holder is still bound
        if (context != null && LiveChatUtil.isActivityLive(context) && viewHolder.getAdapterPosition() != -1) {
            viewHolder.getSeekBar().setProgress(current);
            if (current != 0) {
                viewHolder.getDurationView().setText(AudioMessageViewHolder.formatDuration("" + current));
            } else {
                viewHolder.getDurationView().setText(message.getExtras().getMediaDurationText());
            }
            // Whether the message has a comment, together with the holder's operator flag, selects
            // which icon variant is shown.
            boolean hasComment = message.getComment() != null;
            if (paused) {
                viewHolder.getActionIcon().setImageDrawable(viewHolder.getPlayIcon(viewHolder.isOperator, hasComment));
            } else {
                viewHolder.getActionIcon().setImageDrawable(viewHolder.getPauseIcon(viewHolder.isOperator, hasComment));
            }
        }
    }
}
