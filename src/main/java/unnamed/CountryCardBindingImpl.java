package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binds card_country, the searches' country row (CountryItem): the title shows the country's name,
 * highlighted with the item's pattern, the subtitle its first rate, and a click selects the country
 * (the item's ActivityNavigator). The mapBindings slots are 0 card, 1 image, 2 title, 3 subtitle,
 * 4 date and 5 badge.
 */
public class CountryCardBindingImpl extends ItemCardBinding {
    /** Bit 0x1 means model changed and 0x2 means full invalidate. */
    public long dirtyFlags = -1L;

    public CountryCardBindingImpl(@Nullable final DataBindingComponent dataBindingComponent, @NonNull final View view) {
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 6, null, null));
    }

    private CountryCardBindingImpl(final DataBindingComponent dataBindingComponent, final View view, final Object[] bindings) {
        super(dataBindingComponent, view, 0, (ImageView) bindings[1], (TextView) bindings[2], (CardView) bindings[0], (TextView) bindings[3], (TextView) bindings[4], (TextView) bindings[5]);
        this.card.setTag(null);
        this.image.setTag(null);
        this.title.setTag(null);
        this.subtitle.setTag(null);
        this.date.setTag(null);
        this.badge.setTag(null);
        this.setRootTag(view);
        this.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2L;
        }
        this.requestRebind();
    }

    @Override
    public boolean setVariable(final int variableId, @Nullable final Object variable) {
        if (622 == variableId) {
            this.setModel((CountryItem) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setModel(@Nullable final CountryItem model) {
        this.mModel = model;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(622);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final CountryItem model = this.mModel;
        if ((dirtyFlags & 0x3L) != 0L) {
            CallingRateInfo country = model != null ? model.country : null;
            BindingAdapters.bindHighlightText(this.title, country != null ? country.note : null, model != null ? model.pattern : null);
            this.subtitle.setText(country != null && country.rates != null && country.rates.length > 0
                    ? AppUtils.getCallRateText(this.subtitle.getContext(), country.rates[0]) : null);
            this.card.setOnClickListener(model == null ? null : v -> model.itemHelper.selectCountry(model.country));
        }
    }
}
