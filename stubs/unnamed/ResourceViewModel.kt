// Stand-in for the Zoho SalesIQ Mobilisten SDK's resources view model (the SDK is not served): the knowledge base's
// articles kept on the device (ZohoSalesIQ.KnowledgeBase.stored()) that the resources screen (ResourceFragment) lists.
package unnamed

import androidx.lifecycle.ViewModel
import com.zoho.livechat.android.modules.knowledgebase.ui.entities.Resource
import com.zoho.salesiqembed.ZohoSalesIQ
import kotlinx.coroutines.flow.MutableStateFlow

class ResourceViewModel : ViewModel() {
    /** The resources to list; null until they are read. */
    val resources = MutableStateFlow<List<Resource>?>(null)

    /** Reads the stored resources again. */
    fun load() {
        resources.value = ZohoSalesIQ.KnowledgeBase.stored()
    }
}
