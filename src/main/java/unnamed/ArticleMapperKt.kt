/*
 * Turns stored article entities into SalesIQArticle objects, copying fields across and reading
 * view, like and dislike counts out of each entity's parsed stats by ReactionType key.
 */
package unnamed

import com.zoho.livechat.android.models.SalesIQArticle
import com.zoho.livechat.android.modules.knowledgebase.data.datasources.local.entities.ArticleEntity

fun List<ArticleEntity>.toSalesIQArticles(): List<SalesIQArticle> {
    // Maps one to one in order, so an empty list gives an empty list.
    return this.map { entity ->
        val statObj = StringUtils3.i(entity.stats)

        SalesIQArticle(
            entity.id,
            entity.title,
            entity.categoryId,
            entity.categoryName,
            StringUtils3.g(statObj?.get(ReactionType.Viewed.value)?.let { JsonUtils3.b(it) }),
            StringUtils3.g(statObj?.get(ReactionType.Liked.value)?.let { JsonUtils3.b(it) }),
            StringUtils3.g(statObj?.get(ReactionType.Disliked.value)?.let { JsonUtils3.b(it) }),
            entity.departmentId,
            StringUtils3.k(entity.createdTime),
            StringUtils3.k(entity.modifiedTime),
            entity.content,
            -1,
            entity.modifier
        )
    }
}
