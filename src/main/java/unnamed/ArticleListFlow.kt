/*
 * Maps each upstream list of article entities to a list of SalesIQResource.Data through b,
 * emitting one list per upstream list. Each collect of this flow drives exactly one collect of the
 * upstream.
 */
package unnamed

import com.zoho.livechat.android.modules.knowledgebase.data.datasources.local.entities.ArticleEntity
import com.zoho.livechat.android.modules.knowledgebase.data.repository.mapper.b
import com.zoho.livechat.android.modules.knowledgebase.domain.entities.SalesIQResource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ArticleListFlow(
    private val upstream: Flow<List<ArticleEntity>>
) : Flow<List<SalesIQResource.Data>> {

    override suspend fun collect(collector: FlowCollector<List<SalesIQResource.Data>>) {
        upstream.collect(ArticleListFlowEmitter(collector))
    }

    class ArticleListFlowEmitter(
        private val collector: FlowCollector<List<SalesIQResource.Data>>
    ) : FlowCollector<List<ArticleEntity>> {

        override suspend fun emit(value: List<ArticleEntity>) {
            // Unlike the flows built on c, this passes true and no third argument. Changing the
            // mapper or flag changes every list this flow emits. The base URL is read anew for
            // each list.
            val mapped = value.b(
                ApiEndpoints.getBaseUrl(),
                true
            )
            collector.emit(mapped)
        }
    }
}
