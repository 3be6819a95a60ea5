/*
 * Lists contacts to choose from in a RecyclerView, with each row an item_profile_select data
 * binding. onCreateViewHolder inflates that binding and wraps it in ProfileViewHolder.
 * onBindViewHolder passes the row's ContactItem to setState, which leaves to the binding what the
 * row shows and how a tap reaches the item's listener. The items list is read directly on every
 * count and bind, so a caller that replaces or edits it must notify the adapter itself.
 */
package unnamed;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.obnezo.sdk.data.Contact;

import java.util.List;

import net.synovo.um.android.bossrevapp.R;

public class ProfileSelectAdapter extends RecyclerView.Adapter {
    public List<ContactItem> items;

    public ProfileSelectAdapter(final List<ContactItem> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * This is an inner class because it is not static, so each holder keeps a reference to its
     * adapter.
     */
    public class ProfileViewHolder extends RecyclerView.ViewHolder {
        public StateBinding binding;

        public ProfileViewHolder(@NonNull final StateBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final StateBinding dataBinding = (StateBinding) StringFormatUtil.inflateBinding(parent, R.layout.item_profile_select, parent, false);
        return new ProfileViewHolder(dataBinding);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        final ProfileViewHolder viewHolder = (ProfileViewHolder) holder;
        // The position must lie within items, because a stale position after the list shrinks
        // throws here.
        final ContactItem item = items.get(position);
        viewHolder.binding.setState(item);
    }

    /**
     * Only label may be null, while contact and listener are required for every row.
     */
    public static class ContactItem {
        @Nullable
        public final String label;
        @NonNull
        public final Contact contact;
        @NonNull
        public final ContactSelectListener listener;

        public ContactItem(@Nullable final String label, @NonNull final Contact contact, @NonNull final ContactSelectListener listener) {
            this.label = label;
            this.contact = contact;
            this.listener = listener;
        }
    }

    public interface ContactSelectListener {
        void onContactSelected(@NonNull Contact contact);
    }
}
