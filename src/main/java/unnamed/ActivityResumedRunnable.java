/*
 * Defers a resume notification: run calls onActivityResumed with the captured activity on each
 * listener, in list order.
 */
package unnamed;

import android.app.Activity;

import java.util.List;

public final class ActivityResumedRunnable implements Runnable {
	public final List listeners;
	public final Activity activity;

	public ActivityResumedRunnable(List list, Activity activity) {
		this.listeners = list;
		this.activity = activity;
	}

	@Override
	public final void run() {
		List listeners = this.listeners;
		Activity activity = this.activity;
		// The raw list is cast per element, so an element that is not an
		// ActivityVisibilityListener throws ClassCastException partway through the loop.
		for (ActivityVisibilityListener it : (List<ActivityVisibilityListener>) listeners) {
			it.onActivityResumed(activity);
		}
	}
}
