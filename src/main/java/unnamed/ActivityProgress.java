package unnamed;

import android.app.Activity;
import android.view.View;

import net.synovo.um.android.bossrevapp.R;

/** The loading indicator of a screen: the view with id progressbar in its window. */
public final class ActivityProgress {

    private ActivityProgress() {
    }

    /** Hides the screen's loading indicator, if the screen is there and has one. */
    public static void hide(Activity activity) {
        View progress = activity != null ? activity.findViewById(R.id.progressbar) : null;
        if (progress != null) {
            progress.setVisibility(View.GONE);
        }
    }
}
