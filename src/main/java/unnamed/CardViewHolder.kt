package unnamed

import androidx.recyclerview.widget.RecyclerView

import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible

class CardViewHolder(
    private val binding: DetailBinding?,
    adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>
) : HubSwipeViewHolder(binding?.root, adapter) {

    init {
        itemView.setOnClickListener(this)
    }

    override fun bind(data: BaseFlexibleItem) {
        // Throws ClassCastException if the item is not a MobileTopUpCard.
        this.item = data as MobileTopUpCard

        val adapter = this.adapter
        // Swiping works only under a HubAdapter; any other adapter locks it.
        if (adapter is HubAdapter) {
            bindSwipeItem(adapter, data)
        } else {
            lockSwipe()
        }

        binding?.item = data
        data.initState()
        // Applies the bindings now rather than on the next frame.
        binding?.executePendingBindings()

    }


}
