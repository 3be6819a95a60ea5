/*
 * Reacts to a switch toggle by notifying two bound properties, and persists and posts the new
 * value only for user presses.
 */
package unnamed

import android.widget.CompoundButton

class CheckedChangeListener(@JvmField val owner: ExperimentalSettingsViewModel) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(compoundButton: CompoundButton, isChecked: Boolean) {
        owner.notifyPropertyChanged(252)
        owner.notifyPropertyChanged(253)

        // isPressed is false for programmatic setChecked calls, so restoring the switch state does
        // not rewrite the preference.
        if (compoundButton.isPressed) {
            owner.configController.localStore.prefs.edit()
                .putBoolean("flutter_ui_overrided", isChecked)
                .apply()
            owner.pendingState.postValue(isChecked)
        }
    }
}
