/*
 * Converts each upstream list of article entities to a list of SalesIQResource.Data. It calls c
 * with the same arguments as ArticleListDataFlow, so both flows emit equal results for equal
 * input. Each collect opens its own upstream collection.
 */
package unnamed

import com.zoho.livechat.android.modules.knowledgebase.data.datasources.local.entities.ArticleEntity
import com.zoho.livechat.android.modules.knowledgebase.data.repository.mapper.c
import com.zoho.livechat.android.modules.knowledgebase.domain.entities.SalesIQResource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ArticleListDomainFlow(
    private val upstream: Flow<List<ArticleEntity>>
) : Flow<List<SalesIQResource.Data>> {

    override suspend fun collect(collector: FlowCollector<List<SalesIQResource.Data>>) {
        upstream.collect(ArticleListDomainEmitter(collector))
    }

    class ArticleListDomainEmitter(
        private val collector: FlowCollector<List<SalesIQResource.Data>>
    ) : FlowCollector<List<ArticleEntity>> {

        override suspend fun emit(value: List<ArticleEntity>) {
            // The base URL is looked up on every list instead of at construction. An empty
            // upstream list still reaches c and produces one downstream emission.
            val mapped = value.c(
                ApiEndpoints.getBaseUrl(),
                false,
                2
            )
            collector.emit(mapped)
        }
    }
}
