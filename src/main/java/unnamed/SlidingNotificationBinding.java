/*
 * Abstract data-binding base for a sliding notification layout, holding its message TextView and
 * the bound SimpleMessage variable.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.obnezo.app.utils.custom_views.SlidingNotification;

public abstract class SlidingNotificationBinding extends ViewDataBinding {

    @NonNull
    public final TextView messageView;
    /**
     * Stays null until a notification is set on the binding.
     */
    @Bindable
    public SlidingNotification.SimpleMessage mNotification;

    public SlidingNotificationBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView icon, TextView messageView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.messageView = messageView;
    }
}
