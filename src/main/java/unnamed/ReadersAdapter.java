package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.synovo.um.android.bossrevapp.R;

/**
 * The readers of one chat message, shown as initials under the message. Callers keep items sorted
 * with comparator (case-insensitive display name) and notify the changes themselves.
 */
public class ReadersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final BaseActivity activity;
    public final List<MessageReaderViewModel> items = new ArrayList<>();
    public final Comparator<MessageReaderViewModel> comparator = new Comparator<MessageReaderViewModel>() {
        @Override
        public int compare(MessageReaderViewModel first, MessageReaderViewModel second) {
            return String.CASE_INSENSITIVE_ORDER.compare(nameOf(first), nameOf(second));
        }
    };

    public ReadersAdapter(BaseActivity activity) {
        this.activity = activity;
    }

    static String nameOf(MessageReaderViewModel reader) {
        String name = reader.contact.getDisplayName();
        return name == null ? "" : name;
    }

    /** The position of the reader with this user id, or -1. */
    public int indexOf(String userId) {
        for (int i = 0; i < items.size(); i++) {
            if (userId.equals(items.get(i).contact.userId)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.singlechat_readupto_item, parent, false);
        return new RecyclerView.ViewHolder(view) { };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TextView initials = holder.itemView.findViewById(R.id.readupto_initials);
        initials.setText(items.get(position).contact.getInitials());
    }
}
