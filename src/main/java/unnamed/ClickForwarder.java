/*
 * On any click, asks the wrapped callback to dismiss.
 */
package unnamed;

import android.view.View;

public final class ClickForwarder implements View.OnClickListener {
    public final DismissCallback delegate;

    public ClickForwarder(DismissCallback delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void onClick(View view) {
        this.delegate.dismiss();
    }
}
