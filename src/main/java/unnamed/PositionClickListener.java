/*
 * Adapts a click on a view into a callback that also carries the position fixed when the listener
 * was created, so one callback can serve many rows.
 */
package unnamed;

import android.view.View;

public final class PositionClickListener implements View.OnClickListener {

    public interface Callback2 {
        void onPositionClick(int position, View view);
    }

    public final Callback2 callback;
    public final int position;

    public PositionClickListener(Callback2 callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        callback.onPositionClick(position, v);
    }

}
