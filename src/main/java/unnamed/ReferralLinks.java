package unnamed;

import android.content.Context;
import android.net.Uri;

import net.synovo.um.android.bossrevapp.R;

/**
 * Referral (refer-a-friend) links on the app's own host.
 */
public final class ReferralLinks {
    private ReferralLinks() {
    }

    /**
     * A referral link that reaches a signed-in user: its reward can't be granted to an existing
     * account, so the home screen shows the reward error and offers to invite friends instead.
     */
    public static boolean isRewardErrorLink(Uri uri, Context context) {
        if (uri == null || uri.getHost() == null) {
            return false;
        }
        return uri.getHost().equals(context.getString(R.string.boss_rev_host)) && uri.toString().contains("/#/referrer");
    }
}
