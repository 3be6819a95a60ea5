/*
 * List row for one IMTUPromo in a FlexibleAdapter, drawn from item_imtu_promo as view type 20.
 * createViewHolder binds the view with data binding and wraps it in a PromoViewHolder, whose bind
 * stores the item and pushes it into the binding. Equality compares promo ids only, so items with
 * the same id count as one row.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.obnezo.app.payment.imtu.api.response.IMTUPromo;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import net.synovo.um.android.bossrevapp.R;

public class PromoItem extends BaseFlexibleItem {

    @NonNull
    public final IMTUPromo promo;

    public PromoItem(@NonNull IMTUPromo promo, @NonNull ChatCardContext chatCardContext, @NonNull BaseActivity activity) {

        super(activity, chatCardContext);

        this.promo = promo;

    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(
            View view,
            FlexibleAdapter flexibleAdapter) {

        // DataBindingUtil.bind returns the binding generated for the view's layout, so the cast
        // holds only for views inflated from item_imtu_promo.
        PromoItemBinding promoItemBinding =
                (PromoItemBinding) DataBindingUtil.bind(view);

        PromoViewHolder promoViewHolder = new PromoViewHolder(promoItemBinding, flexibleAdapter);

        return promoViewHolder;

    }

    @Override
    public boolean equals(Object obj) {

        if (obj instanceof PromoItem) {

            PromoItem promoItem = (PromoItem) obj;

            // The other item's id is the receiver of equals, so a null id there throws
            // NullPointerException.
            return promoItem.promo.getId().equals(promo.getId());

        }

        return false;

    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_imtu_promo;
    }

    @Override
    public int getType() {
        return 20;
    }

    public class PromoViewHolder extends HubSwipeViewHolder {

        public PromoItemBinding binding;

        public PromoViewHolder(PromoItemBinding promoItemBinding,
                               FlexibleAdapter flexibleAdapter) {

            super(promoItemBinding.getRoot(), flexibleAdapter);

            binding = promoItemBinding;

        }

        @Override
        public void bind(BaseFlexibleItem item) {

            PromoItem promoItem = (PromoItem) item;

            this.item = promoItem;

            binding.setItem(promoItem);

            // Applies the new item at once instead of on the next frame, so the row shows it as
            // soon as bind returns.
            binding.executePendingBindings();

        }

    }

}
