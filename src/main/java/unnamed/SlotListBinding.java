package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the fragment_auto_recharge_success binding: the funds services grid shown after
 * auto-recharge was turned on.
 */
public abstract class SlotListBinding extends ViewDataBinding {

    @NonNull
    public final RecyclerView list;
    @Bindable
    public FundsHomeViewModel2 viewModel;
    @NonNull
    public final ImageView image;
    @NonNull
    public final TextView doneButton;
    @NonNull
    public final NestedScrollView contentContainer;
    @NonNull
    public final TextView subtitle;
    @NonNull
    public final Guideline endGuideline15;
    @NonNull
    public final Guideline endGuideline20;
    @NonNull
    public final ProgressBar progress;
    @NonNull
    public final Guideline startGuideline15;
    @NonNull
    public final Guideline startGuideline20;
    @NonNull
    public final ToolbarBinding toolbarContainer;

    public SlotListBinding(Object bindingComponent, View root, int localFieldCount,
            ImageView image, TextView doneButton, NestedScrollView contentContainer, TextView subtitle, Guideline endGuideline15, Guideline endGuideline20, RecyclerView list, ProgressBar progress, Guideline startGuideline15, Guideline startGuideline20, ToolbarBinding toolbarContainer) {
        super(bindingComponent, root, localFieldCount);
        this.image = image;
        this.doneButton = doneButton;
        this.contentContainer = contentContainer;
        this.subtitle = subtitle;
        this.endGuideline15 = endGuideline15;
        this.endGuideline20 = endGuideline20;
        this.list = list;
        this.progress = progress;
        this.startGuideline15 = startGuideline15;
        this.startGuideline20 = startGuideline20;
        this.toolbarContainer = toolbarContainer;
    }

    public abstract void setViewModel(@Nullable FundsHomeViewModel2 viewModel);
}
