/*
 * Turns each nullable article entity from the upstream flow into a nullable SalesIQResource.Data
 * as it arrives. Each collect wraps the downstream collector in a fresh emitter, so nothing is
 * buffered or shared between collectors.
 */
package unnamed

import com.zoho.livechat.android.modules.knowledgebase.data.datasources.local.entities.ArticleEntity
import com.zoho.livechat.android.modules.knowledgebase.data.repository.mapper.a
import com.zoho.livechat.android.modules.knowledgebase.domain.entities.SalesIQResource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ArticleDataFlow(
    private val upstream: Flow<ArticleEntity?>
) : Flow<SalesIQResource.Data?> {

    override suspend fun collect(collector: FlowCollector<SalesIQResource.Data?>) {
        upstream.collect(ArticleDataEmitter(collector))
    }

    class ArticleDataEmitter(
        private val collector: FlowCollector<SalesIQResource.Data?>
    ) : FlowCollector<ArticleEntity?> {

        override suspend fun emit(value: ArticleEntity?) {
            // A null entity skips the mapper and goes downstream as null. The base URL is read on
            // every emission, so later values use whatever it returns at that moment.
            val data =
                value?.a(ApiEndpoints.getBaseUrl(), false)
            collector.emit(data)
        }
    }
}
