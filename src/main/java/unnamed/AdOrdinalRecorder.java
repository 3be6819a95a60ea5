/*
 * Rx Action that saves the ad controller's pending ordinal and the current epoch time under two
 * preference keys, then clears the pending value. A run with no pending ordinal writes nothing.
 */
package unnamed;

import android.content.SharedPreferences;

import com.obnezo.app.ads.AdController;

import io.reactivex.functions.Action;

public final class AdOrdinalRecorder implements Action {
	public final AdController adController;

	public AdOrdinalRecorder(AdController adController) {
		this.adController = adController;
	}

	@Override
	public final void run() {
		AdController controller = this.adController;
		Integer ordinal = controller.lastOrdinal;
		if (ordinal != null) {
			JsonPreferences preferences = controller.configProvider;
			int ordinalValue = ordinal.intValue();
			SharedPreferences.Editor editor = preferences.prefs.edit();
			editor.putInt("adordinalvalue", ordinalValue);
			// The int is written with apply, and the timestamp goes through a separate helper
			// afterwards.
			editor.apply();
			preferences = controller.configProvider;
			long currentTimeMillis = System.currentTimeMillis();
			MessageUtils.putLongPref(preferences.prefs, "adordinaltime", currentTimeMillis);
			// Clearing the value means a second run writes nothing until a new ordinal is set.
			controller.lastOrdinal = null;
		}
	}
}
