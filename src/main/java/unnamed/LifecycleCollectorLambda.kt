package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

/** Collects the list updates of [ChatFragment2] while it is resumed. */
internal class LifecycleCollectorLambda(private val fragment: ChatFragment2) {
    /**
     * Collection is cancelled on leaving RESUMED and restarted on each resume.
     */
    suspend operator fun invoke() = fragment.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
        StateCollectorLambda(fragment).invoke()
    }
}
