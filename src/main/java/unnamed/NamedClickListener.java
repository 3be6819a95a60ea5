/*
 * Click handler that forwards its stored target string to the messages listener of the holder's
 * outer object, with the other three arguments null. The listener is looked up on every click, so
 * a click while it is null does nothing.
 */
package unnamed;

import android.view.View;

public class NamedClickListener implements View.OnClickListener {
    public final BaseMessageViewHolder.ContentViewHolder holder;
    public final String target;

    public NamedClickListener(BaseMessageViewHolder.ContentViewHolder holder, String target) {
        this.holder = holder;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        MessageActionListener listener = this.holder.outer.messagesListener;
        if (listener != null) {
            listener.onMessageAction(this.target, null, null, null);
        }
    }
}
