package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.obnezo.app.poppers.sdk.data.PoppersInstanceDescriptor;
import com.obnezo.app.utils.WebActivity;

public abstract class PopperPresenter {
    // default configuration
    public static final PaymentUtils DEFAULT_CONFIG = new PaymentUtils(
            30000L,
            1,
            500.0F,
            600000L
    );

    @NonNull
    public final Activity activity;

    @Nullable
    public final View anchorView;

    @Nullable
    public final ViewGroup container;

    public final PermissionRequester host;

    public final Runnable showAction;

    public final Runnable hideAction;

    // configuration associated with the presenter
    @NonNull
    public PaymentUtils config = DEFAULT_CONFIG;

    /**
     * This constructor leaves showAction and hideAction null, so users of those fields must allow
     * null.
     */
    public PopperPresenter(@NonNull Activity activity,
                           @NonNull PermissionRequester host,
                           @Nullable View anchorView,
                           @Nullable ViewGroup container) {
        this.activity = activity;
        this.host = host;
        this.anchorView = anchorView;
        this.container = container;
        this.showAction = null;
        this.hideAction = null;
    }

    public PopperPresenter(@NonNull Activity activity,
                           @NonNull PermissionRequester host,
                           @Nullable View anchorView,
                           @Nullable ViewGroup container,
                           @Nullable Runnable showAction,
                           @Nullable Runnable hideAction) {
        this.activity = activity;
        this.host = host;
        this.anchorView = anchorView;
        this.container = container;
        this.showAction = showAction;
        this.hideAction = hideAction;
    }

    /**
     * The base defaults are not enabled, not eligible and never shown. A presenter must override
     * these three methods to appear.
     */
    @UiThread
    public boolean isEnabled() {
        return false;
    }

    /**
     * Each concrete presenter supplies the NotificationConfig that describes its popper.
     */
    public abstract PopperLayout buildPopper();

    public boolean isEligible(@NonNull PoppersInstanceDescriptor descriptor) {
        return false;
    }

    @UiThread
    public boolean shouldShow(@NonNull String placement) {
        return false;
    }

    /**
     * Opens a display (a drawer or a window) for the descriptor and says whether it did. A
     * presenter with room for displays overrides this; the base one has none.
     */
    @UiThread
    public boolean createDisplay(@NonNull PoppersInstanceDescriptor descriptor) {
        return false;
    }

    /** Closes the display this presenter opened and says whether there was one. */
    @UiThread
    public boolean closeDisplay() {
        return false;
    }

    /** Opens url in the app's own web screen. */
    @UiThread
    public void openInAppBrowser(@NonNull String url) {
        WebActivity.start(activity, url, null);
    }
}
