/*
 * Suspends the caller until awaitCompletion() on the given DataResult returns.
 */
package unnamed

suspend fun awaitSuspendLambda(flow: DataResult<Any>) {
    flow.awaitCompletion()
}
