/*
 * Each time scrolling comes to rest, saves the first visible position of the owner's images list
 * into the owner's elementIndex.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ScrollPositionListener extends RecyclerView.OnScrollListener {

    public final BrandedCardView.ElementsAdapter scrollOwner;

    public ScrollPositionListener(BrandedCardView.ElementsAdapter owner) {
        scrollOwner = owner;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerview, int newState) {
        super.onScrollStateChanged(recyclerview, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // Reads the layout manager from the owner's imagesList rather than from the
            // RecyclerView passed in, and it must be a LinearLayoutManager.
            LinearLayoutManager layoutManager = (LinearLayoutManager) scrollOwner.owner.imagesList.getLayoutManager();
            scrollOwner.owner.elementIndex = layoutManager.findFirstVisibleItemPosition();
        }
    }
}
