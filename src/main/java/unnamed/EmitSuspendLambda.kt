package unnamed

// Sends the value and wraps the outcome, keeping any failure as a closed result.
class EmitSuspendLambda(
    val flow: he5<Any?>,
    val value: Any?
) {
    suspend fun emitResult(): x90<Unit> = try {
        flow.D(value)
        x90<Unit>(Unit)
    } catch (e: Throwable) {
        // Any Throwable, cancellation included, becomes the result instead of propagating.
        x90<Unit>(x90.a(e))
    }
}
