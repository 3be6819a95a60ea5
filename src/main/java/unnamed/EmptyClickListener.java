package unnamed;

import android.view.View;

/**
 * A {@link View.OnClickListener} that does nothing.
 */
public final class EmptyClickListener implements View.OnClickListener {
    /**
     * The listener holds no state, so this one shared instance can be reused anywhere.
     */
    public static final EmptyClickListener INSTANCE = new EmptyClickListener();

    @Override
    public final void onClick(View v) {
    }
}
