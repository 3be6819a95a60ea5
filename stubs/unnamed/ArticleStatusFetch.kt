// Stand-in for the Zoho SalesIQ Mobilisten SDK's article status check (the SDK is not served): whether the article the
// screen shows is still stored on the device (Synced) or gone (Deleted).
package unnamed

import com.zoho.livechat.android.modules.knowledgebase.ui.viewmodels.ArticleViewModel

suspend fun fetchArticleStatus(viewModel: ArticleViewModel, articleId: String) {
    val stored = ArticlesRepository().fetchArticle(articleId).isSuccess()
    viewModel.setStatus(if (stored) ArticleViewModel.ArticleStatus.Synced else ArticleViewModel.ArticleStatus.Deleted)
}
