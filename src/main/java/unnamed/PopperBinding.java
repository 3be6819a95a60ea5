/*
 * Data-binding base for a popper screen: a root RelativeLayout with a title, a progress bar, an
 * icon, a frame container and a VideoEnabledWebView, all bound to one PopperViewModel.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.obnezo.app.poppers.sdk.util.VideoEnabledWebView;

public abstract class PopperBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout container;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final RelativeLayout root;
    @NonNull
    public final ProgressBar progress;
    @NonNull
    public final TextView title;
    @NonNull
    public final VideoEnabledWebView webView;

    /**
     * Current view state of the layout, assigned through setViewState, which is declared to accept
     * null.
     */
    @Bindable
    public PopperViewModel viewState;

    /**
     * The views arrive in a different order from the fields, so each constructor argument is
     * assigned to its field by name.
     */
    public PopperBinding(Object component, View view, int localFieldCount, RelativeLayout root, TextView title, ProgressBar progress, ImageView icon, FrameLayout container, VideoEnabledWebView webView) {
        super(component, view, localFieldCount);

        this.root = root;
        this.title = title;
        this.progress = progress;
        this.icon = icon;
        this.container = container;
        this.webView = webView;
    }

    public abstract void setViewState(@Nullable PopperViewModel popperViewModel);
}
