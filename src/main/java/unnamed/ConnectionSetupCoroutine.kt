package unnamed

import kotlin.jvm.internal.Ref

/**
 * Coroutine body that runs the currently held connection setup for [request] and returns its result.
 */
class ConnectionSetupCoroutine(
    val elementRef: Ref.ObjectRef<ConnectionSetup>,
    val request: ConnectionRequest
) : suspend (CoroutineScopeOwner) -> Any? {

    /**
     * Reads elementRef when invoked, so reassigning it beforehand changes which setup runs.
     */
    override suspend fun invoke(scope: CoroutineScopeOwner): Any? = elementRef.element.setUp(request)
}
