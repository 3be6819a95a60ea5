/*
 * Dialog fragment whose picker layout is inflated through data binding. onViewCreated binds a
 * fresh PickerValues as the picker model and this fragment as the button model. If arguments are
 * present, it then seeds the model's calendar from EXTRA_YEAR and EXTRA_MONTH. The two static
 * binding adapters set each NumberPicker's range and labels, and set its selected value on the
 * main thread.
 */
package unnamed;

import java.util.Calendar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import androidx.annotation.Nullable;
import androidx.databinding.BindingAdapter;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import net.synovo.um.android.bossrevapp.R;

public class ExpiryPickerDialogFragment extends DialogFragment {
    public static final String CLASS_NAME = ExpiryPickerDialogFragment.class.getName();
    public PickerDialogBinding binding;
    public Listener listener;

    public interface Listener {
        /** The expiry month the user confirmed in the picker. */
        void onExpiryConfirmed(Calendar expiryDate);
    }

    @BindingAdapter({"displayValues", "changeListener"})
    public static void bindDisplayValues(final NumberPicker numberPicker, String[] strArr, NumberPicker.OnValueChangeListener onValueChangeListener) {
        numberPicker.setMinValue(0);
        numberPicker.setMaxValue(strArr.length - 1);
        numberPicker.setDisplayedValues(strArr);
        numberPicker.setWrapSelectorWheel(false);
        numberPicker.setDescendantFocusability(393216);
        numberPicker.setOnValueChangedListener(onValueChangeListener);
    }

    @BindingAdapter({"selectedValue"})
    public static void bindSelectedValue(final NumberPicker numberPicker, int i) {
        // The value passes through the computation scheduler before being applied on the main
        // thread. setValue therefore runs asynchronously, after this adapter has returned.
        Observable.just(Integer.valueOf(i)).subscribeOn(AppSchedulers.computationScheduler).observeOn(MainThreadSchedulers.mainThread()).subscribe(new Consumer() {
            @Override // io.reactivex.functions.Consumer
            public void accept(Object obj) throws Exception {
                Integer value = (Integer) obj;
                numberPicker.setValue(value);
            }
        });
    }

    @Override // androidx.fragment.app.Fragment
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        this.binding = (PickerDialogBinding) DataBindingUtil.inflate(layoutInflater, R.layout.layout_expiry_picker, viewGroup, false);
        return this.binding.getRoot();
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        PickerValues pickerValues = new PickerValues((BaseActivity) getActivity());
        this.binding.setPickerValues(pickerValues);
        this.binding.setButtonModel(this);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Bundle.getInt returns 0 for a missing key, so arguments without these extras set
            // year 0 and month 0.
            int i = arguments.getInt("EXTRA_YEAR");
            int i2 = arguments.getInt("EXTRA_MONTH");
            // 1 and 2 are Calendar.YEAR and Calendar.MONTH
            pickerValues.calendar.set(1, i);
            // Each calendar change is followed by its own property notification so bound views
            // refresh; the year is set before the month.
            pickerValues.notifyPropertyChanged(631);
            pickerValues.calendar.set(2, i2);
            pickerValues.notifyPropertyChanged(360);
        }
    }
}
