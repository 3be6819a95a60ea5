/*
 * Broadcast receiver that toggles an image viewer activity's view b and its system bars together.
 * Each broadcast hides both when b is visible and otherwise shows both, so the two always change
 * as one.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zoho.livechat.android.ViewBotCardImageActivity;

public class ImageCardToggleReceiver extends BroadcastReceiver {

    public final ViewBotCardImageActivity activity;

    public ImageCardToggleReceiver(ViewBotCardImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (activity.b.getVisibility() == View.VISIBLE) {
            SystemBarsVisibility.setSystemBarsVisible(activity, false);
            // INVISIBLE is used rather than GONE, so b keeps its layout space while hidden and the
            // layout does not shift.
            activity.b.setVisibility(View.INVISIBLE);
        } else {
            SystemBarsVisibility.setSystemBarsVisible(activity, true);
            activity.b.setVisibility(View.VISIBLE);
        }
    }
}
