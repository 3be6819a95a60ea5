// Stand-in for the Zoho SalesIQ Mobilisten SDK's conversations use case under the name its holders build it by (the SDK
// is not served): the same use case as ConversationsUseCase.
package unnamed

class MessageFetcher(repository: SalesIQMessageManager) : ConversationsUseCase(repository)
