/*
 * Converts each nullable article entity from upstream into a nullable UI Resource through
 * ArticleResourceMapper. This yields the UI Resource type rather than SalesIQResource.Data. Each
 * collect runs the upstream once through a new emitter.
 */
package unnamed

import com.zoho.livechat.android.modules.knowledgebase.data.datasources.local.entities.ArticleEntity
import com.zoho.livechat.android.modules.knowledgebase.ui.entities.Resource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ArticleResourceFlow(
    private val upstream: Flow<ArticleEntity?>
) : Flow<Resource?> {

    override suspend fun collect(collector: FlowCollector<Resource?>) {
        upstream.collect(ArticleResourceEmitter(collector))
    }

    class ArticleResourceEmitter(
        private val collector: FlowCollector<Resource?>
    ) : FlowCollector<ArticleEntity?> {

        override suspend fun emit(value: ArticleEntity?) {
            // let runs only for a non-null entity, so a null upstream value is emitted as null
            // without touching the mapper. The base URL is fetched on each emission.
            val resource = value?.let {
                ArticleResourceMapper.toResource(
                    it,
                    ApiEndpoints.getBaseUrl(),
                    false
                )
            }
            collector.emit(resource)
        }
    }
}
