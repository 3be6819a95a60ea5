/*
 * Click listener that forwards every click on its view to the snackbar's postDismissEvent.
 */
package unnamed;

import android.view.View;

public class DismissEventClickListener implements View.OnClickListener {
    public final ActionSnackbar target;

    public DismissEventClickListener(ActionSnackbar target) {
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        target.postDismissEvent();
    }
}
