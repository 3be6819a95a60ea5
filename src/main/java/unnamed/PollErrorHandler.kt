package unnamed

/**
 * Error sink for the configuration watchdog. The error is read and dropped.
 */
object PollErrorHandler : Function1<Throwable?, Unit> {
    override fun invoke(error: Throwable?) {
      error?.message
    }

}
