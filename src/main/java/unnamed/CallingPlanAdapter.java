/*
 * Shows a list of calling plan items in a RecyclerView. Each row is inflated from the
 * calling_plan_dnl_item layout with data binding and bound by passing the item at its position to
 * the binding as its view model. The items list is public, and nothing here notifies the adapter
 * when it changes, so whoever edits it must call a notify method afterwards.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.synovo.um.android.bossrevapp.R;

public class CallingPlanAdapter extends RecyclerView.Adapter { 

    /**
     * Backs both getItemCount and onBindViewHolder, so an adapter position indexes straight into
     * this list.
     */
    public final List<CallingPlanItem> items = new ArrayList<>();
    public final LayoutInflater inflater;

    public CallingPlanAdapter( Context context ) {
        this.inflater = LayoutInflater.from( context );
         }

    @Override
    public int getItemCount() {
        return items.size();
        }

    @Override
    public void onBindViewHolder( @NonNull final RecyclerView.ViewHolder holder, final int position ) {
         
        // The cast holds because onCreateViewHolder is the only place these holders are created.
        CallingPlanViewHolder callingPlanViewHolder = (CallingPlanViewHolder) holder;
        final CallingPlanItem item = items.get(position);
        callingPlanViewHolder.binding.setViewModel(item);
         }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        final ImageTextViewBinding binding = DataBindingUtil.inflate(inflater, R.layout.calling_plan_dnl_item, parent, false);
        return new CallingPlanViewHolder(binding);
    }

    public static class CallingPlanViewHolder extends RecyclerView.ViewHolder {
        public final ImageTextViewBinding binding;

        public CallingPlanViewHolder(final ImageTextViewBinding b ) {
            super( b.getRoot() );  
            binding = b;      
            }
        }
    }
