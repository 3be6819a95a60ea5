/*
 * Click listener that, on any click, checks that its ActionSnackbar handler is not null and then
 * posts a BillingActivityResultCallback holding null to the default EventBus.
 */
package unnamed;

import android.view.View;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

public class EventPostClickListener implements View.OnClickListener {
    public final ActionSnackbar handler;

    public EventPostClickListener(ActionSnackbar handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {

        Objects.requireNonNull(handler);

        EventBus.getDefault().post(new BillingActivityResultCallback(null));
    }
}
