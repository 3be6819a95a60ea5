/*
 * RecyclerView view holder for a department row. At construction it looks up the parent layout,
 * title and icon views. It gives the parent a ripple background in the theme's department item
 * color and sets the title font. onItemClick is only stored here.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.zoho.livechat.android.modules.common.ui.views.MobilistenTextView
import com.zoho.livechat.android.modules.knowledgebase.domain.entities.SalesIQResource
import net.synovo.um.android.bossrevapp.R

class DepartmentViewHolder(itemView: View, val onItemClick: Function1<SalesIQResource, Unit>) : RecyclerView.ViewHolder(itemView) {

    val titleView: MobilistenTextView
    val iconView: ImageView

    init {
        val v = itemView.findViewById<ConstraintLayout>(R.id.siq_article_department_parent)
        v.setRippleBackgroundWithDefaults(ThemeUtils.resolveColor(itemView.context, R.attr.siq_article_department_list_item_background_color))
        titleView = itemView.findViewById(R.id.siq_department_title)
        titleView.setTypeface(AppFonts.typeface)
        iconView = itemView.findViewById(R.id.siq_department_icon)
    }}
