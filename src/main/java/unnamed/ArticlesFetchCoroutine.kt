package unnamed

import com.zoho.livechat.android.modules.knowledgebase.ui.viewmodels.ArticlesViewModel
import kotlinx.coroutines.CoroutineScope

/** Collects the articles, excluding [exceptionalIds], into the view model's article list. */
internal fun articlesFetchCoroutine(
    viewModel: ArticlesViewModel,
    exceptionalIds: List<String>,
    searchKey: String?
): suspend CoroutineScope.() -> Unit = {
    val articlesUseCase = viewModel.articlesUseCase
    val articlesFlow = articlesUseCase.repository.getArticles(exceptionalIds, searchKey).data
    articlesFlow?.collect(ArticlesCollector(viewModel, intoArticles = true))
}
