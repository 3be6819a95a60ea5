/*
 * Opens the link of one display-card action in response to a view click, by handing the action's
 * link to LiveChatUtil.openUrl.
 */
package unnamed;

import android.view.View;

import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.utils.LiveChatUtil;

public class ActionClickListener implements View.OnClickListener {

    public final Message.Meta.DisplayCard.Action action;

    public ActionClickListener(Object adapter, Message.Meta.DisplayCard.Action action) {
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        LiveChatUtil.openUrl(action.getLink());
    }
}
