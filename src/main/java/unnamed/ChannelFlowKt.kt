/*
 * Prepares and starts the sharing of a flow into a MutableSharedFlow. sharingParams unwraps a
 * fused ChannelFlow to its upstream and converts its buffer settings; launchWithStrategy then
 * launches collectWithStrategy, which uses the SharingStarted strategy to decide when upstream
 * values are collected into the shared flow.
 */
package unnamed

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.internal.ChannelFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

fun <T> Flow<T>.sharingParams(replay: Int): SharingParams<T> {
    // Buffer beyond the replay: the default capacity minus replay, never negative, and 0 once
    // replay is at least the default.
    val defaultCapacity = replay.coerceAtLeast(Channel.CHANNEL_DEFAULT_CAPACITY) - replay
    if (this is ChannelFlow) {
        val upstream = upstreamFlow()
        if (upstream != null) {
            // -3, -2 and 0 take the capacity from the overflow policy and the replay
            val bufferCapacity = when (capacity) {
                -3, -2, 0 -> when {
                    // For instance, capacity 0 with SUSPEND keeps 0 and -2 with SUSPEND takes
                    // defaultCapacity; any other policy gets 1 slot when replay is 0, else none.
                    onBufferOverflow == BufferOverflow.SUSPEND -> if (capacity == 0) 0 else defaultCapacity
                    replay == 0 -> 1
                    else -> 0
                }
                else -> capacity
            }
            return SharingParams(upstream, bufferCapacity, onBufferOverflow, context)
        }
    }
    return SharingParams(this, defaultCapacity, BufferOverflow.SUSPEND, EmptyCoroutineContext)
}

private suspend fun <T> Flow<T>.collectWithStrategy(
        flow: MutableSharedFlow<T>,
        strategy: SharingStarted,
        value: T
) = when {
    // Lazily waits for the first subscriber and then collects for good; other strategies turn
    // subscriber counts into SharingCommands for ChannelStateCollector.
    strategy === SharingStarted.Eagerly -> collect(flow)
    strategy !== SharingStarted.Lazily -> {
        strategy.createSource(flow.subscriptionCount).toFlow()
            .collectWith(ChannelStateCollector(this, flow, value)::collectState)
    }
    else -> {
        flow.subscriptionCount.first(PositiveCountPredicate()::invoke)
        this.collect(flow)
    }
}

fun <T> CoroutineScope.launchWithStrategy(
    childCoroutineContext: CoroutineContext,
    origin: Flow<T>,
    flow: MutableSharedFlow<T>,
    strategy: SharingStarted,
    value: T
): Job = CoroutineLauncher.launch(
    coroutineScope = this,
    childCoroutineContext = childCoroutineContext,
    // start mode: 1 for an eager strategy, 4 otherwise
    mode = if (strategy == SharingStarted.Eagerly) 1 else 4
) {
    origin.collectWithStrategy(flow, strategy, value)
}
