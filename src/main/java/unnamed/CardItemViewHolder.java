/*
 * Binds a BaseCardItem into a data-bound card view. Swipe is enabled only when the holder is
 * enabled and its adapter is a ContactListAdapter; otherwise swipe is locked.
 */
package unnamed;

import eu.davidea.flexibleadapter.FlexibleAdapter;

public class CardItemViewHolder extends HubSwipeViewHolder {
    public final KoalaHubVideoBinding binding;
    public final boolean enabled;



    public CardItemViewHolder(KoalaHubVideoBinding binding,
                        FlexibleAdapter adapter, boolean enabled) {
        super(binding.getRoot(), adapter);
        this.binding = binding;
        this.enabled = enabled;
        // The holder itself handles clicks on the whole card.
        itemView.setOnClickListener(this);
    }

    @Override
    public void bind(BaseFlexibleItem item) {
        // The item is stored even when it is not a BaseCardItem, in which case nothing else is
        // bound.
        this.item = item;
        if (item instanceof BaseCardItem) {
            BaseCardItem baseCardItem = (BaseCardItem) item;
            if (!enabled || !(adapter instanceof ContactListAdapter)) {
                lockSwipe();
            } else {
                bindSwipeItem((ContactListAdapter) adapter, baseCardItem);
            }
            int layoutRes = baseCardItem.getMediaLayoutRes();
            // The media stub inflates at most once per holder, so a reused holder keeps its first
            // media layout; a non-positive layout id leaves the stub uninflated.
            if (layoutRes > 0 && !binding.mediaStub.isInflated()) {
                binding.mediaStub.getViewStub().setLayoutResource(layoutRes);
                binding.mediaStub.getViewStub().inflate();
            }
            binding.setItem(baseCardItem);
        }
    }
}
