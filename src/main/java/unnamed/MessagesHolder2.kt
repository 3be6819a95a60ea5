/*
 * Holds a MessagesRepository and exposes it as a read-only property.
 */
package unnamed

class MessagesHolder2(val messagesRepository: MessagesRepository)
