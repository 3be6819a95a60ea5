package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.synovo.um.android.bossrevapp.R;

/**
 * The small labels of a calling plan destination: its images (type 1, an image URL) followed by
 * its country code (type 0).
 */
public class CallingPlanLabelAdapter extends RecyclerView.Adapter<CallingPlanLabelAdapter.LabelViewHolder> {

    public static final int TYPE_COUNTRY_CODE = 0;
    public static final int TYPE_IMAGE_URL = 1;

    public static class LabelData {
        @NonNull
        public final String value;
        public final int type;

        public LabelData(@NonNull String value, int type) {
            this.value = value;
            this.type = type;
        }
    }

    public final List<LabelData> items = new ArrayList<>();

    /** Hands the labels to the list's CallingPlanLabelAdapter; a list with another adapter is left alone. */
    public static void setLabels(RecyclerView list, @Nullable List<LabelData> labels) {
        if (list.getAdapter() instanceof CallingPlanLabelAdapter) {
            ((CallingPlanLabelAdapter) list.getAdapter()).setItems(labels);
        }
    }

    public static void bindItems(RecyclerView list, @Nullable List<LabelData> labels) {
        setLabels(list, labels);
    }

    public void setItems(@Nullable List<LabelData> labels) {
        items.clear();
        if (labels != null) {
            items.addAll(labels);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).type;
    }

    @NonNull
    @Override
    public LabelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_calling_plan_label_payments4, parent, false);
        return new LabelViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LabelViewHolder holder, int position) {
        LabelData label = items.get(position);
        boolean image = label.type == TYPE_IMAGE_URL;
        holder.image.setVisibility(image ? View.VISIBLE : View.GONE);
        holder.text.setVisibility(image ? View.GONE : View.VISIBLE);
        if (image) {
            BindingAdapters.bindSrcFromUrlNoScaling(holder.image, label.value);
        } else {
            holder.text.setText(label.value);
        }
    }

    public static class LabelViewHolder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final TextView text;

        public LabelViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.calling_plan_label_image);
            text = view.findViewById(R.id.calling_plan_label_text);
        }
    }
}
