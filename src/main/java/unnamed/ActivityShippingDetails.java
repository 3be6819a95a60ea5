/*
 * Data-binding holder for a shipping-details screen with a fund image, title and description
 * texts, a list, a progress bar and a nested toolbar binding. The constructor stores these from
 * its arguments, and the view model is supplied through the abstract setter that concrete
 * subclasses implement.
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

public abstract class ActivityShippingDetails extends ViewDataBinding {
    /**
     * setViewModel accepts a nullable value, so this field may be null.
     */
    @Bindable
    public FundsHomeViewModel2 viewModel;
    @NonNull
    public final ImageView shippingFundImage;
    @NonNull
    public final TextView shippingDetailsTitle;
    @NonNull
    public final TextView shippingDetailsDescription;
    @NonNull
    public final RecyclerView shippingDetailsRecyclerView;
    @NonNull
    public final ProgressBar progress;
    @NonNull
    public final ToolbarBinding toolbar;

    /**
     * Arguments map by position: the first text view becomes the title and the second the
     * description; the scroll view and the four guidelines are taken but not kept in fields.
     */
    public ActivityShippingDetails(Object provider, View view, int length, ImageView imageView, TextView textView, NestedScrollView scrollView, TextView textView2, Guideline guideline, Guideline guideline2, RecyclerView recyclerView, ProgressBar progressBar, Guideline guideline3, Guideline guideline4, ToolbarBinding toolbarBinding) {
        super(provider, view, length);
        this.shippingFundImage = imageView;
        this.shippingDetailsTitle = textView;
        this.shippingDetailsDescription = textView2;
        this.shippingDetailsRecyclerView = recyclerView;
        this.progress = progressBar;
        this.toolbar = toolbarBinding;
    }

    public abstract void setViewModel(@Nullable FundsHomeViewModel2 viewModel);
}
