package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of the recent-items row: one label per item (a contact's name, or the action text
 * RecentItemsViewModel.setRecentItemText gives); a tap goes to the listener (the view model).
 * The binding fills items and notifies.
 */
public class RecentItemBinder extends RecyclerView.Adapter<RecentItemBinder.ItemHolder> {
    public final CounterHolder.Listener listener;
    public final Context context;
    public final List<CounterHolder> items = new ArrayList<>();

    public RecentItemBinder(CounterHolder.Listener listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView label = new TextView(parent.getContext());
        label.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        label.setGravity(Gravity.CENTER);
        return new ItemHolder(label);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        CounterHolder item = items.get(position);
        TextView label = holder.label;
        if (item instanceof ValueWrapper) {
            label.setText(((ValueWrapper) item).source.getDisplayName());
        } else {
            RecentItemsViewModel.setRecentItemText(label, item);
        }
        label.setOnClickListener(view -> listener.onChanged(item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        public final TextView label;

        public ItemHolder(@NonNull TextView label) {
            super(label);
            this.label = label;
        }
    }
}
