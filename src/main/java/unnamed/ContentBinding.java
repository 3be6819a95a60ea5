/*
 * Base for a generated data-binding class whose layout root is a ConstraintLayout bound to a
 * FundsViewModel; the ImageView argument of the constructor is not stored.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class ContentBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout rootLayout;
    @Bindable
    public FundsViewModel viewModel;

    public ContentBinding(Object obj, View view, int i, ConstraintLayout constraintLayout, ImageView imageView) {
        super(obj, view, i);
        this.rootLayout = constraintLayout;
    }
}
