/*
 * Forwards a click to the actionListener reached through the holder's outer object, if one is set,
 * with the stored key and true only when action is 0.
 */
package unnamed;

import android.view.View;

public class ToggleClickListener implements View.OnClickListener {
    public final String key;
    public final int action;
    public final BaseMessageViewHolder.ItemViewHolder holder;

    public ToggleClickListener(BaseMessageViewHolder.ItemViewHolder holder, String key, int action){
        this.holder = holder;
        this.key = key;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        StatusChangeListener listener = holder.outer.actionListener;
        if (listener != null) {
            listener.onStatusChanged(key, (action == 0));
        }
    }

}
