/*
 * Shows a list of ContactDetail rows in a RecyclerView, each inflated from
 * item_contact_detail_select through data binding. onCreateViewHolder inflates a row and wraps its
 * binding in a holder, and onBindViewHolder sets the item at that position as the binding's state.
 * The adapter keeps the list it was given rather than a copy, so later edits to that list appear
 * only once the caller notifies the adapter.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.synovo.um.android.bossrevapp.R;

public class ContactDetailAdapter extends RecyclerView.Adapter {

    /**
     * Read on every getItemCount and bind call, so it must not be null.
     */
    public List<ContactDetail> items;

    public ContactDetailAdapter(List<ContactDetail> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast relies on every holder coming from onCreateViewHolder, since there is only one
        // view type.
        ContactDetailViewHolder contactDetailViewHolder = (ContactDetailViewHolder) holder;
        ContactDetail item = items.get(position);
        contactDetailViewHolder.binding.setState(item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToParent is false because RecyclerView adds the row view itself; the cast needs
        // the layout's binding class to be a ViewStateBinding.
        ViewStateBinding binding = (ViewStateBinding) DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_contact_detail_select, parent, false);
        return new ContactDetailViewHolder(binding);
    }

    public class ContactDetailViewHolder extends RecyclerView.ViewHolder {
        public ViewStateBinding binding;

        public ContactDetailViewHolder(ViewStateBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    /**
     * Mutable row model set on the binding as its state; the listener's onSelect takes a value
     * string.
     */
    public static class ContactDetail {
        public String title;
        public String value;
        public boolean selected;
        public OnContactSelectListener listener;

        public ContactDetail(String title, String value, boolean selected, OnContactSelectListener listener) {
            this.title = title;
            this.value = value;
            this.selected = selected;
            this.listener = listener;
        }
    }

    public interface OnContactSelectListener {
        void onSelect(String value);
    }
}
