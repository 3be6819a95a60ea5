/*
 * While the owner is at least RESUMED, collects the items flow and calls onListChanged per value,
 * stopping below RESUMED and restarting on resume.
 */
package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

private class LifecycleCollectLambda(val owner: ChatFragment): suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) =
        owner.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            val value = owner.viewModel.itemsFlow.value as SyncedMessageFlow
            value.collectLatest {
                owner.onListChanged()
            }
        }
}
