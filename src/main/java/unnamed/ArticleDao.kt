/*
 * Room data access for a local knowledge base of articles and article categories. Read queries
 * return Flows of enabled rows in the allowed departments and a category scope; a null or empty
 * category or department id means top level or no department filter. replaceArticles and
 * replaceCategories refresh a scope: they snapshot its ids, write the fetched rows, then delete
 * ids that were not fetched. Locally tracked columns (last viewed time, search time, rating,
 * stats) are set by separate updates and kept through merges.
 */
package unnamed

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.google.gson.JsonElement
import com.zoho.livechat.android.modules.knowledgebase.data.datasources.local.entities.ArticleCategoryEntity
import com.zoho.livechat.android.modules.knowledgebase.data.datasources.local.entities.ArticleEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull

@Dao
interface ArticleDao {
    /**
     * Emits the current row or null; the transactional methods take a single snapshot of it with
     * firstOrNull.
     */
    @Query("SELECT * FROM articles WHERE id = :articleId")
    fun getArticleById(articleId: String): Flow<ArticleEntity?>

    /**
     * With shouldIgnoreCategoryCheck any category passes. With fetchOnlyFromChildCategories the
     * category must be an enabled child of categoryId that holds articles, or an enabled top-level
     * category when categoryId is empty. Otherwise category_id must equal categoryId. For example,
     * categoryId "" with the child flag set returns viewed articles from top-level categories,
     * newest view first, at most limit rows.
     */
    @Query("SELECT * FROM articles WHERE enabled = 1 AND (department_id in (:resourceDepartmentIds)) AND ((CASE WHEN :shouldIgnoreCategoryCheck THEN (1) ELSE (CASE WHEN :fetchOnlyFromChildCategories THEN (category_id IN (SELECT id FROM article_categories WHERE (enabled = 1 AND ((CASE WHEN (:categoryId IS NULL OR :categoryId = '') THEN (parent_category_id IS NULL) ELSE (parent_category_id = :categoryId) END) AND (CASE WHEN (:departmentId IS NULL OR :departmentId = '') THEN (1) ELSE (department_id = :departmentId) END)) AND articles_count > 0))) ELSE (category_id = :categoryId) END) END) AND (CASE WHEN (:departmentId IS NULL OR :departmentId = '') THEN (1) ELSE (department_id = :departmentId) END)) AND last_viewed_time IS NOT NULL ORDER BY last_viewed_time DESC LIMIT :limit")
    fun getLastViewedArticles(
        categoryId: String,
        departmentId: String,
        shouldIgnoreCategoryCheck: Boolean,
        fetchOnlyFromChildCategories: Boolean,
        resourceDepartmentIds: List<String>,
        limit: Int
    ): Flow<List<ArticleEntity?>>

    /**
     * REPLACE overwrites a row with the same primary key, including its locally tracked columns,
     * so mergeArticles only calls this for ids it did not find.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertArticle(article: ArticleEntity)

    @Update
    suspend fun updateArticle(article: ArticleEntity)

    /**
     * A non-null view time lists the article in getLastViewedArticles and keeps it out of
     * deleteUnusedArticles.
     */
    @Query("UPDATE articles SET last_viewed_time = :time WHERE id = :articleId")
    suspend fun updateLastViewedTime(articleId: String, time: Long)

    /**
     * Feeds getRecentlySearchedArticles and also keeps the row out of deleteUnusedArticles.
     */
    @Query("UPDATE articles SET recently_viewed_time_from_search = :time WHERE id = :articleId")
    suspend fun updateRecentlySearchedTime(articleId: String, time: Long)

    // Increments the counter of the given action inside the article's stats JSON.
    @Transaction
    suspend fun updateArticleStat(articleId: String, articleAction: ReactionType) {
        // If there is no row, nothing is written.
        val existingArticle = getArticleById(articleId).firstOrNull()
        existingArticle?.let {
            // When the stored stats do not yield a JSON object, the counter stays unchanged.
            val statsJson = it.stats.parseJsonObject()
            if (statsJson != null) {
                val statElement: JsonElement? = statsJson[articleAction.value]
                // A missing key, or a value that cannot be read as a long, counts as 0, so the
                // first increment writes 1; a stored 4 becomes 5.
                val currentCount = runCatching { statElement?.asLong }.getOrNull()
                // The new count is stored as a JSON string, not as a number.
                statsJson.addProperty(articleAction.value, ((currentCount ?: 0L) + 1L).toString())
                val finalStatsJsonString = statsJson.toString()
                updateArticleStats(articleId, finalStatsJsonString)
            }
        }
    }

    /**
     * A non-null rating also keeps the row out of deleteUnusedArticles.
     */
    @Query("UPDATE articles SET rated_type = :type WHERE id = :articleId")
    suspend fun updateRatedType(articleId: String, type: String)

    /**
     * Only the five most recently searched articles, newest first.
     */
    @Query("SELECT * FROM articles WHERE enabled = 1 AND (department_id in (:resourceDepartmentIds)) AND recently_viewed_time_from_search IS NOT NULL ORDER BY recently_viewed_time_from_search DESC LIMIT 5")
    fun getRecentlySearchedArticles(resourceDepartmentIds: List<String>): Flow<List<ArticleEntity?>>

