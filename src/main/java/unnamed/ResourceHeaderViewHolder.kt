/*
 * Binds one header row of a resource list in a RecyclerView. bind stores the header and its
 * expanded state, then sets the background, the top padding, the expand or collapse icon and the
 * title. Tapping the background view passes the stored header's b value to onHeaderClick. Before
 * the first bind the stored header is null, so a tap does nothing.
 */
package unnamed

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.zoho.livechat.android.modules.knowledgebase.domain.entities.SalesIQResource
import net.synovo.um.android.bossrevapp.R

internal class ResourceHeaderViewHolder(itemView: View, val onHeaderClick: (SalesIQResource.c.b) -> Unit) : RecyclerView.ViewHolder(itemView) {

    val titleView = itemView.findViewById<TextView>(R.id.siq_resource_header_title).apply {
        typeface = AppFonts.mediumFont
    }
    var expandCollapseIcon = itemView.findViewById<AppCompatImageView>(R.id.siq_resource_header_expand_or_collapse)
    val backgroundView: View = itemView.findViewById<View>(R.id.siq_resource_header_background_view).apply {
        // itemHeader is read when the click happens, not when the listener is set, so a tap always
        // uses the header from the latest bind.
        setOnClickListener { itemHeader?.let { onHeaderClick(it.b) } }
    }

    var expanded: Boolean = true

    var itemHeader: SalesIQResource.c? = null

    fun bind(itemHeader: SalesIQResource.c, expanded: Boolean, position: Int) {

        this.itemHeader = itemHeader
        this.expanded = expanded

        // A true c flag shows the icon on a ripple background. A false flag uses a plain color
        // background of the same theme color and hides the icon.
        if (itemHeader.c) {
            expandCollapseIcon.show()
            backgroundView.setRippleBackgroundWithDefaults(
                ThemeUtils.resolveColor(
                    itemView.context,
                    R.attr.siq_backgroundcolor
                )
            )
        } else {
            backgroundView.background = ColorDrawable(
                ThemeUtils.resolveColor(
                    itemView.context,
                    R.attr.siq_backgroundcolor
                )
            )
            expandCollapseIcon.hide()
        }

        // No top padding for the first header, less above the recently viewed section
        itemView.setPadding(itemView.paddingLeft,
            if (position == 0) 0
            else if(itemHeader.b == SalesIQResource.c.b.RecentlyViewed) AppFonts.dpToPx(8f)
            else AppFonts.dpToPx(16f), itemView.paddingRight, itemView.paddingBottom)

        // The icon image is set even when the icon is hidden. If c later becomes true, the icon
        // then already matches the expanded state.
        if (this.expanded) expandCollapseIcon.setImageResource(R.drawable.ic_salesiq_expand_less)
        else expandCollapseIcon.setImageResource(R.drawable.ic_salesiq_expand_more)

        // Only headers whose a is Article get a title. For any other a, or an unlisted b, the text
        // view keeps whatever text it already had.
        when (itemHeader.a) {
            SalesIQResource.c.a.Article -> {
                when (itemHeader.b) {
                    SalesIQResource.c.b.Resource -> titleView.setText(R.string.siq_title_articles)
                    SalesIQResource.c.b.Category -> titleView.setText(R.string.siq_title_sub_category)
                    SalesIQResource.c.b.Department -> titleView.setText(R.string.mobilisten_article_departments)
                    SalesIQResource.c.b.Related -> titleView.setText(R.string.siq_related_articles)
                    SalesIQResource.c.b.RecentlyViewed -> titleView.setText(R.string.articles_recent_viewed)
                    SalesIQResource.c.b.RecentlyViewedFromSearch -> titleView.setText(R.string.articles_recent_search)
                    else -> {
                    }
                }
            }
            else -> {

            }
        }
    }
}
