/*
 * Data-binding holder for a dialog with hours and minutes NumberPickers and OK and Cancel buttons.
 * It exposes two bindable variables, PickerValues and an ExpiryPickerDialogFragment, whose
 * abstract setters the concrete subclass implements.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class PickerDialogBinding extends ViewDataBinding {
  @Bindable
  public PickerValues mPickerValues;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final NumberPicker hoursPicker;

  @NonNull
  public final NumberPicker minutesPicker;

  @NonNull
  public final Button okButton;

  @Bindable
  public ExpiryPickerDialogFragment mButtonModel;

  /**
   * Views arrive in cancel, hours, OK, minutes order, which differs from the field order. Callers
   * must pass them by position in exactly this order.
   */
  public PickerDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button cancelButton, NumberPicker hoursPicker, Button okButton,
      NumberPicker minutesPicker) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancelButton = cancelButton;
    this.hoursPicker = hoursPicker;
    this.okButton = okButton;
    this.minutesPicker = minutesPicker;
  }

  /**
   * Stores the picker data variable for binding. The null argument is allowed by its annotation.
   */
  public abstract void setPickerValues(@Nullable PickerValues pickerValues);

  public abstract void setButtonModel(@Nullable ExpiryPickerDialogFragment buttonModel);
}
