/*
 * Click listener that opens the link of a display-card action through LiveChatUtil; the link is
 * read from the action at click time, not when the listener is built.
 */
package unnamed;

import android.view.View;

import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.utils.LiveChatUtil;

public class OpenUrlClickListener implements View.OnClickListener {
    public final Message.Meta.DisplayCard.Action action;

    public OpenUrlClickListener(ChatActionHandler chatActionHandler, Message.Meta.DisplayCard.Action action) {
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        LiveChatUtil.openUrl(this.action.getLink());
    }
}
