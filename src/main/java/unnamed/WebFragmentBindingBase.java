package unnamed;

/**
 * Base of WebFragmentBinding (a normal build generates it from the layout): the views and included
 * bindings it binds, in the order the binding passes them, and its variables.
 */
public abstract class WebFragmentBindingBase extends androidx.databinding.ViewDataBinding {
    public final android.widget.ImageView backIcon;
    public final androidx.constraintlayout.widget.Barrier barrier2;
    public final android.widget.ImageView closeIcon;
    public final android.widget.TextView titleText;
    public final android.webkit.WebView webView;
    public final android.widget.ProgressBar progressBar;

    @androidx.databinding.Bindable
    protected boolean cacheEnabled;

    @androidx.databinding.Bindable
    protected boolean hidden;

    @androidx.databinding.Bindable
    protected String title;

    @androidx.databinding.Bindable
    protected String url;

    @androidx.databinding.Bindable
    protected VisibilityListener viewModel;

    @androidx.databinding.Bindable
    protected boolean visible;

    protected WebFragmentBindingBase(Object bindingComponent, android.view.View root, int localFieldCount,
            android.widget.ImageView backIcon,
            androidx.constraintlayout.widget.Barrier barrier2,
            android.widget.ImageView closeIcon,
            android.widget.TextView titleText,
            android.webkit.WebView webView,
            android.widget.ProgressBar progressBar) {
        super(bindingComponent, root, localFieldCount);
        this.backIcon = backIcon;
        this.barrier2 = barrier2;
        this.closeIcon = closeIcon;
        this.titleText = titleText;
        this.webView = webView;
        this.progressBar = progressBar;
    }

    public abstract void setCacheEnabled(boolean value);

    public abstract void setHidden(boolean value);

    public abstract void setTitle(@androidx.annotation.Nullable String value);

    @androidx.annotation.Nullable
    public String getTitle() {
        return title;
    }

    public abstract void setUrl(@androidx.annotation.Nullable String value);

    @androidx.annotation.Nullable
    public String getUrl() {
        return url;
    }

    public abstract void setViewModel(@androidx.annotation.Nullable VisibilityListener value);

    @androidx.annotation.Nullable
    public VisibilityListener getViewModel() {
        return viewModel;
    }

    public abstract void setVisible(boolean value);
}
