package unnamed;

import android.view.View;

/**
 * The selector's action icon: confirms the current selection, then closes the panel.
 */
public class IconClickListener implements View.OnClickListener {
    public final SelectorFragment<?> presenter;

    public IconClickListener(SelectorFragment<?> presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        presenter.onSelectionConfirmed();
        presenter.postDismissEvent();
    }
}
