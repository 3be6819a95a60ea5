package unnamed

import kotlinx.coroutines.flow.FlowCollector

/** Collects the list flow of [ChatFragment2] and refreshes the fragment on each emission. */
internal class StateCollectorLambda(private val fragment: ChatFragment2) {
    private class EmitterImpl(private val fragment: ChatFragment2) : FlowCollector<List<*>> {
        /**
         * The emitted list is ignored; each emission only normalizes the text and refreshes.
         */
        override suspend fun emit(value: List<*>) {
            fragment.setCurrentText(StringUtils3.normalize(fragment.getCurrentText()))
            fragment.refreshUi()
        }
    }

    suspend operator fun invoke() {
        fragment.getViewModel().p.value.collect(EmitterImpl(fragment))
    }
}
