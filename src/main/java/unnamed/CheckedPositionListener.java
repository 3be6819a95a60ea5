/*
 * Turns a CompoundButton check-change callback into an ItemCheckListener call that adds a position
 * fixed at construction. One ItemCheckListener can then tell which item changed.
 */
package unnamed;

import android.widget.CompoundButton;

public final class CheckedPositionListener implements CompoundButton.OnCheckedChangeListener {
    public final ItemCheckListener listener;
    public final int position;

    public CheckedPositionListener(ItemCheckListener listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The position is captured once and is reported unchanged on every check change.
        listener.onItemChecked(position, buttonView, isChecked);
    }

    public interface ItemCheckListener {
        void onItemChecked(int position, CompoundButton buttonView, boolean isChecked);
    }
}
