// Stand-in for the Zoho SalesIQ Mobilisten SDK's message mapper (the SDK is not served): stored message rows to the
// chat's messages, through the tree's own MessageEntity.toMessage (MessageMapperKt).
package unnamed

import android.app.Application
import com.zoho.livechat.android.modules.messages.data.local.entities.MessageEntity
import com.zoho.livechat.android.modules.messages.domain.entities.Message

object MessageMapper {
    /**
     * The stored rows [entities] (read from [source]) as messages, in the same order. With [flagEnds] the first and the
     * last are flagged as such; [isTransferChatEnabled] is handed to each row's mapping.
     */
    @JvmStatic
    fun toMessages(
        entities: List<MessageEntity>,
        application: Application,
        source: MessageSource,
        flagEnds: Boolean,
        isTransferChatEnabled: ((Boolean, String) -> Boolean)?,
    ): List<Message> = entities.mapIndexed { index, entity ->
        entity.toMessage(
            application,
            DataModule.gson,
            flagEnds && index == entities.lastIndex,
            flagEnds && index == 0,
            isTransferChatEnabled,
        )
    }
}
