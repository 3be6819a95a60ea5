package unnamed

import com.zoho.salesiqembed.ZohoSalesIQ
import kotlinx.coroutines.CoroutineScope

/**
 * The knowledge-base categories of the stored articles, within [departmentId] when given, and
 * answered to [callback] as maps: "id", "departmentId", "count" (its articles). [parentCategoryId]
 * given, only that category is listed.
 */
class FetchCategoriesTask(
    private val departmentId: String?,
    private val parentCategoryId: String?,
    private val callback: CategoriesResultCallback,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val categories = ZohoSalesIQ.KnowledgeBase.stored()
            .filter { it.categoryId != null }
            .filter { departmentId == null || it.departmentId == departmentId }
            .filter { parentCategoryId == null || it.categoryId == parentCategoryId }
            .groupBy { it.categoryId to it.departmentId }
            .map { (key, articles) -> mapOf("id" to key.first, "departmentId" to key.second, "count" to articles.size) }
        callback.onSuccess(categories)
    }
}
