/*
 * Fetches a knowledge-base resource from the repository and reports the outcome to the optional
 * listener on the main thread: the data on success, or the error code and message on failure.
 */
package unnamed

import com.zoho.livechat.android.modules.knowledgebase.ui.listeners.ResourceListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun fetchResourceContinuation(resourceId: String, forceRefresh: Boolean, listener: ResourceListener?) {
    ArticleAnalytics.articlesHolder.value.articlesRepository.fetchResource(resourceId, forceRefresh).apply {
        if (isSuccess()) {
            withContext(Dispatchers.Main) {
                listener?.onSuccess(data())
            }
            // Returning here keeps the failure path from also running.
            return
        }
        val error = error() as SalesIQResult.Error
        withContext(Dispatchers.Main) {
            listener?.onFailure(error.code, error.message.toMessage())
        }
    }
}
