package unnamed

import com.zoho.livechat.android.modules.knowledgebase.ui.viewmodels.ArticlesViewModel

class ArticlesCollector<T>(private val model: ArticlesViewModel) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Only the List type is checked here. Element types are erased, so a mismatch only fails
        // when an element is read.
        model.articles.value = value as List<Article>
    }
}
