/*
 * FlexibleAdapter row for a funding history entry, placed under a FundingHeaderItem section. The
 * constructor maps known English entry titles to localized strings and keeps any other title
 * unchanged. Rows inflate item_funding_history and bind the whole item into the data-binding
 * layout. Equality uses header, title and subtitle, while the hash uses only title and subtitle.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractSectionableItem;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;
import java.util.Objects;

import net.synovo.um.android.bossrevapp.R;

public class FundingHistoryItem extends AbstractSectionableItem {
    /**
     * Display title, already localized when the raw title matched a known entry type.
     */
    public String title;
    public String subtitle;

    /**
     * Keeps the row's data binding so bindViewHolder can set the item on it directly.
     */
    public class FundingHistoryViewHolder extends FlexibleViewHolder {
        public ItemFundingHistoryBinding binding;

        public FundingHistoryViewHolder(ItemFundingHistoryBinding binding, FlexibleAdapter adapter) {
            super(binding.getRoot(), adapter);
            this.binding = binding;
        }
    }

    public FundingHistoryItem(Context context, String title, String subtitle, FundingHeaderItem fundingHeaderItem) {
        super(fundingHeaderItem);
        this.title = title;
        this.subtitle = subtitle;
        // A null title throws NullPointerException here, before the switch.
        Objects.requireNonNull(title);
        // Matching is exact and case-sensitive. For example, "Voucher" becomes the
        // funding_history_voucher string, while "voucher" or "Refund" fall to default and stay as
        // given.
        switch (title) {
            case "Unlimited purchase":
                this.title = context.getString(R.string.funding_history_unlimited_purchase);
                return;
            case "Voucher":
                this.title = context.getString(R.string.funding_history_voucher);
                return;
            case "Boss share sent":
                this.title = context.getString(R.string.funding_history_boss_share_sent);
                return;
            case "MVP":
                this.title = context.getString(R.string.funding_history_mvp);
                return;
            case "Debit":
                this.title = context.getString(R.string.funding_history_debit);
                return;
            case "Promotion":
                this.title = context.getString(R.string.funding_history_promotion);
                return;
            case "Credit card":
                this.title = context.getString(R.string.funding_history_credit_card);
                return;
            case "Boss share received":
                this.title = context.getString(R.string.funding_history_boss_share_received);
                return;
            case "In app purchase":
                this.title = context.getString(R.string.funding_history_in_app_purchase);
                return;
            case "Credit":
                this.title = context.getString(R.string.funding_history_credit);
                return;
            default:
                this.title = title;
                return;
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_funding_history;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, FlexibleAdapter flexibleAdapter) {
        // DataBindingUtil.bind attaches the generated binding to the already inflated view.
        return new FundingHistoryViewHolder(DataBindingUtil.bind(view), flexibleAdapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter flexibleAdapter, RecyclerView.ViewHolder viewHolder, int i, List list) {
        FundingHistoryViewHolder fundingHistoryViewHolder = (FundingHistoryViewHolder) viewHolder;
        // Binds the item the adapter holds at position i, not necessarily this instance, and
        // ignores the payload list.
        FundingHistoryItem fundingHistoryItem = (FundingHistoryItem) flexibleAdapter.getItem(i);
        fundingHistoryViewHolder.binding.setItem(fundingHistoryItem);
        // Applies the binding immediately rather than on the next frame, so the row shows this
        // item's text as soon as it is bound.
        fundingHistoryViewHolder.binding.executePendingBindings();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof FundingHistoryItem) {
            // Rows are equal when they share the header, title and subtitle.
            FundingHistoryItem other = (FundingHistoryItem) obj;
            return ((FundingHeaderItem) other.getHeader()).equals(getHeader())
                    && Objects.equals(title, other.title) && Objects.equals(subtitle, other.subtitle);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The header is left out of the hash, which still agrees with equals, because equal rows
        // also share title and subtitle.
        return Objects.hash(title, subtitle);
    }
}
