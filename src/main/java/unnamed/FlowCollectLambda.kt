/*
 * Invoking this wrapper collects the wrapped ChannelFlow into the given producer scope, sending
 * its values there.
 */
package unnamed

import kotlinx.coroutines.flow.internal.ChannelFlow

import kotlinx.coroutines.channels.ProducerScope

// Lambda class for flow callback
class FlowCollectLambda(private val collector: ChannelFlow<Any?>) {
    suspend operator fun invoke(scope: ProducerScope<Any?>) {
        collector.collectTo(scope)
    }
}
