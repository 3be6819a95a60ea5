package unnamed

import com.zoho.livechat.android.models.Department
import com.zoho.salesiqembed.ZohoSalesIQ

/** What the knowledge base knows of its articles: their departments, and the stored view counts. */
object ArticleAnalytics {
    private const val VIEWS_KEY = "kb_article_views"

    /** The knowledge base's repository, made on first use. */
    @JvmStatic
    val articlesHolder: Lazy<ArticlesRepositoryHolder> = lazy { ArticlesRepositoryHolder(ArticlesRepository()) }

    /**
     * The departments that have stored articles, in the order first met; named as in the SDK's
     * department list when it holds them, else by id.
     */
    @JvmStatic
    fun getDepartments(): List<Department> {
        val known = DepartmentRepository.getDepartments().associateBy { it.id }
        return ZohoSalesIQ.KnowledgeBase.stored().mapNotNull { it.departmentId }.distinct()
            .map { id -> known[id] ?: Department(id, id, false) }
    }

    /** Forgets the stored article view counts (the article lists are grouped anew). */
    @JvmStatic
    fun reset() {
        AppFonts.getPreferences()?.edit()?.remove(VIEWS_KEY)?.apply()
    }
}
