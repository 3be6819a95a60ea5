package unnamed;

import android.view.View;

import com.obnezo.app.invite.InviteActivity;

/**
 * "Invite friends" button of the referral reward error dialog: closes the dialog and opens the
 * invite screen.
 */
public final class InviteFriendsClickListener implements View.OnClickListener {
    public final HomeLandingFragment viewModel;
    public AlertDialogViewModel alert;

    public InviteFriendsClickListener(HomeLandingFragment viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onClick(View view) {
        if (alert != null && alert.dialog != null) {
            alert.dialog.dismiss();
        }
        viewModel.activity.startActivity(InviteActivity.createIntent(viewModel.activity, null, null));
    }
}
