/*
 * Defines a closed set of error values, each with a snake_case code plus an optional message and
 * details string. Subclasses fill these either through the constructor or by overriding getMessage
 * or getDetails to return their own value field. Callers should read through the getters, since
 * the fields and getters can disagree: for BotTriggerWaitingTimedOut("x"), the message field is
 * null but getMessage() returns "x".
 */
package unnamed

/**
 * By default, code is "exception" and message and details are null; each subclass shown supplies
 * its own code.
 */
sealed class SdkError(
    @JvmField val code: String = "exception",
    @JvmField val message: String? = null,
    @JvmField val details: String? = null
) {
    open fun getMessage(): String? {
        return message
    }

    open fun getDetails(): String? {
        return details
    }

    /**
     * Sets only a code, so getMessage and getDetails both return null.
     */
    class LauncherException : SdkError(
        code = "launcher_exception",
    )

    /**
     * The details field stays null while getDetails returns value; for example,
     * ApplicationContext("a").details is null but getDetails() is "a".
     */
    class ApplicationContext(@JvmField val value: String) : SdkError(
        code = "application_context",
        message = "Application context from MobilistenInitProvider.kt is null",
    ) {
        override fun getDetails(): String {
            return value
        }
    }

    /**
     * Unlike ApplicationContext, this also passes value as details, so field and getter agree;
     * both classes share the same message text, so only code tells them apart.
     */
    class ApplicationContextFromAttachInfo(@JvmField val value: String) : SdkError(
        code = "application_context_from_attach_info",
        message = "Application context from MobilistenInitProvider.kt is null",
        details = value
    ) {
        override fun getDetails(): String {
            return value
        }
    }

    /**
     * This and each following subclass leave the message field null and return v from getMessage
     * instead; details stays null in both field and getter.
     */
    class BotTriggerReceivedAfterTimedOut(@JvmField val v: String) : SdkError(
        code = "bot_trigger_received_after_timed_out"
    ) {
        override fun getMessage(): String {
            return v
        }
    }

    class BotTriggerWaitingTimedOut(@JvmField val v: String) : SdkError(
        code = "bot_trigger_waiting_timed_out"
    ) {
        override fun getMessage(): String {
            return v
        }
    }

    class GetMessagesZldtIsNull(@JvmField val v: String) : SdkError(
        code = "get_messages_zldt_is_null"
    ) {
        override fun getMessage(): String {
            return v
        }
    }

    class GetMessagesInsufficientData(@JvmField val v: String) : SdkError(
        code = "get_messages_insufficient_data"
    ) {
        override fun getMessage(): String {
            return v
        }
    }

    class JoinConversationInsufficientData(@JvmField val v: String) : SdkError(
        code = "join_conversation_insufficient_data"
    ) {
        override fun getMessage(): String {
            return v
        }
    }

    class OpenConversationInsufficientData(@JvmField val v: String) : SdkError(
        code = "open_conversation_insufficient_data"
    ) {
        override fun getMessage(): String {
            return v
        }
    }

    class NullResponseFromOpenConversation(@JvmField val v: String) : SdkError(
        code = "null_response_from_open_conversation"
    ) {
        override fun getMessage(): String {
            return v
        }
    }

    class ChatIdIsNullFromOpenConversation(@JvmField val v: String) : SdkError(
        code = "chat_id_is_null_from_open_conversation"
    ) {
        override fun getMessage(): String {
            return v
        }
    }

    class OpenConversationException(@JvmField val v: String) : SdkError(
        code = "open_conversation_exception"
    ) {
        override fun getMessage(): String {
            return v
        }
    }

    class ReadMessageInsufficientData(@JvmField val v: String) : SdkError(
        code = "read_message_insufficient_data"
    ) {
        override fun getMessage(): String {
            return v
        }
    }
}
