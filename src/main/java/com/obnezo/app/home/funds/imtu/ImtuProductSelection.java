/*
 * Lists IMTU products as checkable rows and tracks at most one selected product, pushing selection
 * changes to selectionSubject. submitList wraps incoming products in ProductSelectionEvent
 * objects. It carries an earlier selection over by product code, or else applies a product code
 * queued in pendingProductCode. Row taps reach selectionListener through each view holder and
 * toggle checks across items. The current selection is kept in selected. The currency code and
 * amount shown for a row come from its ProductSelectionEvent.
 */
package com.obnezo.app.home.funds.imtu;

import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obnezo.app.payment.imtu.api.response.IMTUProduct;

import java.util.ArrayList;
import java.util.List;

import net.synovo.um.android.bossrevapp.R;

import unnamed.ImtuProductItemBindingBase;
import unnamed.PublishSubject;
import unnamed.BaseListAdapter;
import unnamed.ProductSelectionModel;
import unnamed.BaseViewHolder;
import unnamed.StringFormatUtil;

public class ImtuProductSelection extends BaseListAdapter<IMTUProduct, ImtuProductSelection.ProductViewHolder> {
    /**
     * Wrapped rows backing getItemCount and binding; rebuilt wholesale by each submitList.
     */
    public final List<ProductSelectionEvent> items = new ArrayList<>();
    public final PublishSubject<ProductSelectionEvent> selectionSubject = new PublishSubject<>();

    /**
     * Points at an element of items, or null; submitList replaces it with the matching new wrapper
     * so it never refers to a row from an older list.
     */
    public ProductSelectionEvent selected;
    /**
     * Product code to select on a later submitList when no earlier selection survives; cleared
     * once a product with that code is found.
     */
    public String pendingProductCode;

    @Override
    public void submitList(List<IMTUProduct> list, boolean blocking) {
        final ArrayList<ProductSelectionEvent> products = new ArrayList<>();
        boolean selectedFound = false;
        for (int i = 0; i < list.size(); i++) {
            // Only the first product whose code equals the selected one's code is marked. For
            // example, with A selected and a new list of [B, A, A], only the first A comes back
            // checked. A carried-over selection is not emitted on selectionSubject.
            boolean selectedItem = !selectedFound && selected != null && selected.value != null && selected.value.getProductCode() != null && selected.value.getProductCode().equals(list.get(i).getProductCode());
            ProductSelectionEvent item = new ProductSelectionEvent(list.get(i), selectedItem);
            if (selectedItem) {
                selected = item;
                selectedFound = true;
            }
            products.add(item);
        }

        // With no surviving selection, selected is reset before the pending code is tried. So
        // selected ends up null unless that code matches.
        if (!selectedFound) {
            selected = null;
            // check for pending productCode to select
            String productId = pendingProductCode;
            if (!TextUtils.isEmpty(productId)) {
                for (ProductSelectionEvent selectionEvent : products) {
                    if (productId.equals(selectionEvent.value.getProductCode())) {
                        selectionEvent.selected = true;
                        selected = selectionEvent;
                        // Unlike a carried-over selection, a selection made from the pending code
                        // is announced to subscribers.
                        selectionSubject.onNext(selectionEvent);

                        // clearing the request
                        pendingProductCode = null;
                    }
                }
            }
        }

        items.clear();
        items.addAll(products);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ProductViewHolder holder, int position) {
        final ProductSelectionEvent item = items.get(position);
        holder.binding.setItem(item);
        // Every row gets the same handler, selectionListener, which was given to the holder in
        // onCreateViewHolder.
        holder.binding.setState(holder.listener);
        holder.binding.executePendingBindings();
    }

    /**
     * A tap toggles the tapped product and unchecks every other checked one. The tapped item
     * is emitted even when the tap unchecked it, but becomes selected only when checked; otherwise
     * selected becomes null.
     */
    public final ProductSelectionModel.ProductSelectionHandler<IMTUProduct> selectionListener = new ProductSelectionModel.ProductSelectionHandler<IMTUProduct>() {
        // Matches rows with IMTUProduct.equals and refreshes only the rows whose check state
        // changed. If the product is not in items, every row is unchecked, selected becomes null
        // and nothing is emitted.
        @Override
        public void onProductSelected(IMTUProduct product) {
            boolean newSelection = false;
            ProductSelectionEvent newEvent = null;
            for (int i=0; i<items.size(); i++) {
                ProductSelectionEvent item = items.get(i);
                if (item.value.equals(product)) {
                    newSelection = !item.selected;
                    item.selected = newSelection;
                    notifyItemChanged(i);
                    newEvent = item;
                } else {
                    if (item.selected) {
                        item.selected = false;
                        notifyItemChanged(i);
                    }
                }
            }

            if (newEvent != null) {
                selected = newSelection ? newEvent : null;
                selectionSubject.onNext(newEvent);
            } else selected = null;
        }
    };

    @NonNull
    @Override
    public ProductViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The holder receives selectionListener here, and onBindViewHolder passes it on to the
        // layout.
        final ImtuProductItemBindingBase binding = (ImtuProductItemBindingBase) StringFormatUtil.inflateBinding(parent, R.layout.item_imtu_product, parent, false);
        return new ProductViewHolder(binding, selectionListener);
    }

    public static class ProductViewHolder extends BaseViewHolder<ProductSelectionEvent> {

        public ImtuProductItemBindingBase binding;
        public ProductSelectionModel.ProductSelectionHandler listener;

        public ProductViewHolder(ImtuProductItemBindingBase binding, ProductSelectionModel.ProductSelectionHandler listener) {
            super(binding.getRoot());
            this.binding = binding;
            this.listener = listener;
        }
    }

    public class ProductSelectionEvent extends ProductSelectionModel<IMTUProduct> {
        public ProductSelectionEvent(IMTUProduct product, boolean b) {
            super(product, b);
        }

        /**
         * Upper-cases the recipient currency, so "usd" becomes "USD". Returns null when the
         * recipient value or its currency is absent.
         */
        public String currencyCode() {
            if (value.getRecipientValue() != null && value.getRecipientValue().getCurrency() != null) {
                return value.getRecipientValue().getCurrency().toUpperCase();
            }
            return null;
        }

        /**
         * Keeps only digits, commas and periods of the display amount threshold, so "$1,250.00"
         * becomes "1,250.00". Returns null under the same currency check as currencyCode.
         */
        public String amount() {
            if (value.getRecipientValue() != null && value.getRecipientValue().getCurrency() != null) {
                return value.getRecipientValue().getDisplayAmountThreshold().replaceAll("[^0-9,.]", "");
            }
            return null;
        }
    }
}
