/*
 * RecyclerView adapter that shows a list of ContactItem rows, each inflated from item_contact_call
 * through data binding. onCreateViewHolder inflates a ContactCallBinding, and onBindViewHolder
 * hands the item at that position to the binding. Each ContactItem carries a name, a phone number
 * and a click listener, and the listener is given the phone number.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.synovo.um.android.bossrevapp.R;

public class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.ContactCallViewHolder> {

    /**
     * Must not be null, because getItemCount reads its size directly.
     */
    public List<ContactItem> items;

    public ContactAdapter(List<ContactItem> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(ContactCallViewHolder holder, int position) {
        ContactItem item = items.get(position);
        holder.binding.setItem(item);
    }

    @NonNull
    @Override
    public ContactCallViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToParent is false because the RecyclerView adds the row view itself.
        ContactCallBinding binding = (ContactCallBinding) DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_contact_call, parent, false);
        return new ContactCallViewHolder(binding);
    }

    /**
     * An inner class, so each holder keeps a reference to its enclosing adapter.
     */
    public class ContactCallViewHolder extends RecyclerView.ViewHolder {

        public ContactCallBinding binding;

        public ContactCallViewHolder(ContactCallBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public static class ContactItem {
        public String contactName;
        public String phoneNumber;
        public ContactClickListener clickListener;

        public ContactItem(String contactName, String phoneNumber, ContactClickListener clickListener) {
            this.contactName = contactName;
            this.phoneNumber = phoneNumber;
            this.clickListener = clickListener;
        }
    }

    public interface ContactClickListener {
        void onContactClick(String phoneNumber);
    }
}
