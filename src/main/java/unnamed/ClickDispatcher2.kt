/*
 * Handles a click according to kind. With 0, the target is cast to a resource header holder, which
 * may pass an article header to onHeaderClick and then flips its expanded flag and icon. With any
 * other kind, the target is cast to a bottom sheet controller, set to state 3 and refreshed.
 */
package unnamed

import android.view.View
import com.zoho.livechat.android.modules.knowledgebase.domain.entities.SalesIQResource
import net.synovo.um.android.bossrevapp.R

class ClickDispatcher2(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val holder = target as ResourceHeaderViewHolder
                holder.itemHeader?.let {
                    if(it.c) {
                        when(holder.itemHeader!!.a){
                            SalesIQResource.c.a.Article -> holder.onHeaderClick(holder.itemHeader!!.b)
                            else -> {

                            }
                        }
                    }
                }

                // This runs even when no header is set, so the icon always matches the new flag.
                holder.expanded = !holder.expanded
                if (holder.expanded) {
                    holder.expandCollapseIcon.setImageResource(R.drawable.ic_salesiq_expand_less)
                } else {
                    holder.expandCollapseIcon.setImageResource(R.drawable.ic_salesiq_expand_more)
                }
            }
            else -> {
                val holder = target as BottomSheetController
                holder.setState(3)
                holder.refresh()
            }
        }
    }
}
