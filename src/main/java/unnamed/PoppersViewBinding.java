package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.obnezo.app.poppers.sdk.util.VideoEnabledWebView;

/**
 * Binding of poppers_view (PoppersView): the popper's web view, the placeholder image shown in its
 * place until the page renders, and the container full-screen videos are put in.
 */
public abstract class PoppersViewBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout container;
    @NonNull
    public final ImageView placeholder;
    @NonNull
    public final VideoEnabledWebView webview;

    @Bindable
    @Nullable
    protected PopperViewModel mViewModel;

    protected PoppersViewBinding(Object bindingComponent, View root, int localFieldCount,
                                 FrameLayout container, ImageView placeholder, VideoEnabledWebView webview) {
        super(bindingComponent, root, localFieldCount);
        this.container = container;
        this.placeholder = placeholder;
        this.webview = webview;
    }

    public abstract void setViewModel(@Nullable PopperViewModel viewModel);

    @Nullable
    public PopperViewModel getViewModel() {
        return mViewModel;
    }
}
