package unnamed

import com.zoho.livechat.android.modules.messages.domain.entities.MessageProgress
import com.zoho.livechat.android.modules.messages.ui.ChatFragment
import kotlinx.coroutines.flow.FlowCollector

/**
 * This class collects the progress of messages and notifies the adapter to update.
 * It is used to collect the progress of messages and notify the adapter to update.
 * We get the messages updated in the form of a [List] of [MessageProgress].
 * This class is responsible for collecting the progress of messages and notifying the adapter to update.
 */
class ProgressCollectionLambda(
    private val owner: ChatFragment,
) {
    /**
     * Assumes the state's L value is a SyncedMessageFlow; any other type throws
     * ClassCastException. Collection suspends for as long as the flow keeps emitting.
     */
    suspend operator fun invoke() {
        val flow = owner.chatViewModel.L.value as SyncedMessageFlow
        flow.collect(ProgressCollector(owner))
    }

    class ProgressCollector(
        private val owner: ChatFragment,
    ) : FlowCollector<List<MessageProgress>> {
        /**
         * Entries whose message is not in the adapter, or that arrive while d_3 is null, are
         * dropped without a refresh.
         */
        override suspend fun emit(value: List<MessageProgress>) {
            value.forEach {
                val adapter = owner.messageAdapter
                val positionInAdapter =
                    adapter?.messages?.indexOfFirst { msg -> msg?.id == it.messageId } ?: -1
                if (positionInAdapter != -1) {
                    // The payload order is fixed: progress tag, message id, then progress value.
                    val listSpecifiedItemIds =
                        listOf(
                            ChatListState.PayloadType.Progress,
                            it.messageId,
                            it.progress,
                        )
                    owner.messageAdapter?.notifyItemChanged(
                        positionInAdapter,
                        listSpecifiedItemIds,
                    )
                }
            }
        }
    }
}
