/*
 * Holds a ChatApi, exposed as conversationsRepository, and nothing else.
 */
package unnamed

class ConversationsHolder(val conversationsRepository: ChatApi)
