// Stand-in for the Zoho SalesIQ Mobilisten SDK's knowledge-base repository (the SDK is not served): it answers from the
// articles kept on the device (ZohoSalesIQ.KnowledgeBase.stored()); nothing is fetched from a server.
package unnamed

import com.zoho.livechat.android.modules.knowledgebase.ui.entities.Resource
import com.zoho.salesiqembed.ZohoSalesIQ
import java.util.Locale

class ArticlesRepository {
    /** The stored resource [resourceId]; error 404 when none is stored ([forceRefresh] has nothing to refresh here). */
    suspend fun fetchResource(resourceId: String, forceRefresh: Boolean): SalesIQResult<Resource> {
        val found = ZohoSalesIQ.KnowledgeBase.stored().lastOrNull { it.id == resourceId }
            ?: return SalesIQResult.failure(404, "Resource not found")
        return SalesIQResult.success(found)
    }

    /** The stored article [articleId]; error 404 when none is stored. */
    suspend fun fetchArticle(articleId: String): SalesIQResult<Resource> = fetchResource(articleId, false)

    /**
     * The stored resources of [category] (any when null) whose title or content holds [query] (any when null or empty),
     * from [offset] on, at most [limit] + 1 of them so that the caller sees whether more follow. Without
     * [includeDetails] the content is left out. [sortKey] is not used: they come in the order they were stored.
     */
    suspend fun fetchResources(
        query: String?,
        category: String?,
        sortKey: String?,
        offset: Int,
        limit: Int,
        includeDetails: Boolean
    ): SalesIQResult<List<Resource>> {
        val search = query?.lowercase(Locale.ROOT)
        val matching = ZohoSalesIQ.KnowledgeBase.stored().filter { r ->
            (category == null || category == r.categoryId) &&
                (search.isNullOrEmpty() || r.title.orEmpty().lowercase(Locale.ROOT).contains(search) ||
                    r.content.orEmpty().lowercase(Locale.ROOT).contains(search))
        }
        val page = matching.drop(offset.coerceAtLeast(0)).take(limit.coerceAtLeast(0) + 1)
        return SalesIQResult.success(
            if (includeDetails) page
            else page.map { Resource(it.id, it.departmentId, it.categoryId, it.title, null, it.modifiedTime) }
        )
    }
}
