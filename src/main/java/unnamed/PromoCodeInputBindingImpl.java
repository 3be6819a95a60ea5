package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.TextViewBindingAdapter;

/**
 * Binding of layout_promo_code_input, the promo-code block of the top-up confirm screen: the code typed goes into
 * the top-up view model (setPhoneNumber, which validateCreditCardPromo checks and the top-up sends) and the apply
 * button, which shows the promo's message once checked, runs the listener FundsConfirmTopUpBinding hands it.
 * Slots: 0 root, 1 input, 2 apply button.
 */
public class PromoCodeInputBindingImpl extends PromoCodeInputBinding {

    /** Edits in the input become the view model's promo code. */
    public InverseBindingListener inputListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String text = TextViewBindingAdapter.getTextString(PromoCodeInputBindingImpl.this.input);
            FundsTopUpViewModel vm = PromoCodeInputBindingImpl.this.viewModel;
            if (vm != null) {
                vm.setPhoneNumber(text);
            }
        }
    };

    /**
     * Dirty bits: 1 the view model, 2 the code (443), 4 the apply button's text (447), 8 the click listener,
     * 16 full invalidation.
     */
    public long mDirtyFlags = -1L;

    @NonNull
    public final EditText input;
    @NonNull
    public final Button applyButton;

    public PromoCodeInputBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }

    private PromoCodeInputBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        super(bindingComponent, root, 1);
        ((LinearLayout) bindings[0]).setTag(null);
        this.input = (EditText) bindings[1];
        this.input.setTag(null);
        this.applyButton = (Button) bindings[2];
        this.applyButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable FundsTopUpViewModel value) {
        updateRegistration(0, value);
        this.viewModel = value;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(622);
        super.requestRebind();
    }

    @Override
    public void setClickListener(@Nullable View.OnClickListener value) {
        this.clickListener = value;
        synchronized (this) {
            mDirtyFlags |= 8L;
        }
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (622 == variableId) {
            setViewModel((FundsTopUpViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0) {
            return false;
        }
        long bit;
        switch (fieldId) {
            case 0:
                bit = 1L;
                break;
            case 443:
                bit = 2L;
                break;
            case 447:
                bit = 4L;
                break;
            default:
                return false;
        }
        synchronized (this) {
            mDirtyFlags |= bit;
        }
        return true;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        FundsTopUpViewModel vm = this.viewModel;
        String code = null;
        String applyText = null;
        if (vm != null) {
            if ((dirtyFlags & 0x13L) != 0L) {
                code = vm.phoneNumber;
            }
            if ((dirtyFlags & 0x15L) != 0L) {
                applyText = vm.getPromoButtonText();
            }
        }
        // The watcher is attached once, on a full invalidation.
        if ((dirtyFlags & 0x10L) != 0L) {
            TextViewBindingAdapter.setTextWatcher(this.input, null, null, null, this.inputListener);
        }
        if ((dirtyFlags & 0x13L) != 0L) {
            TextViewBindingAdapter.setText(this.input, code);
        }
        if ((dirtyFlags & 0x15L) != 0L) {
            TextViewBindingAdapter.setText(this.applyButton, applyText);
        }
        if ((dirtyFlags & 0x18L) != 0L) {
            this.applyButton.setOnClickListener(this.clickListener);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 16 is in every mask, so everything binds and the watcher is attached.
            mDirtyFlags = 16L;
        }
        requestRebind();
    }
}
