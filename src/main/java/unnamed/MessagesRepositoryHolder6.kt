/*
 * Holds one MessagesRepository in a read-only property, with no behaviour.
 */
package unnamed

internal class MessagesRepositoryHolder6(
    val messagesRepository: MessagesRepository
)
