/*
 * Toggles the single selected row of ChatListState on tap and redraws the rows whose selection
 * changed.
 */
package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SelectionClickListener(
    val adapter: ChatListState,
    val holder: RecyclerView.ViewHolder
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Taps do nothing while the adapter has no listener.
        if (adapter.listener == null) return
        val adapterPosition = holder.adapterPosition
        val previousSelected: Int = adapter.selectedPosition
        adapter.selectedPosition = adapterPosition
        // With row 3 selected, tapping 3 clears the selection and redraws row 3; tapping 5 instead
        // selects 5 and redraws 5 and 3.
        if (previousSelected == adapterPosition) {
            adapter.selectedPosition = RecyclerView.NO_POSITION
        }
        // A holder with no adapter position still updates the selection but redraws nothing.
        if (adapterPosition != RecyclerView.NO_POSITION) {
            adapter.notifyItemChanged(adapterPosition)
            if (previousSelected != RecyclerView.NO_POSITION) {
                adapter.notifyItemChanged(previousSelected)
            }
        }
    }
}
