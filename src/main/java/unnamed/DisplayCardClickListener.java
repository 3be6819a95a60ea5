/*
 * Click listener for a display card action: each click passes the action's link, together with the
 * clicked view's Context, to LiveChatUtil.handleUri.
 */
package unnamed;

import android.view.View;

import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.utils.LiveChatUtil;

public class DisplayCardClickListener implements View.OnClickListener {

    public final Message.Meta.DisplayCard.Action action;

    public DisplayCardClickListener(MultipleProductViewHolder.ActionsAdapter actionsAdapter, Message.Meta.DisplayCard.Action action) {
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        LiveChatUtil.handleUri(v.getContext(), action.getLink());
    }
}
