/*
 * Wraps each call on a lazily created article DAO in runCatching and turns the outcome into an
 * ApiResult, so storage errors come back as values rather than exceptions. The write methods are
 * suspend functions. getArticle and getCategories are not, and they return whatever the DAO gives,
 * wrapped in vy1.
 */
package unnamed

import android.app.Application
import com.zoho.livechat.android.modules.knowledgebase.data.datasources.local.entities.ArticleCategoryEntity
import com.zoho.livechat.android.modules.knowledgebase.data.datasources.local.entities.ArticleEntity

class KnowledgeBaseRepository private constructor(application: Application) {

    companion object {
        private var instance: KnowledgeBaseRepository? = null
        private val lock = Any()

    }

    /**
     * Resolved on first access. If getDB() returns null, the !! throws; because every access sits
     * inside runCatching, the caller gets a failed ApiResult. Lazy stores no value after a throw,
     * so the next access tries again.
     */
    val dao: ArticleDao by lazy { KnowledgeBase.getDB()?.articleDao()!! }

    suspend fun saveCategories(
        deptId: String?,
        userId: String?,
        isPortal: Boolean,
        categories: List<ArticleCategoryEntity>?
    ): ApiResult<Unit> {
        return runCatching {
            dao.replaceCategories(deptId, userId, isPortal, categories)
        }.toApiResult()
    }

    suspend fun saveArticlesForCategory(
        deptId: String?,
        userId: String?,
        isPortal: Boolean,
        articles: List<ArticleEntity>?
    ): ApiResult<Unit> {
        return runCatching {
            dao.replaceArticles(deptId, userId, isPortal, articles)
        }.toApiResult()
    }

    suspend fun updateArticle(articleId: String?, update: ReactionType?): ApiResult<Unit> {
        return runCatching {
            dao.updateArticleStat(articleId, update)
        }.toApiResult()
    }

    suspend fun deleteCategory(userId: String?, deptId: String?): ApiResult<Unit> {
        return runCatching {
            // Hands userId and deptId to the DAO's updateRatedType; no delete call is made here.
            dao.updateRatedType(userId, deptId)
        }.toApiResult()
    }

    suspend fun deleteArticle(articleId: String?): ApiResult<Unit> {
        return runCatching {
            dao.deleteArticleById(articleId)
        }.toApiResult()
    }

    suspend fun deleteArticlesOlderThan(deptId: String?, timestamp: Long): ApiResult<Unit> {
        return runCatching {
            // Hands deptId and timestamp to updateRecentlySearchedTime; this call itself deletes
            // nothing.
            dao.updateRecentlySearchedTime(deptId, timestamp)
        }.toApiResult()
    }

    suspend fun clearAll(): ApiResult<Unit> {
        return runCatching {
            // Articles are cleared before categories. If the first delete throws, the second never
            // runs and the failure is returned.
            dao.deleteAllArticles()
            dao.deleteAllCategories()
        }.toApiResult()
    }
    fun getArticle(articleId: String): ApiResult<vy1<ArticleEntity?>> {
        return runCatching {
            dao.getArticleById(articleId)
        }.toApiResult()
    }

    fun getCategories(
        deptID: String?,
        userId: String?,
        portalName: String?,
        isPortal: Boolean
    ): ApiResult<vy1<List<ArticleCategoryEntity>>> {
        return runCatching {
            dao.getCategories(deptID,userId,portalName,isPortal)
        }.toApiResult()
    }
    suspend fun getArticlesByIds(articleIds: List<String>?): ApiResult<List<ArticleEntity>> {
        return runCatching {
            dao.getArticlesByIds(articleIds)
        }.toApiResult()
    }

    suspend fun insertArticles(articles: List<ArticleEntity>?,updateRecent: Boolean = false): ApiResult<Unit> {
        return runCatching {
            // updateRecent defaults to false and is passed to the DAO unchanged.
            dao.replaceArticlesList(articles,updateRecent)
        }.toApiResult()
    }

    suspend fun updateLastFetched(userId: String?,lastViewedTime: Long): ApiResult<Unit> {
        return runCatching {
            dao.updateLastViewedTime(userId,lastViewedTime)
        }.toApiResult()
    }
}
