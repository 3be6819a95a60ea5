/*
 * Returns the first Question message for a component, or null when the repository has no data, the
 * first emission is null or the list is empty.
 */
package unnamed

import com.zoho.livechat.android.modules.messages.domain.entities.Message

suspend fun firstMessageFetcher(componentId: String): Message? {
    val messages = AppContainer.chatRepositoryLazy.value
        .getMessages(componentId, null, Message.e.Question)
        .dataOrNull() ?: return null
    val result = messages.firstEmissionOrNull()

    return result?.takeIf { it.isNotEmpty() }?.first()
}
