/*
 * Binds one suggested phone number to a card. The setters store the listener or the
 * SuggestedNumber, set a dirty bit and request a rebind; executeBindings later copies the country
 * name, flag and formatted number into the views. A click on the button comes back through
 * PositionClickListener to onPositionClick, which passes the number to the listener.
 */
package unnamed;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class ClickableItemBinding extends CardItemBinding implements PositionClickListener.Callback2 {

    public final View.OnClickListener mCallback96;

    /**
     * Bit 1 means the listener changed, bit 2 the view model, and bit 4 a full rebind requested by
     * invalidateAll.
     */
    public long mDirtyFlags;

    public ClickableItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, null));
    }

    private ClickableItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageButton) bindings[4], (CardView) bindings[0], (TextView) bindings[2], (ImageView) bindings[1], (TextView) bindings[3]);
        this.mDirtyFlags = -1L;
        this.button.setTag(null);
        this.card.setTag(null);
        this.titleText.setTag(null);
        this.icon.setTag(null);
        this.subtitleText.setTag(null);
        setRootTag(root);
        this.mCallback96 = new PositionClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void setItem(@Nullable NumberCorrectorAdapter.SuggestionListener item) {
        this.mItem = item;
        synchronized (this) {
            // The listener is read only when a click arrives, so bit 1 alone causes no view
            // updates in executeBindings.
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(138);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable SuggestedNumber viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(568);
        super.requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        String viewModelCountryName;
        String viewModelFormattedNumber;
        String viewModelCountryIsoCode;
        long j;
        // Taking and clearing the flags under the lock means a setter that runs during this pass
        // sets bits for the next pass instead of losing them.
        synchronized (this) {
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        SuggestedNumber suggestedNumber = this.mViewModel;
        // Mask 6 covers bits 2 and 4, a new view model or a full rebind; with a null view model
        // the three strings stay null and the views are cleared.
        if ((j & 6) == 0 || suggestedNumber == null) {
            viewModelCountryName = null;
            viewModelFormattedNumber = null;
            viewModelCountryIsoCode = null;
        } else {
            viewModelCountryName = suggestedNumber.getCountryName();
            viewModelCountryIsoCode = suggestedNumber.getCountryIsoCode();
            viewModelFormattedNumber = suggestedNumber.getFormattedNumber();
        }
        // The click listener is attached only on a full rebind, because it never changes after
        // construction.
        if ((j & 4) != 0) {
            this.button.setOnClickListener(this.mCallback96);
        }
        if ((j & 6) != 0) {
            TextViewBindingAdapter.setText(this.titleText, viewModelCountryName);
            BindingAdaptersKt.setCountryFlag(this.icon, viewModelCountryIsoCode);
            TextViewBindingAdapter.setText(this.subtitleText, viewModelFormattedNumber);
        }
    }

    @Override
    public final void onPositionClick(int callbackArg_0, View callbackArg_1) {
        NumberCorrectorAdapter.SuggestionListener cardItem = this.mItem;
        SuggestedNumber suggestedNumber = this.mViewModel;
        // Both the listener and the view model must be set; otherwise the click is ignored.
        boolean cardItemBoolean = cardItem != null;
        if (cardItemBoolean && suggestedNumber != null) {
            cardItem.onNumberSelected(suggestedNumber.getNumber());
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, so earlier bits are replaced by bit 4, which every
            // view update in executeBindings tests.
            this.mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Ids other than 138 and 568 return false, so the caller knows this binding has no such
        // variable.
        if (138 == variableId) {
            setItem((NumberCorrectorAdapter.SuggestionListener) variable);
        } else if (568 != variableId) {
            return false;
        } else {
            setViewModel((SuggestedNumber) variable);
        }
        return true;
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so a field change never requests a rebind.
        return false;
    }
}
