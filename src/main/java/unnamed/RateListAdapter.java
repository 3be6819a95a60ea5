/*
 * Shows a list of CallingRate items in a RecyclerView, one data-bound item_rate_detail row each.
 * The rates list is public and is read directly by getItemCount and onBindViewHolder, so callers
 * that replace or change it must notify the adapter.
 */
package unnamed;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obnezo.app.payment.common.CallingRate;

import java.util.ArrayList;
import java.util.List;

import net.synovo.um.android.bossrevapp.R;

public class RateListAdapter extends RecyclerView.Adapter {

    public class RateViewHolder extends RecyclerView.ViewHolder {
        public CallingRateItemBindingBase binding;

        public RateViewHolder(CallingRateItemBindingBase binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public List<CallingRate> rates;

    public RateListAdapter() {
        rates = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return rates.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int pos) {
        // The cast holds because onCreateViewHolder only ever creates RateViewHolder.
        RateViewHolder rateViewHolder = (RateViewHolder) holder;
        CallingRate rate = rates.get(pos);
        rateViewHolder.binding.setCallingRate(rate);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses the same layout.
        CallingRateItemBindingBase binding = (CallingRateItemBindingBase) StringFormatUtil.inflateBinding(parent, R.layout.item_rate_detail, parent, false);
        return new RateViewHolder(binding);
    }
}
