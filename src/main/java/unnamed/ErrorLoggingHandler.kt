/*
 * A Throwable handler that logs every error it receives as unexpected.
 */
package unnamed

object ErrorLoggingHandler : (Throwable) -> Unit {

    override fun invoke(t: Throwable) {
        Logger.error(t, "unexpected error")
    }

}
