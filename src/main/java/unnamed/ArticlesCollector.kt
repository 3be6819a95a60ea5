package unnamed

import com.zoho.livechat.android.modules.knowledgebase.ui.viewmodels.ArticlesViewModel
import kotlinx.coroutines.flow.FlowCollector

internal class ArticlesCollector(private val viewModel: ArticlesViewModel) : FlowCollector<List<ArticleApiModel>> {
    override suspend fun emit(value: List<ArticleApiModel>) {
        // N is only ever set true here; o always receives a new mutable copy before p emits.
        if (StringUtils3.hasText(viewModel.k().value)) {
            viewModel.N = true
        }
        viewModel.o = value.toMutableList()
        viewModel.p.value.emit(value)
    }
}
