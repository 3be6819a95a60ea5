package unnamed;

import android.text.TextUtils;
import android.text.method.MovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.hbb20.CountryCodePicker;

/**
 * Binds login_enter_number (LoginActivity) to its DialogItem: the selected country (or the locale's
 * default) into the picker, the typed number into the input, the country/number error into the
 * error row. The picker's selection and the typed text go back into the model (applyCountry,
 * setPhoneNumber). Slots: 0 root, 1 label, 2 picker, 3 input, 4 error row, 5 error text.
 */
public class PhoneInputBindingImpl extends PhoneInputBinding {

    /** A country chosen in the picker becomes the model's country. */
    public InverseBindingListener countryListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String countryCode = BindingAdaptersKt.getSelectedCountryCode(PhoneInputBindingImpl.this.countryPicker);
            DialogItem vm = PhoneInputBindingImpl.this.mVm;
            if (vm != null) {
                vm.applyCountry(countryCode);
            }
        }
    };

    /** Edits in the number input become the model's number. */
    public InverseBindingListener numberListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String text = TextViewBindingAdapter.getTextString(PhoneInputBindingImpl.this.phoneInput);
            DialogItem vm = PhoneInputBindingImpl.this.mVm;
            if (vm != null) {
                vm.setPhoneNumber(text);
            }
        }
    };

    /**
     * Dirty bits: 1 the view model, 2 countryCode (167), 4 countryError (228), 8 phoneNumber (391),
     * 16 full invalidation.
     */
    public long mDirtyFlags = -1L;

    @NonNull
    public final LinearLayout errorRow;

    public PhoneInputBindingImpl(@Nullable DataBindingComponent component, @NonNull View view) {
        this(component, view, mapBindings(component, view, 6, null, null));
    }

    private PhoneInputBindingImpl(@Nullable DataBindingComponent component, @NonNull View view, Object[] bindings) {
        // The divider views of the base are not in the layout (nothing binds them).
        super(component, view, 1, (ImageView) null, (CountryCodePicker) bindings[2], (TextView) bindings[1],
                (TextView) null, (TextView) null, (TextView) null, (EditText) bindings[3], (TextView) bindings[5],
                (LinearLayout) bindings[4]);
        ((LinearLayout) bindings[0]).setTag(null);
        this.label.setTag(null);
        this.countryPicker.setTag(null);
        this.phoneInput.setTag(null);
        this.errorRow = (LinearLayout) bindings[4];
        this.errorRow.setTag(null);
        this.errorText.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable DialogItem vm) {
        updateRegistration(0, vm);
        this.mVm = vm;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(622);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (622 == variableId) {
            setViewModel((DialogItem) variable);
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
            case 167:
                bit = 2L;
                break;
            case 228:
                bit = 4L;
                break;
            case 391:
                bit = 8L;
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
        DialogItem vm = this.mVm;
        String countryCode = null;
        String defaultCountry = null;
        String countryError = null;
        String phoneNumber = null;
        MovementMethod movementMethod = null;
        if (vm != null) {
            if ((dirtyFlags & 0x13L) != 0L) {
                countryCode = vm.getCountryCode();
                defaultCountry = vm.getDefaultCountry();
            }
            if ((dirtyFlags & 0x15L) != 0L) {
                countryError = vm.getCountryError();
            }
            if ((dirtyFlags & 0x19L) != 0L) {
                phoneNumber = vm.getPhoneNumber();
            }
            if ((dirtyFlags & 0x11L) != 0L) {
                movementMethod = vm.getMovementMethod();
            }
        }
        // Listeners are attached once, on a full invalidation.
        if ((dirtyFlags & 0x10L) != 0L) {
            BindingAdaptersKt.setCountrySelectedListener(this.countryPicker, this.countryListener);
            TextViewBindingAdapter.setTextWatcher(this.phoneInput, null, null, null, this.numberListener);
        }
        if ((dirtyFlags & 0x11L) != 0L) {
            this.label.setMovementMethod(movementMethod);
        }
        if ((dirtyFlags & 0x13L) != 0L) {
            BindingAdaptersKt.bindSelectedCountry(this.countryPicker, countryCode, defaultCountry);
        }
        if ((dirtyFlags & 0x19L) != 0L) {
            TextViewBindingAdapter.setText(this.phoneInput, phoneNumber);
        }
        if ((dirtyFlags & 0x15L) != 0L) {
            // The error row shows only while there is an error text.
            TextViewBindingAdapter.setText(this.errorText, countryError);
            this.errorRow.setVisibility(TextUtils.isEmpty(countryError) ? View.GONE : View.VISIBLE);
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
            // 16 is in every mask, so everything binds and the listeners are attached.
            mDirtyFlags = 16L;
        }
        requestRebind();
    }
}
