/*
 * Shows the view model's call-priority rows in a RecyclerView with a single row layout. The
 * adapter binds from its own priorities list; submitList swaps in a new list whole, and the drag
 * callback reorders that same list in place. Each row's view holder starts a drag through the view
 * model's touch helper on touch down.
 */
package com.obnezo.app.home.settings.call;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.view.MotionEventCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.synovo.um.android.bossrevapp.R;

import unnamed.BaseListAdapter;
import unnamed.BaseViewHolder;
import unnamed.SettingsCallBinding;

public class CallPriorityAdapter extends BaseListAdapter {
    public final CallPriorityViewModel viewModel;
    public List<CallPriority> priorities = new ArrayList();

    public class PriorityViewHolder extends BaseViewHolder<CallPriority> implements View.OnTouchListener {
        public SettingsCallBinding binding;
        public CallPriority priority;

        public PriorityViewHolder(SettingsCallBinding settingsCallBinding) {
            super(settingsCallBinding.getRoot());
            this.binding = settingsCallBinding;
            // Hands this holder to the layout as its touch listener and gives the layout the view
            // model, so layout expressions can reach both.
            settingsCallBinding.setTouchListener(this);
            this.binding.setSettings(CallPriorityAdapter.this.viewModel);
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // A drag starts on press, without waiting for a long press; returning false lets the
            // view go on handling the event. touchHelper is read only here, after the view model
            // constructor has assigned it, because the adapter is built before the helper.
            if (MotionEventCompat.getActionMasked(motionEvent) == MotionEvent.ACTION_DOWN) {
                CallPriorityAdapter.this.viewModel.touchHelper.startDrag(this);
            }
            return false;
        }
    }

    public CallPriorityAdapter(CallPriorityViewModel callPriorityViewModel) {
        this.viewModel = callPriorityViewModel;
    }

    @Override
    public void submitList(List list, boolean animate) {
        // animate is ignored and the list is kept by reference, not copied; a full refresh follows
        // because no per-item changes are worked out.
        this.priorities = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.priorities.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        PriorityViewHolder priorityViewHolder = (PriorityViewHolder) viewHolder;
        // Writing the index back keeps each row's position equal to where it is shown, which also
        // changes its equals and hashCode.
        this.priorities.get(i).setPosition(i);
        priorityViewHolder.priority = this.priorities.get(i);
        priorityViewHolder.binding.setPriority(priorityViewHolder.priority);
        // Applies the binding now rather than on the next frame, so the row never shows the
        // previous item's data.
        priorityViewHolder.binding.executePendingBindings();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Only one view type exists, so i goes unused; attachToRoot is false because RecyclerView
        // attaches the row itself.
        return new PriorityViewHolder((SettingsCallBinding) DataBindingUtil.inflate(LayoutInflater.from(viewGroup.getContext()), R.layout.item_call_priority, viewGroup, false));
    }
}
