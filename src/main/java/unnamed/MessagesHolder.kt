/*
 * Holds a MessagesRepository and adds no behavior of its own.
 */
package unnamed

class MessagesHolder(
    val messagesRepository: MessagesRepository
)
