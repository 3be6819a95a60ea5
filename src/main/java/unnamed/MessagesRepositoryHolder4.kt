/*
 * Holds one MessagesRepository reference in an immutable wrapper.
 */
package unnamed

class MessagesRepositoryHolder4(val messagesRepository: MessagesRepository)
