package unnamed

import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Suspends until this producer is closed, then runs [block].
 *
 * [block] also runs when the wait is cancelled or fails. Must be called from the producer's own coroutine.
 */
suspend fun RemoteConfigListener<*>.navigateTo(block: () -> Unit) {
  // Throws IllegalStateException unless the current context holds this same producer under that
  // key.
  check(kotlin.coroutines.coroutineContext[AlbumRepository.Key] === this) { "awaitClose() can only be invoked from the producer context" }
  try {
    suspendCancellableCoroutine<Unit> { cont ->
      invokeOnClose { cont.resume(Unit) }
    }
  } finally {
    block()
  }
}
