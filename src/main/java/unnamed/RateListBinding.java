/*
 * Data-binding class for a rate list with an auto-recharge toggle. It holds the layout's views as
 * final fields and a bindable AutoRechargeViewModel, whose setter a subclass implements.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RateListBinding extends ViewDataBinding {

    @NonNull
    public final TextView autoRechargeToggle;
    @NonNull
    public final ProgressBar autoRechargeToggleSpinner;
    @NonNull
    public final TextView autoRechargeTopScreenInfo;
    @NonNull
    public final TextView autoRechargeTopScreenTitle;
    @NonNull
    public final TextView footerText;
    @NonNull
    public final RecyclerView itemList;
    @NonNull
    public final TextView autoRechargeToggleOn;
    @NonNull
    public final ProgressBar refreshSpinner;
    /**
     * Binding of an included toolbar layout rather than a plain view.
     */
    @NonNull
    public final ToolbarBinding bindingGuide;

    @Bindable
    public AutoRechargeViewModel viewModel;

    /**
     * Arguments follow the layout's view order; super receives the binding component, the root
     * view and the count of locally observed fields.
     */
    public RateListBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView autoRechargeToggle, ProgressBar autoRechargeToggleSpinner, TextView autoRechargeTopScreenInfo, TextView autoRechargeTopScreenTitle, TextView footerText, ImageView promoImage, RecyclerView itemList, TextView messageText, TextView autoRechargeToggleOn, ProgressBar refreshSpinner, NestedScrollView scrollView, Guideline verticalGuideStart, Guideline verticalGuideEnd, ToolbarBinding bindingGuide) {
        super(_bindingComponent, _root, _localFieldCount);
        this.autoRechargeToggle = autoRechargeToggle;
        this.autoRechargeToggleSpinner = autoRechargeToggleSpinner;
        this.autoRechargeTopScreenInfo = autoRechargeTopScreenInfo;
        this.autoRechargeTopScreenTitle = autoRechargeTopScreenTitle;
        this.footerText = footerText;
        this.itemList = itemList;
        this.autoRechargeToggleOn = autoRechargeToggleOn;
        this.refreshSpinner = refreshSpinner;
        this.bindingGuide = bindingGuide;
    }

    /**
     * Null is accepted, as the annotation states.
     */
    public abstract void setViewModel(@Nullable AutoRechargeViewModel viewModel);
}
