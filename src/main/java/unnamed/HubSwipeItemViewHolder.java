/*
 * Row holder that binds a swipeable item's title and subtitle, enabling swipe handling only inside
 * a ContactListAdapter.
 */
package unnamed;

import eu.davidea.flexibleadapter.FlexibleAdapter;

public class HubSwipeItemViewHolder
extends HubSwipeViewHolder {
    public final SwipeItemBinding binding;

    public HubSwipeItemViewHolder(SwipeItemBinding swipeItemBinding, FlexibleAdapter flexibleAdapter) {
        super(swipeItemBinding.getRoot(), flexibleAdapter);
        this.binding = swipeItemBinding;
    }

    @Override
    public void setItem(BaseFlexibleItem baseFlexibleItem) {
        // The item is stored even when it is not a SwipeItemTypes; such items leave the title and
        // subtitle unchanged.
        this.item = baseFlexibleItem;
        if (baseFlexibleItem instanceof SwipeItemTypes) {
            SwipeableItem swipeItem = (SwipeItemTypes)baseFlexibleItem;
            FlexibleAdapter adapter = this.adapter;
            // Under any other adapter type, swiping is locked for this row.
            if (adapter instanceof ContactListAdapter) {
                this.bindSwipeItem((ContactListAdapter)adapter, swipeItem);
            } else {
                this.lockSwipe();
            }
            this.binding.setTitle(swipeItem.title);
            this.binding.setSubtitle(swipeItem.subtitle);
        }
    }
}
