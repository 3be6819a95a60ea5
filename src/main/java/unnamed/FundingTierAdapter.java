/*
 * Drives a `RecyclerView` of funding tiers, wrapping each `Tier` in a `TierItem` that holds its
 * selected state. `submitList` fills the list once and can emit an initial tier on `tierSubject`,
 * which observers read through `observeSelection`. Selection and display flags are changed through
 * the setters, which notify individual item properties for data binding rather than rebinding
 * whole rows. Each row holds a `TierResultListener` built with this adapter.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.obnezo.app.payment.common.response.Tier;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import net.synovo.um.android.bossrevapp.R;

public class FundingTierAdapter extends BaseListAdapter {

    public List<TierItem> items = new ArrayList<>();
    public EventSubject<Tier> tierSubject = new EventSubject<>();

    public boolean singleSelect = false;
    public boolean enabled = true;
    public boolean loading = false;
    public boolean radioMode = false;

    /**
     * -1 is the default when no value has been set; `submitList` with `initialize` matches tiers
     * against this value by `sendValue`.
     */
    public int selectedValue = -1;
    public String filter = null;
    // Large tier buttons (large title, larger price text); the rows read it when they bind.
    public boolean largeButtons = false;

    public FundingTierAdapter() {
    }

    public FundingTierAdapter(boolean singleSelect) {
        this.singleSelect = singleSelect;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void submitList(List list, boolean initialize) {

        // The list is filled only once: while items exist, later calls do nothing, so the `clear`
        // below only runs on an already empty list.
        if (!items.isEmpty()) return;

        items.clear();
        List<TierItem> newItems = new ArrayList<>();
        for (Tier tier : (List<Tier>) list) {
            newItems.add(new TierItem(tier, false));
        }
        items.addAll(newItems);

        // An empty list never emits. With initialize set, this emits the tier whose sendValue
        // equals selectedValue, or else the first tier. For example, selectedValue -1 with no
        // match emits items.get(0).value.
        if (newItems.size() > 0 && initialize) {
            Tier tier = findTierBySendValue(selectedValue);
            tierSubject.onNext(tier != null ? tier : items.get(0).value);
        }

        // Insertions are reported from position 0, which matches the list being empty before this
        // call.
        notifyItemRangeInserted(0, newItems.size());
    }

    public void setSelectedValue(int value) {
        this.selectedValue = value;
        // Before the list is filled, only the value is stored; `submitList` with `initialize` uses
        // it later.
        if (!items.isEmpty()) {
            Tier selected = findTierBySendValue(selectedValue);
            updateSelection(selected);
        }
    }

    public List<Tier> getTiers() {
        List<Tier> tiers = new ArrayList<>();
        for (TierItem item : items) {
            tiers.add(item.value);
        }
        return tiers;
    }

    @SuppressLint("CheckResult")
    public Observable<Tier> observeSelection() {
        // `share()` lets several subscribers watch one selection stream.
        return tierSubject.share();
    }

    public void clearSelection() {
        for (TierItem item : items) {
            item.selected = false;
        }
        // Unlike the other setters, this clears selection with a full rebind of all rows instead
        // of per-property notifications.
        notifyDataSetChanged();
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        // data-binding property ids
        for (TierItem item : items) {
            item.notifyPropertyChanged(617);
            item.notifyPropertyChanged(64);
            item.notifyPropertyChanged(62);
        }
    }

    public Tier getSelectedTier() {
        for (TierItem item : items) {
            if (item.selected) {
                // Returns the first selected tier in list order, or null if none is selected.
                return item.value;
            }
        }
        return null;
    }

    public void setFilter(@Nullable String filter) {
        this.filter = filter;
        for (TierItem item : items) {
            item.notifyPropertyChanged(65);
            item.notifyPropertyChanged(64);
            item.notifyPropertyChanged(62);
        }
    }

    public void updateSelection(Tier tier) {
        // A null tier deselects every item and rebinds the whole range.
        if (tier == null) {
            for (TierItem item : items) {
                item.selected = false;
            }
            notifyItemRangeChanged(0, items.size());
            return;
        }

        for (TierItem item : items) {
            // Tiers are matched by product id, ignoring case, for example "ABC" matches "abc".
            if (item.value.productId().equalsIgnoreCase(tier.productId())) {
                // In radio mode, tapping the selected tier deselects it; otherwise a match always
                // ends up selected.
                item.selected = radioMode ? !item.selected : true;

                item.notifyPropertyChanged(617);
                item.notifyPropertyChanged(135);
                item.notifyPropertyChanged(65);
                item.notifyPropertyChanged(64);
                item.notifyPropertyChanged(62);
            } else if (item.selected) {
                item.selected = false;
                item.notifyPropertyChanged(617);
                item.notifyPropertyChanged(135);
                item.notifyPropertyChanged(65);
                item.notifyPropertyChanged(64);
                item.notifyPropertyChanged(62);
            }
        }
    }

    /**
     * Returns the first tier whose `sendValue` matches, or null.
     */
    public final Tier findTierBySendValue(int sendValue) {
        for (TierItem item : items) {
            if (item.value.sendValue() == sendValue) {
                return item.value;
            }
        }
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        FundingTierBinding binding = DataBindingUtil.inflate(layoutInflater, R.layout.item_funding_tier, parent, false);
        // Each row gets its own listener wrapping this adapter.
        return new TierViewHolder(binding, new TierResultListener(this));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TierViewHolder itemHolder = (TierViewHolder) holder;
        TierItem item = items.get(position);
        itemHolder.binding.setItem(item);

        itemHolder.binding.setFilter(itemHolder.listener);
        itemHolder.binding.executePendingBindings();
    }

    public class TierItem extends ProductSelectionModel<Tier> {

        // The adapter that shows this item; its row binding reads the adapter's display flags.
        public final FundingTierAdapter adapter = FundingTierAdapter.this;

        public TierItem(Tier tier, boolean selected) {
            super(tier, selected);
        }
    }

    public static class TierViewHolder extends BaseViewHolder<TierItem> {

        public FundingTierBinding binding;
        public ProductSelectionModel.ProductSelectionHandler listener;

        public TierViewHolder(FundingTierBinding binding, ProductSelectionModel.ProductSelectionHandler listener) {
            super(binding.getRoot());
            this.binding = binding;
            this.listener = listener;
        }
    }
}
