package unnamed;

import android.view.View;

import com.zoho.livechat.android.modules.messages.domain.entities.Message;

public final class SuggestionClickListener implements View.OnClickListener {
    public final BaseMessageViewHolder holder;
    public final String text;
    public final String value;

    public SuggestionClickListener(BaseMessageViewHolder baseMessageViewHolder, String str, String str2) {
        this.holder = baseMessageViewHolder;
        this.text = str;
        this.value = str2;
    }

    /**
     * With no listener attached the click does nothing and the suggestions stay shown.
     */
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        BaseMessageViewHolder baseMessageViewHolder = this.holder;
        String str = this.text;
        String str2 = this.value;
        MessageActionListener messageActionListener = baseMessageViewHolder.messagesListener;
        if (messageActionListener != null) {
            // The text is passed twice, as the first and third arguments.
            messageActionListener.onMessageAction(str, Message.e.WidgetSuggestions, str, str2);
            // Hidden with GONE, so the row gives up its layout space once a suggestion is chosen.
            baseMessageViewHolder.suggestionsView.setVisibility(View.GONE);
        }
    }
}
