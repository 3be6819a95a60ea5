package unnamed;

import android.view.View;

/** A long-click listener that hands its id to the binding that made it (as PositionClickListener does for clicks). */
public final class DialpadLongClickListener implements View.OnLongClickListener {

    public interface LongClickHandler {
        boolean onLongClick(int id, View view);
    }

    public final LongClickHandler handler;
    public final int id;

    public DialpadLongClickListener(LongClickHandler handler, int id) {
        this.handler = handler;
        this.id = id;
    }

    @Override
    public boolean onLongClick(View view) {
        return handler.onLongClick(id, view);
    }
}
