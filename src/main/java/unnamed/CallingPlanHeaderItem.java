/*
 * A FlexibleAdapter header item for the calling-plan list. It inflates item_calling_plan_header,
 * binds itself into a SingleItemBinding through HeaderViewHolder, is hidden while the inherited
 * collapsed flag is set, and is equal to any other header with the same tag.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import net.synovo.um.android.bossrevapp.R;

public class CallingPlanHeaderItem extends ChatCardContext {

    public CallingPlanHeaderItem(@NonNull String id, int dateOfBirth, long profile, Boolean binding) {
        super(id, dateOfBirth, profile, binding);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_calling_plan_header;
    }

    @Override
    public FlexibleItemViewHolder createFlexibleViewHolder(View view, FlexibleAdapter adapter) {
        // Both factory methods build the same HeaderViewHolder from the view's binding, so either
        // adapter path renders the header the same way.
        SingleItemBinding binding = DataBindingUtil.bind(view);
        return new HeaderViewHolder(binding, adapter);
    }

    @Override
    public int getVisibility() {
        return collapsed ? View.GONE : View.VISIBLE;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        SingleItemBinding binding = DataBindingUtil.bind(view);
        return new HeaderViewHolder(binding, adapter);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof CallingPlanHeaderItem)) {
            return false;
        }
        // Only tag is compared, so two headers built with different constructor arguments but
        // equal tags are equal; hashCode keeps to the same rule.
        ChatCardContext item = (CallingPlanHeaderItem) obj;
        item.tag.equals(tag);
        return item.tag.equals(tag);

    }

    @Override
    public int hashCode() {
        return tag.hashCode();
    }

    public class HeaderViewHolder extends FlexibleItemViewHolder {
        public SingleItemBinding binding;

        public HeaderViewHolder(SingleItemBinding itemBinding, FlexibleAdapter adapter) {
            super(itemBinding.getRoot(), adapter, true);
            this.binding = itemBinding;
        }

        @Override
        public void bindItem(ChatCardContext profileItem) {
            // Items of any other type are ignored; executePendingBindings applies the new profile
            // at once instead of waiting for the next frame.
            if (profileItem instanceof CallingPlanHeaderItem) {
                binding.setProfile((CallingPlanHeaderItem) profileItem);
                binding.executePendingBindings();
            }
        }
    }
}
