/*
 * Detach callback for the invite selection dialog: it clears CallSummaryActivity's invite dialog
 * reference, shows the main content view again and removes the overlay. Each view is null-checked,
 * so a layout missing either one is tolerated.
 */
package net.synovo.um.android.ui.activity;

import android.os.Bundle;
import android.view.View;

import bo.app.a_2;

import net.synovo.um.android.ui.dialog.FriendForeverSelectDialogFragment;
import net.synovo.um.android.ui.fragment.BaseFragment;

class InviteDetachListener implements BaseFragment.OnDetachListener {
    private final CallSummaryActivity activity;

    InviteDetachListener(CallSummaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDetach(int requestCode, int resultCode, Bundle args) {
        a_2.c("CallSummaryActivity - invite - onDetach", 5);
        CallSummaryActivity.setInviteDialog(activity, (FriendForeverSelectDialogFragment) null);

        if (activity.contentView != null) {
            activity.contentView.setVisibility(View.VISIBLE);
        }
        // GONE rather than INVISIBLE, so the overlay also gives up its layout space.
        if (activity.overlayView != null) {
            activity.overlayView.setVisibility(View.GONE);
        }
    }
}
