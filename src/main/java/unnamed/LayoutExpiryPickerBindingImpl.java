package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.Calendar;
import java.util.Locale;

/**
 * Binding of the card expiry picker (layout_expiry_picker): slot 2 ("hoursPicker") picks the month
 * (01-12), slot 4 ("minutesPicker") the year (this year and the next 20); each pick is written into the
 * values' calendar. Slot 3 (OK) hands the calendar to the dialog's listener and closes the dialog, slot 1
 * (cancel) closes it. The values are observed (year 631, month 360). Dirty bits: 1 values or their
 * properties, 2 dialog, 4 full rebind.
 */
public class LayoutExpiryPickerBindingImpl extends PickerDialogBinding {
    private static final int YEARS_SHOWN = 21;
    private final int firstYear = Calendar.getInstance().get(Calendar.YEAR);
    private final String[] monthLabels = new String[12];
    private final String[] yearLabels = new String[YEARS_SHOWN];
    private long mDirtyFlags = -1L;

    public LayoutExpiryPickerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, (ViewDataBinding.IncludedLayouts) null, (SparseIntArray) null));
    }

    private LayoutExpiryPickerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1, (Button) bindings[1], (NumberPicker) bindings[2], (Button) bindings[3], (NumberPicker) bindings[4]);
        ((View) bindings[0]).setTag(null);
        this.cancelButton.setTag(null);
        this.hoursPicker.setTag(null);
        this.okButton.setTag(null);
        this.minutesPicker.setTag(null);
        for (int i = 0; i < 12; i++) {
            monthLabels[i] = String.format(Locale.US, "%02d", i + 1);
        }
        for (int i = 0; i < YEARS_SHOWN; i++) {
            yearLabels[i] = String.valueOf(firstYear + i);
        }
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setPickerValues(@Nullable PickerValues pickerValues) {
        updateRegistration(0, pickerValues);
        this.mPickerValues = pickerValues;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        super.requestRebind();
    }

    @Override
    public void setButtonModel(@Nullable ExpiryPickerDialogFragment buttonModel) {
        this.mButtonModel = buttonModel;
        synchronized (this) {
            mDirtyFlags |= 2L;
        }
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        final PickerValues values = this.mPickerValues;
        if ((dirtyFlags & 5L) != 0L) {
            ExpiryPickerDialogFragment.bindDisplayValues(this.hoursPicker, monthLabels, values == null ? null
                    : (picker, oldVal, newVal) -> values.calendar.set(Calendar.MONTH, newVal));
            ExpiryPickerDialogFragment.bindDisplayValues(this.minutesPicker, yearLabels, values == null ? null
                    : (picker, oldVal, newVal) -> values.calendar.set(Calendar.YEAR, firstYear + newVal));
            if (values != null) {
                int yearIndex = Math.max(0, Math.min(YEARS_SHOWN - 1, values.calendar.get(Calendar.YEAR) - firstYear));
                ExpiryPickerDialogFragment.bindSelectedValue(this.hoursPicker, values.calendar.get(Calendar.MONTH));
                ExpiryPickerDialogFragment.bindSelectedValue(this.minutesPicker, yearIndex);
            }
        }
        if ((dirtyFlags & 7L) != 0L) {
            final ExpiryPickerDialogFragment dialog = this.mButtonModel;
            this.cancelButton.setOnClickListener(dialog == null ? null : v -> dialog.dismiss());
            this.okButton.setOnClickListener(dialog == null ? null : v -> {
                if (dialog.listener != null && values != null) {
                    dialog.listener.onExpiryConfirmed(values.calendar);
                }
                dialog.dismiss();
            });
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
            mDirtyFlags = 4L;
        }
        requestRebind();
    }
}
