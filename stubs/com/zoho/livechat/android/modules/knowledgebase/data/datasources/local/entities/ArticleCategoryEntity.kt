// Stand-in for the Zoho SalesIQ Mobilisten SDK's ArticleCategoryEntity (the SDK is not served): one knowledge-base category as the on-device store keeps it (table "article_categories").
package com.zoho.livechat.android.modules.knowledgebase.data.datasources.local.entities

/** A stored category; a top-level one has no [parentCategoryId]. */
data class ArticleCategoryEntity(
    val id: String,
    val articlesCount: Int = 0,
    val childrenCount: Int = 0,
    val departmentId: String? = null,
    val enabled: Boolean = true,
    val order: Int = 0,
    val parentCategoryId: String? = null,
    val name: String? = null
)
