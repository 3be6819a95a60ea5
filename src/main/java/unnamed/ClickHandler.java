package unnamed;

import android.view.View;

import com.braze.models.cards.TextAnnouncementCard;
import com.braze.ui.widget.TextAnnouncementCardView;
import com.zoho.livechat.android.utils.LiveChatUtil;

/**
 * One listener serves two uses, chosen by kind. Kind 0 handles an announcement card click. Any
 * other kind opens the URI of a link row. first and second must match the kind, or the casts throw
 * ClassCastException.
 */
public final class ClickHandler implements View.OnClickListener {
    public final int kind;
    public final Object first;
    public final Object second;

    public ClickHandler(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                TextAnnouncementCardView.c((TextAnnouncementCardView) this.first, (TextAnnouncementCard) this.second, view);
                return;
            default:
                ChatCardHolder.LinksAdapter.LinkViewHolder holder = (ChatCardHolder.LinksAdapter.LinkViewHolder) this.first;
                String uri = (String) this.second;
                LiveChatUtil.handleUri(holder.itemView.getContext(), uri);
                return;
        }
    }
}
