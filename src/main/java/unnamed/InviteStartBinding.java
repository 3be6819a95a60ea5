/*
 * Abstract data-binding holder for a layout with a title, subtitle, button text, progress bar and
 * content layout, bound to a MigrationViewModel. The constructor also receives an icon and three
 * guidelines but keeps no field for them; only the five views above are stored.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class InviteStartBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView buttonText;
    @NonNull
    public final ProgressBar progressBar;
    /**
     * Bindable view-model property; the constructor leaves it null.
     */
    @Bindable
    public MigrationViewModel stateManagerVM;

    public InviteStartBinding(Object bindingComponent, View root, int localFieldCount, TextView buttonText,
            ImageView icon, ConstraintLayout contentLayout, Guideline firstGuideline, Guideline secondGuideline,
            TextView subtitleText, ProgressBar progressBar, TextView titleText, Guideline thirdGuideline) {
        // The binding component, root and local field count go to ViewDataBinding first, because
        // its constructor must run before any field here is assigned.
        super(bindingComponent, root, localFieldCount);
        this.buttonText = buttonText;
        this.contentLayout = contentLayout;
        this.subtitleText = subtitleText;
        this.progressBar = progressBar;
        this.titleText = titleText;
    }

    public abstract void setViewModel(@Nullable MigrationViewModel stateManagerVM);

}
