/*
 * Holds one ChatApi instance, exposed as a JVM field for direct access.
 */
package unnamed

class ConversationsRepositoryHolder(@JvmField val conversationsRepository: ChatApi)
