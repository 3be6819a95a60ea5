package unnamed;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The member list of a message's details (chat_message_details): one row per other member of the conversation, showing
 * the member's name. A member whose contact the conversation does not hold shows an empty row.
 */
public class MemberListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final List<MessageDetailsPresenter.MemberItem> items;

    public MemberListAdapter(@NonNull List<MessageDetailsPresenter.MemberItem> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MessageDetailsPresenter.MemberItem item = items.get(position);
        ((TextView) holder.itemView).setText(item.contact != null ? item.contact.getDisplayName() : "");
    }
}
