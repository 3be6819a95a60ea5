// Stand-in for share_plus's dev.fluttercommunity.plus.share.SharePlusPendingIntent (field kept under the renamed name "a").
package dev.fluttercommunity.plus.share;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/** Receives the app the user chose in the share sheet. */
public class SharePlusPendingIntent extends BroadcastReceiver {
    /** The chosen app's component name, or "" when none was reported. */
    public static String a = "";

    @Override
    public void onReceive(Context context, Intent intent) {
        ComponentName chosen = intent.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT);
        a = chosen != null ? chosen.flattenToString() : "";
    }
}
