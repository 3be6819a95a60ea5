/*
 * List item for FlexibleAdapter that shows a CRM news card. It supplies the layout and type id 16,
 * binds the inflated view into a holder, and the holder hands the item's model and view model to
 * the binding.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import net.synovo.um.android.bossrevapp.R;

public class CrmNewsItem extends AbstractFlexibleItem2<CardItem> {
    public CrmNewsItem(@NonNull CardItem viewModel, @NonNull final BaseActivity context,
                       @Nullable ChatCardContext model) {
        super(viewModel, context, model);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View layoutView, FlexibleAdapter adapter) {
        // DataBindingUtil.bind returns the binding generated for this layout, assigned here as
        // ItemBinding5.
        ItemBinding5 binding = DataBindingUtil.bind(layoutView);
        return new CrmNewsViewHolder(binding, adapter );
    }

    @Override
    public int getLayoutRes() {
        return R.layout.card_crm_news;
    }

    @Override
    public int getType() {
        return 16;
    }

    public class CrmNewsViewHolder extends HubSwipeViewHolder {
        public final ItemBinding5 binding;

        public CrmNewsViewHolder(ItemBinding5 binding, FlexibleAdapter adapter) {
            super(binding.getRoot(), adapter);
            this.binding = binding;
        }

        @Override
        public void bindData(BaseFlexibleItem item) {
            this.item = item;
            // Items of any other class are stored but leave the binding untouched.
            if (item instanceof CrmNewsItem) {
                CrmNewsItem crmNewsItem = (CrmNewsItem) item;
                // The context comes from the CrmNewsItem that created this inner holder, not from
                // crmNewsItem, so a holder rebound to another item keeps passing its creator's
                // model.
                binding.setContext(CrmNewsItem.this.model);
                binding.setViewModel(crmNewsItem.viewModel);
            }
        }

    }
}
