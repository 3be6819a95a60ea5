/*
 * Abstract data-binding holder that keeps direct references to a list layout's views, so generated
 * subclasses can update them without view lookups. Each view field is final and assigned once in
 * the constructor. The viewModel field is left null by the constructor and is only written through
 * the subclass's setViewModel.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Base binding for a list screen with a header, content frame, footer, five separators and an
 * included toolbar, bound to ProfileViewModel.
 */
public abstract class ContentListBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout footerFrame;
    @NonNull
    public final View separatorFour;
    @NonNull
    public final FrameLayout contentFrame;
    @NonNull
    public final View separatorFive;
    @NonNull
    public final View separatorTwo;
    @NonNull
    public final View separatorThree;
    @NonNull
    public final LinearLayout headerLayout;
    /**
     * This is the included toolbar layout's own binding object, not a View, so the toolbar's
     * bindings are driven through it.
     */
    @NonNull
    public final ImageViewBinding toolbar;
    @NonNull
    public final LinearLayout footerLayout;
    @NonNull
    public final View separatorOne;
    @Bindable
    public ProfileViewModel viewModel;

    public ContentListBinding(Object bindingComponent, View root, int localFieldCount, LinearLayout headerLayout,
            FrameLayout contentFrame, View separatorOne, View separatorTwo, View separatorThree, View separatorFour,
            View separatorFive, LinearLayout footerLayout, FrameLayout footerFrame, ImageViewBinding toolbar) {
        // localFieldCount tells ViewDataBinding how many observable slots to allocate for change
        // tracking, and it must be passed before any field is assigned.
        super(bindingComponent, root, localFieldCount);
        this.headerLayout = headerLayout;
        this.contentFrame = contentFrame;
        this.separatorOne = separatorOne;
        this.separatorTwo = separatorTwo;
        this.separatorThree = separatorThree;
        this.separatorFour = separatorFour;
        this.separatorFive = separatorFive;
        this.footerLayout = footerLayout;
        this.footerFrame = footerFrame;
        this.toolbar = toolbar;
    }

    public abstract void setViewModel(@Nullable ProfileViewModel viewModel);

}
