/*
 * Fetches knowledge-base resources through the shared articles repository and hands the outcome to
 * the listener on the main thread.
 */
package unnamed

import com.zoho.livechat.android.modules.knowledgebase.ui.listeners.ResourcesListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Lambda class for search coroutine
class ResourceSearchLambda(
    private val maxCount: Int,
    private val query: String?,
    private val category: String?,
    private val sortKey: String?,
    private val offset: Int,
    private val includeDetails: Boolean,
    private val listener: ResourcesListener?
) {
    suspend fun search() {
        // Requests above 99 are cut to 99 before both the fetch and the trimming below.
        val newMaxCount = maxCount.coerceAtMost(99)
        val holder = ArticleAnalytics.articlesHolder.value
        val result = holder.articlesRepository.fetchResources(query, category, sortKey, offset, newMaxCount, includeDetails)
        val l = listener
        if (result.isSuccess) {
            val resources = result.data
            withContext(Dispatchers.Main) {
                // Passes at most newMaxCount items and true when more came back than the cap, e.g.
                // cap 10 and 12 results gives 10 items and true.
                l?.onSuccess(resources.subList(0, newMaxCount.coerceAtMost(resources.size)), resources.size > newMaxCount)
            }
        } else {
            val error = result.error
            withContext(Dispatchers.Main) {
                l?.onFailure(error.code, ValueChecks.toErrorMessage(error.errorData))
            }
        }
    }
}
