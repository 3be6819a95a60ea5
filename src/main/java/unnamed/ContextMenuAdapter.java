/*
 * RecyclerView adapter that shows ObservableState items as context menu buttons, each view holder
 * keeping a data binding inflated from the context_menu_button layout. The list is kept as passed
 * in, so its size and order drive the adapter directly.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.synovo.um.android.bossrevapp.R;

public class ContextMenuAdapter extends RecyclerView.Adapter {
    public List<ConversationDialog.ObservableState> items;
    public ContextMenuAdapter(@NonNull List<ConversationDialog.ObservableState> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates ContextMenuViewHolder.
        ContextMenuViewHolder contextMenuViewHolder = (ContextMenuViewHolder) holder;
        ConversationDialog.ObservableState item = items.get(position);
        contextMenuViewHolder.binding.setItem(item);
        // Reset on every bind because recycled holders move between positions; the tag carries the
        // item's value.
        contextMenuViewHolder.binding.menuButton.setTag(item.value);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Not attached to the parent here; RecyclerView adds the item view itself.
        ChatContextMenuBindingBase binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.context_menu_button, parent, false);
        return new ContextMenuAdapter.ContextMenuViewHolder(binding);
    }

    public class ContextMenuViewHolder extends RecyclerView.ViewHolder {
        public ChatContextMenuBindingBase binding;
        public ContextMenuViewHolder(ChatContextMenuBindingBase binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

}
