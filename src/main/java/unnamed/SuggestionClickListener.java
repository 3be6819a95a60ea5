/*
 * Passes a tapped suggestion to the holder's message listener as a WidgetSuggestions action,
 * giving the text twice along with its value, and then hides the suggestions view. When no
 * listener is set, the tap does nothing and the suggestions stay visible.
 */
package unnamed;

import android.view.View;

import com.zoho.livechat.android.modules.messages.domain.entities.Message;

public final class SuggestionClickListener implements View.OnClickListener {
    public final BaseMessageViewHolder holder;
    public final String text;
    public final String value;

    public SuggestionClickListener(BaseMessageViewHolder baseMessageViewHolder, String text, String value) {
        this.holder = baseMessageViewHolder;
        this.text = text;
        this.value = value;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        BaseMessageViewHolder baseMessageViewHolder = this.holder;
        String text = this.text;
        String value = this.value;
        MessageActionListener messageActionListener = baseMessageViewHolder.messagesListener;
        if (messageActionListener != null) {
            messageActionListener.onMessageAction(text, Message.e.WidgetSuggestions, text, value);
            baseMessageViewHolder.suggestionsView.setVisibility(View.GONE);
        }
    }
}
