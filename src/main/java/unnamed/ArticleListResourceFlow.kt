/*
 * Wraps an upstream flow of article entity lists and re-emits each list converted to
 * SalesIQResource.Data by c. Each collect creates a new emitter around the caller's collector, so
 * concurrent collectors each get their own upstream collection.
 */
package unnamed

import com.zoho.livechat.android.modules.knowledgebase.data.datasources.local.entities.ArticleEntity
import com.zoho.livechat.android.modules.knowledgebase.data.repository.mapper.c
import com.zoho.livechat.android.modules.knowledgebase.domain.entities.SalesIQResource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ArticleListResourceFlow(
    private val upstream: Flow<List<ArticleEntity>>
) : Flow<List<SalesIQResource.Data>> {

    override suspend fun collect(collector: FlowCollector<List<SalesIQResource.Data>>) {
        upstream.collect(ArticleListResourceEmitter(collector))
    }

    class ArticleListResourceEmitter(
        private val collector: FlowCollector<List<SalesIQResource.Data>>
    ) : FlowCollector<List<ArticleEntity>> {

        override suspend fun emit(value: List<ArticleEntity>) {
            // The arguments match the other c-based list flows: base URL fetched per emission,
            // then false and 2. Every upstream list, including an empty one, yields exactly one
            // emitted list.
            val resource = value.c(
                ApiEndpoints.getBaseUrl(),
                false,
                2
            )
            collector.emit(resource)
        }
    }
}
