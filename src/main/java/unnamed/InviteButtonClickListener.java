/*
 * A click handler that reads a boolean preference, false when absent. When it is true, the handler
 * routes in-app to the invite-friends page path. Otherwise it starts InviteActivity from the
 * host's activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.obnezo.app.invite.InviteActivity;

public final class InviteButtonClickListener implements View.OnClickListener {
    public final HomeLandingFragment host;

    public final void onClick(View view) {
        HomeLandingFragment host = this.host;
        if (host.preferences.prefs.getBoolean("raf_feature_enabled", false)) {
            host.navigationRouter.navigateTo("/inviteFriendsPage", false, null);
            return;
        }
        Activity activity = host.activity;
        activity.startActivity(new Intent(activity, InviteActivity.class));
    }

    public InviteButtonClickListener(HomeLandingFragment homeLandingFragment) {
        this.host = homeLandingFragment;
    }
}
