/*
 * Holds a MessagesRepository, which Java sees as a public field with no getter.
 */
package unnamed

class MessagesRepositoryHolder(
    @JvmField val messagesRepository: MessagesRepository
)
