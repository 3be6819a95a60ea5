/*
 * Binds a MobileTopUpCard to a hub list row: each setItem stores the card, sets swiping from the
 * owning adapter, then fills the nullable binding.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView

import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible

class CardViewHolder(
    private val binding: DetailBinding?,
    adapter: FlexibleAdapter<*>
) : HubSwipeViewHolder<MobileTopUpCard>(binding?.root, adapter) {

    init {
        itemView.setOnClickListener(this)
    }

    override fun setItem(data: MobileTopUpCard) {
        this.item = data

        val adapter = this.adapter
        // Swiping works only under the hub list's ContactListAdapter; any other adapter locks it.
        if (adapter is ContactListAdapter) {
            bindSwipeItem(adapter, data)
        } else {
            lockSwipe()
        }

        binding?.item = data
        data.initState()
        // Applies the binding now rather than on the next frame, so a recycled row never shows the
        // previous card.
        binding?.executePendingBindings()

    }


}
