/*
 * Coroutine body that takes the use cases held in the view model's f_3 value and asks their
 * repository to fetch the article with articleId.
 */
package unnamed

import com.zoho.livechat.android.modules.knowledgebase.ui.viewmodels.ArticlesViewModel
import kotlinx.coroutines.CoroutineScope

class ArticleFetchCoroutine(
    val viewModel: ArticlesViewModel,
    val articleId: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val useCases = viewModel.f_3.value as ArticleUseCases
        useCases.repository.fetchArticle(articleId)
    }
}
