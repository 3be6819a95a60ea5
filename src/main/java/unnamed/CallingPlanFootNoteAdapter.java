/*
 * Shows footnotes in a RecyclerView, one data-bound row per entry of the footNotes list.
 * onCreateViewHolder inflates the row layout into a binding wrapped in FootNoteViewHolder, and
 * onBindViewHolder hands the footnote at that position to the holder's binding. Nothing here calls
 * a notify method, so callers that change footNotes must notify the adapter before the change
 * shows.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.obnezo.app.payment.calling_plan.api.response.CallingPlanFootNote;

import java.util.ArrayList;
import java.util.List;

import net.synovo.um.android.bossrevapp.R;

public class CallingPlanFootNoteAdapter extends RecyclerView.Adapter {

    public final LayoutInflater inflater;
    /**
     * Backs both getItemCount and onBindViewHolder; it starts empty, so no rows appear until
     * entries are added.
     */
    public final List<CallingPlanFootNote> footNotes = new ArrayList<>();

    public CallingPlanFootNoteAdapter(final Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return footNotes.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder returns a FootNoteViewHolder for every view
        // type.
        final FootNoteViewHolder footNoteViewHolder = (FootNoteViewHolder) holder;
        final CallingPlanFootNote footNote = footNotes.get(position);
        footNoteViewHolder.binding.setFootNote(footNote);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        // attachToParent is false because RecyclerView adds the row view to the parent itself.
        final CallingPlanFootNoteBinding binding = DataBindingUtil.inflate(
            inflater, R.layout.calling_plan_footnote_item, parent, false
        );

        return new FootNoteViewHolder(binding);
    }

    public static class FootNoteViewHolder extends RecyclerView.ViewHolder {

        public final CallingPlanFootNoteBinding binding;

        public FootNoteViewHolder(final CallingPlanFootNoteBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
