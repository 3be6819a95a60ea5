/*
 * For each non-null value, it only checks that owner.viewModel is non-null, throwing
 * NullPointerException otherwise.
 */
package unnamed

import androidx.lifecycle.Observer
import java.util.Objects

class PendingStateObserver(val owner: ExperimentalFeaturesFragment) : Observer<Boolean?> {

    override fun onChanged(t: Boolean?) {
        if (t != null) {
            Objects.requireNonNull(owner.viewModel)
        }
    }
}
