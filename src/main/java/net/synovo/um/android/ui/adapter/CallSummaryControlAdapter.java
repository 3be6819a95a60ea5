package net.synovo.um.android.ui.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.synovo.um.android.bossrevapp.R;
import net.synovo.um.android.ui.listener.SingleClickListener;

/**
 * The action buttons of the call summary ("topUp", "moneyTransfer", "bossShare", "fundMore",
 * "addFavorite", "removeFavorite", "createNew", "addToExist", "invite", "FBpost"): one button per
 * tag, a click hands the tag to the listener.
 */
public class CallSummaryControlAdapter extends RecyclerView.Adapter<CallSummaryControlAdapter.ControlHolder> {

    public interface OnControlClickListener {
        void onClick(String tag);
    }

    private final Context context;
    private final List<String> tags = new ArrayList<String>();
    private final OnControlClickListener listener;

    public CallSummaryControlAdapter(Context context, List<String> tags, OnControlClickListener listener) {
        this.context = context;
        if (tags != null) {
            this.tags.addAll(tags);
        }
        this.listener = listener;
    }

    public void setItems(List<String> items) {
        tags.clear();
        if (items != null) {
            tags.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public ControlHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView button = new TextView(parent.getContext());
        button.setGravity(Gravity.CENTER);
        int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
        button.setPadding(pad, pad, pad, pad);
        button.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ControlHolder(button);
    }

    @Override
    public void onBindViewHolder(ControlHolder holder, int position) {
        final String tag = tags.get(position);
        holder.label.setTag(tag);
        holder.label.setText(labelOf(tag));
        holder.label.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (listener != null) {
                    listener.onClick(tag);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    private String labelOf(String tag) {
        int id;
        switch (tag) {
            case "topUp": id = R.string.old_summary_top_up; break;
            case "moneyTransfer": id = R.string.old_summary_money_transfer; break;
            case "bossShare": id = R.string.old_summary_boss_share; break;
            case "fundMore": id = R.string.old_summary_fund_more; break;
            case "addFavorite": id = R.string.old_summary_add_favorite; break;
            case "removeFavorite": id = R.string.old_summary_remove_favorite; break;
            case "createNew": id = R.string.old_summary_create_contact; break;
            case "addToExist": id = R.string.old_summary_add_to_contact; break;
            case "invite": id = R.string.old_summary_invite; break;
            case "FBpost": id = R.string.old_summary_facebook; break;
            default: return tag;
        }
        return context.getString(id);
    }

    static class ControlHolder extends RecyclerView.ViewHolder {
        final TextView label;

        ControlHolder(TextView view) {
            super(view);
            label = view;
        }
    }
}
