/*
 * RecyclerView adapter that shows TypingIndicatorViewModel rows, each inflated from one
 * data-binding layout. The adapter owns its item list, and callers replace it only through
 * updateItems. updateItems diffs the old list against the new one with DiffUtil and dispatches
 * fine-grained change notifications. Each row receives its own item plus one ChatHolder, shared by
 * all rows and built from the constructor's callback.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.obnezo.app.chat.ChatViewModel2;

import java.util.ArrayList;
import java.util.List;

import net.synovo.um.android.bossrevapp.R;

public class QuickSwitchAdapter extends RecyclerView.Adapter {

    /**
     * Changed only in updateItems. ItemDiffCallback reads this list by reference, so it must stay
     * unchanged while a diff is being computed.
     */
    public final List<TypingIndicatorViewModel> items = new ArrayList<>();
    public final ChatHolder presenter;
    public final LayoutInflater inflater;

    public QuickSwitchAdapter(@NonNull ChatViewModel2 callback, Context context) {
        this.presenter = new ChatHolder(callback);
        this.inflater = LayoutInflater.from(context);
    }

    @UiThread
    public boolean updateItems(@NonNull List<TypingIndicatorViewModel> items) {
        boolean isOutgoing = false;
        if (this.items.size() > 0 && items.size() > 0) {
            String oldItem = this.items.get(0).getDisplayText();
            String newItem = items.get(0).getDisplayText();
            isOutgoing = !oldItem.equals(newItem);
        }
        // Must run before clear(), because the callback holds this very list as its old list;
        // clearing first would diff against an empty list.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new ItemDiffCallback(this.items, items));
        this.items.clear();
        // addAll copies the caller's elements, so later edits to the caller's list reach the
        // adapter only through another updateItems call.
        this.items.addAll(items);
        // Dispatched after the swap, so getItemCount already reports the new size when
        // RecyclerView applies the updates.
        diffResult.dispatchUpdatesTo(this);
        return isOutgoing;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        QuickSwitchViewHolder bindingViewHolder7 = (QuickSwitchViewHolder) holder;
        TypingIndicatorViewModel item = items.get(position);
        ChatHolder presenter = this.presenter;
        bindingViewHolder7.binding.setPrimaryItem(item);
        bindingViewHolder7.binding.setSecondaryItem(presenter);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToParent is false because RecyclerView attaches the row itself; viewType is
        // ignored because all rows share one layout.
        SelectorBinding binding = DataBindingUtil.inflate(inflater, R.layout.item_quick_switch, viewGroup, false);
        return new QuickSwitchViewHolder(binding);
    }

    public class ItemDiffCallback extends DiffUtil.Callback {

        public List<TypingIndicatorViewModel> oldItems;
        public List<TypingIndicatorViewModel> newItems;

        public ItemDiffCallback(List<TypingIndicatorViewModel> oldItems, List<TypingIndicatorViewModel> newItems) {
            this.oldItems = oldItems;
            this.newItems = newItems;
        }

        @Override
        public int getOldListSize() {
            return oldItems.size();
        }

        @Override
        public int getNewListSize() {
            return newItems.size();
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            TypingIndicatorViewModel oldItem = oldItems.get(oldItemPosition);
            TypingIndicatorViewModel newItem = newItems.get(newItemPosition);
            return oldItem.equals(newItem);
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            TypingIndicatorViewModel oldItem = oldItems.get(oldItemPosition);
            TypingIndicatorViewModel newItem = newItems.get(newItemPosition);
            // Rows are matched by display text, so items with equal text count as the same row,
            // and equals alone decides whether that row is rebound.
            return oldItem.getDisplayText().equals(newItem.getDisplayText());
        }

        @Nullable
        @Override
        public Object getChangePayload(int oldItemPosition, int newItemPosition) {
            // The base implementation returns null, so a changed row is rebound in full rather
            // than with a partial payload.
            return super.getChangePayload(oldItemPosition, newItemPosition);
        }
    }
}
