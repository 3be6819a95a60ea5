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

/**
 * Base binding for the call controls. Subclasses implement setViewModel and fill mViewModel.
 */
public abstract class CallControlsBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout root;
    @NonNull
    public final ImageView avatar;
    @NonNull
    public final ImageButton speakerButton;
    @NonNull
    public final ImageButton muteButton;
    @NonNull
    public final ImageButton keypadButton;
    @NonNull
    public final ImageButton endCallButton;
    @NonNull
    public final ImageButton recordButton;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final TextView subtitleView;
    @NonNull
    public final TextView timerView;
    @NonNull
    public final ConstraintLayout container;
    @NonNull
    public final TextView hintView;
    @Bindable
    public CallActivityViewModel mViewModel;

    /**
     * Only eleven of the views are stored. imageButton, spareButton, both LinearLayouts, guideline
     * and spareTextView are taken only to keep the argument positions.
     */
    public CallControlsBinding(Object obj, View view, int i, FrameLayout root, ImageView avatar, ImageButton imageButton, ImageButton speakerButton, ImageButton muteButton, ImageButton keypadButton, ImageButton endCallButton, ImageButton spareButton, LinearLayout linearLayout, LinearLayout secondLayout, ImageButton recordButton, TextView titleView, Guideline guideline, TextView subtitleView, TextView timerView, ConstraintLayout container, TextView spareTextView, TextView hintView) {
        // i is passed to ViewDataBinding as the count of observed fields.
        super(obj, view, i);
        this.root = root;
        this.avatar = avatar;
        this.speakerButton = speakerButton;
        this.muteButton = muteButton;
        this.keypadButton = keypadButton;
        this.endCallButton = endCallButton;
        this.recordButton = recordButton;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.timerView = timerView;
        this.container = container;
        this.hintView = hintView;
    }

    public abstract void setViewModel(@Nullable CallActivityViewModel callActivityViewModel);
}
