/*
 * Holds one MessagesRepository, exposed as a plain Java field.
 */
package unnamed

class MessagesRepositoryHolder(@JvmField val messagesRepository: MessagesRepository)
