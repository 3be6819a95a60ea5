// Stand-in for the Zoho SalesIQ Mobilisten SDK's article mappers (com.zoho.livechat.android.modules.knowledgebase.data.repository.mapper a/b/c; the SDK is not served): stored articles to the knowledge base's screen items.
package com.zoho.livechat.android.modules.knowledgebase.data.repository.mapper

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.zoho.livechat.android.modules.knowledgebase.data.datasources.local.entities.ArticleEntity
import com.zoho.livechat.android.modules.knowledgebase.domain.entities.SalesIQResource

/**
 * One stored article as a screen item. [omitContent] leaves the article body out (list items);
 * a modifier's relative image path is made absolute against [baseUrl].
 */
fun ArticleEntity.a(baseUrl: String?, omitContent: Boolean): SalesIQResource.Data {
    val statsJson = jsonObject(stats)
    val modifierJson = jsonObject(modifier)
    return SalesIQResource.Data(
        id,
        publishedTitle ?: title,
        categoryId,
        categoryName,
        departmentId,
        if (omitContent) null else content,
        statsJson?.let {
            SalesIQResource.Data.Stats(intOf(it, "viewed"), intOf(it, "liked"), intOf(it, "disliked"))
        },
        ratedType,
        createdTime ?: 0L,
        modifiedTime ?: 0L,
        modifierJson?.let {
            val image = stringOf(it, "image_url")
            SalesIQResource.Data.Modifier(
                stringOf(it, "id"),
                stringOf(it, "display_name"),
                if (image != null && image.startsWith("/") && baseUrl != null) baseUrl + image else image
            )
        },
        0
    )
}

/** Stored articles as screen items, in order. */
fun List<ArticleEntity>.b(baseUrl: String?, omitContent: Boolean): List<SalesIQResource.Data> =
    map { it.a(baseUrl, omitContent) }

/** Stored articles as screen items of resource kind [type], in order. */
fun List<ArticleEntity>.c(baseUrl: String?, omitContent: Boolean, type: Int): List<SalesIQResource.Data> =
    map { it.a(baseUrl, omitContent).withType(type) }

private fun jsonObject(text: String?): JsonObject? =
    if (text.isNullOrBlank()) null
    else runCatching { JsonParser.parseString(text) }.getOrNull()?.takeIf { it.isJsonObject }?.asJsonObject

private fun intOf(json: JsonObject, key: String): Int =
    json.get(key)?.takeIf { it.isJsonPrimitive }?.let { runCatching { it.asInt }.getOrNull() } ?: 0

private fun stringOf(json: JsonObject, key: String): String? =
    json.get(key)?.takeIf { it.isJsonPrimitive }?.asString
