package unnamed

import androidx.recyclerview.widget.RecyclerView
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible

internal class HubCardViewHolder(
    private val binding: ImtuV2CardBinding?,
    adapter: FlexibleAdapter<*>
) : HubSwipeViewHolder<ImtuV2HubCard>(binding?.root, adapter) {

    init {
        // The whole card is clickable and handled by this holder.
        itemView.setOnClickListener(this)
    }

    /**
     * Swiping is enabled only under the hub list's ContactListAdapter and locked otherwise. With a null binding, no
     * view model is set.
     */
    override fun setItem(cardViewModel: ImtuV2HubCard) {
        this.item = cardViewModel
        val adapter = this.adapter
        if (adapter is ContactListAdapter) {
            bindSwipeItem(adapter, cardViewModel)
        } else {
            lockSwipe()
        }
        binding?.viewModel = cardViewModel
    }
}
