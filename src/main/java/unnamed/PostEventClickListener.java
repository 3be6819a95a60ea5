/*
 * Click handler that checks presenter is set and then posts a DismissEvent built with null to the
 * default EventBus on every click.
 */
package unnamed;

import android.view.View;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

public class PostEventClickListener implements View.OnClickListener {
    public final ActionSnackbar presenter;

    public PostEventClickListener(final ActionSnackbar presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(final View view) {
        Objects.requireNonNull(presenter);
        EventBus.getDefault().post(new DismissEvent(null));
    }
}
