package unnamed

import androidx.lifecycle.Observer

class BooleanObserver(private val fragment: ExperimentalFeaturesFragment) : Observer<Boolean?> {

    /**
     * A null value is ignored. Any other value opens tab 10 when authenticated or pending sign-up,
     * and tab 0 otherwise.
     */
    override fun onChanged(it: Boolean?) {
        if (it != null) {
            val homeViewModel = fragment.homeViewModel

            if (homeViewModel.sessionState.isAuthenticated() || homeViewModel.sessionState.isPendingSignUp()) {
                homeViewModel.openTab(10)
            } else {
                homeViewModel.openTab(0)
            }


        }
    }

}
