/*
 * Suspending wrapper that fetches one article by id through the repository taken from
 * viewModel.e.value.
 */
package unnamed

import com.zoho.livechat.android.modules.knowledgebase.ui.viewmodels.ArticleViewModel

class LoadArticleCoroutine(private val viewModel: ArticleViewModel, private val articleId: String) {


    suspend fun loadArticle() {
        val repositoryHolder = viewModel.e.value
        repositoryHolder.repository.fetchArticle(articleId)
    }
}
