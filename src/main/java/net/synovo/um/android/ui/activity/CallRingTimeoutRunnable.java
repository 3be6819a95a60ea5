/*
 * Works through its teardown in a fixed order, with each step shielded from the others' failures.
 * It releases the shared static media player and nulls the field, cancels the vibrator, and
 * restores the keyguard. Only after that, and only with a non-null dialog, does it dismiss the
 * dialog and leave the screen.
 */
package net.synovo.um.android.ui.activity;

import bo.app.a_2;

import net.synovo.um.android.util.KeyboardHelper;
import net.synovo.um.android.ui.dialog.IncomingCallFragment;

/**
 * Stops the ringtone and the call timer and dismisses the incoming call dialog.
 */
class CallRingTimeoutRunnable implements Runnable {

    private TabDialpadFragmentActivity activity;
    private IncomingCallFragment dialog;

    CallRingTimeoutRunnable(TabDialpadFragmentActivity activity, IncomingCallFragment dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        a_2.c("TabDialpadFragmentActivity - processIntent - handler - postDelayed", 5);
        try {
            if (TabDialpadFragmentActivity.getMediaPlayer() != null) {
                TabDialpadFragmentActivity.getMediaPlayer().stop();
                TabDialpadFragmentActivity.getMediaPlayer().reset();
                TabDialpadFragmentActivity.getMediaPlayer().release();
                TabDialpadFragmentActivity.mediaPlayer = null;
            }
        } catch (Exception e) {
            a_2.a(e);
            // Fallback for when stop throws, for example when the player is not in a started or
            // paused state: reset and release are still tried before the field is cleared.
            try {
                TabDialpadFragmentActivity.getMediaPlayer().reset();
                TabDialpadFragmentActivity.getMediaPlayer().release();
                TabDialpadFragmentActivity.mediaPlayer = null;
            } catch (Exception ex) {
                a_2.a(ex);
                // Whatever fails, the static field ends up null, so it no longer holds the failed
                // player.
                TabDialpadFragmentActivity.mediaPlayer = null;
            }
        }

        try {
            if (TabDialpadFragmentActivity.getVibrator(activity.getApplicationContext()) != null) {
                TabDialpadFragmentActivity.getVibrator(activity.getApplicationContext()).cancel();
            }
        } catch (Exception e) {
            a_2.a(e);
        }
        KeyboardHelper.restoreKeyguard(activity, activity.keyguardLock);
        // With a null dialog the method stops after the keyguard step and does not navigate.
        if (dialog != null) {
            dialog.dismissDialog();


            // As task root it opens startActivity(57, 52) instead of going back out of the task.
            if (!activity.isTaskRoot()) {
                activity.onBackPressed();
            } else {
                activity.startActivity(57, Integer.valueOf(52));
            }
        }
    }

}
