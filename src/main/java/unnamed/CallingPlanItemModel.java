package unnamed;

import java.util.ArrayList;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.obnezo.app.payment.calling_plan.api.response.CallingPlan;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import net.synovo.um.android.bossrevapp.R;

/**
 * One calling plan card in the plan list and in search results. The section header (active,
 * suggested or all plans) is the item's header; the presenter handles the card's buttons.
 */
public class CallingPlanItemModel extends BaseFlexibleItem {

    /** Binding variable id of the plan card's item (calling_plan_item). */
    public static final int BINDING_VARIABLE = 622;

    @NonNull
    public final CallingPlan plan;
    @NonNull
    public final CallingPlanPresenter viewModel;
    /** Whether the card shows its details. */
    public boolean expanded;
    /** The plan's destination labels (images, then country codes) and the card's adapter that shows them. */
    public final ArrayList<CallingPlanLabelAdapter.LabelData> labels;
    public final CallingPlanLabelAdapter adapter = new CallingPlanLabelAdapter();

    public CallingPlanItemModel(@NonNull CallingPlan plan, @Nullable ChatCardContext header,
            @NonNull CallingPlanPresenter viewModel, @NonNull BaseActivity context) {
        super(context, header);
        this.plan = plan;
        this.viewModel = viewModel;
        this.labels = viewModel.getDestinationLabels(plan);
    }

    @Override
    public int getType() {
        return 12;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.calling_plan_item;
    }

    @Override
    public String getTitle() {
        return plan.getTitle();
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new PlanViewHolder(view, adapter);
    }

    /** Items are the same card when they show the same plan. */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof CallingPlanItemModel) {
            String planId = ((CallingPlanItemModel) obj).plan.getPlanId();
            return planId != null && planId.equals(plan.getPlanId());
        }
        return false;
    }

    @Override
    public int hashCode() {
        String planId = plan.getPlanId();
        return planId == null ? 0 : planId.hashCode();
    }

    public static class PlanViewHolder extends HubSwipeViewHolder<BaseFlexibleItem> {

        @Nullable
        public final ViewDataBinding binding;

        public PlanViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            this.binding = DataBindingUtil.bind(view);
        }

        @Override
        public void setItem(BaseFlexibleItem item) {
            super.setItem(item);
            if (binding != null && item instanceof CallingPlanItemModel) {
                binding.setVariable(BINDING_VARIABLE, item);
                binding.executePendingBindings();
            }
        }
    }
}
