package unnamed

import androidx.lifecycle.Observer

class BooleanObserver(private val fragment: ExperimentalFeaturesFragment) : Observer<Boolean?> {

    /**
     * A null value is ignored. Any other value opens tab 10 when the full Flutter UI or the Flutter
     * hub is on, and tab 0 otherwise.
     */
    override fun onChanged(it: Boolean?) {
        if (it != null) {
            val homeViewModel = fragment.homeViewModel

            if (homeViewModel.sessionState.isFlutterUiEnabled || homeViewModel.sessionState.isFlutterHubEnabled) {
                homeViewModel.openTab(10)
            } else {
                homeViewModel.openTab(0)
            }


        }
    }

}
