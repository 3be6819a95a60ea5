// Stand-in for the Zoho SalesIQ Mobilisten SDK's knowledge-base repository (the SDK is not served): it answers from the
// articles kept on the device (ZohoSalesIQ.KnowledgeBase.stored()); nothing is fetched from a server.
package unnamed

import android.app.Application
import com.zoho.livechat.android.modules.knowledgebase.ui.entities.Resource
import com.zoho.salesiqembed.ZohoSalesIQ
import java.util.Locale
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

class ArticlesRepository() {
    /** The repository of [application]'s SDK (ApplicationSingletonFactory); the stored articles are read the same way. */
    constructor(application: Application) : this()

    companion object {
        /** Guards [instance] (ApplicationSingletonFactory builds at most one). */
        @JvmField
        val lock = Any()

        @JvmField
        var instance: ArticlesRepository? = null
    }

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

    /**
     * The stored articles, but those of [exceptionalIds], whose title holds [searchKey] (any when null or empty), for an
     * articles list.
     */
    fun getArticles(exceptionalIds: List<String>, searchKey: String?): SalesIQResult<Flow<List<Article>>> {
        val search = searchKey?.lowercase(Locale.ROOT)
        val articles = ZohoSalesIQ.KnowledgeBase.stored()
            .filter { it.id !in exceptionalIds && (search.isNullOrEmpty() || it.title.orEmpty().lowercase(Locale.ROOT).contains(search)) }
            .map { Article(it.id, it.title) }
        return SalesIQResult.success(flowOf(articles))
    }

    /**
     * The stored articles of [departmentId] and [categoryId] (any when null or empty); with [isFiltered], only those whose
     * title or content holds [query]. [isRefresh] asks for the newest copies, which here are always the stored ones.
     */
    fun getArticles(
        departmentId: String?,
        categoryId: String?,
        query: String,
        isFiltered: Boolean,
        isRefresh: Boolean
    ): SalesIQResult<Flow<List<ArticleApiModel>>> {
        val search = query.lowercase(Locale.ROOT)
        val articles = ZohoSalesIQ.KnowledgeBase.stored().filter { r ->
            (departmentId.isNullOrEmpty() || departmentId == r.departmentId) &&
                (categoryId.isNullOrEmpty() || categoryId == r.categoryId) &&
                (!isFiltered || search.isEmpty() || r.title.orEmpty().lowercase(Locale.ROOT).contains(search) ||
                    r.content.orEmpty().lowercase(Locale.ROOT).contains(search))
        }.map { ArticleApiModel(it.id, it.title, it.categoryId, it.departmentId) }
        return SalesIQResult.success(flowOf(articles))
    }
}
