// Stand-in for the Zoho SalesIQ Mobilisten SDK's conversations use case (the SDK is not served): what the conversation
// list asks for its chats, the live chat's repository.
package unnamed

open class ConversationsUseCase(val repository: SalesIQMessageManager)
