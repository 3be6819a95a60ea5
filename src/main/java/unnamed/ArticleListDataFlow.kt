/*
 * Maps every list of article entities from the upstream flow to a list of SalesIQResource.Data and
 * emits it. Emissions keep a one-to-one order with upstream. Collecting is cold: each collect
 * starts one upstream collection through a new emitter.
 */
package unnamed

import com.zoho.livechat.android.modules.knowledgebase.data.datasources.local.entities.ArticleEntity
import com.zoho.livechat.android.modules.knowledgebase.data.repository.mapper.c
import com.zoho.livechat.android.modules.knowledgebase.domain.entities.SalesIQResource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ArticleListDataFlow(
    private val upstream: Flow<List<ArticleEntity>>
) : Flow<List<SalesIQResource.Data>> {

    override suspend fun collect(collector: FlowCollector<List<SalesIQResource.Data>>) {
        upstream.collect(ArticleListDataEmitter(collector))
    }

    class ArticleListDataEmitter(
        private val collector: FlowCollector<List<SalesIQResource.Data>>
    ) : FlowCollector<List<ArticleEntity>> {

        override suspend fun emit(value: List<ArticleEntity>) {
            // The base URL is fetched per emission rather than stored. The false and 2 arguments
            // are fixed, so every list is converted the same way.
            val mapped = value.c(
                ApiEndpoints.getBaseUrl(),
                false,
                2
            )
            collector.emit(mapped)
        }
    }
}
