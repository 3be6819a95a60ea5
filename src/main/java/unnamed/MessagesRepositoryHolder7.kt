/*
 * Holds one messages repository as a read-only property.
 */
package unnamed

class MessagesRepositoryHolder7(
    val messagesRepository: MessagesRepository
)
