/*
 * Shows a list of FilterItem entries, each wrapped with a selected flag, as data-bound rows and
 * tracks which of them are selected. submitList fills the list, toggleItem and clearSelection
 * change flags and redraw every row, and getSelectedItems reads the flags back in list order.
 * Every row holder carries the one selection listener given to the constructor, and the row's
 * binding receives it on each bind.
 */
package com.obnezo.app.home.filter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.synovo.um.android.bossrevapp.R;

import unnamed.BaseListAdapter;
import unnamed.BaseViewHolder;
import unnamed.ItemContactFilterBinding;
import unnamed.ProductSelectionModel;

public class FilterAdapter<T> extends BaseListAdapter {
    public List<SelectableFilterItem> items = new ArrayList<>();
    public ProductSelectionModel.ProductSelectionHandler<FilterItem<T>> selectionListener;

    public FilterAdapter(ProductSelectionModel.ProductSelectionHandler<FilterItem<T>> selectionListener) {
        this.selectionListener = selectionListener;
    }

    @Override
    public void submitList(List list, boolean selectFirst) {
        // Only the first non-empty submission takes effect: once items holds anything, later lists
        // are ignored, so new filters cannot replace the old ones.
        if (!items.isEmpty()){
            return;
        }

        items.clear();

        List<SelectableFilterItem> input = new ArrayList<>();
        for (FilterItem filterItem : (List<FilterItem>)list) {
            // Every entry gets the same selected flag, so selectFirst true marks all entries
            // selected, not only the first.
            input.add(new SelectableFilterItem(filterItem, selectFirst));
        }

        items.addAll(input);
        // The whole list is reported as inserted at position 0, which matches the list being empty
        // before this call.
        notifyItemRangeInserted(0, input.size());
    }

    /**
     * Collects the wrapped FilterItem of each selected entry in list order; the result is empty
     * when nothing is selected.
     */
    public List<FilterItem<T>> getSelectedItems() {
        List<FilterItem<T>> selected = new ArrayList<>();
        for (SelectableFilterItem item : items) {
            if (item.selected) {
                selected.add(item.value);
            }
        }

        return selected;
    }

    public void clearSelection() {
        for (SelectableFilterItem item : items) {
            item.selected = false;
        }
        notifyDataSetChanged();
    }

    /**
     * Matches on type and textResId, not equals(), which compares type only; every entry that
     * matches is flipped.
     */
    public void toggleItem(FilterItem<T> item) {
        // With two entries of the same type and label, both are flipped; an item with the same
        // type but another label flips nothing.
        for (SelectableFilterItem selectableFilterItem : items) {
            if (selectableFilterItem.value.type == item.type
                    && selectableFilterItem.value.textResId == item.textResId) {
                selectableFilterItem.selected = !selectableFilterItem.selected;
            }
        }

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                      int viewType) {

        ItemContactFilterBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.item_contact_filter, parent, false, DataBindingUtil.getDefaultComponent());
        return new FilterViewHolder(binding, selectionListener);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates FilterViewHolder.
        FilterViewHolder vh = (FilterViewHolder)holder;
        SelectableFilterItem selectableFilterItem = items.get(position);
        vh.binding.setFilterItem(selectableFilterItem.value);
        vh.binding.setIsSelected(selectableFilterItem.selected);
        vh.binding.setSelectionListener(vh.listener);
        // Applies the bound values now rather than on the next frame, so a recycled row does not
        // briefly show the previous entry's state.
        vh.binding.executePendingBindings();
    }

    public class SelectableFilterItem extends ProductSelectionModel<FilterItem<T>> {
        public SelectableFilterItem(FilterItem<T> item, boolean selected) {
            super(item, selected);
        }
    }

    public class FilterViewHolder extends BaseViewHolder<SelectableFilterItem> {
        public ItemContactFilterBinding binding;
        public ProductSelectionModel.ProductSelectionHandler<FilterItem<T>> listener;

        public FilterViewHolder(ItemContactFilterBinding binding, ProductSelectionModel.ProductSelectionHandler<FilterItem<T>> listener) {
            super(binding.getRoot());

            this.binding = binding;
            this.listener = listener;
        }
    }
}
