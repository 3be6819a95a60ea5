/*
 * Data-binding base for the call screen layout. It holds the avatar frame, the call control
 * buttons, the status labels and the bound CallActivityViewModel. A concrete subclass passes in
 * every view the layout produces and implements setViewModel to store the model and rebind.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.obnezo.app.calling.CallActivityViewModel;

public abstract class CallControlsBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout avatar;
    @NonNull
    public final ImageView hangupButton;
    @NonNull
    public final ImageButton keypadButton;
    @NonNull
    public final ImageButton addButton;
    @NonNull
    public final ImageButton muteButton;
    @NonNull
    public final ImageButton speakerButton;
    @NonNull
    public final ImageButton closeButton;
    @NonNull
    public final TextView callStatusText;
    @NonNull
    public final TextView secondaryText;
    @NonNull
    public final TextView phoneLabel;
    @NonNull
    public final ConstraintLayout callLayout;
    @NonNull
    public final TextView statusText;
    @Bindable
    public CallActivityViewModel viewModel;

    /**
     * The views are positional, so a subclass must pass them in exactly this order. btnAdd,
     * btnVideo, buttonsLine1, buttonsLine2, guidelineHorizontal1 and subtitle are accepted but not
     * stored, so those views are reachable only through the root view.
     */
    public CallControlsBinding(Object obj, View view, int i, FrameLayout avatar, ImageView hangupButton, ImageButton btnAdd, ImageButton keypadButton, ImageButton addButton, ImageButton muteButton, ImageButton speakerButton, ImageButton btnVideo, LinearLayout buttonsLine1, LinearLayout buttonsLine2, ImageButton closeButton, TextView callStatusText, Guideline guidelineHorizontal1, TextView secondaryText, TextView phoneLabel, ConstraintLayout callLayout, TextView subtitle, TextView statusText) {
        // ViewDataBinding takes the binding component, the root view and the count of observed
        // local fields, which is i here.
        super(obj, view, i);
        this.avatar = avatar;
        this.hangupButton = hangupButton;
        this.keypadButton = keypadButton;
        this.addButton = addButton;
        this.muteButton = muteButton;
        this.speakerButton = speakerButton;
        this.closeButton = closeButton;
        this.callStatusText = callStatusText;
        this.secondaryText = secondaryText;
        this.phoneLabel = phoneLabel;
        this.callLayout = callLayout;
        this.statusText = statusText;
    }

    /**
     * Abstract, so the concrete binding decides how the view model is kept and when the views
     * refresh from it.
     */
    public abstract void setViewModel(@Nullable CallActivityViewModel callActivityViewModel);
}
