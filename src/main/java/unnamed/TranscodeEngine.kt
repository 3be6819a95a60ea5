/*
 * Shares one logger and detects interruption anywhere in a throwable's cause chain.
 */
package unnamed

abstract class TranscodeEngine {

  companion object {
    @JvmField
    val logger = Logger2("TranscodeEngine")
  }

  class InterruptCheck {
    companion object {
      @JvmStatic
      fun isInterrupted(throwable: Throwable): Boolean {
        return when {
          throwable is InterruptedException -> true
          // A throwable that is its own cause stops the recursion with false.
          throwable == throwable.cause -> false
          throwable.cause != null -> isInterrupted(throwable.cause!!)
          else -> false
        }
      }
    }
  }
}
