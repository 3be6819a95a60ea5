package unnamed;

import android.view.View;

/**
 * A click asks the snackbar to post its dismiss event.
 */
public class ClickListener2 implements View.OnClickListener {
    public final ActionSnackbar target;

    public ClickListener2(ActionSnackbar target) {
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        target.postDismissEvent();
    }
}
