/*
 * Logs any throwable passed to it with the message unexpected error.
 */
package unnamed

object UnexpectedErrorHandler : Function1<Throwable, Unit> {
    override fun invoke(error: Throwable) {
        Logger.error(error, "unexpected error")
    }
}
