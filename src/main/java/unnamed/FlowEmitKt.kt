/*
 * Emits every element received from a channel, then cancels the channel when consume is set,
 * passing along any failure as the cause.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

internal suspend inline fun <T> FlowCollector<T>.emitAll(channel: ReceiveChannel<T>, consume: Boolean) {
  if (this is ThrowingCollector) throw e
  var cause: Throwable? = null
  try {
    for (element in channel) emit(element)
  } catch (e: Throwable) {
    cause = e
    throw e
  } finally {
    if (consume) channel.cancelConsumed(cause)
  }
}
