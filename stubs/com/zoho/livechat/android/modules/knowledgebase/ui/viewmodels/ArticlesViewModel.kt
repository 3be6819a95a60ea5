// Stand-in for the Zoho SalesIQ Mobilisten SDK's articles-list view model (the SDK is not served): the articles of a
// category or search, read from the articles kept on the device. The SDK's renamed members (f_3, k, N, o, p, l, n, b)
// stand under the names the code calls.
package com.zoho.livechat.android.modules.knowledgebase.ui.viewmodels

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import unnamed.Article
import unnamed.ArticleApiModel
import unnamed.ArticleUseCases
import unnamed.ArticlesRepository

class ArticlesViewModel : ViewModel() {
    /** The article use cases: the knowledge-base repository. */
    val f_3: Lazy<ArticleUseCases> = lazy { ArticleUseCases(ArticlesRepository()) }

    val articlesUseCase: ArticleUseCases
        get() = f_3.value

    /** The listed articles. */
    val articles = MutableStateFlow<List<Article>>(emptyList())

    private val searchText = MutableStateFlow<String?>(null)

    /** The text searched for; null when none. */
    fun k(): StateFlow<String?> = searchText

    /** Whether articles were fetched for a search. */
    var N = false

    /** The articles fetched last. */
    var o: MutableList<ArticleApiModel> = mutableListOf()

    /** Each fetched list, as it comes. */
    val p: Lazy<MutableSharedFlow<List<ArticleApiModel>>> = lazy { MutableSharedFlow(replay = 1) }

    /** The category and department listed; null for all. */
    var categoryId: String? = null

    var departmentId: String? = null

    fun l(): String? = categoryId

    fun n(): String? = departmentId

    companion object {
        /** The use cases of [viewModel]. */
        @JvmStatic
        fun b(viewModel: ArticlesViewModel): ArticleUseCases = viewModel.f_3.value
    }
}
