/*
 * Declares the data binding for a call feedback form. It holds five check boxes, a ChatEditText
 * input and a submit button, and a bindable CallFeedbackViewModel that concrete subclasses set
 * through setSettings.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.obnezo.app.chat.ChatEditText;

public abstract class ToggleSettingsBinding extends ViewDataBinding {
    @NonNull
    public final ChatEditText inputField;

    @NonNull
    public final Button submitButton;

    @Bindable
    public CallFeedbackViewModel settings;

    /**
     * All five boxes are final, so each must be assigned in the constructor, in order from
     * optionOneBox to optionFiveBox.
     */
    @NonNull
    public final CheckBox optionOneBox, optionTwoBox, optionThreeBox, optionFourBox, optionFiveBox;

    public ToggleSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                 Button submitButton, ImageView imageView, CheckBox optionOneBox, CheckBox optionTwoBox,
                                 CheckBox optionThreeBox,
                                 CheckBox optionFourBox,
                                 CheckBox optionFiveBox,
                                 ChatEditText inputField, TextView optionOne) {
        // The base class receives the binding component, root view and count of observed local
        // fields before any view is stored.
        super(_bindingComponent, _root, _localFieldCount);

        this.submitButton = submitButton;
        this.optionOneBox = optionOneBox;
        this.optionTwoBox = optionTwoBox;
        this.optionThreeBox = optionThreeBox;
        this.optionFourBox = optionFourBox;
        this.optionFiveBox = optionFiveBox;

        this.inputField = inputField;
    }

    public abstract void setSettings(@Nullable CallFeedbackViewModel settings);
}
