/*
 * Forwards a tap on a file attachment to the view holder's handleMessageClick. It passes the
 * holder's current chat, message and action icon, the bottom sheet listener and a new
 * MessageClickCallback for the same holder.
 */
package unnamed;

import android.view.View;

public final class OnClickDelegate implements View.OnClickListener {
    public final FileAttachmentViewHolder owner;
    public final MessageActionListener3 bottomSheet;

    public OnClickDelegate(FileAttachmentViewHolder adapter, MessageActionListener3 bottomSheet) {
        this.owner = adapter;
        this.bottomSheet = bottomSheet;
    }

    @Override
    public final void onClick(View view) {
        MessageActionListener3 messageActionListener3 = this.bottomSheet;
        FileAttachmentViewHolder viewHolder = this.owner;
        // The fields are read at click time, so a rebound holder passes its new message.
        this.owner.handleMessageClick(viewHolder.chat, viewHolder.message, viewHolder.actionIcon, messageActionListener3, new MessageClickCallback(viewHolder));
    }
}
