/*
 * Maps a failed server response to an ApiError that carries a numeric code and the string resource
 * of the message to show. fromResponse reads the response code, with a missing code becoming -1,
 * and looks it up in the table for the given module. A code not in that table, or any code under
 * General, falls back to defaultForModule. The same code can map differently by module: 1017 gives
 * ResourceLimitReachedError under Conversations but ResourceLimitException under KnowledgeBase.
 */
package unnamed

import net.synovo.um.android.bossrevapp.R

/**
 * Both values are fixed by each subclass at construction and cannot change afterwards.
 */
abstract class ApiError(
    val code: Int,
    val messageResId: Int
) {
    /**
     * Uses -1, the same value fromResponse substitutes when the response has no code.
     */
    class GeneralError : ApiError(code = -1, messageResId = R.string.mobilisten_general_failure_error)

    // Codes whose own error classes are not in the tree: each keeps its code and shows its module's general message.
    class ConversationsError6130 : ApiError(6130, R.string.mobilisten_conversation_general_error)
    class ConversationsError6119 : ApiError(6119, R.string.mobilisten_conversation_general_error)
    class ConversationsError6016 : ApiError(6016, R.string.mobilisten_conversation_general_error)
    class ConversationsError6073 : ApiError(6073, R.string.mobilisten_conversation_general_error)
    class ConversationsError6075 : ApiError(6075, R.string.mobilisten_conversation_general_error)
    class ConversationsError6077 : ApiError(6077, R.string.mobilisten_conversation_general_error)
    class ConversationsError6001 : ApiError(6001, R.string.mobilisten_conversation_general_error)
    class MessagesError1065 : ApiError(1065, R.string.mobilisten_message_sending_failed)
    class KnowledgeBaseError1019 : ApiError(1019, R.string.mobilisten_articles_general_error)

    /**
     * Selects which code table fromResponse consults and which fallback defaultForModule returns.
     */
    enum class ErrorModule {
        Conversations, Messages, KnowledgeBase, General
    }

    companion object {
        @JvmStatic
        fun fromResponse(response: ApiResult.ResponseCode, module: ErrorModule): ApiError {
            // A null code becomes -1, which no table lists, so it always reaches the module's
            // default.
            val errorCode = response.code ?: -1
            return when (module) {
                ErrorModule.Conversations -> {
                    // Example: 6074 here returns EmailMandatoryError, while 6074 under Messages is
                    // unlisted and yields SendingFailedMessage through defaultForModule.
                    when (errorCode) {
                        6130 -> ConversationsError6130()
                        1017 -> ResourceLimitReachedError()
                        6119 -> ConversationsError6119()
                        6016 -> ConversationsError6016()
                        6073 -> ConversationsError6073()
                        6074 -> EmailMandatoryError()
                        6075 -> ConversationsError6075()
                        6077 -> ConversationsError6077()
                        6001 -> ConversationsError6001()
                        1420 -> DefaultTimeoutState()
                        6045 -> ConversationDeletedError()
                        6150 -> InvalidChatUserIdError()
                        else -> defaultForModule(module)
                    }
                }

                ErrorModule.Messages -> {
                    when (errorCode) {
                        1028 -> FileNotSupportedError()
                        1065 -> MessagesError1065()
                        1066 -> FileNotSupportedFailure()
                        else -> defaultForModule(module)
                    }
                }

                ErrorModule.KnowledgeBase -> {
                    when (errorCode) {
                        1017 -> ResourceLimitException()
                        1019 -> KnowledgeBaseError1019()
                        18013 -> LanguageNotEnabledException()
                        else -> defaultForModule(module)
                    }
                }

                // The code is ignored entirely for General.
                ErrorModule.General -> defaultForModule(module)
            }
        }

        @JvmStatic
        fun defaultForModule(module: ErrorModule): ApiError {
            return when (module) {
                ErrorModule.Conversations -> GeneralConversationError()
                ErrorModule.Messages -> SendingFailedMessage()
                ErrorModule.KnowledgeBase -> ArticlesGeneralErrorState()
                ErrorModule.General -> GeneralError()
            }
        }
    }
}
