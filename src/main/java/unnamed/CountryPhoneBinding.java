/*
 * Abstract data-binding class for a contact entry form bound to an AddCallingPlanContactViewModel
 * through mViewModel. It exposes country and phone labels, a CountryCodePicker, phone number and
 * name inputs, and a toolbar binding. Subclasses supply setViewModel.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.hbb20.CountryCodePicker;

public abstract class CountryPhoneBinding extends ViewDataBinding {

  @NonNull
  public final TextView countryLabel;

  @NonNull
  public final CountryCodePicker countryCodePicker;

  @NonNull
  public final EditText phoneNumberInput;

  @NonNull
  public final TextView phoneLabel;

  @NonNull
  public final EditText nameInput;

  @NonNull
  public final ToolbarBinding toolbarLayout;

  @Bindable
  public AddCallingPlanContactViewModel mViewModel;

  /**
   * Views arrive in layout order. The guidelines, the linear layout and the third text view are
   * passed in without being kept as fields.
   */
  public CountryPhoneBinding(Object obj, View view, int i,
                                TextView textView, CountryCodePicker countryCodePicker, EditText editText, TextView textView2,
                                Guideline guideline, Guideline guideline2, EditText editText2, LinearLayout linearLayout, TextView textView3,
                                ToolbarBinding toolbarBinding) {
    super(obj, view, i);
    this.countryLabel = textView;
    this.countryCodePicker = countryCodePicker;
    this.phoneNumberInput = editText;
    this.phoneLabel = textView2;
    this.nameInput = editText2;
    this.toolbarLayout = toolbarBinding;
  }

  public abstract void setViewModel(@Nullable AddCallingPlanContactViewModel addCallingPlanContactViewModel);
}
