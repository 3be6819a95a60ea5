/*
 * Forwards a click on a product element row to the owning adapter's listener, together with the
 * adapter's `message` and the row's current adapter position.
 */
package unnamed;

import android.view.View;

public class ItemClickListener implements View.OnClickListener {
    public final MultipleProductViewHolder.ElementsAdapter group;
    public final MultipleProductViewHolder.ElementsAdapter.ElementViewHolder holder;

    public ItemClickListener(MultipleProductViewHolder.ElementsAdapter elementsAdapter, MultipleProductViewHolder.ElementsAdapter.ElementViewHolder elementViewHolder) {
        this.group = elementsAdapter;
        this.holder = elementViewHolder;
    }

    @Override
    public void onClick(View view) {
        MultipleProductViewHolder.ElementsAdapter elementsAdapter = this.group;
        // The position is read when the click happens, not when the listener is created, so it
        // follows later moves of the row; it is `RecyclerView.NO_POSITION` if the row has just
        // been removed.
        elementsAdapter.owner.listener.onElementClicked(elementsAdapter.message, this.holder.getAdapterPosition());
    }
}
