/*
 * Abstract data binding for an incoming call notification layout. It holds the container, three
 * image buttons and three text views, plus two bindable variables: the display details item and
 * the call contract header, which subclasses supply through setItem and setHeader.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class IncomingCallNotificationBinding extends ViewDataBinding {
    @Bindable
    public DisplayDetails item;
    @NonNull
    public final FrameLayout container;
    @NonNull
    public final ImageButton closeButton;
    @NonNull
    public final ImageButton menuButton;
    @NonNull
    public final ImageButton searchButton;
    @Bindable
    public CallContract header;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final TextView subtitleView;
    @NonNull
    public final TextView actionView;


    /**
     * Views are handed over in the layout's binding order; titleActionButton is stored as
     * actionView.
     */
    public IncomingCallNotificationBinding(Object component, View root, int count, TextView actionButton, FrameLayout frameLayout, ImageButton closeButton, ImageButton menuButton, ImageButton searchButton, TextView subActionButton, TextView title, TextView subtitle, TextView titleActionButton) {
        // count is passed through to ViewDataBinding as the number of observed local fields.
        super(component, root, count);

        container = frameLayout;
        this.closeButton = closeButton;
        this.menuButton = menuButton;
        this.searchButton = searchButton;
        titleView = title;
        subtitleView = subtitle;
        actionView  = titleActionButton;
    }

    public abstract void setItem(@Nullable DisplayDetails paramDisplayDetails);

    public abstract void setHeader(@Nullable CallContract paramCallContract);
}
