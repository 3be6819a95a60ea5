/*
 * Forwards a click on an image in a branded card's element list to the owning view's listener,
 * with the adapter's message and the holder's current adapter position.
 */
package unnamed;

import android.view.View;

public class BrandedCardImageClickListener implements View.OnClickListener {
    public final BrandedCardView.ElementsAdapter group;
    public final BrandedCardView.ElementsAdapter.ImageViewHolder holder;

    public BrandedCardImageClickListener(BrandedCardView.ElementsAdapter group, BrandedCardView.ElementsAdapter.ImageViewHolder holder) {
        this.group = group;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        group.owner.listener.onItemClick(group.message, holder.getAdapterPosition());
    }
}
