package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.obnezo.app.home.sim_change.SimChangeDetectedListItemViewModel;

import java.util.List;

import net.synovo.um.android.bossrevapp.R;

/**
 * Adapter of the SIM change screen's options (keep the account, switch accounts, ...): one
 * sim_change_detected_list_item row per item, bound to that item's view model.
 */
public class SimChangeOptionsAdapter extends RecyclerView.Adapter<SimChangeDetectedViewHolder> {
    public final List<SimChangeDetectedListItemViewModel> items;
    public final Context context;

    public SimChangeOptionsAdapter(List<SimChangeDetectedListItemViewModel> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @NonNull
    @Override
    public SimChangeDetectedViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        SimChangeDetectedListItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.sim_change_detected_list_item, parent, false);
        return new SimChangeDetectedViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull SimChangeDetectedViewHolder holder, int position) {
        holder.binding.setViewModel(items.get(position));
        holder.binding.executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
