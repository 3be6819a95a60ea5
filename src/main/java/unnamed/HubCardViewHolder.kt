package unnamed

import androidx.recyclerview.widget.RecyclerView
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible

internal class HubCardViewHolder(
    private val binding: ImtuV2CardBinding?,
    adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>
) : HubSwipeViewHolder<ImtuV2HubCard>(binding?.root, adapter) {

    init {
        // The whole card is clickable and handled by this holder.
        itemView.setOnClickListener(this)
    }

    /**
     * Swiping is enabled only under a HubAdapter and locked otherwise. With a null binding, no
     * view model is set.
     */
    override fun setItem(cardViewModel: ImtuV2HubCard) {
        this.item = cardViewModel
        val adapter = this.adapter
        if (adapter is HubAdapter) {
            bindSwipeItem(adapter, cardViewModel)
        } else {
            lockSwipe()
        }
        binding?.viewModel = cardViewModel
    }
}
