/*
 * Shows a list of IMTUCarrier entries in a RecyclerView and tracks one chosen carrier. submitList
 * wraps each carrier in a CarrierItem and carries the earlier choice over by matching carrier
 * code. The single selectListener, shared by every view holder, moves the selected flag when a row
 * is tapped. It stores the carrier in selectedCarrier and publishes it through selectionSubject.
 * items and selectedCarrier are the state that both paths read and write.
 */
package unnamed;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obnezo.app.payment.imtu.api.response.IMTUCarrier;

import java.util.ArrayList;
import java.util.List;

import net.synovo.um.android.bossrevapp.R;

public class CarrierAdapter extends BaseListAdapter {

    /**
     * Row models in display order; getItemCount and onBindViewHolder read them, and submitList
     * replaces them.
     */
    public final List<CarrierItem> items = new ArrayList<>();

    /**
     * Emits the carrier on every tap, including a repeat tap on the carrier already chosen.
     */
    public final EventSubject<IMTUCarrier> selectionSubject = new EventSubject<>();

    /**
     * The chosen carrier, or null when none is chosen or the chosen one was missing from the last
     * submitted list.
     */
    public IMTUCarrier selectedCarrier;

    public class CarrierItem extends ProductSelectionModel<IMTUCarrier> {

        public CarrierItem(IMTUCarrier item, boolean isSelected) {
            super(item, isSelected);
        }
    }

    public final ProductSelectionModel.ProductSelectionHandler<IMTUCarrier> selectListener = new ProductSelectionModel.ProductSelectionHandler() {
        @Override
        public void onProductSelected(Object o) {
            IMTUCarrier carrier = (IMTUCarrier) o;
            for (int i = 0; i < items.size(); i++) {
                CarrierItem model = items.get(i);

                // Rows are matched here with equals, while submitList matches by code. Only rows
                // whose flag actually changes are refreshed.
                if (model.value.equals(carrier)) {
                    model.selected = true;
                    notifyItemChanged(i);
                } else if (model.selected) {
                    model.selected = false;
                    notifyItemChanged(i);
                }
            }
            selectedCarrier = carrier;
            selectionSubject.onNext(carrier);
        }
    };

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every holder gets the same selectListener, so selection state lives in the adapter, not
        // in the holders.
        IconTextBinding binding = (IconTextBinding) StringFormatUtil.inflateBinding(parent, R.layout.item_imtu_carrier, parent, false);
        return new CarrierViewHolder(binding, selectListener);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CarrierViewHolder viewHolder = (CarrierViewHolder) holder;
        CarrierItem item = items.get(position);
        viewHolder.binding.setIconModel(item);
        viewHolder.binding.setHeaderModel(viewHolder.listener);
        // executePendingBindings applies the new item at once, so a recycled row does not briefly
        // show its previous carrier.
        viewHolder.binding.executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void submitList(List productList, boolean forceDataRefresh) {
        boolean hasSelected = false;

        List<CarrierItem> list = new ArrayList<>();
        for (IMTUCarrier carrier : (List<IMTUCarrier>) productList) {
            // A row is marked only when the stored carrier has a non-null code equal to this
            // carrier's code. For example, a stored code A marks every new carrier whose code is
            // A.
            boolean isSelected = (selectedCarrier != null && selectedCarrier.getCode() != null && selectedCarrier.getCode().equals(carrier.getCode()));
            if (isSelected) {
                hasSelected = true;
            }
            list.add(new CarrierItem(carrier, isSelected));
        }
        // If the stored carrier is absent from the new list, the choice is dropped without
        // emitting anything on selectionSubject.
        if (!hasSelected) {
            selectedCarrier = null;
        }

        // The whole list is replaced and redrawn whatever forceDataRefresh says.
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    public static class CarrierViewHolder extends BaseViewHolder<CarrierItem> {

        public IconTextBinding binding;

        public ProductSelectionModel.ProductSelectionHandler listener;

        public CarrierViewHolder(IconTextBinding binding, ProductSelectionModel.ProductSelectionHandler listener) {
            super(binding.getRoot());
            this.binding = binding;
            this.listener = listener;
        }
    }
}
