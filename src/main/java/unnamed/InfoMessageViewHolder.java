/*
 * Binds a chat info message into a single text view that uses the app's regular font. The text is
 * cleared first and then filled from the message's info payload when one exists.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;

import net.synovo.um.android.bossrevapp.R;

public class InfoMessageViewHolder extends BaseMessageViewHolder {

    public TextView infoText;

    public InfoMessageViewHolder(View itemView) {
        super(itemView, false);
        infoText = itemView.findViewById(R.id.siq_info_msg);
        infoText.setTypeface(AppFonts.regular);
    }

    @Override
    public void bindMessage(SalesIQChat chat, Message message) {
        super.bindMessage(chat, message);
        // Clearing first means a reused view shows empty text, not the previous message, when the
        // info or its resolved text is null.
        infoText.setText(null);
        Message.InfoMessage info = message.getInfoMessage();
        if (info != null) {
            String msg = AppContainer.MessagesFragment.getInfoMessageText(infoText.getContext(), info);
            if (msg != null) {
                infoText.setText(msg);
            }
        }
    }
}
