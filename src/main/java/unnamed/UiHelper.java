package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Window state of an activity that sub-screens change: reset() hides the soft keyboard and clears
 * the focus, as a screen expects it when it comes back to the front.
 */
public class UiHelper {
    public final Activity activity;

    public UiHelper(Activity activity) {
        this.activity = activity;
    }

    public void reset() {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
            focus.clearFocus();
        }
    }
}
