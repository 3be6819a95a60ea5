// Stand-in for the Zoho SalesIQ Mobilisten SDK's article screen view model (the SDK is not served): the article shown,
// read from the articles kept on the device, and its status. The SDK's renamed members (k, c, d, e, g_3) stand under the
// names the code calls.
package com.zoho.livechat.android.modules.knowledgebase.ui.viewmodels

import androidx.lifecycle.ViewModel
import com.zoho.livechat.android.modules.knowledgebase.domain.entities.SalesIQResource
import com.zoho.salesiqembed.ZohoSalesIQ
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import unnamed.ArticleUseCases
import unnamed.ArticlesRepository
import unnamed.ReactionType

class ArticleViewModel : ViewModel() {
    enum class ArticleStatus { Loading, Synced, Deleted }

    /** The article shown, once loaded; null before, or when it is not stored. */
    var k: SalesIQResource.Data? = null
        private set

    private val headerFromModifier = MutableStateFlow(false)

    /** Whether the header shows who last changed the article: true when the article names its modifier. */
    val g_3: StateFlow<Boolean>
        get() = headerFromModifier

    private val status = MutableStateFlow(ArticleStatus.Loading)

    /** The article's status as the screen follows it. */
    val articleStatus: Lazy<StateFlow<ArticleStatus>> = lazyOf(status)

    /** The repository the screen's load step asks for the article. */
    val e: Lazy<ArticleUseCases> = lazy { ArticleUseCases(ArticlesRepository()) }

    /**
     * Loads the stored article [articleId], then calls [onLoaded]; an article that is not stored is Deleted.
     * [refresh] asks for the newest copy, which here is always the stored one.
     */
    fun c(articleId: String, refresh: Boolean, onLoaded: () -> Unit) {
        val resource = ZohoSalesIQ.KnowledgeBase.stored().lastOrNull { it.id == articleId }
        k = resource?.let {
            SalesIQResource.Data(it.id, it.title, it.categoryId, null, it.departmentId, it.content, null, null, 0L,
                it.modifiedTime, null, 0)
        }
        headerFromModifier.value = k?.modifier != null
        setStatus(if (resource == null) ArticleStatus.Deleted else ArticleStatus.Synced)
        onLoaded()
    }

    /**
     * The visitor's [reaction] to article [articleId] (read in [language]): the shown article keeps it as its rating; its
     * counts stay as loaded (the page shows the count plus the visitor's own reaction); there is no server to send it to.
     */
    fun d(articleId: String, language: String?, reaction: ReactionType) {
        val article = k?.takeIf { it.id == articleId } ?: return
        k = SalesIQResource.Data(article.id, article.title, article.categoryId, article.categoryName, article.departmentId,
            article.content, article.stats, reaction.value, article.createdTime, article.modifiedTime, article.modifier,
            article.type).also { it.language = article.language }
    }

    internal fun setStatus(articleStatus: ArticleStatus) {
        status.value = articleStatus
    }
}
