/*
 * Sectionable flexible-adapter item that shows one contact to invite, placed under a
 * ContactHeaderItem2 section header. Its view holder binds the card_invite_contact view to a
 * BaseContactItemBinding. On bind, it sets the item found at that position and flushes the
 * bindings at once. Two items are equal when their contacts' unique ids match, ignoring case.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractSectionableItem;
import eu.davidea.flexibleadapter.items.IHeader;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

import net.synovo.um.android.bossrevapp.R;

public class InviteContactItem extends AbstractSectionableItem {

    public DisplayDetails contact;
    public ContactHeaderItem2 header;
    public InviteListener listener;

    public InviteContactItem(@NonNull DisplayDetails contact, @NonNull ContactHeaderItem2 header, @NonNull InviteListener listener) {
        // The header goes to the superclass and is also kept in the field that getHeader and
        // setHeader read and write.
        super(header);
        setEnabled(true);
        setSelectable(true);
        this.contact = contact;
        this.header = header;
        this.listener = listener;
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, RecyclerView.ViewHolder holder, int position, List payloads) {
        ContactViewHolder viewHolder = (ContactViewHolder) holder;
        // Reads the item back from the adapter at this position rather than using this instance.
        InviteContactItem item = (InviteContactItem)adapter.getItem(position);
        viewHolder.binding.setContact(item);
        // Applies the bindings now instead of on the next frame, so a recycled row shows the new
        // contact immediately.
        viewHolder.binding.executePendingBindings();
    }

    @Override
    public ContactViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        BaseContactItemBinding binding = DataBindingUtil.bind(view);
        return new ContactViewHolder(binding, adapter);
    }

    @Override
    public boolean equals(Object obj) {
        // Only an InviteContactItem can match, and contact unique ids are compared without regard to case.
        if (obj instanceof InviteContactItem) {
            DisplayDetails conversation = ((InviteContactItem) obj).contact;
            return contact.getUniqueId().equalsIgnoreCase(conversation.getUniqueId());
        }
        return false;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.card_invite_contact;
    }

    @Override
    public IHeader getHeader() {
        return header;
    }

    @Override
    public void setHeader(IHeader header) {
        // A header of any other type throws a ClassCastException here.
        this.header = (ContactHeaderItem2) header;
    }

    public class ContactViewHolder extends FlexibleViewHolder {

        public BaseContactItemBinding binding;

        public ContactViewHolder(BaseContactItemBinding binding, FlexibleAdapter adapter) {
            super(binding.getRoot(), adapter);
            this.binding = binding;
        }
    }

    public interface InviteListener {
    }
}
