/*
 * Singleton function returning MessageRepository.getInstance() on every call.
 */
package unnamed

object MessageRepositoryProvider : () -> Any? {

    override fun invoke(): Any? = MessageRepository.getInstance()
}
