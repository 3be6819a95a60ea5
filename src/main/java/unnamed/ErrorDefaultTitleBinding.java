package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import com.obnezo.app.utils.custom_views.SlidingNotification;

/**
 * Base of ErrorDefaultTitleBindingImpl (a normal build generates it from error_default_title): the
 * titled error notification's icon, body and title between two guidelines, and its message.
 * Written from its Impl.
 */
public abstract class ErrorDefaultTitleBinding extends ViewDataBinding {
    @NonNull
    public final ImageView icon;
    @NonNull
    public final Guideline leftGuideline;
    @NonNull
    public final TextView bodyText;
    @NonNull
    public final Guideline rightGuideline;
    @NonNull
    public final TextView titleText;
    @Bindable
    @Nullable
    protected SlidingNotification.TitledMessage message;

    protected ErrorDefaultTitleBinding(Object bindingComponent, View root, int localFieldCount, ImageView icon, Guideline leftGuideline, TextView bodyText, Guideline rightGuideline, TextView titleText) {
        super(bindingComponent, root, localFieldCount);
        this.icon = icon;
        this.leftGuideline = leftGuideline;
        this.bodyText = bodyText;
        this.rightGuideline = rightGuideline;
        this.titleText = titleText;
    }
}
