package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractSectionableItem;
import eu.davidea.flexibleadapter.items.IFilterable;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;
import java.util.regex.Pattern;

import net.synovo.um.android.bossrevapp.R;

/**
 * One contact row of the Boss Share recipient list, under its letter section. A tap hands the
 * recipient to the listener, which validates it and starts the transfer.
 */
public class ContactItem extends AbstractSectionableItem<ContactItem.ContactViewHolder, ContactHeaderItem2>
        implements IFilterable<String> {

    public interface ItemListener {
        void startTransfer(ContactRecipient recipient);
    }

    @NonNull
    public final ContactRecipient recipient;
    @NonNull
    public final ItemListener listener;
    /** The search the list was built with; rows are kept only while it matches. */
    @Nullable
    public final Pattern highlightPattern;

    public ContactItem(ContactHeaderItem2 header, @NonNull ContactRecipient recipient, @NonNull ItemListener listener,
            @Nullable Pattern highlightPattern) {
        super(header);
        this.recipient = recipient;
        this.listener = listener;
        this.highlightPattern = highlightPattern;
    }

    @Override
    public boolean filter(String constraint) {
        if (highlightPattern == null || constraint == null) {
            return true;
        }
        DisplayDetails contact = recipient.contactInfo;
        CharSequence name = contact.getDisplayName();
        String number = contact.getFirstPhoneNumber();
        return (name != null && highlightPattern.matcher(name).find())
                || (number != null && highlightPattern.matcher(number).find());
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_boss_share_contact_payments4;
    }

    @Override
    public ContactViewHolder createViewHolder(View view, FlexibleAdapter<IFlexible> adapter) {
        return new ContactViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<IFlexible> adapter, ContactViewHolder holder, int position,
            List<Object> payloads) {
        DisplayDetails contact = recipient.contactInfo;
        holder.name.setText(contact.getDisplayName());
        String number = contact.getFirstPhoneNumber();
        holder.number.setText(number != null ? number : "");
        holder.itemView.setOnClickListener(v -> listener.startTransfer(recipient));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ContactItem)) {
            return false;
        }
        return recipient.contactInfo.getUniqueId().equals(((ContactItem) o).recipient.contactInfo.getUniqueId());
    }

    @Override
    public int hashCode() {
        return recipient.contactInfo.getUniqueId().hashCode();
    }

    public static class ContactViewHolder extends FlexibleViewHolder {
        public final TextView name;
        public final TextView number;

        public ContactViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            name = view.findViewById(R.id.boss_share_contact_name);
            number = view.findViewById(R.id.boss_share_contact_number);
        }
    }
}
