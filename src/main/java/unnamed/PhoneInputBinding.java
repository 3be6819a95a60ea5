/*
 * Data-binding base for a phone-entry layout. It keeps the country code picker, label, input and
 * error views plus a bindable DialogItem, and leaves setViewModel to the generated subclass.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.hbb20.CountryCodePicker;

public abstract class PhoneInputBinding extends ViewDataBinding {
    @Bindable
    public DialogItem mVm;
    @NonNull
    public final CountryCodePicker countryPicker;
    @NonNull
    public final TextView label;
    @NonNull
    public final EditText phoneInput;
    @NonNull
    public final TextView errorText;

    /**
     * Only four of the view arguments are stored; the image, the extra text views and the error
     * container are accepted and then dropped.
     */
    public PhoneInputBinding(Object _bindingComponent, View _root, int localFieldCount, ImageView divider, CountryCodePicker countryPicker, TextView label, TextView divider3, TextView errorTextDivider, TextView divider2, EditText phoneInput, TextView errorText, LinearLayout errorTextContainer) {
        super(_bindingComponent, _root, localFieldCount);
        this.countryPicker = countryPicker;
        this.label = label;
        this.phoneInput = phoneInput;
        this.errorText = errorText;
    }

    /**
     * Implemented by the generated binding class, which binds the DialogItem model.
     */
    public abstract void setViewModel(@Nullable DialogItem vm);
}
