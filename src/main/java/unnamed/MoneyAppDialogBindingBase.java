package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Base of MoneyAppDialogBinding: the money-app offer dialog (icons, heading, three feature texts, get/close buttons, toolbar).
 * Written from its Impl; views in the Impl's super() order.
 */
public abstract class MoneyAppDialogBindingBase extends ViewDataBinding {
    @NonNull
    public final ImageView featureOneIcon;
    @NonNull
    public final ImageView featureTwoIcon;
    @NonNull
    public final ImageView featureThreeIcon;
    @NonNull
    public final TextView heading;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final TextView descriptionText;
    @NonNull
    public final TextView closeButton;
    @NonNull
    public final Guideline leftGuideline;
    @NonNull
    public final Guideline rightGuideline;
    @NonNull
    public final TextView getButton;
    @NonNull
    public final Barrier barrier;
    @NonNull
    public final TextView featureOneText;
    @NonNull
    public final TextView featureTwoText;
    @NonNull
    public final TextView featureThreeText;
    @NonNull
    public final ImageView appIcon1;
    @NonNull
    public final ImageView appIcon2;
    @NonNull
    public final ImageView appIcon3;
    @NonNull
    public final ImageView appIcon4;
    @NonNull
    public final ImageView appIcon5;
    @NonNull
    public final TextView orLabel;
    @NonNull
    public final ToolbarBinding toolbar;
    @Bindable
    protected BaseActivity toolbarState;
    @Bindable
    protected MoneyAppViewModel viewModel;

    protected MoneyAppDialogBindingBase(Object bindingComponent, View root, int localFieldCount, ImageView featureOneIcon, ImageView featureTwoIcon, ImageView featureThreeIcon, TextView heading, ImageView icon, TextView descriptionText, TextView closeButton, Guideline leftGuideline, Guideline rightGuideline, TextView getButton, Barrier barrier, TextView featureOneText, TextView featureTwoText, TextView featureThreeText, ImageView appIcon1, ImageView appIcon2, ImageView appIcon3, ImageView appIcon4, ImageView appIcon5, TextView orLabel, ToolbarBinding toolbar) {
        super(bindingComponent, root, localFieldCount);
        this.featureOneIcon = featureOneIcon;
        this.featureTwoIcon = featureTwoIcon;
        this.featureThreeIcon = featureThreeIcon;
        this.heading = heading;
        this.icon = icon;
        this.descriptionText = descriptionText;
        this.closeButton = closeButton;
        this.leftGuideline = leftGuideline;
        this.rightGuideline = rightGuideline;
        this.getButton = getButton;
        this.barrier = barrier;
        this.featureOneText = featureOneText;
        this.featureTwoText = featureTwoText;
        this.featureThreeText = featureThreeText;
        this.appIcon1 = appIcon1;
        this.appIcon2 = appIcon2;
        this.appIcon3 = appIcon3;
        this.appIcon4 = appIcon4;
        this.appIcon5 = appIcon5;
        this.orLabel = orLabel;
        this.toolbar = toolbar;
    }

    public abstract void setToolbarState(@Nullable BaseActivity value);

    public abstract void setViewModel(@Nullable MoneyAppViewModel value);
}
