package unnamed

import com.zoho.livechat.android.modules.knowledgebase.ui.entities.Resource
import com.zoho.salesiqembed.ZohoSalesIQ
import kotlinx.coroutines.CoroutineScope

/**
 * Looks up one knowledge-base article by [id] among the stored ones and answers [callback] with it
 * (without its content unless [withContent]), or 404 when there is none.
 */
class FetchSingleArticleTask(
    private val id: String?,
    private val withContent: Boolean,
    private val callback: ResourceResultCallback,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val found = ZohoSalesIQ.KnowledgeBase.stored().firstOrNull { it.id != null && it.id == id }
        if (found == null) {
            callback.onFailure(404, "Resource not found")
            return
        }
        callback.onSuccess(
            if (withContent) found
            else Resource(found.id, found.departmentId, found.categoryId, found.title, null, found.modifiedTime),
        )
    }
}