    /**
     * A null or empty parent selects top-level categories, and a null searchKey turns off the name
     * filter. Without shouldIgnoreCountCheck, only categories with children or articles are
     * returned, sorted by the order column ascending.
     */
    @Query("SELECT * FROM article_categories WHERE (enabled = 1 AND ((CASE WHEN (:parentCategoryId IS NULL OR :parentCategoryId = '') THEN (parent_category_id IS NULL) ELSE (parent_category_id = :parentCategoryId) END) AND (CASE WHEN (:departmentId IS NULL OR :departmentId = '') THEN (1) ELSE (department_id = :departmentId) END)) AND CASE WHEN :searchKey IS NULL THEN (1) ELSE (name LIKE '%' || :searchKey || '%') END AND (CASE WHEN :shouldIgnoreCountCheck THEN (1) ELSE (children_count > 0 OR articles_count > 0) END)) ORDER BY `order` ASC")
    fun getCategories(
        parentCategoryId: String?,
        departmentId: String?,
        searchKey: String?,
        shouldIgnoreCountCheck: Boolean
    ): Flow<List<ArticleCategoryEntity>>

    /**
     * shouldSearchFromAll drops the category and department conditions but keeps the
     * resourceDepartmentIds filter. Otherwise a null or empty categoryId matches only rows whose
     * category_id is NULL, unless shouldIgnoreCategoryCheck is set. Latest modified first.
     */
    @Query("SELECT * FROM articles WHERE enabled = 1 AND (department_id in (:resourceDepartmentIds)) AND (CASE WHEN :shouldSearchFromAll = 1 THEN (1) ELSE (((CASE WHEN :shouldIgnoreCategoryCheck THEN (1) ELSE (CASE WHEN (:categoryId IS NULL OR :categoryId = '') THEN category_id IS NULL ELSE (category_id = :categoryId) END) END) AND (CASE WHEN (:departmentId IS NULL OR :departmentId = '') THEN (1) ELSE (department_id = :departmentId) END))) END) AND CASE WHEN :searchKey IS NULL THEN (1) ELSE (title LIKE '%' || :searchKey || '%') END ORDER BY modified_time DESC")
    fun searchArticles(
        categoryId: String?,
        departmentId: String?,
        searchKey: String?,
        shouldSearchFromAll: Boolean,
        shouldIgnoreCategoryCheck: Boolean,
        resourceDepartmentIds: List<String>
    ): Flow<List<ArticleEntity?>>

    @Query("UPDATE articles SET stats = :stats WHERE id = :articleId")
    suspend fun updateArticleStats(articleId: String, stats: String)

    // Merges the fetched articles and drops stale, untouched ones of the same scope.
    @Transaction
    suspend fun replaceArticles(
        categoryId: String?,
        departmentId: String?,
        shouldIgnoreCategoryCheck: Boolean,
        articles: List<ArticleEntity>
    ) {
        // Ids are read before merging so they describe the old contents. For example, stored {a,
        // b, c} and fetched {b, c, d} leave only a as a deletion candidate.
        val categoryArticleIdsToBeDeleted =
            getArticleIds(categoryId, departmentId, shouldIgnoreCategoryCheck).toMutableList()
        // keepCategory is false, so fetched category fields replace stored ones.
        mergeArticles(articles, false)
        val insertedIds = articles.map { it.id }
        categoryArticleIdsToBeDeleted.removeAll(insertedIds)
        // In that example, a is deleted only if it was never viewed, searched from or rated.
        deleteUnusedArticles(categoryArticleIdsToBeDeleted.toList())
    }

    /**
     * Same snapshot, write, delete order as replaceArticles, but stale categories are deleted
     * outright. With the count check on, disabled or empty categories are not in the snapshot and
     * therefore stay.
     */
    @Transaction
    suspend fun replaceCategories(
        parentCategoryId: String?,
        departmentId: String?,
        shouldIgnoreCountCheck: Boolean,
        categories: List<ArticleCategoryEntity>
    ) {
        val categoryIds =
            getCategoryIds(parentCategoryId, departmentId, shouldIgnoreCountCheck).toMutableList()
        insertCategoriesList(categories)
        val insertedIds = categories.map { it.id }
        categoryIds.removeAll(insertedIds)
        deleteCategoriesByIds(categoryIds.toList())
    }

