package unnamed

import com.zoho.livechat.android.modules.knowledgebase.data.datasources.local.entities.ArticleEntity
import com.zoho.livechat.android.modules.knowledgebase.ui.entities.Resource

/** Stored articles as the knowledge base's public resources (what the SDK's listeners are given). */
object ArticleResourceMapper {
    /** [entity] as a resource; [omitContent] leaves the article body out. The resource carries no URLs, so [baseUrl] is not read. */
    @JvmStatic
    fun toResource(entity: ArticleEntity, baseUrl: String?, omitContent: Boolean): Resource =
        Resource(
            entity.id,
            entity.departmentId,
            entity.categoryId,
            entity.publishedTitle ?: entity.title,
            if (omitContent) null else entity.content,
            entity.modifiedTime ?: 0L
        )
}
