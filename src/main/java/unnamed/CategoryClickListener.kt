/*
 * Forwards a click on a category view to the owner's optional onCategoryClick callback with the
 * bound category, doing nothing when no callback is set.
 */
package unnamed

import android.view.View
import com.zoho.livechat.android.modules.knowledgebase.domain.entities.SalesIQResource

class CategoryClickListener(private val owner: CategoryListView, private val category: SalesIQResource.a) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Reading the callback once into a local keeps the null check and the call on the same
        // value.
        val onCategoryClick = this.owner.onCategoryClick
        if (onCategoryClick != null) {
            onCategoryClick(this.category)
        }
    }
}
