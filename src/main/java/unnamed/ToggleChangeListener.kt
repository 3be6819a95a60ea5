package unnamed

import android.widget.CompoundButton

/**
 * The experimental settings' first switch (the Flutter hub): a change made by the user is kept as
 * the local override flutter_hub_overrided and posted to toggleState. The counterpart of
 * CheckedChangeListener, which does the same for the full Flutter UI.
 */
class ToggleChangeListener(@JvmField val owner: ExperimentalSettingsViewModel) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(compoundButton: CompoundButton, isChecked: Boolean) {
        // Changes made in code (while binding) are not written back.
        if (compoundButton.isPressed) {
            owner.configController.localStore.prefs.edit()
                .putBoolean("flutter_hub_overrided", isChecked)
                .apply()
            owner.toggleState.postValue(isChecked)
        }
    }
}
