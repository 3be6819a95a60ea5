/*
 * Keeps a RecyclerView list of DisplayDetails in which no two entries share a unique id, inflating
 * an added_contact_list_item row for each. addItem and removeItem match entries by getUniqueId
 * rather than by reference, and each sends a single insert or remove notification so only that row
 * changes.
 */
package unnamed;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.synovo.um.android.bossrevapp.R;

public class AddedContactsAdapter extends RecyclerView.Adapter {
    public List<DisplayDetails> items = new ArrayList<>();

    public void addItem(final DisplayDetails item) {

        for (DisplayDetails details : items) {
            if (details.getUniqueId().equals(item.getUniqueId()))
                return; // contact already added
        }
        items.add(item);
        // The new item was appended, so the notified position is the last one: with two items
        // already stored, the third is inserted at 2.
        notifyItemInserted(items.indexOf(item));
    }

    public void removeItem(final DisplayDetails item) {

        int removeIndex = -1;
        for (DisplayDetails details : items) {
            if (details.getUniqueId().equals(item.getUniqueId())) {
                // Because matching is by id, removeItem can be given a different instance than the
                // stored one; for example, with [A(id1), B(id2)] and a copy of B, index 1 is
                // removed and notified.
                removeIndex = items.indexOf(details);
                break;
            }
        }
        // An id that isn't stored leaves removeIndex at -1, so the list is unchanged and no
        // notification is sent.
        if (removeIndex > -1) {
            items.remove(removeIndex);
            notifyItemRemoved(removeIndex);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        AddedContactViewHolder itemViewHolder = (AddedContactViewHolder) holder;
        DisplayDetails item = items.get(position);
        itemViewHolder.binding.setDisplayDetails(item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {

        AddedContactBinding binding = (AddedContactBinding) StringFormatUtil.inflateBinding(parent, R.layout.added_contact_list_item, parent, false);
        return new AddedContactViewHolder(binding);
    }
}
