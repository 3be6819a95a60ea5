/*
 * Supplies the SalesIQMessageManager obtained for the owning repository's application.
 */
package unnamed

class ResourceProvider(private val owner: LiveChatRepository) : Function0<SalesIQMessageManager> {
    override fun invoke(): SalesIQMessageManager {
        return SalesIQMessageManager.getInstance(owner.application)
    }
}
