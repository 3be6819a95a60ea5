/*
 * Holds one MessagesRepository so it can be passed on as one value.
 */
package unnamed

class MessagesRepositoryHolder2(val messagesRepository: MessagesRepository)
