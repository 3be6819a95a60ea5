/*
 * Drives drag reordering of the call-priority rows for an ItemTouchHelper. Only the MINUTES row
 * gets drag directions, and each move is applied straight to the adapter's priorities list. Both
 * affected rows are then rebound with their new positions. Swiping is off, and the moved flag is
 * raised by each move and lowered when the drag ends.
 */
package com.obnezo.app.home.settings.call;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

public class CallPriorityTouchCallback extends ItemTouchHelper.Callback {
    public final CallPriorityAdapter adapter;
    public boolean moved = false;

    public CallPriorityTouchCallback(CallPriorityAdapter callPriorityAdapter) {
        this.adapter = callPriorityAdapter;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        int dragFlags = 0;
        boolean isMinutes = this.adapter.priorities.get(viewHolder.getAdapterPosition()).getType() == CallPriority.CallPriorityType.MINUTES;
        // In ItemTouchHelper terms 3 is UP|DOWN and 48 is START|END. The swipe directions never
        // take effect because isItemViewSwipeEnabled returns false. Rows other than MINUTES get no
        // drag direction, so ItemTouchHelper will not drag them.
        int swipeFlags = 48;
        if (isMinutes) {
            dragFlags = 3;
        }
        return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // A long press can also begin a drag, besides the touch-down start in the adapter.
        return true;
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder targetHolder) {
        // The adapter creates only one view type, so this only guards against mixed holders.
        if (viewHolder.getItemViewType() != targetHolder.getItemViewType()) {
            return false;
        }
        int fromPosition = viewHolder.getAdapterPosition();
        int toPosition = targetHolder.getAdapterPosition();
        List<CallPriority> priorities = this.adapter.priorities;
        // Adjacent swaps carry the item to toPosition and shift the items between by one. For
        // example, moving 0 to 2 in [A, B, C] gives [B, A, C] and then [B, C, A].
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(priorities, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(priorities, i, i - 1);
            }
        }
        // Positions are read after this notify so they reflect the move; each row's item and
        // binding are then refreshed right away.
        this.adapter.notifyItemMoved(fromPosition, toPosition);
        CallPriorityAdapter.PriorityViewHolder source = (CallPriorityAdapter.PriorityViewHolder) viewHolder;
        source.priority.setPosition(viewHolder.getAdapterPosition());
        source.binding.setPriority(source.priority);
        source.binding.notifyChange();
        source.binding.executePendingBindings();
        CallPriorityAdapter.PriorityViewHolder target = (CallPriorityAdapter.PriorityViewHolder) targetHolder;
        target.priority.setPosition(targetHolder.getAdapterPosition());
        target.binding.setPriority(target.priority);
        target.binding.notifyChange();
        target.binding.executePendingBindings();
        this.moved = true;
        return true;
    }

    @Override
    public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // Action state 0 is the idle state, reached when the dragged row is released.
        if (actionState == 0 && this.moved) {
            this.moved = false;
        }
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
    }
}
