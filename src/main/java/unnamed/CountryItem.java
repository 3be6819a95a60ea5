/*
 * Flexible-adapter list item for one calling-rate country, drawn with the card_country layout
 * under view type 11. Equality and hashCode both use the country name, so the adapter treats two
 * items for the same name as one row. The view holder binds the item to an ItemCardBinding only
 * when it is a CountryItem.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import net.synovo.um.android.bossrevapp.R;

public class CountryItem extends BaseFlexibleItem {

    public final CallingRateInfo country;
    public boolean selected;

    /** Whether the row shows the dialled number next to the country (search results). */
    public boolean showNumber;

    public CountryItem(@NonNull CallingRateInfo country, @NonNull BaseActivity activity, @Nullable ChatCardContext cardContext) {
        super(activity, cardContext);

        this.country = country;
    }

    @Override
    public int getType() {
        return 11;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.card_country;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        ItemCardBinding binding = DataBindingUtil.bind(view);
        return new CountryViewHolder(binding, adapter);
    }

    @Override
    public boolean equals(Object obj) {
        if(obj instanceof CountryItem){
            CountryItem countryItem = (CountryItem) obj;
            // Compares the country name alone, so two items for the same country still match when
            // their selected or showNumber flags differ.
            return countryItem.country.name.equals(country.name);
        }
        return false;
    }


    @Override
    public int hashCode() {
        return country.name.hashCode();
    }

    @NonNull
    @Override
    public String toString() {
        // The text form is the country's note, not its name.
        return country.note;
    }

    public class CountryViewHolder extends HubSwipeViewHolder {

        public final ItemCardBinding binding;

        public CountryViewHolder(ItemCardBinding binding, FlexibleAdapter adapter) {
            super(binding.getRoot(), adapter);
            this.binding = binding;
        }

        @Override
        public void setItem(BaseFlexibleItem item) {
            // The item is stored even when it is not a CountryItem, but then nothing is bound.
            this.item = item;

            if (item instanceof CountryItem) {
                CountryItem countryItem = (CountryItem) item;
                binding.setModel(countryItem);
            }
        }
    }
}
