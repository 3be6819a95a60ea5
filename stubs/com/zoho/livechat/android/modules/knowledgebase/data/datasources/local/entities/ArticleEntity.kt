// Stand-in for the Zoho SalesIQ Mobilisten SDK's ArticleEntity (the SDK is not served): one knowledge-base article as the on-device store keeps it (table "articles").
package com.zoho.livechat.android.modules.knowledgebase.data.datasources.local.entities

/**
 * A stored article. [stats] is the JSON object of its reaction counts ({"viewed": n, "liked": n,
 * "disliked": n}); [modifier] is the JSON object of who last changed it ({"id", "display_name",
 * "image_url"}); times are epoch milliseconds.
 */
data class ArticleEntity(
    val id: String,
    val categoryId: String? = null,
    val categoryName: String? = null,
    val departmentId: String? = null,
    val title: String? = null,
    val publishedTitle: String? = null,
    val content: String? = null,
    val stats: String? = null,
    val createdTime: Long? = null,
    val modifiedTime: Long? = null,
    val modifier: String? = null,
    val enabled: Boolean = true,
    val lastViewedTime: Long? = null,
    val recentlyViewedTimeFromSearch: Long? = null,
    val ratedType: String? = null
)
