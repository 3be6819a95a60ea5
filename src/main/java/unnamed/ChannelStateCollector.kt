/*
 * Handles sharing commands: START collects the upstream into the shared flow;
 * STOP_AND_RESET_REPLAY_CACHE clears the replay cache when value is Sentinel.NONE, else emits
 * value; other commands do nothing.
 */
package unnamed

import kotlinx.coroutines.flow.MutableSharedFlow

class ChannelStateCollector<T> (
        private val flow: Flow<T>,
        private val sharedFlow: MutableSharedFlow<T>,
        private val value: T
) {

    suspend fun collectState(stateValue: SharingCommand) = when (stateValue) {
        SharingCommand.START -> flow.collect(sharedFlow)
        SharingCommand.STOP_AND_RESET_REPLAY_CACHE -> {
            if (value === Sentinel.NONE) sharedFlow.clearReplay() else {
                sharedFlow.tryEmit(value)
            }
        }
        else -> Unit
    }
}
