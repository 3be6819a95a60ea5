/*
 * Singleton no-argument function that delegates each call to MessageRepository.create().
 */
package unnamed

object DefaultNetworkProvider : () -> Any? {
    override fun invoke() = MessageRepository.create()
}
