/*
 * Error callback that reads a Throwable's message and discards it; other values are ignored.
 */
package unnamed

object PollErrorHandler : Function1<Any?, Unit> {
    override fun invoke(error: Any?) {
      (error as? Throwable)?.message
    }

}
