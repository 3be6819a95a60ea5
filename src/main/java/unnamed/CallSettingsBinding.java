/*
 * Abstract data-binding class for a call settings layout: it keeps final references to the
 * layout's views, including a nested ChatReadUptoBinding, and declares a bindable
 * MobileTopUpMessage variable that a concrete subclass assigns through setViewModel.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class CallSettingsBinding extends ViewDataBinding {

    @NonNull
    public final TextView actionText;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView hintText;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final ChatReadUptoBinding headerBinding;

    @NonNull
    public final LinearLayout optionsContainer;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView valueText;

    @NonNull
    public final TextView summaryText;

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final LinearLayout footerContainer;

    /**
     * Bindable variable for the subclass's bindings, null until setViewModel assigns it.
     */
    @Bindable
    public MobileTopUpMessage viewModel;

    /**
     * Views are taken by position, in an order that differs from the fields: rootLayout comes
     * fourth, footerContainer tenth and summaryText last, so callers must follow this signature
     * rather than the declarations.
     */
    public CallSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                  TextView actionText, TextView titleText, TextView hintText, ConstraintLayout rootLayout, ImageView iconImage,
                                  ChatReadUptoBinding headerBinding, LinearLayout optionsContainer, TextView subtitleText, TextView valueText,
                                  LinearLayout footerContainer, TextView summaryText) {
        // The superclass gets the binding component, the root view and the number of locally
        // observed fields before any view field is assigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.actionText = actionText;
        this.titleText = titleText;
        this.hintText = hintText;
        this.iconImage = iconImage;
        this.headerBinding = headerBinding;
        this.optionsContainer = optionsContainer;
        this.subtitleText = subtitleText;
        this.valueText = valueText;
        this.summaryText = summaryText;
        this.rootLayout = rootLayout;
        this.footerContainer = footerContainer;
    }

    public abstract void setViewModel(@Nullable MobileTopUpMessage message);

}
