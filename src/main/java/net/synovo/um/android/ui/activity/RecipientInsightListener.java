/*
 * Works in three stages on the activity's call setup state. First, while the activity is alive, a
 * result of 0 removes the weather fragment if it is there, choosing a commit that still works
 * after state has been saved. Next it clears the activity's insightCallback for every result.
 * Last, 0 on a P2P call posts InsightDispatchRunnable to the UI thread, while -4 deletes the
 * pending call setup attempt, resets the insight and weather state and leaves the screen.
 */
package net.synovo.um.android.ui.activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import bo.app.a_2;

import net.synovo.um.android.api.com.data.CallSetupAttemptData;
import net.synovo.um.android.api.com.weather.data.WeatherDetails;
import net.synovo.um.android.helper.InsightResultListener;
import net.synovo.um.android.ui.fragment.WeatherFragment;

/**
 * Handles the result of the recipient insight step of call setup.
 */
class RecipientInsightListener implements InsightResultListener {

	/**
	 * Read directly by InsightDispatchRunnable, which reaches the activity through this listener.
	 */
	final TabDialpadFragmentActivity activity;

	RecipientInsightListener(TabDialpadFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(int resultCode) {
		a_2.c("TabDialpadFragmentActivity - recipientInsightListener - onResult - resultCode=" + resultCode, 5);
		try {

			if (!activity.isFinishing()) {
				FragmentManager fm = activity.getSupportFragmentManager();

				if (fm != null) {
					try {
						// A destroyed manager cannot begin transactions, so the removal is
						// skipped.
						if (!fm.isDestroyed()) {
							Fragment weatherFragment = fm.findFragmentByTag(WeatherFragment.TAG);

							if (resultCode == 0 && weatherFragment != null) {
								// remove from fragment manager
								FragmentTransaction ft = fm.beginTransaction();
								ft.remove(weatherFragment);
								// After state is saved a plain commit throws
								// IllegalStateException, so the state-loss commit is used whenever
								// the activity flag or the manager says state was saved.
								if (activity.fragManagerOnSaveInstance || fm.isStateSaved()) {
									ft.commitAllowingStateLoss();
								} else {
									try {
										ft.commit();
									} catch (IllegalStateException e) {
										// Covers state being saved between the check above and the
										// commit.
										ft.commitAllowingStateLoss();
									}
								}
							}
						}
					} catch (IllegalStateException e) {
						// ignored
					} catch (Exception e) {
						a_2.a(e);
					}
				}
			}

			// clear the insight listener
			if (activity.insightCallback != null) {
				activity.insightCallback = null;
			}

			// post back on the UI thread
			if (resultCode == 0 && activity.isP2pCall && activity != null) {
				a_2.c("TabDialpadFragmentActivity - recipientInsightListener - OK - startCallAfterRecipientInsight ", 5);
				activity.runOnUiThread(new InsightDispatchRunnable(this));
			} else if (resultCode == -4) {
				a_2.c("TabDialpadFragmentActivity - recipientInsightListener - CANCEL", 5);
				// remove the call attempt
				NoopCallSetupListener listener = new NoopCallSetupListener(this);
				// The delete is sent only when the attempt id is known; its callbacks go to a
				// no-op listener, so the outcome is not waited for.
				if (activity.callSetupAttempts != null && activity.callSetupData != null && activity.callSetupData.callSetupAttemptId != null) {
					activity.callSetupAttempts.deleteCallSetupAttempt(listener, activity.callSetupData.callSetupAttemptId);
				}
				// reset call state and discard weather details.
				activity.recipientInsightStarted = false;
				activity.weatherReceived = false;
				activity.callSetupData = null;
				activity.weatherDetails = null;

				// As task root it starts 57 with 52 instead of finishing, which would end the
				// task.
				if (!activity.isFinishing()) {
					if (!activity.isTaskRoot()) {
						activity.finish();
					} else {
						// start task root home page
						activity.startActivity(57, Integer.valueOf(52));
					}
				}

			}
		} catch (Exception e) {
			a_2.a(e);
		}
	}

}