    // Updates known articles while keeping locally tracked data; inserts unknown ones.
    @Transaction
    suspend fun mergeArticles(articles: List<ArticleEntity>, keepCategory: Boolean) {
        // One lookup per article: known ids are updated, and unknown ids are inserted as fetched.
        articles.forEach { article ->
            getArticleById(article.id).firstOrNull()?.let { existingArticle ->
                val lastViewedTime = existingArticle.lastViewedTime
                val recentlyViewedTimeFromSearch = existingArticle.recentlyViewedTimeFromSearch
                val ratedType = existingArticle.ratedType
                // A fetched null title or content falls back to the stored value.
                val title = article.publishedTitle ?: existingArticle.publishedTitle
                val content = article.content ?: existingArticle.content
                // Stats become null when either side lacks them.
                val stats = if (existingArticle.stats == null || article.stats == null)
                    null
                else {
                    val existingStats = existingArticle.stats.parseJsonObject()
                    val newStats = article.stats.parseJsonObject()
                    newStats?.let {
                        // Each reaction counter keeps the larger of the fetched and stored values:
                        // fetched 3 and stored 5 give 5, and fetched 7 gives 7.
                        ReactionType.values().forEach { articleKey ->
                            val newStatValue = newStats[articleKey.value].toInt()
                            val existingStatValue = existingStats?.get(articleKey.value)?.toInt()
                            if (newStatValue > existingStatValue.intOrZero) {
                                newStats.addProperty(articleKey.value, newStats[articleKey.value].toInt())
                            } else {
                                newStats.addProperty(articleKey.value, existingStatValue.intOrZero)
                            }
                        }
                    }
                    newStats.toString()
                }
                val mergedArticle = article.copy(
                    stats = stats,
                    publishedTitle = title,
                    content = content,
                    lastViewedTime = lastViewedTime,
                    recentlyViewedTimeFromSearch = recentlyViewedTimeFromSearch,
                    ratedType = ratedType
                )
                // keepCategory keeps the stored category id and name, so the merge does not move
                // the article to another category.
                if (keepCategory) {
                    updateArticle(
                        mergedArticle.copy(
                            categoryName = existingArticle.categoryName,
                            categoryId = existingArticle.categoryId
                        )
                    )
                } else updateArticle(mergedArticle)
            } ?: run {
                insertArticle(article)
            }
        }
    }

    @Query("SELECT * FROM articles WHERE id IN (:ids)")
    suspend fun getArticlesByIds(ids: List<String>): List<ArticleEntity>

    /**
     * Returns the number of deleted rows; an empty list deletes nothing.
     */
    @Query("DELETE FROM article_categories WHERE id in (:list)")
    suspend fun deleteCategoriesByIds(list: List<String>): Int

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCategoriesList(categories: List<ArticleCategoryEntity>)

    /**
     * Scope used by replaceCategories. enabled is only required when the count check applies, and
     * there is no name filter.
     */
    @Query("SELECT id FROM article_categories WHERE ((CASE WHEN (:parentCategoryId IS NULL OR :parentCategoryId = '') THEN parent_category_id IS NULL ELSE parent_category_id = :parentCategoryId END) AND (CASE WHEN (:departmentId IS NULL OR :departmentId = '') THEN 1 ELSE department_id = :departmentId END) AND (CASE WHEN :shouldIgnoreCountCheck THEN 1 ELSE enabled = 1 AND (children_count > 0 OR articles_count > 0) END))")
    fun getCategoryIds(
        parentCategoryId: String?,
        departmentId: String?,
        shouldIgnoreCountCheck: Boolean
    ): List<String>

    /**
     * Scope used by replaceArticles, with the same category and department conditions as
     * searchArticles; disabled articles are never included.
     */
    @Query("SELECT id FROM articles WHERE enabled = 1 AND (CASE WHEN :shouldIgnoreCategoryCheck THEN 1 ELSE (CASE WHEN (:categoryId IS NULL OR :categoryId = '') THEN category_id IS NULL ELSE category_id = :categoryId END) END) and (CASE WHEN (:departmentId IS NULL OR :departmentId = '') THEN 1 ELSE department_id = :departmentId END)")
    fun getArticleIds(
        categoryId: String?,
        departmentId: String?,
        shouldIgnoreCategoryCheck: Boolean
    ): List<String>

    /**
     * Rows with any locally tracked activity are kept even when their ids are listed.
     */
    @Query("DELETE FROM articles WHERE id in (:list) AND last_viewed_time IS NULL AND recently_viewed_time_from_search IS NULL AND rated_type IS NULL")
    suspend fun deleteUnusedArticles(list: List<String>): Int

    @Query("DELETE FROM article_categories")
    suspend fun deleteAllCategories()

    @Query("DELETE FROM articles")
    suspend fun deleteAllArticles()

    @Query("DELETE FROM articles WHERE id = :id")
    suspend fun deleteArticleById(id: String): Int

    /**
     * An empty or null searchKey matches nothing rather than everything, ids in exceptionalIds are
     * left out, and the latest modified come first.
     */
    @Query("SELECT * FROM articles WHERE enabled = 1 AND (department_id in (:resourceDepartmentIds)) AND CASE WHEN :searchKey IS NULL OR :searchKey = '' THEN (0) ELSE (title LIKE '%' || :searchKey || '%') END AND id NOT IN (:exceptionalIds) ORDER BY modified_time DESC")
    fun searchArticlesExcluding(
        resourceDepartmentIds: List<String>, searchKey: String, exceptionalIds: List<String>
    ): Flow<List<ArticleEntity?>>
}
