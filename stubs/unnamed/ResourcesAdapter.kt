// Stand-in for the Zoho SalesIQ Mobilisten SDK's resources list adapter (the SDK is not served): the rows of the
// resources screen (ResourceFragment) — the articles' titles, or the sub-categories the articles are filed under.
package unnamed

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zoho.livechat.android.modules.knowledgebase.ui.entities.Resource

class ResourcesAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var resources: List<Resource> = emptyList()
    private var showArticleSection = true
    private var showCategorySection = false
    private var isLoading = false
    private var rows: List<String> = emptyList()

    /** The resources to list. */
    fun submit(list: List<Resource>) {
        resources = list
        rebuild()
    }

    /** Which section shows (articles or sub-categories); while [_isLoading] no rows show. */
    fun updateSections(_showArticleSection: Boolean, _showCategorySection: Boolean, _isLoading: Boolean) {
        showArticleSection = _showArticleSection
        showCategorySection = _showCategorySection
        isLoading = _isLoading
        rebuild()
    }

    private fun rebuild() {
        rows = when {
            isLoading -> emptyList()
            showArticleSection -> resources.mapNotNull { it.title }
            showCategorySection -> resources.mapNotNull { it.categoryId }.distinct()
            else -> emptyList()
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = rows.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val pad = AppFonts.dpToPx(16f)
        return object : RecyclerView.ViewHolder(TextView(parent.context).apply { setPadding(pad, pad, pad, pad) }) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as TextView).text = rows[position]
    }
}
