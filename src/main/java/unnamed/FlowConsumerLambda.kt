package unnamed

import kotlinx.coroutines.flow.FlowCollector

/** Suspend lambda that lets [producer] collect into the given collector. */
internal class FlowConsumerLambda(private val producer: ProducerFlow<Any?, Any?>) {
    /**
     * The call completes only when collectImpl finishes with the consumer.
     */
    suspend fun invoke(consumer: FlowCollector<Any?>) {
        producer.collectImpl(consumer)
    }
}
