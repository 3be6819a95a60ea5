package unnamed

import net.synovo.um.android.bossrevapp.R

/**
 * Each error carries a numeric code and a string resource id; fromResponse picks the subclass from
 * the module first, then the code.
 */
sealed class ApiError(
    val code: Int,
    val messageResId: Int
) {
    /**
     * Code -1 matches what fromResponse uses for a response with no code.
     */
    class GeneralError : ApiError(code = -1, messageResId = R.string.mobilisten_general_failure_error)

    enum class ErrorModule {
        Conversations, Messages, KnowledgeBase, General
    }

    companion object {
        @JvmStatic
        fun fromResponse(response: ApiResult.ResponseCode, module: ErrorModule): ApiError {
            // A missing code becomes -1, which no branch matches, so the module's default error is
            // returned.
            val errorCode = response.code ?: -1
            return when (module) {
                ErrorModule.Conversations -> {
                    when (errorCode) {
                        6130 -> ConversationsError6130()
                        1017 -> ConversationsError1017()
                        6119 -> ConversationsError6119()
                        6016 -> ConversationsError6016()
                        6073 -> ConversationsError6073()
                        6074 -> ConversationsError6074()
                        6075 -> ConversationsError6075()
                        6077 -> ConversationsError6077()
                        6001 -> ConversationsError6001()
                        1420 -> ConversationsError1420()
                        6045 -> ConversationsError6045()
                        6150 -> ConversationsError6150()
                        else -> defaultForModule(module)
                    }
                }

                ErrorModule.Messages -> {
                    when (errorCode) {
                        1028 -> MessagesError1028()
                        1065 -> MessagesError1065()
                        1066 -> MessagesError1066()
                        else -> defaultForModule(module)
                    }
                }

                ErrorModule.KnowledgeBase -> {
                    when (errorCode) {
                        // Code 1017 also appears under Conversations, so the same code gives a
                        // different error in each module.
                        1017 -> KnowledgeBaseError1017()
                        1019 -> KnowledgeBaseError1019()
                        18013 -> KnowledgeBaseError18013()
                        else -> defaultForModule(module)
                    }
                }

                // General never looks at the code; it always yields GeneralError.
                ErrorModule.General -> defaultForModule(module)
            }
        }

        @JvmStatic
        fun defaultForModule(module: ErrorModule): ApiError {
            return when (module) {
                ErrorModule.Conversations -> ConversationsDefaultError()
                ErrorModule.Messages -> MessagesDefaultError()
                ErrorModule.KnowledgeBase -> KnowledgeBaseDefaultError()
                ErrorModule.General -> GeneralError()
            }
        }
    }
}
