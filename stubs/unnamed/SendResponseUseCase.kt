// Stand-in for the Zoho SalesIQ Mobilisten SDK's send-response use case (the SDK is not served): the answer a visitor
// chose on a bot card goes to the messages repository (RespondedMessageSender).
package unnamed

class SendResponseUseCase(@JvmField val messagesResponseRepository: MessagesRepository)
