package unnamed;

import android.view.View;

import com.zoho.livechat.android.utils.LiveChatUtil;

/**
 * Opens the URI of a link row. first and second must be the row's holder and its URI, or the casts
 * throw ClassCastException. (Kind 0 was an announcement card's click, a library-internal lambda merged
 * in by the shrinker; the library runs its own copy, and no app code builds it.)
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
            default:
                ChatCardHolder.LinkViewHolder holder = (ChatCardHolder.LinkViewHolder) this.first;
                String uri = (String) this.second;
                LiveChatUtil.handleUri(holder.itemView.getContext(), uri);
                return;
        }
    }
}
