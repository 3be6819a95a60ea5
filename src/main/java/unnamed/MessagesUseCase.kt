/*
 * Holds a MessagesRepository and declares no behavior of its own.
 */
package unnamed

class MessagesUseCase(val messagesRepository: MessagesRepository)
