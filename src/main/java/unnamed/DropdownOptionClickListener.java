/*
 * Click handler tied to one dropdown option: on click, it passes that option string to the bot
 * card's callback as a dropdown widget input, in both string positions with null last.
 */
package unnamed;

import android.view.View;

import com.zoho.livechat.android.modules.messages.domain.entities.Message;

public class DropdownOptionClickListener implements View.OnClickListener {
    public final BotCardViewHolder owner;
    public final String option;

    public DropdownOptionClickListener(BotCardViewHolder owner, String option) {
        this.owner = owner;
        this.option = option;
    }

    @Override
    public void onClick(View view) {
        owner.callback.onMessageReceived(option, Message.e.WidgetInputDropdown, option, null);
    }

}
