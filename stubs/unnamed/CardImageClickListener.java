// Stand-in for the Zoho SalesIQ Mobilisten SDK's card-image click listener (the SDK is not served): a tap on a chat
// card's image opens that image. kind is the branch number of the merged listener (1: a card's image).
package unnamed;

import android.view.View;

import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.utils.LiveChatUtil;

public final class CardImageClickListener implements View.OnClickListener {
    private final BaseMessageViewHolder holder;
    private final Message message;

    public CardImageClickListener(BaseMessageViewHolder holder, Message message, int kind) {
        this.holder = holder;
        this.message = message;
    }

    @Override
    public void onClick(View view) {
        String image = MessageUtils.getDisplayCardImage(message);
        if (image != null) {
            LiveChatUtil.handleUri(holder.itemView.getContext(), image);
        }
    }
}
