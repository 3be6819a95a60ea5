/*
 * A list item that wraps a BannerInfo for the banner card layout. createViewHolder binds the
 * inflated view into a holder. The holder's setItem pushes a context and the banner model into the
 * binding. getType returns the fixed value 17.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import net.synovo.um.android.bossrevapp.R;

/**
 * Flexible list item that binds an BannerInfo to the banner card layout.
 */
public class CrmBannerItem extends AbstractFlexibleItem2<BannerInfo>{

    public CrmBannerItem(@NonNull BannerInfo object,
                         @NonNull BaseActivity activity, @Nullable ChatCardContext category) {
        super(object, activity, category);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.card_crm_banner;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        // The view passed in is already inflated, so bind attaches the generated binding to it.
        CardCrmBannerBinding binding = DataBindingUtil.bind(view);
        return new CrmBannerViewHolder(binding, adapter);
    }

    @Override
    public int getType() {
        return 17;
    }

    public class CrmBannerViewHolder extends HubSwipeViewHolder {

        public final CardCrmBannerBinding binding;

        public CrmBannerViewHolder(CardCrmBannerBinding binding, FlexibleAdapter adapter) {
            super(binding.getRoot(), adapter);
            this.binding = binding;
        }

        @Override
        public void setItem(final BaseFlexibleItem item) {
            this.item = item;
            // Items of other types are still stored in the holder's item field but leave the
            // binding untouched.
            if (item instanceof CrmBannerItem) {
                final AbstractFlexibleItem2 crmItem = (CrmBannerItem) item;
                // The context comes from the item that created this holder, while the model comes
                // from the item passed in.
                binding.setContext(CrmBannerItem.this.context);
                binding.setItem((BannerInfo) crmItem.model);
            }
        }
    }
}
