/*
 * Holds one MessagesRepository, exposed read-only as messagesRepository.
 */
package unnamed

public class MessagesRepositoryHolder3(val messagesRepository: MessagesRepository)
