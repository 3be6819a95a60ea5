/*
 * Click handler for a chat link card. On click it opens the URL from the message's display-card
 * link info through LiveChatUtil. It does this only when the owning view holder has an action
 * handler and every step of the meta, display card, link info and URL chain is non-null.
 */
package unnamed;

import android.view.View;

import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.utils.LiveChatUtil;

public final class LinkCardClickListener implements View.OnClickListener {
    public final ChatCardViewHolder owner;
    public final Message message;

    @Override
    public final void onClick(View v) {
        ChatCardViewHolder owner = this.owner;
        Message message = this.message;
        if (owner.getActionHandler() != null && message.getMeta() != null && message.getMeta().getDisplayCard() != null
                && message.getMeta().getDisplayCard().getLinkInfo() != null
                && message.getMeta().getDisplayCard().getLinkInfo().getUrl() != null) {
            LiveChatUtil.openUrl(LiveChatUtil.getString(message.getMeta().getDisplayCard().getLinkInfo().getUrl()));
        }
    }

    public LinkCardClickListener(ChatCardViewHolder chatCardViewHolder, Message message) {
        this.owner = chatCardViewHolder;
        this.message = message;
    }
}
