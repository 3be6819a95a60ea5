package unnamed;

import android.view.View;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import com.obnezo.app.utils.custom_views.SlidingNotification;

/**
 * Base of SlidingNotificationBinding2: a sliding notification with its dismiss button (sliding_notification_dismiss).
 * Written from its Impl.
 */
public abstract class SlidingNotificationBindingBase extends ViewDataBinding {
    @NonNull
    public final SlidingNotification slidingNotification;
    @NonNull
    public final ImageView dismissButton;

    protected SlidingNotificationBindingBase(Object bindingComponent, View root, int localFieldCount, SlidingNotification slidingNotification, ImageView dismissButton) {
        super(bindingComponent, root, localFieldCount);
        this.slidingNotification = slidingNotification;
        this.dismissButton = dismissButton;
    }
}
