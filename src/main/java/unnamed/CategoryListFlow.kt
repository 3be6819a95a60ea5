/*
 * Turns each upstream list of article category entities into a list of SalesIQResource.a and emits
 * it. The mapping is done inline, field by field, without a shared mapper function. Each collect
 * subscribes to the upstream once through a fresh emitter.
 */
package unnamed

import com.zoho.livechat.android.modules.knowledgebase.data.datasources.local.entities.ArticleCategoryEntity
import com.zoho.livechat.android.modules.knowledgebase.domain.entities.SalesIQResource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CategoryListFlow(
    private val upstream: Flow<List<ArticleCategoryEntity>>
) : Flow<List<SalesIQResource.a>> {

    override suspend fun collect(collector: FlowCollector<List<SalesIQResource.a>>) {
        upstream.collect(CategoryListEmitter(collector))
    }

    class CategoryListEmitter(
        private val collector: FlowCollector<List<SalesIQResource.a>>
    ) : FlowCollector<List<ArticleCategoryEntity>> {

        override suspend fun emit(value: List<ArticleCategoryEntity>) {
            // The constructor is called with positional arguments, so their order must match the
            // parameter order of SalesIQResource.a. Fields of the same type could be swapped
            // without a compile error. An empty list maps to an empty list, which is still
            // emitted. Element order is kept.
            val mapped = value.map { entity ->
                SalesIQResource.a(
                    entity.id,
                    entity.articlesCount,
                    entity.childrenCount,
                    entity.departmentId,
                    entity.enabled,
                    entity.order,
                    entity.parentCategoryId,
                    entity.name
                )
            }
            collector.emit(mapped)
        }
    }
}
