/*
 * Keeps a pager dot indicator in step with a RecyclerView adapter. Every change callback, whatever
 * its range or payload, resets the dot count to the adapter's current item count and then calls
 * adapterHolder.d().
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import com.zoho.commons.PagerScrollingIndicator;

public class PagerIndicatorObserver extends RecyclerView.AdapterDataObserver {
    public final com.zoho.commons.a adapterHolder;
    public final PagerScrollingIndicator indicator;

    public PagerIndicatorObserver(com.zoho.commons.a adapterHolder, PagerScrollingIndicator indicator) {
        this.adapterHolder = adapterHolder;
        this.indicator = indicator;
    }

    @Override
    public void onChanged() {
        // Recounting the whole adapter means positions are ignored; for example, inserting 2 items
        // into 5 sets 7 dots.
        indicator.setDotCount(this.adapterHolder.d.getItemCount());
        this.adapterHolder.d();
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
        // Each range callback delegates here, so every kind of change takes the same path.
        onChanged();
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        onChanged();
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        onChanged();
    }

    @Override
    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        onChanged();
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
        onChanged();
    }
}
