/*
 * Abstract binding for a notification settings dialog. It keeps the root, close button and title
 * views, and it declares bindable variables for the dialog, the push, email and SMS flags, a title
 * and the settings view model, each with an abstract setter.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.obnezo.app.home.settings.notifications.NotificationSettingsViewModel;

public abstract class NotificationSettingsDialogBinding extends ViewDataBinding {
    @NonNull
    public final View root;

    @NonNull
    public final ImageButton closeButton;

    @NonNull
    public final TextView titleView;

    @Bindable
    public Dialog dialog;

    /**
     * These are boxed Booleans, so each may be null as well as true or false, and any code reading
     * them must handle null.
     */
    @Bindable
    public Boolean pushEnabled;

    @Bindable
    public Boolean emailEnabled;

    @Bindable
    public Boolean smsEnabled;

    @Bindable
    public String title;

    @Bindable
    public NotificationSettingsViewModel settings;

    /**
     * The imageView, linearLayout and secondaryView arguments are accepted but not stored, so only
     * root, closeButton and titleView can be reached from this class.
     */
    public NotificationSettingsDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
            View root,
            ImageView imageView,
            LinearLayout linearLayout,
            ImageButton closeButton,
            TextView secondaryView,
            TextView titleView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.root = root;
        this.closeButton = closeButton;
        this.titleView = titleView;
    }

    /**
     * Each bindable field stays null until a subclass's setter assigns it.
     */
    public abstract void setDialog(@Nullable Dialog dialog);

    public abstract void setPushEnabled(@Nullable Boolean pushEnabled);

    public abstract void setEmailEnabled(@Nullable Boolean emailEnabled);

    public abstract void setTitle(@Nullable String title);

    public abstract void setSmsEnabled(@Nullable Boolean smsEnabled);

    public abstract void setSettings(@Nullable NotificationSettingsViewModel settings);
}
