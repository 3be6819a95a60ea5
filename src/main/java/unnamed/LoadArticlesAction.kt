/*
 * Loads articles for the given query and flags, using two ids read from the view model, and passes
 * each emitted list to the view model through ArticlesCollector in its ArticleApiModel mode.
 */
package unnamed

import com.zoho.livechat.android.modules.knowledgebase.ui.viewmodels.ArticlesViewModel
import kotlinx.coroutines.flow.Flow

internal class LoadArticlesAction(private val viewModel: ArticlesViewModel, private val query: String, private val isFiltered: Boolean, private val isRefresh: Boolean) {
    suspend operator fun invoke() {
        val useCase = ArticlesViewModel.b(viewModel)
        val categoryId = viewModel.l()
        val departmentId = viewModel.n()
        // If getData() gives null, nothing is collected and the view model is left as it was.
        val articlesFlow = useCase.repository.getArticles(departmentId, categoryId, query, isFiltered, isRefresh).getData() as Flow<List<ArticleApiModel>>?
        articlesFlow?.collect(ArticlesCollector(viewModel))
    }
}
