/*
 * A section header for the funding-history list in a FlexibleAdapter, identified only by its
 * title. The adapter inflates the header layout, and createViewHolder attaches that view to its
 * data-binding class. bindViewHolder sets this item on the binding and runs pending bindings at
 * once, so the title is in place before the row is drawn, not on a later frame. Two headers with
 * the same title are equal and hash alike, so the adapter treats them as the same section.
 */
package unnamed;

import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractHeaderItem;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

import net.synovo.um.android.bossrevapp.R;

public class FundingHeaderItem extends AbstractHeaderItem<FundingHeaderItem.HeaderViewHolder> {
    /**
     * Must not be null, because equals and hashCode both dereference it.
     */
    public String title;

    public FundingHeaderItem(String title) {
        this.title = title;
    }

    @Override // eu.davidea.flexibleadapter.items.AbstractHeaderItem, eu.davidea.flexibleadapter.items.AbstractFlexibleItem, eu.davidea.flexibleadapter.items.IFlexible
    public void bindViewHolder(FlexibleAdapter flexibleAdapter, HeaderViewHolder headerViewHolder, int i, List list) {
        headerViewHolder.binding.setItem(this);
        headerViewHolder.binding.executePendingBindings();
    }

    @Override // eu.davidea.flexibleadapter.items.AbstractFlexibleItem, eu.davidea.flexibleadapter.items.IFlexible
    public HeaderViewHolder createViewHolder(View view, FlexibleAdapter flexibleAdapter) {
        // DataBindingUtil.bind returns the binding attached to the view, creating it if needed.
        // The header layout must therefore be a data-binding layout.
        return new HeaderViewHolder((ItemFundingHistoryHeaderBinding) DataBindingUtil.bind(view), flexibleAdapter);
    }

    public boolean equals(Object obj) {
        if (obj instanceof FundingHeaderItem) {
            // Compares titles only, which keeps equals consistent with hashCode below.
            return ((FundingHeaderItem) obj).title.equals(this.title);
        }
        return false;
    }

    @Override // eu.davidea.flexibleadapter.items.IFlexible
    public int getLayoutRes() {
        return R.layout.item_funding_history_header;
    }

    public int hashCode() {
        return this.title.hashCode();
    }

    public class HeaderViewHolder extends FlexibleViewHolder {
        public ItemFundingHistoryHeaderBinding binding;

        public HeaderViewHolder(ItemFundingHistoryHeaderBinding itemFundingHistoryHeaderBinding, FlexibleAdapter flexibleAdapter) {
            // The true flag marks this holder as a sticky header in FlexibleAdapter.
            super(itemFundingHistoryHeaderBinding.getRoot(), flexibleAdapter, true);
            this.binding = itemFundingHistoryHeaderBinding;
        }
    }
}
