// Stand-in for the Zoho SalesIQ Mobilisten SDK's knowledge-base category list (the SDK is not served): what it does when
// one of its categories is tapped (CategoryClickListener calls it).
package unnamed

import com.zoho.livechat.android.modules.knowledgebase.domain.entities.SalesIQResource

class CategoryListView {
    /** Told the tapped category; nothing happens while it is unset. */
    var onCategoryClick: ((SalesIQResource.a) -> Unit)? = null
}
