/*
 * Base view holder for the flexible adapter; subclasses must fill their views from a
 * ChatCardContext through bindItem.
 */
package unnamed;

import android.view.View;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.viewholders.FlexibleViewHolder;

public abstract class FlexibleItemViewHolder extends FlexibleViewHolder {

    public FlexibleItemViewHolder(View view, FlexibleAdapter adapter, boolean stickyHeader) {
        super(view, adapter, stickyHeader);
    }
    public abstract void bindItem(ChatCardContext chatItem);
}
