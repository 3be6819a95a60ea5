/*
 * Click handler that opens the feedback dialog for one chat, using the context of the view
 * holder's feedback button view as the dialog's context.
 */
package unnamed;

import android.view.View;

import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.utils.LiveChatUtil;

public final class FeedbackClickListener implements android.view.View.OnClickListener {
    public final FeedbackMessageViewHolder fragment;
    public final SalesIQChat chat;

    @Override
    public final void onClick(View view) {
        FeedbackMessageViewHolder fragment = this.fragment;
        SalesIQChat chat = this.chat;
        LiveChatUtil.showFeedbackDialog(fragment.getFeedbackButtonText().getContext(), chat);
    }

    public FeedbackClickListener(FeedbackMessageViewHolder fragment, SalesIQChat chat) {
        this.fragment = fragment;
        this.chat = chat;
    }
}
