/*
 * Holds a single item view for a RecyclerView, with no binding logic.
 */
package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ItemViewHolder6(itemView: View) : RecyclerView.ViewHolder(itemView)
