/*
 * On each picker change, parses the label at index newVal as an integer and writes it to position
 * 1 of model.selection. For example, labels ["5", "10"] with newVal 1 store 10.
 */
package unnamed;

import android.widget.NumberPicker;

public class NumberPickerListener implements NumberPicker.OnValueChangeListener {
    public final NumberPickerModel model;

    public NumberPickerListener(NumberPickerModel model) {
        this.model = model;
    }

    @Override // android.widget.NumberPicker.OnValueChangeListener
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        NumberPickerModel numberPickerModel = this.model;
        numberPickerModel.selection.set(1, Integer.parseInt(numberPickerModel.labels.get(newVal)));
    }
}
