package unnamed

import com.zoho.livechat.android.modules.knowledgebase.ui.viewmodels.ArticlesViewModel
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects article lists into [viewModel]. With [intoArticles] false (the default) a list of
 * [ArticleApiModel] goes to the view model's o/p; with [intoArticles] true the list is set on
 * the view model's article list as [Article]s.
 */
internal class ArticlesCollector<T>(private val viewModel: ArticlesViewModel, private val intoArticles: Boolean = false) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        if (intoArticles) {
            // Only the List type is checked here. Element types are erased, so a mismatch only fails
            // when an element is read.
            viewModel.articles.value = value as List<Article>
            return
        }
        value as List<ArticleApiModel>
        // N is only ever set true here; o always receives a new mutable copy before p emits.
        if (StringUtils3.hasText(viewModel.k().value)) {
            viewModel.N = true
        }
        viewModel.o = value.toMutableList()
        viewModel.p.value.emit(value)
    }
}
