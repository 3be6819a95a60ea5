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

    /** What happened to a knowledge-base resource on screen. */
    enum class AnalyticsAction { Opened, Closed }

    /**
     * Notes what happened to the resource [id] of [type]: an Opened article counts one more view in the stored
     * view counts (a JSON object of counts by id); other actions change nothing.
     */
    @JvmStatic
    fun track(type: ZohoSalesIQ.ResourceType?, action: AnalyticsAction, id: String?) {
        if (action != AnalyticsAction.Opened || id == null) return
        val preferences = AppFonts.getPreferences() ?: return
        val views = runCatching { org.json.JSONObject(preferences.getString(VIEWS_KEY, null) ?: "{}") }
            .getOrElse { org.json.JSONObject() }
        views.put(id, views.optInt(id, 0) + 1)
        preferences.edit().putString(VIEWS_KEY, views.toString()).apply()
    }

    /** Forgets the stored article view counts (the article lists are grouped anew). */
    @JvmStatic
    fun reset() {
        AppFonts.getPreferences()?.edit()?.remove(VIEWS_KEY)?.apply()
    }
}
