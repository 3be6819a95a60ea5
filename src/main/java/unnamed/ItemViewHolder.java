/*
 * A chat row view holder whose bind only casts the row to ChatMessageViewModel2, which throws
 * ClassCastException for any other row type.
 */
package unnamed;

import android.view.View;

public class ItemViewHolder extends ChatRowViewHolder {

    public ItemViewHolder(View root) {
        super(root);
    }

    @Override
    public void bind(ChatRowViewModel item) {
        ChatMessageViewModel2 chatMessage = (ChatMessageViewModel2) item;
    }

}
