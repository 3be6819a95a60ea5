/*
 * Collects the article view model's status flow through the host fragment: Deleted backs out of
 * the activity and cancels the load job, Synced only cancels the load job, and any other status is
 * ignored.
 */
package unnamed

import com.zoho.livechat.android.modules.knowledgebase.ui.viewmodels.ArticleViewModel

internal class ArticleStatusCollector(private val host: ArticleInfoFragment) {
    suspend fun collectStatus() {
        host.articleViewModel.articleStatus.value.collect { status ->
            when (status) {
                ArticleViewModel.ArticleStatus.Deleted -> {
                    host.salesIQActivity?.onBackPressed()
                    host.loadJob?.cancel(null)
                }

                ArticleViewModel.ArticleStatus.Synced ->
                    host.loadJob?.cancel(null)

                else -> {}
            }
        }
    }
}
